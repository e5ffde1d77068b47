// Stand-in for the DJI Mobile SDK v4 signal-lost behaviour (simulated aircraft).
package dji.common.flightcontroller;

public enum ConnectionFailSafeBehavior {
    HOVER, LANDING, GO_HOME, UNKNOWN;
}
