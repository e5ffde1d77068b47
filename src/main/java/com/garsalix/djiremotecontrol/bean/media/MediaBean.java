/*
 * Describes one media record: its achieve type and count, event and date, upload state and
 * progress, naming, grouping and ordering fields, and an optional FlyMediaBean list. The int
 * constants 0 to 3 name the upload stages, and static getters return those same values. The
 * PHOTO_TYPE strings name kinds of photo, from single original or compressed shots to ones merged
 * from several. toString prints every instance field, including the nested list.
 */
package com.garsalix.djiremotecontrol.bean.media;

import java.util.List;

public class MediaBean {
    private String achieveType; //媒体类型
    private int achieveNum;     //媒体数量
    private String eventId;
    private String date;
    /**
     * Compared against the RESOURCE_UPLOAD constants; a new bean holds 0, which equals
     * RESOURCE_UPLOAD_START, so unset records read as not yet started.
     */
    private int uploadState;    //上传状态
    private int uploadLocation;
    private String imgAddress;
    /**
     * Progress is kept as text rather than a number, so any arithmetic needs parsing first.
     */
    private String progress;
    private String orderBy ;
    private String  groupId;
    private String  name;
    private String uploadType;
    /**
     * An int flag separate from uploadState; nothing here keeps the two in step.
     */
    private int uploaded;
    /**
     * Stays null until set, unlike the lazily created lists in FlyMediaGoHomeBean and
     * PanoramaAssistantFinishBean.
     */
    private List<FlyMediaBean> taskMedias;

    /**
     * 上传状态标志
     */
    public static final int RESOURCE_UPLOAD_START = 0;
    /**
     * The stages run 0 start, 1 uploading, 2 paused, 3 ended; code comparing them numerically
     * depends on this order.
     */
    public static final int RESOURCE_UPLOADING = 1;
    public static final int RESOURCE_UPLOAD_PAUSE = 2;
    public static final int RESOURCE_UPLOAD_END = 3;


    /// 全景照片类型
    /**
     * 默认类型
     */
    public static final String PHOTO_TYPE_UNSET = "UNSET";
    /**
     * 原图照片
     */
    public static final String PHOTO_TYPE_ORIGINAL = "ORIGINAL";
    /**
     * 压缩过照片
     */
    public static final String PHOTO_TYPE_COMPRESSION = "COMPRESSION";
    /**
     * 由多张原图照片合成的照片
     */
    public static final String PHOTO_TYPE_ZIP_ORIGINAL = "ZIP_ORIGINAL";
    /**
     * 由多张压缩过照片合成的照片
     */
    public static final String PHOTO_TYPE_ZIP_COMPRESSION = "ZIP_COMPRESSION";


    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getUploadLocation() {
        return uploadLocation;
    }

    public void setUploadLocation(int uploadLocation) {
        this.uploadLocation = uploadLocation;
    }

    public String getImgAddress() {
        return imgAddress;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAchieveType() {
        return achieveType;
    }

    public void setAchieveType(String achieveType) {
        this.achieveType = achieveType;
    }

    public int getAchieveNum() {
        return achieveNum;
    }

    public void setAchieveNum(int achieveNum) {
        this.achieveNum = achieveNum;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored reference, possibly null, so callers must check before iterating.
     */
    public List<FlyMediaBean> getTaskMedias() {
        return taskMedias;
    }

    public void setTaskMedias(List<FlyMediaBean> taskMedias) {
        this.taskMedias = taskMedias;
    }


    @Override
    public String toString() {
        // Nested FlyMediaBean items print through their own toString, and a null list prints as
        // the word null.
        return "MediaBean{" +
                "uploadState=" + uploadState +
                ", uploadLocation=" + uploadLocation +
                ", imgAddress='" + imgAddress + '\'' +
                ", progress='" + progress + '\'' +
                ", orderBy='" + orderBy + '\'' +
                ", groupId='" + groupId + '\'' +
                ", name='" + name + '\'' +
                ", achieveType='" + achieveType + '\'' +
                ", achieveNum=" + achieveNum +
                ", eventId='" + eventId + '\'' +
                ", uploadType='" + uploadType + '\'' +
                ", uploaded=" + uploaded +
                ", date='" + date + '\'' +
                ", taskMedias=" + taskMedias +
                '}';
    }

    /**
     * These static getters return the same values as the public constants, for callers that prefer
     * a method.
     */
    public static int getResourceUploadEnd() {
        return RESOURCE_UPLOAD_END;
    }

    public static int getResourceUploadPause() {
        return RESOURCE_UPLOAD_PAUSE;
    }

    public static int getResourceUploadStart() {
        return RESOURCE_UPLOAD_START;
    }

    public static int getResourceUploading() {
        return RESOURCE_UPLOADING;
    }
}
