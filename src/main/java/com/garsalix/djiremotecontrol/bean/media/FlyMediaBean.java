package com.garsalix.djiremotecontrol.bean.media;

/**
 * 一次飞行产生的单个媒体文件（taskMedias 的元素，Gson 按字段序列化后上报）。
 */
public class FlyMediaBean {
    private String mediaId;     //媒体文件名
    private String mediaType;   //1 照片，2 视频
    private String source;      //拍摄来源，如 PANORAMA、RECORDING_VIDEO
    private String location;    //存储位置，如 SDCARD、INTERNAL_STORAGE
    private long duration;      //文件大小（字节）
    private String timeCreated; //创建时间
    private String eventId;     //所属事件（全景）ID

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        return "FlyMediaBean{" +
                "mediaId='" + mediaId + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", source='" + source + '\'' +
                ", location='" + location + '\'' +
                ", duration=" + duration +
                ", timeCreated='" + timeCreated + '\'' +
                ", eventId='" + eventId + '\'' +
                '}';
    }
}
