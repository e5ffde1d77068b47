// Stand-in for the DJI Mobile SDK v4 virtual stick vertical mode (simulated aircraft; GUIDE section 2).
package dji.common.flightcontroller.virtualstick;

public enum VerticalControlMode {
    VELOCITY, POSITION;
}
