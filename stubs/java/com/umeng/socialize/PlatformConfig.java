// Stand-in for Umeng share's PlatformConfig (not served).
package com.umeng.socialize;

import android.util.Log;

public final class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        Log.i("PlatformConfig", "setWeixin: appId=" + appId);
    }
}
