/*
 * Generic response wrapper that Gson fills through its fields; it has only getters and no setters,
 * so its values come only from deserialisation.
 */
package com.telnovan.netlib.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 账号类接口的统一返回：{"success":..,"hint":..,"interMsg":..,"data":..}
 *
 * @param <T> data 的类型
 */
public class BaseHttpResult<T> {

    /**
     * When the success key is missing, the field stays false, so the response reads as a failure.
     */
    @SerializedName("success")
    private boolean success;
    /**
     * 给用户看的提示信息
     */
    @SerializedName("hint")
    private String hint;
    /**
     * 内部消息码，例如第三方登录未绑定账号时为 "301"
     */
    @SerializedName("interMsg")
    private String interMsg;
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getHint() {
        return hint;
    }

    public String getInterMsg() {
        return interMsg;
    }

    public T getData() {
        return data;
    }

    /**
     * data is printed with its own toString, so when data is a UserInfo, that class's toString
     * keeps the token out of the output.
     */
    @Override
    public String toString() {
        return "BaseHttpResult{" +
                "success=" + success +
                ", hint='" + hint + '\'' +
                ", interMsg='" + interMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
