/*
 * Holds four string fields and an int status code, parsed by Gson from capitalised JSON keys, on
 * top of whatever BaseModel carries.
 */
package com.telnovan.netlib.beans.oss;

import com.telnovan.netlib.beans.BaseModel;
import com.google.gson.annotations.SerializedName;

public class OssStsBean extends BaseModel {

    @SerializedName("AccessKeyId")
    private String AccessKeyId;
    @SerializedName("SecurityToken")
    private String SecurityToken;
    /**
     * Expiration stays a raw string. Nothing here parses it or compares it with the clock, so any
     * expiry check has to be done by the caller.
     */
    @SerializedName("Expiration")
    private String Expiration;
    @SerializedName("AccessKeySecret")
    private String AccessKeySecret;
    @SerializedName("StatusCode")
    private int StatusCode;

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    /**
     * Returns 0 when the StatusCode key was absent, because the field is a primitive int.
     */
    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }
}
