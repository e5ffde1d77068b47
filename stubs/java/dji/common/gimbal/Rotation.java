// Stand-in for the DJI Mobile SDK v4 gimbal rotation command (simulated aircraft).
package dji.common.gimbal;

public class Rotation {
    /** An axis left at this value is not moved. */
    public static final float NO_ROTATION = Float.MAX_VALUE;

    private final RotationMode mMode;
    private final float mPitch;
    private final float mRoll;
    private final float mYaw;
    private final double mTime;

    private Rotation(Builder builder) {
        mMode = builder.mMode;
        mPitch = builder.mPitch;
        mRoll = builder.mRoll;
        mYaw = builder.mYaw;
        mTime = builder.mTime;
    }

    public RotationMode getMode() {
        return mMode;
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

    /** Seconds the movement takes (angle modes). */
    public double getTime() {
        return mTime;
    }

    public static class Builder {
        private RotationMode mMode = RotationMode.ABSOLUTE_ANGLE;
        private float mPitch = NO_ROTATION;
        private float mRoll = NO_ROTATION;
        private float mYaw = NO_ROTATION;
        private double mTime = 1;

        public Builder mode(RotationMode mode) {
            mMode = mode;
            return this;
        }

        public Builder pitch(float pitch) {
            mPitch = pitch;
            return this;
        }

        public Builder roll(float roll) {
            mRoll = roll;
            return this;
        }

        public Builder yaw(float yaw) {
            mYaw = yaw;
            return this;
        }

        public Builder time(double time) {
            mTime = time;
            return this;
        }

        public Rotation build() {
            return new Rotation(this);
        }
    }
}
