package com.garsalix.djiremotecontrol.bean;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 多边形的外接矩形：中心点、四个角（左上、右上、右下、左下）和最北纬度。
 */
public class PolygonBounds {
    private LatLng center;
    private List<LatLng> latlngs;
    private double northLat;

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public List<LatLng> getLatlngs() {
        return latlngs;
    }

    public void setLatlngs(List<LatLng> latlngs) {
        this.latlngs = latlngs;
    }

    public double getNorthLat() {
        return northLat;
    }

    public void setNorthLat(double northLat) {
        this.northLat = northLat;
    }
}
