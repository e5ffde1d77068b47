/*
 * Holds a media status and an upload status, reachable only from this package.
 */
package com.garsalix.djiremotecontrol.mqtt.entity;

import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;

public class MediaMsg {
    SandCFeedData.MediaFB.MediaStatus status;

    SandCFeedData.MediaFB.MediaInformationUploadStatus uploadStatus;


}
