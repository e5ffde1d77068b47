/*
 * A Gson-mapped configuration bean whose fields are read from JSON keys named the same as the
 * fields, with getters, setters and a toString that lists every field.
 */
package com.garsalix.fslog.beans;

import com.google.gson.annotations.SerializedName;

public class SlsLogInitConfig {
    /**
     * This is a primitive int, so a missing "id" key leaves it at 0.
     */
    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "subSysId")
    private String subSysId;//子系统标识
    @SerializedName(value = "endpoint")
    private String endpoint;
    /**
     * Gson matches the SerializedName value, not the field name, so a field can be renamed without
     * changing parsing only if its annotation value stays the same.
     */
    @SerializedName(value = "logproject")
    private String logproject;
    @SerializedName(value = "logstore")
    private String logstore;
    @SerializedName(value = "logtopic")
    private String logtopic;
    /**
     * This is a primitive boolean, so a configuration without "openFlag" reads as false, the same
     * as an explicit false.
     */
    @SerializedName(value = "openFlag")
    private boolean openFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubSysId() {
        return subSysId;
    }

    public void setSubSysId(String subSysId) {
        this.subSysId = subSysId;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getLogproject() {
        return logproject;
    }

    public void setLogproject(String logproject) {
        this.logproject = logproject;
    }

    public String getLogstore() {
        return logstore;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    public String getLogtopic() {
        return logtopic;
    }

    public void setLogtopic(String logtopic) {
        this.logtopic = logtopic;
    }

    public boolean isOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    @Override
    public String toString() {
        // subSysId is printed without quotes while the other strings are quoted, so a null
        // subSysId shows as null but a null endpoint as 'null'.
        return "SlsLogInitConfig{" +
                "id=" + id +
                ", subSysId=" + subSysId +
                ", endpoint='" + endpoint + '\'' +
                ", logproject='" + logproject + '\'' +
                ", logstore='" + logstore + '\'' +
                ", logtopic='" + logtopic + '\'' +
                ", openFlag=" + openFlag +
                '}';
    }
}
