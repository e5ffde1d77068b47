/*
 * Relays IMU calibration state from the aircraft's flight controller to a callback supplied by the
 * caller. init stores the callback and fetches the flight controller from the shared DJiConfig
 * singleton. If one is present, init registers an IMU state listener. Each update forwards the
 * non-empty sets of orientations still to calibrate and already calibrated, then the calibration
 * progress.
 */
package com.garsalix.djiremotecontrol.controller.dji;

import com.garsalix.djiremotecontrol.callback.dji.set.ImuCalibrationStateCallback;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;

import dji.common.flightcontroller.imu.IMUState;
import dji.common.flightcontroller.imu.MultipleOrientationCalibrationHint;
import dji.sdk.flightcontroller.FlightController;

import java.util.HashSet;

public class ImuCalibrationController {

    private ImuCalibrationStateCallback mImuCalibrationStateCallback;

    public void init(ImuCalibrationStateCallback imuCalibrationStateCallback) {
        this.mImuCalibrationStateCallback = imuCalibrationStateCallback;

        FlightController mFlightController = DJiConfig.getInstance().getmFlightController();

        // With no flight controller available, nothing is registered, and init must be called
        // again to receive updates.
        if (mFlightController != null) {
            mFlightController.setIMUStateCallback(new IMUState.Callback() {
                @Override
                public void onUpdate(IMUState imuState) {
                    if (imuState != null) {
                        // The listener uses the captured parameter rather than the field, so
                        // reassigning the field later does not redirect updates.
                        if (imuCalibrationStateCallback != null) {
                            MultipleOrientationCalibrationHint multipleOrientationCalibrationHint = imuState.getMultipleOrientationCalibrationHint();

                            HashSet orientationsToCalibrate = multipleOrientationCalibrationHint.getOrientationsToCalibrate();
                            // Null or empty sets are skipped, so the callback only receives
                            // non-empty sets.
                            if (orientationsToCalibrate != null && orientationsToCalibrate.size() > 0) {
                                imuCalibrationStateCallback.getOrientationsToCalibrateList(orientationsToCalibrate);
                            }

                            HashSet orientationsCalibrated = multipleOrientationCalibrationHint.getOrientationsCalibrated();
                            if (orientationsCalibrated != null && orientationsCalibrated.size() > 0) {
                                imuCalibrationStateCallback.getOrientationsCalibratedList(orientationsCalibrated);
                            }

                            // Progress is reported on every update, even when both sets were
                            // skipped.
                            int calibrationProgress = imuState.getCalibrationProgress();
                            imuCalibrationStateCallback.imuCalibrationProgress(calibrationProgress);
                        }
                    }
                }
            });
        }
    }
}
