/*
 * A mutable set of fields describing one remote-control event: an event code, waypoint index,
 * media type and counts, countdown, order id, two flags, a resume state and a list of file names.
 * Every field is private with a plain getter and setter, and nothing checks values or ties fields
 * together. fileList is stored and returned as the same List reference, so a change made through
 * either side is seen by the other.
 */
package com.garsalix.djiremotecontrol.mqtt.entity;

import dji.sdk.media.MediaFile;

import java.util.List;

public class SandApronRemoteControlVo {
    /**
     * Any int is accepted; the default 0 matches none of ControlType's codes, which start at 1.
     */
    private int controlType;
    private int wpindex;
    /**
     * Type from the DJI SDK's MediaFile class; null until set.
     */
    private MediaFile.MediaType mediaType;
    private int mediaTotal;
    private int mediaGroupTotal;
    private int videoTotal;
    private int photoTotal;
    private int photoGroupTotal;
    private int countdown;
    private String orderId;
    /**
     * The accessors are isStart/setStart and isMakeUp/setMakeUp, so bean introspection reports
     * properties named start and makeUp, not isStart and isMakeUp.
     */
    private boolean isStart;
    private boolean isMakeUp;
    private int resumeState;
    private List<String> fileList;

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int getWpindex() {
        return wpindex;
    }

    public void setWpindex(int wpindex) {
        this.wpindex = wpindex;
    }

    public MediaFile.MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaFile.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaTotal() {
        return mediaTotal;
    }

    public void setMediaTotal(int mediaTotal) {
        this.mediaTotal = mediaTotal;
    }

    public int getMediaGroupTotal() {
        return mediaGroupTotal;
    }

    public void setMediaGroupTotal(int mediaGroupTotal) {
        this.mediaGroupTotal = mediaGroupTotal;
    }

    public int getVideoTotal() {
        return videoTotal;
    }

    public void setVideoTotal(int videoTotal) {
        this.videoTotal = videoTotal;
    }

    public int getPhotoTotal() {
        return photoTotal;
    }

    public void setPhotoTotal(int photoTotal) {
        this.photoTotal = photoTotal;
    }

    public int getPhotoGroupTotal() {
        return photoGroupTotal;
    }

    public void setPhotoGroupTotal(int photoGroupTotal) {
        this.photoGroupTotal = photoGroupTotal;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public boolean isMakeUp() {
        return isMakeUp;
    }

    public void setMakeUp(boolean makeUp) {
        isMakeUp = makeUp;
    }

    public int getResumeState() {
        return resumeState;
    }

    public void setResumeState(int resumeState) {
        this.resumeState = resumeState;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }
}
