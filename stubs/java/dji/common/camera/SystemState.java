// Stand-in for the DJI Mobile SDK v4 camera system state snapshot (simulated aircraft).
package dji.common.camera;

public class SystemState {
    public interface Callback {
        void onUpdate(SystemState state);
    }

    private final SettingsDefinitions.CameraMode mMode;
    private final boolean mRecording;
    private final boolean mShootingSinglePhoto;
    private final int mCurrentVideoRecordingTimeInSeconds;

    public SystemState(SettingsDefinitions.CameraMode mode, boolean recording, boolean shootingSinglePhoto,
                       int currentVideoRecordingTimeInSeconds) {
        mMode = mode;
        mRecording = recording;
        mShootingSinglePhoto = shootingSinglePhoto;
        mCurrentVideoRecordingTimeInSeconds = currentVideoRecordingTimeInSeconds;
    }

    public SettingsDefinitions.CameraMode getMode() {
        return mMode;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public boolean isShootingSinglePhoto() {
        return mShootingSinglePhoto;
    }

    public int getCurrentVideoRecordingTimeInSeconds() {
        return mCurrentVideoRecordingTimeInSeconds;
    }
}
