// Stand-in for the DJI Mobile SDK v4 virtual stick command (simulated aircraft).
package dji.common.flightcontroller.virtualstick;

/**
 * In VELOCITY mode: roll is the forward (BODY) or north (GROUND) speed, pitch the right (BODY) or
 * east (GROUND) speed, in m/s; verticalThrottle is the climb speed (VELOCITY) or the altitude
 * (POSITION); yaw is the heading (ANGLE) or the turn rate in deg/s (ANGULAR_VELOCITY).
 */
public class FlightControlData {
    private float mPitch;
    private float mRoll;
    private float mYaw;
    private float mVerticalThrottle;

    public FlightControlData(float pitch, float roll, float yaw, float verticalThrottle) {
        mPitch = pitch;
        mRoll = roll;
        mYaw = yaw;
        mVerticalThrottle = verticalThrottle;
    }

    public float getPitch() {
        return mPitch;
    }

    public float getRoll() {
        return mRoll;
    }

    public float getYaw() {
        return mYaw;
    }

    public float getVerticalThrottle() {
        return mVerticalThrottle;
    }

    public void setPitch(float pitch) {
        mPitch = pitch;
    }

    public void setRoll(float roll) {
        mRoll = roll;
    }

    public void setYaw(float yaw) {
        mYaw = yaw;
    }

    public void setVerticalThrottle(float verticalThrottle) {
        mVerticalThrottle = verticalThrottle;
    }
}
