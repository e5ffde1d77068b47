// Stand-in for the DJI Mobile SDK v4 key manager (answers from the simulated aircraft's state).
package dji.keysdk;

import dji.common.error.DJIError;
import dji.keysdk.callback.GetCallback;
import dji.sdk.base.Sim;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

public class KeyManager {
    private static final KeyManager sInstance = new KeyManager();

    private KeyManager() {
    }

    public static KeyManager getInstance() {
        return sInstance;
    }

    /** The current value, or null when the aircraft is not connected or the value is not known. */
    public Object getValue(DJIKey key) {
        if (key == null) return null;
        Aircraft aircraft = DJISDKManager.getInstance().getConnectedAircraft();
        if (aircraft == null) return null;
        synchronized (Sim.LOCK) {
            return aircraft.getKeyValue(key);
        }
    }

    public void getValue(DJIKey key, GetCallback callback) {
        Object value = getValue(key);
        if (callback == null) return;
        if (value != null) {
            callback.onSuccess(value);
        } else {
            callback.onFailure(DJIError.executionFailed("No value for key " + key));
        }
    }
}
