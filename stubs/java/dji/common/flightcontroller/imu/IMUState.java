// Stand-in for the DJI Mobile SDK v4 IMU state snapshot (simulated aircraft).
package dji.common.flightcontroller.imu;

public class IMUState {
    public interface Callback {
        void onUpdate(IMUState state);
    }

    private final int mCalibrationProgress;
    private final MultipleOrientationCalibrationHint mHint;

    public IMUState(int calibrationProgress, MultipleOrientationCalibrationHint hint) {
        mCalibrationProgress = calibrationProgress;
        mHint = hint;
    }

    /** 0..100 while calibrating, 100 once done. */
    public int getCalibrationProgress() {
        return mCalibrationProgress;
    }

    public MultipleOrientationCalibrationHint getMultipleOrientationCalibrationHint() {
        return mHint;
    }
}
