/*
 * Callback for a map/video click, reporting the isOpen flag.
 */
package com.garsalix.djiremotecontrol.callback.ui;

public interface MapVideoClickCallback {
    void onMapVideoClickListener(boolean isOpen);
}
