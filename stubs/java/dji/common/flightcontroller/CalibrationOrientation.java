// Stand-in for the DJI Mobile SDK v4 IMU calibration orientation (simulated aircraft).
package dji.common.flightcontroller;

public enum CalibrationOrientation {
    NOSE_DOWN, TAIL_DOWN, RIGHT_DOWN, LEFT_DOWN, BOTTOM_DOWN, TOP_DOWN, UNKNOWN;
}
