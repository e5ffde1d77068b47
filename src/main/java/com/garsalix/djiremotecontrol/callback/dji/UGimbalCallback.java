/*
 * Declares remote gimbal commands to rotate, reset, stop and set speed, each taking the
 * ControlFeedback message that triggered it.
 */
package com.garsalix.djiremotecontrol.callback.dji;

import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;

/**
 * 云台控制接口
 */
public interface UGimbalCallback extends UDJiCallback {
    /**
     * 远程控制云台
     * @param control
     */
    void remoteGimbal(SandCRemoteCtlData.ControlFeedback control);

    /**
     * 远程重置云台
     *
     * @param control
     */
    void remoteGimbalReset(SandCRemoteCtlData.ControlFeedback control);

    /**
     * 远程停止云台
     *
     * @param control
     */
    void remoteGimbalStop(SandCRemoteCtlData.ControlFeedback control);

    /**
     * Speed control uses the same ControlFeedback type as the other gimbal commands.
     */
    void remoteGimbalSpeed(SandCRemoteCtlData.ControlFeedback control);
}
