// Stand-in for the DJI Mobile SDK v4 virtual stick roll/pitch mode (simulated aircraft).
package dji.common.flightcontroller.virtualstick;

public enum RollPitchControlMode {
    ANGLE, VELOCITY;
}
