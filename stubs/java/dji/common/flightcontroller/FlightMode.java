// Stand-in for the DJI Mobile SDK v4 flight mode (with the numeric values callers compare).
package dji.common.flightcontroller;

public enum FlightMode {
    MANUAL(0), ATTI(1), GPS_ATTI(6), ASSISTED_TAKEOFF(10), AUTO_TAKEOFF(11), AUTO_LANDING(12), ATTI_LANDING(13),
    GPS_WAYPOINT(14), GO_HOME(15), JOYSTICK(17), CONFIRM_LANDING(33), MOTORS_JUST_STARTED(41), UNKNOWN(255);

    private final int mValue;

    FlightMode(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
