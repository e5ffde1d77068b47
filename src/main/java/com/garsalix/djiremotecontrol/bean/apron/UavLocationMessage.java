/*
 * Wraps a UavLocationBean in a JSON envelope that has integer code and data keys, for Gson to read
 * or write.
 */
package com.garsalix.djiremotecontrol.bean.apron;

import com.google.gson.annotations.SerializedName;

public class UavLocationMessage {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private UavLocationBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UavLocationBean getData() {
        return data;
    }

    public void setData(UavLocationBean data) {
        this.data = data;
    }
}
