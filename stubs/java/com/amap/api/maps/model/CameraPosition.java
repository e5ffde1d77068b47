// Stand-in for the AMap SDK's CameraPosition (not served).
package com.amap.api.maps.model;

/**
 * 地图相机位置。isAbroad 按中国境域的外接矩形粗略判断（纬度 3.86~53.55，经度 73.66~135.05）。
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;
    public final boolean isAbroad;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.isAbroad = target == null
                || target.latitude < 3.86 || target.latitude > 53.55
                || target.longitude < 73.66 || target.longitude > 135.05;
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing;
    }
}
