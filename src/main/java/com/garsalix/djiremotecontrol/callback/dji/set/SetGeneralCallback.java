/*
 * Reports whether the aircraft location switch is open.
 */
package com.garsalix.djiremotecontrol.callback.dji.set;

public interface SetGeneralCallback {
    /**
     * 是否打开定位开关
     *
     * @param uavLocation
     */
    void isUavLocationOpen(boolean uavLocation);
}
