// Stand-in for the AMap SDK's GroundOverlay (not served).
package com.amap.api.maps.model;

public final class GroundOverlay {

    private boolean mVisible = true;
    private float mZIndex;
    private BitmapDescriptor mImage;
    private boolean mRemoved;

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setImage(BitmapDescriptor image) {
        mImage = image;
    }

    /**
     * Only sets a flag that nothing reads, whereas the SDK's GroundOverlay.remove takes the
     * overlay off the map.
     */
    public void remove() {
        mRemoved = true;
    }
}
