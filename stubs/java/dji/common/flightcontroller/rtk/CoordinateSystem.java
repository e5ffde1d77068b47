// Stand-in for the DJI Mobile SDK v4 RTK network coordinate system (simulated aircraft; GUIDE section 2).
package dji.common.flightcontroller.rtk;

public enum CoordinateSystem {
    WGS84, CGCS2000, UNKNOWN;
}
