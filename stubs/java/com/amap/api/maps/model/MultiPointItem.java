// Stand-in for the AMap SDK's MultiPointItem (not served).
package com.amap.api.maps.model;

public final class MultiPointItem {

    private final LatLng mLatLng;
    private String mTitle;
    private String mSnippet;

    public MultiPointItem(LatLng latLng) {
        mLatLng = latLng;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
