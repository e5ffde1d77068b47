/*
 * Callback for an update prompt: success carries an Intent, cancel carries nothing.
 */
package com.garsalix.djiremotecontrol.callback;

import android.content.Intent;

public interface IUpdateCallback {

    void onSuccess(Intent intent);

    void onCancel();
}
