// Stand-in for the DJI Mobile SDK v4 virtual stick yaw mode (simulated aircraft).
package dji.common.flightcontroller.virtualstick;

public enum YawControlMode {
    ANGLE, ANGULAR_VELOCITY;
}
