// Stand-in for the AMap SDK's Text overlay (not served).
package com.amap.api.maps.model;

public final class Text {

    private boolean mVisible = true;
    private float mZIndex;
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

    /**
     * Only sets a flag, unlike AMap, where remove takes the text off the map.
     */
    public void remove() {
        mRemoved = true;
    }
}
