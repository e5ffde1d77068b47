// Stand-in for the DJI Mobile SDK v4 RTK module (converges once enabled with the network service running).
package dji.sdk.flightcontroller;

import dji.common.error.DJIError;
import dji.common.flightcontroller.PositioningSolution;
import dji.common.flightcontroller.RTKState;
import dji.common.flightcontroller.rtk.ReferenceStationSource;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.Sim;
import dji.sdk.network.RTKNetworkServiceProvider;
import dji.sdk.products.Aircraft;

/**
 * Enabled, with NETWORK_RTK as its source and the network service started, the solution goes
 * SINGLE_POINT, then FLOAT after 2 s and FIXED_POINT after 5 s (simulated), and RTK is in use.
 */
public class RTK {
    private final Aircraft mAircraft;
    private final FlightController mFlightController;
    private RTKState.Callback mStateCallback;
    private boolean mEnabled;
    private ReferenceStationSource mSource = ReferenceStationSource.NONE;
    private double mConvergence;

    RTK(Aircraft aircraft, FlightController flightController) {
        mAircraft = aircraft;
        mFlightController = flightController;
    }

    public void setStateCallback(RTKState.Callback callback) {
        synchronized (Sim.LOCK) {
            mStateCallback = callback;
        }
    }

    public void setRtkEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJIError error = mAircraft.isConnected() ? null : Sim.notConnected();
        Sim.store(callback, error, () -> {
            mEnabled = enabled;
            mConvergence = 0;
        });
    }

    public void setReferenceStationSource(ReferenceStationSource source, CommonCallbacks.CompletionCallback callback) {
        DJIError error = mAircraft.isConnected() ? null : Sim.notConnected();
        if (error == null && (source == null || source == ReferenceStationSource.UNKNOWN)) {
            error = DJIError.paramIllegal("Unknown reference station source.");
        }
        if (error == null) {
            synchronized (Sim.LOCK) {
                if (mFlightController.simAreMotorsOn()) {
                    error = DJIError.executionFailed("The reference station source cannot change while the motors are on.");
                } else {
                    mSource = source;
                    mConvergence = 0;
                }
            }
        }
        Sim.answer(callback, error);
    }

    private boolean corrected() {
        return mEnabled && mSource == ReferenceStationSource.NETWORK_RTK
                && RTKNetworkServiceProvider.getInstance().simIsRunning();
    }

    /**
     * Convergence here is a plain timer over simulated seconds that restarts whenever corrections
     * stop, whereas on a real aircraft the RTK solution depends on the correction data and
     * satellite reception, not on elapsed time alone.
     */
    void simTick(double dt) {
        if (corrected()) {
            mConvergence += dt;
        } else {
            mConvergence = 0;
        }
    }

    private RTKState snapshot() {
        PositioningSolution solution;
        if (!mEnabled) {
            solution = PositioningSolution.NONE;
        } else if (!corrected() || mConvergence < 2) {
            solution = PositioningSolution.SINGLE_POINT;
        } else if (mConvergence < 5) {
            solution = PositioningSolution.FLOAT;
        } else {
            solution = PositioningSolution.FIXED_POINT;
        }
        double distance = Sim.distance(mFlightController.simLatitude(), mFlightController.simLongitude(),
                mFlightController.simHomeLatitude(), mFlightController.simHomeLongitude());
        return new RTKState(solution == PositioningSolution.FIXED_POINT, solution,
                new LocationCoordinate2D(mFlightController.simHomeLatitude(), mFlightController.simHomeLongitude()),
                (float) distance, mEnabled ? 30 : 0);
    }

    void simQueueState() {
        final RTKState.Callback callback = mStateCallback;
        if (callback == null) return;
        final RTKState state = snapshot();
        Sim.post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdate(state);
            }
        });
    }
}
