/*
 * Declares remote media commands for produce, upload, uploading, upload failure and mission
 * cancellation, each taking the triggering ControlFeedback.
 */
package com.garsalix.djiremotecontrol.callback.dji;

import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;

public interface UMediaCallback extends UDJiCallback {


    void mediaProduce(SandCRemoteCtlData.ControlFeedback control);

    void mediaUpload(SandCRemoteCtlData.ControlFeedback control);

    void mediaUploading(SandCRemoteCtlData.ControlFeedback control);

    void mediaUploadFailed(SandCRemoteCtlData.ControlFeedback control);

    void mediaMissionCancel(SandCRemoteCtlData.ControlFeedback control);

    /**
     * Also takes a UMediaMissionUploadCallback that receives the upload results.
     */
    void mediaMissionUpload(SandCRemoteCtlData.ControlFeedback control, final UMediaMissionUploadCallback uMediaMissionUploadCallback);
}
