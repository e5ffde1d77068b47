// Stand-in for Umeng's UMConfigure (not served).
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {

    private static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit: appKey=" + appKey + " channel=" + channel);
    }

    /**
     * Only logs, and drops pushSecret, unlike Umeng's init, which starts the SDK with these
     * settings.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init: appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
