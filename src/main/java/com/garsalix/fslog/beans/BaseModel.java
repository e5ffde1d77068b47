/*
 * A Gson-mapped response envelope: data, hint and interMsg use lowercase keys, while Success, Msg
 * and ResultExt use capitalized keys, each matched exactly through its SerializedName.
 */
package com.garsalix.fslog.beans;

import com.google.gson.annotations.SerializedName;

public class BaseModel {

    /**
     * Typed as Object, so Gson fills it with its generic tree: maps for objects, lists for arrays
     * and doubles for numbers. Callers must convert it themselves.
     */
    @SerializedName("data")
    private Object data;

    @SerializedName("hint")
    private String hint;
    @SerializedName("interMsg")
    private String interMsg;

    public String getInterMsg() {
        return interMsg;
    }

    public void setInterMsg(String interMsg) {
        this.interMsg = interMsg;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * This is a primitive, so a response without "Success" reads as false.
     */
    @SerializedName("Success")
    private boolean Success;

    @SerializedName("Msg")
    private String Msg;
    @SerializedName("ResultExt")
    private String ResultExt;


    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        this.Success = success;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String mMsg) {
        this.Msg = mMsg;
    }

    public String getResultExt() {
        return ResultExt;
    }

    public void setResultExt(String resultExt) {
        this.ResultExt = resultExt;
    }
}
