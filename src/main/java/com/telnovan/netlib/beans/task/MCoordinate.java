/*
 * Read-only Gson coordinate with no setters; it gives latitude and longitude separately, while
 * CoordinateTransformUtil takes and returns longitude first.
 */
package com.telnovan.netlib.beans.task;

import com.google.gson.annotations.SerializedName;

/**
 * 航点坐标（GCJ-02），缺省为 0
 */
public class MCoordinate {

    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
