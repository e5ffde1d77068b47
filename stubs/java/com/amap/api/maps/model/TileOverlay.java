// Stand-in for the AMap SDK's TileOverlay (not served).
package com.amap.api.maps.model;

public final class TileOverlay {

    private boolean mRemoved;

    public void remove() {
        mRemoved = true;
    }
}
