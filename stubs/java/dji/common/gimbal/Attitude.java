// Stand-in for the DJI Mobile SDK v4 gimbal attitude (Float.MAX_VALUE = leave that axis alone; simulated aircraft).
package dji.common.gimbal;

public class Attitude {
    private final float mPitch;
    private final float mRoll;
    private final float mYaw;

    public Attitude(float pitch, float roll, float yaw) {
        mPitch = pitch;
        mRoll = roll;
        mYaw = yaw;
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

    @Override
    public String toString() {
        return "Attitude{pitch=" + mPitch + ", roll=" + mRoll + ", yaw=" + mYaw + "}";
    }
}
