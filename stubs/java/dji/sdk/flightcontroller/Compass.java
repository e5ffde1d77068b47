// Stand-in for the DJI Mobile SDK v4 compass (simulated aircraft).
package dji.sdk.flightcontroller;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.Sim;
import dji.sdk.products.Aircraft;

/** Calibration takes ten simulated seconds and needs the motors off. */
public class Compass {
    private static final double CALIBRATION_SECONDS = 10;

    private final Aircraft mAircraft;
    private double mCalibrationLeft;

    Compass(Aircraft aircraft) {
        mAircraft = aircraft;
    }

    /**
     * Here calibration is just a ten-second countdown; the SDK calibration only completes after
     * the aircraft is physically rotated.
     */
    public void startCalibration(CommonCallbacks.CompletionCallback callback) {
        DJIError error = mAircraft.isConnected() ? null : Sim.notConnected();
        synchronized (Sim.LOCK) {
            if (error == null && mAircraft.getFlightController().simAreMotorsOn()) {
                error = DJIError.executionFailed("Turn the motors off before calibrating the compass.");
            }
            if (error == null) mCalibrationLeft = CALIBRATION_SECONDS;
        }
        Sim.answer(callback, error);
    }

    public boolean isCalibrating() {
        synchronized (Sim.LOCK) {
            return mCalibrationLeft > 0;
        }
    }

    void simTick(double dt) {
        if (mCalibrationLeft > 0) mCalibrationLeft = Math.max(0, mCalibrationLeft - dt);
    }
}
