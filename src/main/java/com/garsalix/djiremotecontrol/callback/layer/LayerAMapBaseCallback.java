/*
 * Map layer hooks: the layer is set up with a Context and a UAMapCallback, then told of camera
 * moves, finished moves, location changes and map clicks.
 */
package com.garsalix.djiremotecontrol.callback.layer;

import android.content.Context;
import android.location.Location;

import com.garsalix.djiremotecontrol.callback.UAMapCallback;

public interface LayerAMapBaseCallback {

    void mapCallback(Context context, UAMapCallback aMapCallback);

    void cameraChange(double latitude, double longitude);

    void cameraChangeFinish(double latitude, double longitude);

    void locationChange(Context context, Location location);

    /**
     * The clicked point arrives as a double array.
     */
    void getMapClick(double[] mapClick);
}
