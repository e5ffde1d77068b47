// Stand-in for the DJI Mobile SDK v4 fill light mode (simulated aircraft).
package dji.common.flightcontroller.flightassistant;

public enum FillLightMode {
    ON, OFF, AUTO, UNKNOWN;
}
