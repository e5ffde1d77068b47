// Stand-in for the AMap SDK's Polygon (not served).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 地图上的多边形；contains 用射线法在经纬度平面上判断点是否在多边形内。
 */
public final class Polygon {

    private final Collection<Polygon> mOwner;
    private final List<LatLng> mPoints;
    private boolean mVisible = true;
    private float mZIndex;

    public Polygon(PolygonOptions options, Collection<Polygon> owner) {
        mPoints = new ArrayList<>(options.getPoints());
        mOwner = owner;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public boolean contains(LatLng point) {
        if (point == null || mPoints.size() < 3) return false;
        boolean inside = false;
        for (int i = 0, j = mPoints.size() - 1; i < mPoints.size(); j = i++) {
            LatLng a = mPoints.get(i);
            LatLng b = mPoints.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)) {
                double lngAtLat = (b.longitude - a.longitude) * (point.latitude - a.latitude)
                        / (b.latitude - a.latitude) + a.longitude;
                if (point.longitude < lngAtLat) {
                    inside = !inside;
                }
            }
        }
        return inside;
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
