// Stand-in for the AMap SDK's MyLocationStyle (not served).
package com.amap.api.maps.model;

/**
 * 定位蓝点样式；interval 为定位间隔（毫秒）。
 */
public final class MyLocationStyle {

    private int mMyLocationType = 4;
    private int mStrokeColor;
    private int mRadiusFillColor;
    private float mStrokeWidth;
    private long mInterval = 2000;

    public MyLocationStyle myLocationType(int type) {
        mMyLocationType = type;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        mRadiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        mInterval = interval;
        return this;
    }

    public int getMyLocationType() {
        return mMyLocationType;
    }

    public long getInterval() {
        return mInterval;
    }
}
