/*
 * Describes one flight sortie: task, user, organisation and UAV identifiers, creation and end
 * times, flight duration and distance, an upload flag, a media count and the MediaBean records it
 * produced. All values are set and read through plain accessors with no checks. toString prints
 * each field and nests each MediaBean's own toString, which in turn includes that record's
 * FlyMediaBean list, so the output can be long.
 */
package com.garsalix.djiremotecontrol.bean.media;

import java.util.ArrayList;

public class MediaFatherBean {
    private String createTime ;
    private String orderBy ;
    private String id;
    private String tkId;
    private String taskName;
    /**
     * The user id is a long, while the organisation and UAV ids are strings.
     */
    private long usrId ;
    private String orgId ;
    /**
     * Defaults to false on a new bean.
     */
    private boolean uploadFlag ;
    private String uavId ;
    private double flyTime; //表示架次时长
    private double flyDistance; // 表示架次距离
    /**
     * Set on its own and not derived from mediaInfos, so the two can disagree.
     */
    private int mediaNum ;
    private String endtime;     //架次结束时间
    /**
     * Declared as ArrayList rather than List, so setters must receive that concrete type; null
     * until set.
     */
    private ArrayList<MediaBean> mediaInfos ;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTkId() {
        return tkId;
    }

    public void setTkId(String tkId) {
        this.tkId = tkId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public long getUsrId() {
        return usrId;
    }

    public void setUsrId(long usrId) {
        this.usrId = usrId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public boolean isUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    public double getFlyTime() {
        return flyTime;
    }

    public void setFlyTime(double flyTime) {
        this.flyTime = flyTime;
    }

    public double getFlyDistance() {
        return flyDistance;
    }

    public void setFlyDistance(double flyDistance) {
        this.flyDistance = flyDistance;
    }

    public int getMediaNum() {
        return mediaNum;
    }

    public void setMediaNum(int mediaNum) {
        this.mediaNum = mediaNum;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public ArrayList<MediaBean> getMediaInfos() {
        return mediaInfos;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes by the caller affect
     * this bean.
     */
    public void setMediaInfos(ArrayList<MediaBean> mediaInfos) {
        this.mediaInfos = mediaInfos;
    }

    @Override
    public String toString() {
        return "MediaFatherBean{" +
                "createTime='" + createTime + '\'' +
                ", orderBy='" + orderBy + '\'' +
                ", id='" + id + '\'' +
                ", tkId='" + tkId + '\'' +
                ", taskName='" + taskName + '\'' +
                ", usrId=" + usrId +
                ", orgId='" + orgId + '\'' +
                ", uploadFlag=" + uploadFlag +
                ", uavId='" + uavId + '\'' +
                ", flyTime=" + flyTime +
                ", flyDistance=" + flyDistance +
                ", mediaNum=" + mediaNum +
                ", endtime='" + endtime + '\'' +
                ", mediaInfos=" + mediaInfos +
                '}';
    }
}
