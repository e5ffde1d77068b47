// Stand-in for the DJI Mobile SDK v4 SDK manager (licence check always fails; connects the simulated aircraft).
package dji.sdk.sdkmanager;

import android.content.Context;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;

public final class DJISDKManager {
    public static final String USB_ACCESSORY_ATTACHED = "dji.sdk.sdkmanager.USB_ACCESSORY_ATTACHED";

    public interface SDKManagerCallback {
        void onRegister(DJIError error);

        void onProductDisconnect();

        void onProductConnect(BaseProduct product);

        void onProductChanged(BaseProduct product);

        void onComponentChange(BaseProduct.ComponentKey key, BaseComponent oldComponent, BaseComponent newComponent);
    }

    private static final DJISDKManager sInstance = new DJISDKManager();

    private volatile SDKManagerCallback mCallback;
    private volatile Aircraft mProduct;
    private final LiveStreamManager mLiveStreamManager = new LiveStreamManager();

    private DJISDKManager() {
    }

    public static DJISDKManager getInstance() {
        return sInstance;
    }

    /**
     * The licence check with the maker's server: there is no key and no server here, so it always
     * answers with a registration error. The callback is kept; product events reach it.
     */
    public void registerApp(Context context, SDKManagerCallback callback) {
        mCallback = callback;
        if (callback != null) {
            callback.onRegister(DJISDKError.REGISTRATION_FAILED);
        }
    }

    /**
     * Connects the simulated aircraft (Matrice 300 RTK with a Zenmuse H20T) and reports it through
     * the registered SDKManagerCallback. When it is already connected it only reports it again
     * (onProductConnect) and answers false.
     */
    public boolean startConnectionToProduct() {
        Aircraft aircraft;
        boolean created = false;
        synchronized (this) {
            aircraft = mProduct;
            if (aircraft == null) {
                aircraft = new Aircraft();
                aircraft.simConnect();
                mProduct = aircraft;
                created = true;
            }
        }
        SDKManagerCallback callback = mCallback;
        if (callback != null) {
            callback.onProductConnect(aircraft);
            if (created) {
                for (BaseProduct.ComponentKey key : BaseProduct.ComponentKey.values()) {
                    callback.onComponentChange(key, null, aircraft.getComponent(key));
                }
            }
        }
        return created;
    }

    /** Disconnects the simulated aircraft and reports onProductDisconnect. */
    public void stopConnectionToProduct() {
        Aircraft aircraft;
        synchronized (this) {
            aircraft = mProduct;
            if (aircraft == null) return;
            mProduct = null;
        }
        aircraft.simDisconnect();
        MissionControl.getInstance().simReset();
        SDKManagerCallback callback = mCallback;
        if (callback != null) {
            callback.onProductDisconnect();
        }
    }

    public BaseProduct getProduct() {
        return mProduct;
    }

    /** Not part of the SDK's API: the simulated aircraft while it is connected, else null. */
    public Aircraft getConnectedAircraft() {
        Aircraft aircraft = mProduct;
        return aircraft != null && aircraft.isConnected() ? aircraft : null;
    }

    public MissionControl getMissionControl() {
        return MissionControl.getInstance();
    }

    public LiveStreamManager getLiveStreamManager() {
        return mLiveStreamManager;
    }
}
