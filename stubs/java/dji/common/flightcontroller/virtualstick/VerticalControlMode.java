// Stand-in for the DJI Mobile SDK v4 virtual stick vertical mode (simulated aircraft).
package dji.common.flightcontroller.virtualstick;

public enum VerticalControlMode {
    VELOCITY, POSITION;
}
