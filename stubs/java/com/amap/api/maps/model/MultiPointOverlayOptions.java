// Stand-in for the AMap SDK's MultiPointOverlayOptions (not served).
package com.amap.api.maps.model;

public final class MultiPointOverlayOptions {

    private BitmapDescriptor mIcon;

    public MultiPointOverlayOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
