/*
 * Holds one action attached to a TaskPoint: a sort value, a type code and an optional numeric
 * parameter, parsed by Gson from the matching keys.
 */
package com.telnovan.netlib.beans.task;

import com.google.gson.annotations.SerializedName;

public class TaskPointAction {

    @SerializedName("actionSort")
    private int actionSort;
    @SerializedName("actionType")
    private int actionType;
    /**
     * A boxed Double, so an absent or JSON-null actionParam stays null rather than 0.0. Callers of
     * getActionParam must check for null before unboxing it.
     */
    @SerializedName("actionParam")
    private Double actionParam;

    public int getActionSort() {
        return actionSort;
    }

    public void setActionSort(int actionSort) {
        this.actionSort = actionSort;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public Double getActionParam() {
        return actionParam;
    }

    public void setActionParam(Double actionParam) {
        this.actionParam = actionParam;
    }

    @Override
    public String toString() {
        return "TaskPointAction{" +
                "actionSort=" + actionSort +
                ", actionType=" + actionType +
                ", actionParam=" + actionParam +
                '}';
    }
}
