// Stand-in for the AMap SDK's CameraUpdate (not served).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 相机变化：缩放到某级别、移到某点并缩放、或让矩形范围（含内边距）完整显示。
 */
public final class CameraUpdate {

    static final int ZOOM_TO = 0;
    static final int LATLNG_ZOOM = 1;
    static final int BOUNDS = 2;

    private final int mType;
    private final LatLng mTarget;
    private final float mZoom;
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(int type, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        mType = type;
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mPadding = padding;
    }

    /**
     * 由当前相机位置和地图像素尺寸算出新的相机位置。
     */
    CameraPosition apply(CameraPosition current, int width, int height) {
        switch (mType) {
            case ZOOM_TO:
                return new CameraPosition(current.target, AMap.clampZoom(mZoom), current.tilt, current.bearing);
            case LATLNG_ZOOM:
                return new CameraPosition(mTarget, AMap.clampZoom(mZoom), current.tilt, current.bearing);
            default:
                double west = Projection.mercatorX(mBounds.southwest.longitude);
                double east = Projection.mercatorX(mBounds.northeast.longitude);
                double north = Projection.mercatorY(mBounds.northeast.latitude);
                double south = Projection.mercatorY(mBounds.southwest.latitude);
                double dx = east - west;
                double dy = south - north;
                double usableWidth = Math.max(1, width - 2 * mPadding);
                double usableHeight = Math.max(1, height - 2 * mPadding);
                double zoom = AMap.MAX_ZOOM;
                if (dx > 0) {
                    zoom = Math.min(zoom, log2(usableWidth / (Projection.TILE_SIZE * dx)));
                }
                if (dy > 0) {
                    zoom = Math.min(zoom, log2(usableHeight / (Projection.TILE_SIZE * dy)));
                }
                LatLng center = new LatLng(Projection.latitudeOf(north + dy / 2), Projection.longitudeOf(west + dx / 2));
                return new CameraPosition(center, AMap.clampZoom((float) zoom), current.tilt, current.bearing);
        }
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
