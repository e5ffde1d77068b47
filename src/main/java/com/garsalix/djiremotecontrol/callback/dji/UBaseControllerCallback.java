/*
 * Lets a controller register an MQTT layer through its single addLayer method.
 */
package com.garsalix.djiremotecontrol.callback.dji;

import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;

public interface UBaseControllerCallback {

    void addLayer(final LayerMqttBaseCallback layer);

}
