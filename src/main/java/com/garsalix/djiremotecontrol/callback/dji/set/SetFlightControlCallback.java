package com.garsalix.djiremotecontrol.callback.dji.set;

/**
 * 飞行控制
 */
public interface SetFlightControlCallback {
    /**
     * 传感器状态
     */
    void onSensorStatusClick();
}
