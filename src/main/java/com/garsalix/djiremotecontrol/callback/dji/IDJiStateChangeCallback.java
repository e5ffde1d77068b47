package com.garsalix.djiremotecontrol.callback.dji;

import com.garsalix.djiremotecontrol.callback.Observer;

import dji.common.product.Model;

/**
 * dji 状态变化
 */
public interface IDJiStateChangeCallback extends Observer {
    /**
     * dji 连接状态
     *
     * @param isConnectSucceed    是否连接成功
     */
    void connectStateChange(boolean isConnectSucceed);

    /**
     * 无人机模式名称
     * @param isConnectSucceed  无人机连接状态
     * @param displayName   无人机模式名称
     * @param model     无人机模式
     */
    void nameChange(boolean isConnectSucceed, String displayName, Model model);

    /**
     * Like nameChange, the connection flag comes with the value, so the serial number can be
     * checked against the link state.
     */
    void serialNumberChange(boolean isConnectSucceed, String serialNumber);

    /**
     * Uses the same flag-plus-value pairing as the other change callbacks.
     */
    void djiUserNameChange(boolean isConnectSucceed, String userName);
}
