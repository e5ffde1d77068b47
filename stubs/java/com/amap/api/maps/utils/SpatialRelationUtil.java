// Stand-in for the AMap SDK's SpatialRelationUtil (not served).
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {

    private SpatialRelationUtil() {
    }

    /**
     * 折线上离 point 最近的点：返回 (所在线段起点下标, 最近点)。每段在以 point 为原点的局部
     * 平面（等距圆柱近似）上投影，再用大圆距离比较。折线为空时返回 null。
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) return null;
        if (points.size() == 1) return new Pair<>(0, points.get(0));
        double cosLat = Math.cos(Math.toRadians(point.latitude));
        int bestIndex = 0;
        LatLng best = points.get(0);
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = (a.longitude - point.longitude) * cosLat;
            double ay = a.latitude - point.latitude;
            double bx = (b.longitude - point.longitude) * cosLat;
            double by = b.latitude - point.latitude;
            double dx = bx - ax;
            double dy = by - ay;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0 : -(ax * dx + ay * dy) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
            LatLng candidate = new LatLng(a.latitude + (b.latitude - a.latitude) * t,
                    a.longitude + (b.longitude - a.longitude) * t);
            float distance = AMapUtils.calculateLineDistance(point, candidate);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
                best = candidate;
            }
        }
        return new Pair<>(bestIndex, best);
    }
}
