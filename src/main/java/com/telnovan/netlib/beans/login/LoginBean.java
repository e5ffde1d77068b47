/*
 * Holds the fields of a login payload as plain properties, each mapped by Gson to a JSON key that
 * starts with a capital letter, such as "AccountName". Callers fill it through the setters before
 * serialization, or read it through the getters after parsing. The class adds no checks, defaults
 * or derived values, so every field stays null until a setter or the parsed JSON supplies it.
 */
package com.telnovan.netlib.beans.login;

import com.google.gson.annotations.SerializedName;

public class LoginBean {
    @SerializedName("LoginType")
    private String LoginType;
    @SerializedName("AppVersion")
    private String AppVersion;
    @SerializedName("MachineNo")
    private String MachineNo;
    @SerializedName("AppName")
    private String AppName;
    private String AccessToken;
    @SerializedName("LoginDevice")
    private String LoginDevice;
    @SerializedName("AccountPassword")
    private String AccountPassword;
    @SerializedName("AccountName")
    private String AccountName;
    @SerializedName("MobilePhone")
    private String MobilePhone;
    /**
     * 主子系统Id
     */
    @SerializedName("SubSysInfoId")
    private String SubSysInfoId;

    /**
     * Returns null when the parsed JSON had no SubSysInfoId key, or when the value was never set.
     */
    public String getSubSysInfoId() {
        return SubSysInfoId;
    }

    public void setSubSysInfoId(String subSysInfoId) {
        SubSysInfoId = subSysInfoId;
    }

    public String getLoginType() {
        return LoginType;
    }

    public void setLoginType(String loginType) {
        LoginType = loginType;
    }

    public String getLoginDevice() {
        return LoginDevice;
    }

    public void setLoginDevice(String loginDevice) {
        LoginDevice = loginDevice;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getMachineNo() {
        return MachineNo;
    }

    public void setMachineNo(String machineNo) {
        MachineNo = machineNo;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getAccountPassword() {
        return AccountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        AccountPassword = accountPassword;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }
}
