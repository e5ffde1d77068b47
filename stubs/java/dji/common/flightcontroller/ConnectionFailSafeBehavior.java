// Stand-in for the DJI Mobile SDK v4 signal-lost behaviour (simulated aircraft; GUIDE section 2).
package dji.common.flightcontroller;

public enum ConnectionFailSafeBehavior {
    HOVER, LANDING, GO_HOME, UNKNOWN;
}
