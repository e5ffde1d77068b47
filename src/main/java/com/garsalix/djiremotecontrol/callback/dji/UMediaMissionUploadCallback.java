/*
 * Receives the two kinds of media mission upload result: a protocol UploadMissionResultsAction, or
 * a list of panorama assistant beans.
 */
package com.garsalix.djiremotecontrol.callback.dji;

import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantMediaBean;
import com.garsalix.djiremotecontrol.mqtt.proto.MediaOuterClass;

import java.util.List;

public interface UMediaMissionUploadCallback {

    void mediaMissionUploadResult(MediaOuterClass.UploadMissionResultsAction mediaUploadResultsItem);

    void panoramaAssistantUploadResult(List<PanoramaAssistantMediaBean> panoramaAssistantMediaBeanList);
}
