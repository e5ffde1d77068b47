/*
 * Gson model of the logged-in user. After deserialisation only token and pretendPersonal can be
 * changed, through their setters; mobilePhone, nickname and registerFlag are read-only.
 */
package com.telnovan.netlib.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 登录用户信息（账号接口返回的 data），由 NetConfig 加密后存入 SharedPreferences "user_info"
 */
public class UserInfo {

    /**
     * 登录令牌，请求头 "token" 携带
     */
    @SerializedName("token")
    private String token;
    @SerializedName("mobilePhone")
    private String mobilePhone;
    @SerializedName("nickname")
    private String nickname;
    /**
     * 本地状态，重新登录时由 NetConfig.setUserInfo 保留
     */
    @SerializedName("pretendPersonal")
    private boolean pretendPersonal;
    /**
     * 是否为本次新注册的账号
     */
    @SerializedName("registerFlag")
    private boolean registerFlag;

    public String getToken() {
        return token;
    }

    /**
     * Lets the token be replaced on an object that already exists without building a new one.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isPretendPersonal() {
        return pretendPersonal;
    }

    /**
     * Its setter lets a stored value be copied onto a freshly returned UserInfo, whose own value
     * comes from the response.
     */
    public void setPretendPersonal(boolean pretendPersonal) {
        this.pretendPersonal = pretendPersonal;
    }

    /**
     * Reads false when the response has no registerFlag key.
     */
    public boolean isRegisterFlag() {
        return registerFlag;
    }

    /**
     * Leaves the token out so that logging a UserInfo, directly or inside BaseHttpResult, never
     * prints the credential.
     */
    @Override
    public String toString() {
        // 不打印 token
        return "UserInfo{" +
                "mobilePhone='" + mobilePhone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", pretendPersonal=" + pretendPersonal +
                ", registerFlag=" + registerFlag +
                '}';
    }
}
