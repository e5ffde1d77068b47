// Stand-in for the DJI Mobile SDK v4 gimbal state snapshot (simulated aircraft).
package dji.common.gimbal;

public class GimbalState {
    public interface Callback {
        void onUpdate(GimbalState state);
    }

    private final Attitude mAttitudeInDegrees;
    private final float mYawRelativeToAircraftHeading;
    private final GimbalMode mMode;

    public GimbalState(Attitude attitudeInDegrees, float yawRelativeToAircraftHeading, GimbalMode mode) {
        mAttitudeInDegrees = attitudeInDegrees;
        mYawRelativeToAircraftHeading = yawRelativeToAircraftHeading;
        mMode = mode;
    }

    /** Pitch and roll relative to the horizon, yaw relative to north. */
    public Attitude getAttitudeInDegrees() {
        return mAttitudeInDegrees;
    }

    public float getYawRelativeToAircraftHeading() {
        return mYawRelativeToAircraftHeading;
    }

    public GimbalMode getMode() {
        return mMode;
    }
}
