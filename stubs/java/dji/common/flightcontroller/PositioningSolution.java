// Stand-in for the DJI Mobile SDK v4 RTK positioning solution (simulated aircraft).
package dji.common.flightcontroller;

public enum PositioningSolution {
    NONE, SINGLE_POINT, FLOAT, FIXED_POINT, UNKNOWN;
}
