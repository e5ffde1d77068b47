// Stand-in for the DJI Mobile SDK v4 network RTK service (simulated correction service).
package dji.sdk.network;

import dji.common.error.DJIError;
import dji.common.flightcontroller.rtk.CoordinateSystem;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.Sim;
import dji.sdk.sdkmanager.DJISDKManager;

/** Starting needs a connected aircraft and a coordinate system; the RTK module then converges. */
public class RTKNetworkServiceProvider {
    private static final RTKNetworkServiceProvider sInstance = new RTKNetworkServiceProvider();

    private CoordinateSystem mCoordinateSystem;
    private boolean mRunning;

    private RTKNetworkServiceProvider() {
    }

    public static RTKNetworkServiceProvider getInstance() {
        return sInstance;
    }

    public void setNetworkServiceCoordinateSystem(CoordinateSystem coordinateSystem, CommonCallbacks.CompletionCallback callback) {
        DJIError error = null;
        if (coordinateSystem == null || coordinateSystem == CoordinateSystem.UNKNOWN) {
            error = DJIError.paramIllegal("Unknown coordinate system.");
        } else {
            synchronized (Sim.LOCK) {
                mCoordinateSystem = coordinateSystem;
            }
        }
        Sim.answer(callback, error);
    }

    public void startNetworkService(CommonCallbacks.CompletionCallback callback) {
        DJIError error = null;
        synchronized (Sim.LOCK) {
            if (DJISDKManager.getInstance().getConnectedAircraft() == null) {
                error = Sim.notConnected();
            } else if (mCoordinateSystem == null) {
                error = DJIError.executionFailed("Set the network service coordinate system first.");
            } else {
                mRunning = true;
            }
        }
        Sim.answer(callback, error);
    }

    public void stopNetworkService(CommonCallbacks.CompletionCallback callback) {
        synchronized (Sim.LOCK) {
            mRunning = false;
        }
        Sim.answer(callback, null);
    }

    /** Not SDK API: whether the service is running for a connected aircraft. */
    public boolean simIsRunning() {
        return mRunning && DJISDKManager.getInstance().getConnectedAircraft() != null;
    }
}
