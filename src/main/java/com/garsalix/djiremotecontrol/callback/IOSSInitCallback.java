/*
 * Callback reporting with a single boolean whether an initialization succeeded.
 */
package com.garsalix.djiremotecontrol.callback;

public interface IOSSInitCallback {

    void callback(boolean result);
}
