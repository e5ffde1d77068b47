/*
 * Holds one feedback record as a mutable bean: status flags, nested flight, mission and media
 * objects, a list of diagnostic errors, and order identifiers. Each getter returns its field as
 * stored, and each setter overwrites it with no checks, so values stay exactly as the caller last
 * set them. Fields never set keep Java defaults: false for booleans, 0 for ints, and null for
 * objects and the list. toString renders every field on one line for logging.
 */
package com.garsalix.djiremotecontrol.mqtt.entity;

import java.util.List;

public class SandFeedbackJson {
    private boolean apronInitState;//机场初始化
    /**
     * The accessors for this field are isConnect() and setConnect(), so under JavaBeans naming
     * they expose a property called connect rather than isConnect.
     */
    private boolean isConnect;//连接机场
    private String uavId;
    private int isUavConnect;//机器连接状态0离线，1 在线
    private int uploadStatus;//回调状态
    private int isAircraftConnect;//飞机状态
    private int isRemotecontrolConnect;//遥控状态

    private FlightMsg flight;//飞行数据
    /**
     * Starts as null, not an empty list, until setDiagnosticsError is called, so readers must
     * handle null.
     */
    private List<DiagnosticsErrorMsg> diagnosticsError;//故障警告
    private MissionMsg mission;//航线返回数据
    /**
     * Stored as a 32-bit int, so the setter takes only values within the int range, and a caller
     * holding a wider value must narrow it first.
     */
    private int timestamp;//航线返回设备时间
    private MediaMsg media;//媒体相关消息
    private String orderId;
    private String taskTimingHistoryId;
    private String tkId;
    private int orderState;

    public boolean isApronInitState() {
        return apronInitState;
    }

    public void setApronInitState(boolean apronInitState) {
        this.apronInitState = apronInitState;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    public int getIsUavConnect() {
        return isUavConnect;
    }

    public void setIsUavConnect(int isUavConnect) {
        this.isUavConnect = isUavConnect;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getIsAircraftConnect() {
        return isAircraftConnect;
    }

    public void setIsAircraftConnect(int isAircraftConnect) {
        this.isAircraftConnect = isAircraftConnect;
    }

    public int getIsRemotecontrolConnect() {
        return isRemotecontrolConnect;
    }

    public void setIsRemotecontrolConnect(int isRemotecontrolConnect) {
        this.isRemotecontrolConnect = isRemotecontrolConnect;
    }

    public FlightMsg getFlight() {
        return flight;
    }

    public void setFlight(FlightMsg flight) {
        this.flight = flight;
    }

    public MissionMsg getMission() {
        return mission;
    }

    public void setMission(MissionMsg mission) {
        this.mission = mission;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public MediaMsg getMedia() {
        return media;
    }

    public void setMedia(MediaMsg media) {
        this.media = media;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTaskTimingHistoryId() {
        return taskTimingHistoryId;
    }

    public void setTaskTimingHistoryId(String taskTimingHistoryId) {
        this.taskTimingHistoryId = taskTimingHistoryId;
    }

    public String getTkId() {
        return tkId;
    }

    public void setTkId(String tkId) {
        this.tkId = tkId;
    }

    public List<DiagnosticsErrorMsg> getDiagnosticsError() {
        return diagnosticsError;
    }

    /**
     * Keeps the caller's list reference itself, so later additions or removals through that
     * reference change what getDiagnosticsError returns.
     */
    public void setDiagnosticsError(List<DiagnosticsErrorMsg> diagnosticsError) {
        this.diagnosticsError = diagnosticsError;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order. Nested objects and the list print through their
        // own toString, and null fields print as null. The four String fields are wrapped in
        // single quotes, so an unset uavId shows as uavId='null'.
        return "SandFeedbackJson{" +
                "apronInitState=" + apronInitState +
                ", isConnect=" + isConnect +
                ", uavId='" + uavId + '\'' +
                ", isUavConnect=" + isUavConnect +
                ", uploadStatus=" + uploadStatus +
                ", isAircraftConnect=" + isAircraftConnect +
                ", isRemotecontrolConnect=" + isRemotecontrolConnect +
                ", flight=" + flight +
                ", diagnosticsError=" + diagnosticsError +
                ", mission=" + mission +
                ", timestamp=" + timestamp +
                ", media=" + media +
                ", orderId='" + orderId + '\'' +
                ", taskTimingHistoryId='" + taskTimingHistoryId + '\'' +
                ", tkId='" + tkId + '\'' +
                ", orderState=" + orderState +
                '}';
    }
}
