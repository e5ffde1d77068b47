// Stand-in for the DJI Mobile SDK v4 RTK network coordinate system (simulated aircraft).
package dji.common.flightcontroller.rtk;

public enum CoordinateSystem {
    WGS84, CGCS2000, UNKNOWN;
}
