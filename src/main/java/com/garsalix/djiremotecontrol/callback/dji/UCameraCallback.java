/*
 * Declares camera operations triggered remotely. Most take the ControlFeedback message from the
 * remote-control protocol, SD card formatting takes an apron remote-control message instead, and
 * mode switching takes an SDK CameraMode. Because it extends UDJiCallback, implementers also
 * accept layers through addLayer.
 */
package com.garsalix.djiremotecontrol.callback.dji;

import com.garsalix.djiremotecontrol.mqtt.proto.SandARemoteCtlData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;

import dji.common.camera.SettingsDefinitions;

public interface UCameraCallback extends UDJiCallback {
    /**
     * 相机镜头切换
     * @param control
     */
    void changeLens(SandCRemoteCtlData.ControlFeedback control);

    /**
     * 格式化SD卡
     * @param value
     */
    void formatSDCard(SandARemoteCtlData.ApronRemoteControl value);

    /**
     * Photo capture and the start and stop of video recording each receive the ControlFeedback
     * message that triggered them.
     */
    void remoteShootPhoto(SandCRemoteCtlData.ControlFeedback control);

    void remoteStartRecordVideo(SandCRemoteCtlData.ControlFeedback control);

    void remoteStopRecordVideo(SandCRemoteCtlData.ControlFeedback control);

    void resetOpticalZoom(SandCRemoteCtlData.ControlFeedback control);

    /**
     * Resetting and setting optical zoom use the same feedback type as the start and stop pair
     * below, which begin and end a zoom adjustment.
     */
    void setOpticalZoom(SandCRemoteCtlData.ControlFeedback control);

    /**
     * 开始调整光学、数字变焦倍数
     *
     * @param control
     */
    void startZoom(SandCRemoteCtlData.ControlFeedback control);

    /**
     * 停止调整光学、数字变焦倍数
     *
     * @param control
     */
    void stopZoom(SandCRemoteCtlData.ControlFeedback control);

    /**
     * 拍照或录制视频
     * @param switchCameraMode
     */
    void switchCameraMode(SettingsDefinitions.CameraMode switchCameraMode);
}
