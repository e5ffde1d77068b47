/*
 * Base layer hooks: the layer is set up with a Context and the UDJiCallback it attaches to, then
 * receives flight controller state changes and zoom-to-minimum requests by zoom type.
 */
package com.garsalix.djiremotecontrol.callback.layer;

import android.content.Context;

import com.garsalix.djiremotecontrol.callback.dji.UDJiCallback;
import com.garsalix.djiremotecontrol.constances.CameraZoomType;

import dji.common.flightcontroller.FlightControllerState;

public interface LayerBaseCallback {

    void zoomCameraMin(CameraZoomType cameraZoomType);

    void initBaseController(final Context context, final UDJiCallback djiCallback);

    void djiFlightStateChange(final FlightControllerState flightControllerState);
}
