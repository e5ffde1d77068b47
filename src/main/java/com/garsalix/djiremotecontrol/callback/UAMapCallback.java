/*
 * Map contract that mostly trades plain double arrays and untyped Object handles rather than map
 * SDK types. Markers, lines and polygons come back as Object handles that later calls such as
 * markerSet, removeObject or setObjectVisible take back in, so callers must pass only handles
 * produced by the same implementation. Layers, freehand drawings and the drone marker are attached
 * through this same object.
 */
package com.garsalix.djiremotecontrol.callback;

import android.graphics.Point;
import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.garsalix.djiremotecontrol.callback.layer.LayerAMapBaseCallback;
import com.garsalix.djiremotecontrol.view.FreehandDrawing;

import java.util.ArrayList;
import java.util.List;

public interface UAMapCallback {

    boolean isAbroad();

    double[] getCurrentLatlng();

    /**
     * latlngToNum and numToLatlng convert between AMap LatLng lists and the double-array lists the
     * rest of this interface uses.
     */
    ArrayList<double[]> latlngToNum(ArrayList<LatLng> latLngList);

    ArrayList<LatLng> numToLatlng(ArrayList<double[]> numList);

    void addLayer(LayerAMapBaseCallback layer);

    float getMapZoom();

    Location getMapLocation();

    void mapMoveCamera(double lat, double lng,float zoom);

    void mapMoveCamera(List<double[]> pointList,int padding);

    void mapAddView(FreehandDrawing freehandDrawing);

    /**
     * toScreenLocation and screenToLatlng convert between map positions and screen pixel Points.
     */
    Point toScreenLocation(double[] lnglat);

    /**
     * Each addMarker overload returns an Object marker handle, which the marker getters and
     * setters below expect.
     */
    Object addMarker(double lat, double lng, int icon, float[] anchor);

    Object addMarker(double lat, double lng, int icon, float[] anchor,float zIndex,String title);

    Object addMarker(double lat, double lng, View icon, float[] anchor);

    void setMarkerImg(Object marker, int icon);
    void setMarkerRotateAngle(Object marker,float rotateAngle);

    void markerSet(Object marker, double lat, double lng, boolean visible, int icon);

    void markerSet(Object marker, double lat, double lng, boolean visible, View icon);

    String getMarkerSnippet(Object marker);

    String getMarkerId(Object marker);

    double[] getMarkerPosition(Object marker);

    float getMarkerZIndex(Object marker);

    Object addLine(List<double[]> numList,int color,int width);

    Object addLine(Object obj,double[] locations,int color,int width);

    Object getLineOption(List<double[]> numList,int color,int width);

    Object lineaddlatlng(Object obj,double latitude,double longitude);

    Object lineSetOption(Object obj,Object option);

    Object addPolygon(List<double[]> pointList, int fillcolor, int strokecolor, int strockwidth);

    /**
     * Tests whether the point mLocation lies inside the shape referenced by the obj handle.
     */
    boolean isContain(double[] mLocation, Object obj);

    void removeObject(Object obj);

    double[] screenToLatlng(Point point);

    void animateCamera(double lat, double lng, float zoom);

    void setDjiMarker(double lat, double lng, float yaw);

    void setObjectSnippet(Object object, String snippet);

    void setObjectTitle(Object object, String snippet);

    void setObjectVisible(Object object, boolean flat);

    Object setObjectView(Object object, View view);

    void clearMissionGraphical();

    void setObjectZindex(Object object, float zindex);

    void setObjectPosition(Object object, double lat, double lng);
}
