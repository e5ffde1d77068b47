/*
 * Holds eighteen login properties that Gson maps to lowerCamelCase JSON keys, unlike the
 * capitalised keys in LoginBean. Callers fill it through setters and hand it to serialization.
 * Nothing here validates, converts or links fields. A reference field that was never set is left
 * out by a default Gson instance, and appName, the one primitive, is written as 0.
 */
package com.telnovan.netlib.beans.login;

import com.google.gson.annotations.SerializedName;

public class ThirdLoginBean {
    @SerializedName("loginType")
    private String loginType;
    @SerializedName("mobilePhone")
    private String mobilePhone;
    @SerializedName("appName")
    private int appName;
    /** 版本号 */
    @SerializedName("appVersion")
    private String appVersion;
    /**
     * Keyed as lowerCamelCase "accessToken", which differs from the "AccessToken" key LoginBean
     * produces, so the two beans are not interchangeable on the wire.
     */
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("loginDevice")
    private String loginDevice;
    /** 设备型号 */
    @SerializedName("machineNo")
    private String machineNo;
    @SerializedName("openId")
    private String openId;
    @SerializedName("unionId")
    private String unionId;
    @SerializedName("thirdType")
    private String thirdType;
    /**
     * 飞行中心
     */
    @SerializedName("flyCenter")
    private String flyCenter;
    /** 推送Id */
    @SerializedName("pushNO")
    private String pushNO;

    /** 昵称 */
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("subSysInfoId")
    private String subSysInfoId;

    /**
     * Latitude and longitude are kept as strings, so whatever text the caller sets is sent
     * unchanged, with no numeric parse or range check.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    /** 验证码 */
    @SerializedName("verificationCode")
    private String verificationCode;

    @SerializedName("appId")
    private String appId;

    /**
     * The wire key is exactly "pushNO" because the annotation fixes it, so renaming the field or
     * its accessors leaves the JSON unchanged.
     */
    public String getPushNO() {
        return pushNO;
    }

    public void setPushNO(String pushNO) {
        this.pushNO = pushNO;
    }

    public String getSubSysInfoId() {
        return subSysInfoId;
    }

    public void setSubSysInfoId(String subSysInfoId) {
        this.subSysInfoId = subSysInfoId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public String getLoginDevice() {
        return loginDevice;
    }

    public void setLoginDevice(String loginDevice) {
        this.loginDevice = loginDevice;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    /**
     * Returns 0 when appName was never set or the JSON lacked the key, since an int cannot be
     * null.
     */
    public int getAppName() {
        return appName;
    }

    public void setAppName(int appName) {
        this.appName = appName;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFlyCenter() {
        return flyCenter;
    }

    public void setFlyCenter(String flyCenter) {
        this.flyCenter = flyCenter;
    }
}
