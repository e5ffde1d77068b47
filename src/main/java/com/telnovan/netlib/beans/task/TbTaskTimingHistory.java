/*
 * Records one timed run of a task as parsed from JSON by Gson, with each field bound to its key by
 * @SerializedName. The int taskStatus moves through the stages in TimingStartStatus, and the two
 * boolean checks near the end compare it against those stage values with >=, so they hold for the
 * named stage and every later one. The other fields are passed through by their getters and
 * setters unchanged. An absent key leaves a string or Long null, autoTask false and taskStatus 0,
 * which equals TimingStartStatus.IDLE.
 */
package com.telnovan.netlib.beans.task;

import com.google.gson.annotations.SerializedName;

public class TbTaskTimingHistory {
    @SerializedName("id")
    private String id;
    @SerializedName("timingId")
    private String timingId;
    @SerializedName("tkId")
    private String tkId;
    /**
     * Boxed Long, so it is null when absent; unboxing it into a long without a check throws
     * NullPointerException, and the same holds for userId.
     */
    @SerializedName("tkHistoryId")
    private Long tkHistoryId;
    /**
     * A String, unlike the int taskStatus below, so it is compared by text rather than by number.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("airportId")
    private String airportId;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("userId")
    private Long userId;
    @SerializedName("orgId")
    private String orgId;
    @SerializedName("remark")
    private String remark;
    @SerializedName("createdate")
    private String createdate;
    @SerializedName("updatedate")
    private String updatedate;
    @SerializedName("handleMsg")
    private String handleMsg;
    @SerializedName("orderId")
    private String orderId;
    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("autoTask")
    private boolean autoTask;
    @SerializedName("paId")
    private String paId;
    /**
     * Public, so it can be written without the setter; either way the two checks below read it
     * directly.
     */
    @SerializedName("taskStatus")
    public int taskStatus;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public String getTkId() {
        return tkId;
    }

    public void setTkId(String tkId) {
        this.tkId = tkId;
    }

    public Long getTkHistoryId() {
        return tkHistoryId;
    }

    public void setTkHistoryId(Long tkHistoryId) {
        this.tkHistoryId = tkHistoryId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAirportId() {
        return airportId;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String getHandleMsg() {
        return handleMsg;
    }

    public void setHandleMsg(String handleMsg) {
        this.handleMsg = handleMsg;
    }

    public boolean isAutoTask() {
        return autoTask;
    }

    public void setAutoTask(boolean autoTask) {
        this.autoTask = autoTask;
    }

    public String getPaId() {
        return paId;
    }

    public void setPaId(String paId) {
        this.paId = paId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * True once the stage has reached CHECK_SUCCESS (50) or gone past it: 40 gives false, 50 and
     * 60 give true. This relies on the stage constants rising in order.
     */
    public boolean isUavSelfCheck() {
        return this.taskStatus >= TimingStartStatus.CHECK_SUCCESS;
    }

    /**
     * Same rule against INIT_TASK_SUCCESS (60): with 50 this returns false while isUavSelfCheck
     * returns true, and with 70 both return true.
     */
    public boolean isTaskInitSuccess() {
        return this.taskStatus >= TimingStartStatus.INIT_TASK_SUCCESS;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    @Override
    public String toString() {
        return "TbTaskTimingHistory{" +
                "id='" + id + '\'' +
                ", timingId='" + timingId + '\'' +
                ", tkId='" + tkId + '\'' +
                ", tkHistoryId=" + tkHistoryId +
                ", status='" + status + '\'' +
                ", airportId='" + airportId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userId=" + userId +
                ", orgId='" + orgId + '\'' +
                ", remark='" + remark + '\'' +
                ", createdate='" + createdate + '\'' +
                ", updatedate='" + updatedate + '\'' +
                ", handleMsg='" + handleMsg + '\'' +
                ", orderId='" + orderId + '\'' +
                ", autoTask=" + autoTask +
                ", paId='" + paId + '\'' +
                ", taskStatus=" + taskStatus +
                '}';
    }
}
