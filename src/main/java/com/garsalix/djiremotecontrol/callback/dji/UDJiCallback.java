/*
 * Base interface for the DJI device callbacks, letting each one accept a LayerBaseCallback through
 * addLayer.
 */
package com.garsalix.djiremotecontrol.callback.dji;

import com.garsalix.djiremotecontrol.callback.layer.LayerBaseCallback;

public interface UDJiCallback {

    void addLayer(final LayerBaseCallback layer);
}
