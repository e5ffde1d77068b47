// Stand-in for the DJI Mobile SDK v4 IMU multi-orientation calibration hint (simulated aircraft).
package dji.common.flightcontroller.imu;

import dji.common.flightcontroller.CalibrationOrientation;

import java.util.HashSet;

public class MultipleOrientationCalibrationHint {
    private final HashSet<CalibrationOrientation> mOrientationsToCalibrate;
    private final HashSet<CalibrationOrientation> mOrientationsCalibrated;

    public MultipleOrientationCalibrationHint(HashSet<CalibrationOrientation> orientationsToCalibrate,
                                              HashSet<CalibrationOrientation> orientationsCalibrated) {
        mOrientationsToCalibrate = orientationsToCalibrate;
        mOrientationsCalibrated = orientationsCalibrated;
    }

    public HashSet<CalibrationOrientation> getOrientationsToCalibrate() {
        return mOrientationsToCalibrate;
    }

    public HashSet<CalibrationOrientation> getOrientationsCalibrated() {
        return mOrientationsCalibrated;
    }
}
