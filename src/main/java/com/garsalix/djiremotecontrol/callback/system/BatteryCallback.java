package com.garsalix.djiremotecontrol.callback.system;

/**
 * Receives battery level updates; type says which use the reading belongs to.
 */
public interface BatteryCallback {

    /**
     * @功能描述: 获取电池电量
     * @param batteryNum: 当前电池电量
     * @param type: 使用类型
     */
    void batteryChange(int batteryNum, int type);
}
