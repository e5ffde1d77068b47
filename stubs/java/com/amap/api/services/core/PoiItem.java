// Stand-in for the AMap search SDK's PoiItem (not served).
package com.amap.api.services.core;

public class PoiItem {

    private final String mAdName;

    public PoiItem(String adName) {
        mAdName = adName;
    }

    public String getAdName() {
        return mAdName;
    }
}
