// Stand-in for the DJI Mobile SDK v4 flight simulator switch (simulated aircraft).
package dji.sdk.flightcontroller;

import dji.common.error.DJIError;
import dji.common.flightcontroller.simulator.InitializationData;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.Sim;
import dji.sdk.products.Aircraft;

/** Starting it places the (already simulated) aircraft on the ground at the given point. */
public class Simulator {
    private final Aircraft mAircraft;
    private final FlightController mFlightController;
    private boolean mActive;
    private int mSatelliteCount = 20;

    Simulator(Aircraft aircraft, FlightController flightController) {
        mAircraft = aircraft;
        mFlightController = flightController;
    }

    public boolean isSimulatorActive() {
        synchronized (Sim.LOCK) {
            return mActive;
        }
    }

    public void start(InitializationData data, CommonCallbacks.CompletionCallback callback) {
        DJIError error = mAircraft.isConnected() ? null : Sim.notConnected();
        synchronized (Sim.LOCK) {
            if (error == null && data == null) error = DJIError.paramIllegal("No initialization data.");
            if (error == null && mActive) error = DJIError.executionFailed("The simulator is already running.");
            if (error == null && mFlightController.simAreMotorsOn()) {
                error = DJIError.executionFailed("The simulator cannot start while the motors are on.");
            }
            if (error == null) {
                mActive = true;
                mSatelliteCount = data.getSatelliteCount();
                if (data.getLocation() != null) {
                    mFlightController.simPlaceAt(data.getLocation().getLatitude(), data.getLocation().getLongitude());
                }
            }
        }
        Sim.answer(callback, error);
    }

    public void stop(CommonCallbacks.CompletionCallback callback) {
        DJIError error = mAircraft.isConnected() ? null : Sim.notConnected();
        synchronized (Sim.LOCK) {
            if (error == null && !mActive) error = DJIError.executionFailed("The simulator is not running.");
            if (error == null && mFlightController.simAreMotorsOn()) {
                error = DJIError.executionFailed("The simulator cannot stop while the motors are on.");
            }
            if (error == null) mActive = false;
        }
        Sim.answer(callback, error);
    }

    int getSatelliteCount() {
        return mSatelliteCount;
    }
}
