/*
 * Groups the media-file callbacks. FlyMediaBeanCallback and MediaCallback hand over a list
 * together with a DJIError, and downloadDjiResource downloads panorama assistant media and reports
 * the outcome through a UResourceCallback.
 */
package com.garsalix.djiremotecontrol.callback.dji;

import com.garsalix.djiremotecontrol.bean.media.FlyMediaBean;
import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantMediaBean;

import dji.common.error.DJIError;
import dji.sdk.media.MediaFile;

import java.util.ArrayList;
import java.util.List;

public interface UMediaFileCallback {

    interface FlyMediaBeanCallback {

        void getFlyMediaBeanList(List<FlyMediaBean> flyMediaBeanList, DJIError error);
    }

    interface MediaCallback {

        /**
         * 处理数据
         *
         * @param mediaFileList
         * @param error
         */
        void getMediaFileList(List<MediaFile> mediaFileList, DJIError error, Boolean isLongPhoto);
    }

    /**
     * Takes the media info entries, the matching DJI MediaFile list, and the callback that
     * receives success or error.
     */
    void downloadDjiResource(List<PanoramaAssistantMediaBean.MediaInfosBean> mediaInfosList, final ArrayList<MediaFile> panoramaAssistanFile, final UResourceCallback resourceCallback);
}
