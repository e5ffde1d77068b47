// Stand-in for the DJI Mobile SDK v4 remote controller hardware state snapshot (simulated aircraft).
package dji.common.remotecontroller;

/**
 * Holds only the right stick and the flight mode switch, whereas the SDK's hardware state also
 * reports the left stick, the wheels and the buttons.
 */
public class HardwareState {
    public interface HardwareStateCallback {
        void onUpdate(HardwareState state);
    }

    public enum FlightModeSwitch {
        POSITION_ONE, POSITION_TWO, POSITION_THREE, UNKNOWN
    }

    /** Stick deflection, -660..660 on each axis. */
    public static class Stick {
        private final int mHorizontalPosition;
        private final int mVerticalPosition;

        public Stick(int horizontalPosition, int verticalPosition) {
            mHorizontalPosition = horizontalPosition;
            mVerticalPosition = verticalPosition;
        }

        public int getHorizontalPosition() {
            return mHorizontalPosition;
        }

        public int getVerticalPosition() {
            return mVerticalPosition;
        }
    }

    private final Stick mRightStick;
    private final FlightModeSwitch mFlightModeSwitch;

    public HardwareState(Stick rightStick, FlightModeSwitch flightModeSwitch) {
        mRightStick = rightStick;
        mFlightModeSwitch = flightModeSwitch;
    }

    public Stick getRightStick() {
        return mRightStick;
    }

    public FlightModeSwitch getFlightModeSwitch() {
        return mFlightModeSwitch;
    }
}
