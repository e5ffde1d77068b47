/*
 * Static, stateless helpers that read screen metrics, the screen-size class, the secure Android
 * ID, the app's version name and build properties. The Context-based ones query resources,
 * settings or the package manager on every call, and null results become empty strings.
 */
package com.telnovan.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备与应用基础信息
 */
public class BaseUtil {

    private BaseUtil() {
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getDisplayWidth(Context context) {
        // Read fresh on each call, so it reflects the current configuration, for example after a
        // rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕尺寸类别为 large 及以上视为平板
     */
    public static boolean isPad(Context context) {
        // The size bits are masked out of screenLayout and compared as ordered values, so LARGE
        // and XLARGE both count as a pad and UNDEFINED (0) does not.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 设备 ID（ANDROID_ID），取不到时返回 ""
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 应用版本名，取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 fetch only the basic package info, which is enough for versionName.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 手机型号，例如 "DJI RM500"
     */
    public static String getDeviceType() {
        // Manufacturer and model are joined with one space, so a model that already begins with
        // the manufacturer shows the name twice.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 系统版本，例如 "11"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
