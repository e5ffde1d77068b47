/*
 * Receives battery updates as a DJI BatteryState.
 */
package com.garsalix.djiremotecontrol.callback.dji.set;

import dji.common.battery.BatteryState;

public interface UBatteryCallback {
    void onBatteryUpdate(BatteryState batteryState);
}
