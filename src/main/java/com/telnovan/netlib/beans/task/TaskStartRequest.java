/*
 * Carries the fields sent to start a task: the task and aircraft ids, two ranges and a home point,
 * each bound to its JSON key by @SerializedName. The ranges use primitive double[] rows and the
 * home point a boxed Double[], while TaskRecoverBean keeps the same keys as lists, so filling one
 * from the other needs copying.
 */
package com.telnovan.netlib.beans.task;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class TaskStartRequest {

    @SerializedName("tkId")
    private String tkId;

    @SerializedName("uavId")
    private String uavId;

    /**
     * Each double[] is one row; the setter stores the given list itself, so later changes to it
     * show up in this request.
     */
    @SerializedName("bufferRange")
    private List<double[]> bufferRange;

    @SerializedName("safeRange")
    private List<double[]> safeRange;

    /**
     * A boxed array, so single elements can be null; toString uses Arrays.toString to print its
     * values.
     */
    @SerializedName("homePoint")
    private Double[] homePoint;

    public String getTkId() {
        return tkId;
    }

    public void setTkId(String tkId) {
        this.tkId = tkId;
    }

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    public List<double[]> getBufferRange() {
        return bufferRange;
    }

    public void setBufferRange(List<double[]> bufferRange) {
        this.bufferRange = bufferRange;
    }

    public List<double[]> getSafeRange() {
        return safeRange;
    }

    public void setSafeRange(List<double[]> safeRange) {
        this.safeRange = safeRange;
    }

    public Double[] getHomePoint() {
        return homePoint;
    }

    public void setHomePoint(Double[] homePoint) {
        this.homePoint = homePoint;
    }

    @Override
    public String toString() {
        return "TaskStartRequest{" +
                "tkId='" + tkId + '\'' +
                ", uavId='" + uavId + '\'' +
                ", bufferRange=" + bufferRange +
                ", safeRange=" + safeRange +
                ", homePoint=" + Arrays.toString(homePoint) +
                '}';
    }
}
