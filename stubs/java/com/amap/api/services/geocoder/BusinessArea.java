// Stand-in for the AMap search SDK's BusinessArea (not served).
package com.amap.api.services.geocoder;

public class BusinessArea {

    private final String mName;

    public BusinessArea(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
