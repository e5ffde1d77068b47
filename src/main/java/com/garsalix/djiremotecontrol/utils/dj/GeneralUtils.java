/*
 * Static helpers; the only state is one timestamp shared by every caller of the click check.
 */
package com.garsalix.djiremotecontrol.utils.dj;

/**
 * 通用小工具：防重复点击、GPS 坐标校验
 */
public class GeneralUtils {
    /**
     * 上一次通过检查的时间，所有调用方共用
     */
    private static long mLastClickTime = 0;

    /**
     * 是否为重复点击
     *
     * @param intervalSeconds 间隔秒数，在该时间内再次调用视为重复
     * @return true 为重复点击（不更新时间）；false 为有效点击（记录本次时间）
     */
    public static synchronized boolean isFastDoubleClick(int intervalSeconds) {
        long now = System.currentTimeMillis();
        // Example with an interval of 2: last accepted at 10000 ms and now 11500 ms gives 1500 <
        // 2000, so it is a repeat; at 12000 ms it is accepted. The 1000L keeps the product in long
        // arithmetic.
        if (mLastClickTime != 0 && now - mLastClickTime < intervalSeconds * 1000L) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    /**
     * GPS 坐标是否有效：在经纬度范围内且不是 (0, 0) 之类的未定位值，NaN 视为无效
     */
    public static boolean checkGpsCoordinate(double latitude, double longitude) {
        // The strict bounds reject the poles and ±180, any point with either value exactly 0 is
        // rejected, and NaN fails every comparison.
        return latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180
                && latitude != 0 && longitude != 0;
    }
}
