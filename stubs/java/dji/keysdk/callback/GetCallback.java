// Stand-in for the DJI Mobile SDK v4 key getter callback (simulated aircraft).
package dji.keysdk.callback;

import dji.common.error.DJIError;

public interface GetCallback {
    void onSuccess(Object value);

    void onFailure(DJIError error);
}
