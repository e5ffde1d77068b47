/*
 * Holds one UAV position as whole-number lon, lat and alt values, plus a starts value, mapped to
 * JSON keys through Gson annotations.
 */
package com.garsalix.djiremotecontrol.bean.apron;

import com.google.gson.annotations.SerializedName;

public class UavLocationBean {
    /**
     * Gson maps the JSON key alt onto the height field, so changing the annotation changes the
     * wire name while the Java name stays.
     */
    @SerializedName("alt")
    private int height;
    @SerializedName("lon")
    private int lon;
    @SerializedName("lat")
    private int lat;

    @SerializedName("starts")
    private int starts;

    public void setLon(int lon) {
        this.lon = lon;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStarts() {
        return starts;
    }

    public void setStarts(int starts) {
        this.starts = starts;
    }
}
