// Stand-in for the AMap SDK's AMapUtils (not served).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {

    /** 地球平均半径（米）。 */
    private static final double EARTH_RADIUS = 6371008.8;

    private AMapUtils() {
    }

    /**
     * 两点间的大圆距离（米，haversine 公式）。
     */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        if (start == null || end == null) return 0f;
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }
}
