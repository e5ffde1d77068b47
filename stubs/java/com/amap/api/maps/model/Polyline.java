// Stand-in for the AMap SDK's Polyline (not served).
package com.amap.api.maps.model;

import java.util.Collection;
import java.util.List;

/**
 * 地图上的折线，点和样式保存在其 PolylineOptions 中。
 */
public final class Polyline {

    private final Collection<Polyline> mOwner;
    private PolylineOptions mOptions;
    private boolean mVisible = true;
    private float mZIndex;

    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        mOptions = options;
        mOwner = owner;
    }

    public PolylineOptions getOptions() {
        return mOptions;
    }

    public void setOptions(PolylineOptions options) {
        mOptions = options;
    }

    public List<LatLng> getPoints() {
        return mOptions.getPoints();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public void remove() {
        if (mOwner != null) {
            mOwner.remove(this);
        }
    }
}
