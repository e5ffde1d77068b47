// Stand-in for the AMap SDK's MultiPointOverlay (not served).
package com.amap.api.maps.model;

public final class MultiPointOverlay {

    private boolean mRemoved;
    private boolean mDestroyed;

    public void remove() {
        mRemoved = true;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
