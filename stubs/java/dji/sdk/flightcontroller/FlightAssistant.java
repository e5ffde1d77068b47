// Stand-in for the DJI Mobile SDK v4 flight assistant settings (simulated aircraft).
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.flightassistant.FillLightMode;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.Sim;

/** Each getter answers what its setter stored. */
public class FlightAssistant {
    private boolean mCollisionAvoidanceEnabled = true;
    private boolean mVisionAssistedPositioningEnabled = true;
    private boolean mPrecisionLandingEnabled;
    private boolean mUpwardVisionObstacleAvoidanceEnabled = true;
    private boolean mRTHObstacleAvoidanceEnabled = true;
    private boolean mLandingProtectionEnabled = true;
    private FillLightMode mDownwardFillLightMode = FillLightMode.AUTO;

    FlightAssistant() {
    }

    /**
     * These setters answer with no error and store the value even while the simulated aircraft is
     * disconnected, unlike the FlightController setters here, which first check the connection.
     */
    public void setCollisionAvoidanceEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        synchronized (Sim.LOCK) {
            mCollisionAvoidanceEnabled = enabled;
        }
        Sim.answer(callback, null);
    }

    public void getCollisionAvoidanceEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        Sim.answer(callback, Sim.locked(() -> mCollisionAvoidanceEnabled), null);
    }

    public void setVisionAssistedPositioningEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        synchronized (Sim.LOCK) {
            mVisionAssistedPositioningEnabled = enabled;
        }
        Sim.answer(callback, null);
    }

    public void getVisionAssistedPositioningEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        Sim.answer(callback, Sim.locked(() -> mVisionAssistedPositioningEnabled), null);
    }

    /**
     * This value, like the upward avoidance, landing protection and fill light settings, is stored
     * but cannot be read back in this stub, unlike the SDK, which offers a getter for each.
     */
    public void setPrecisionLandingEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        synchronized (Sim.LOCK) {
            mPrecisionLandingEnabled = enabled;
        }
        Sim.answer(callback, null);
    }

    public void setUpwardVisionObstacleAvoidanceEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        synchronized (Sim.LOCK) {
            mUpwardVisionObstacleAvoidanceEnabled = enabled;
        }
        Sim.answer(callback, null);
    }

    public void setRTHObstacleAvoidanceEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        synchronized (Sim.LOCK) {
            mRTHObstacleAvoidanceEnabled = enabled;
        }
        Sim.answer(callback, null);
    }

    public void getRTHObstacleAvoidanceEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        Sim.answer(callback, Sim.locked(() -> mRTHObstacleAvoidanceEnabled), null);
    }

    public void setLandingProtectionEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        synchronized (Sim.LOCK) {
            mLandingProtectionEnabled = enabled;
        }
        Sim.answer(callback, null);
    }

    public void setDownwardFillLightMode(FillLightMode mode, CommonCallbacks.CompletionCallback callback) {
        synchronized (Sim.LOCK) {
            if (mode != null && mode != FillLightMode.UNKNOWN) mDownwardFillLightMode = mode;
        }
        Sim.answer(callback, mode == null || mode == FillLightMode.UNKNOWN
                ? dji.common.error.DJIError.paramIllegal("Unknown fill light mode.") : null);
    }
}
