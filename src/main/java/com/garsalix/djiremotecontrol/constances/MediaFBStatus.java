/*
 * Status codes for media records, in two groups that each start at 0 for unset. One group tracks a
 * file's processing, from download through OSS upload, notification and the upload outcomes. The
 * other tracks the upload status of the media's information. usedList collects a subset of the
 * first group for membership tests.
 */
package com.garsalix.djiremotecontrol.constances;

import java.util.Arrays;
import java.util.List;

public class MediaFBStatus {
    /**
     * 媒体信息 - 未设置
     */
    public static final int MEDIA_STATUS_UNSET                          = 0;
    /**
     * 媒体信息 - 从飞机下载
     */
    public static final int MEDIA_STATUS_DOWNLOAD_FROM_AIRCRAFT         = 1;
    /**
     * 媒体信息 - 上传OSS
     */
    public static final int MEDIA_STATUS_UPLOAD_OSS                     = 2;
    /**
     * 媒体信息 - 通知已生成
     */
    public static final int MEDIA_STATUS_GENERATED_NOTIFICATION         = 3;
    /**
     * 媒体信息 - 任务已上传
     */
    public static final int MEDIA_STATUS_MISSION_UPLOAD                 = 4;
    /**
     * 媒体信息 - 任务已取消
     */
    public static final int MEDIA_STATUS_CANCEL                         = 5;
    /**
     * 媒体信息 - 上传中
     */
    public static final int MEDIA_STATUS_UPLOADING                      = 6;
    /**
     * 媒体信息 - 上传失败
     */
    public static final int MEDIA_STATUS_UPLOAD_FAILED                  = 7;
    /**
     * 媒体信息 - 上传成功
     */
    public static final int MEDIA_STATUS_UPLOAD_SUCCESS             = 8;

    /**
     * 媒体发布信息状态 - 未设置
     */
    public static final int MEDIA_INFORMATION_UPLOAD_STATUS_UNSET                      = 0;
    /**
     * 媒体发布信息状态 - 发布成功
     */
    public static final int MEDIA_INFORMATION_UPLOAD_STATUS_SUCCESS                    = 1;
    /**
     * 媒体发布信息状态 - 发布失败
     */
    public static final int MEDIA_INFORMATION_UPLOAD_STATUS_FAILED                     = 2;
    /**
     * 媒体发布信息状态 - 发布中
     */
    public static final int MEDIA_INFORMATION_UPLOAD_STATUS_UPLOADING                   = 3;
    /**
     * 媒体发布信息状态 - 无媒体文件
     */
    public static final int MEDIA_INFORMATION_UPLOAD_STATUS_NOMEDIA                   = 4;

    /**
     * Holds codes 2, 3, 4 and 6, so contains(6) is true and contains(8) (upload success) is false.
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<Integer> usedList = Arrays.asList(MEDIA_STATUS_UPLOAD_OSS, MEDIA_STATUS_GENERATED_NOTIFICATION,
            MEDIA_STATUS_MISSION_UPLOAD, MEDIA_STATUS_UPLOADING);
}
