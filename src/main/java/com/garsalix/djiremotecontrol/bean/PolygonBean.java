/*
 * Holds a polygon survey area as a list of map coordinates plus an integer rotation and shooting
 * spacing. All are plain mutable fields with no validation, and the list is stored and returned as
 * the same reference.
 */
package com.garsalix.djiremotecontrol.bean;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

/**
 * 描   述: 多边形测绘
 */
public class PolygonBean {
    
    //边界描述
    private ArrayList<LatLng> polygon;
    //旋转角度
    private int rotate;
    //拍摄间隔
    private int space;
    
    public ArrayList<LatLng> getPolygon() {
        return polygon;
    }
    
    public void setPolygon(ArrayList<LatLng> polygon) {
        this.polygon = polygon;
    }
    
    public int getRotate() {
        return rotate;
    }
    
    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
    
    public int getSpace() {
        return space;
    }
    
    public void setSpace(int space) {
        this.space = space;
    }
}
