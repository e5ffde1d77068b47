/*
 * Reports whether the device currently has a connected network, using the older
 * ConnectivityManager.getActiveNetworkInfo API.
 */
package com.telnovan.netlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtil {

    /**
     * The private constructor keeps the class from being instantiated; only the static check is
     * used.
     */
    private NetUtil() {
    }

    /**
     * 当前是否有已连接的网络；context 为 null 或取不到系统服务时返回 false
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
