// Stand-in for the AMap SDK's TileOverlay (not served; GUIDE section 2).
package com.amap.api.maps.model;

public final class TileOverlay {

    private boolean mRemoved;

    public void remove() {
        mRemoved = true;
    }
}
