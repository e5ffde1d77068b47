/*
 * Holds five captcha verification values as strings, and @SerializedName maps each field to a
 * snake_case JSON key such as lot_number.
 */
package com.telnovan.netlib.beans;

import com.google.gson.annotations.SerializedName;

public class CaptchaCallbackBean{
    /**
     * Gson matches only the annotated names, so JSON that carries camelCase keys, as
     * VCodeRequest.CaptchaBean writes them, leaves these fields null.
     */
    @SerializedName("captcha_id")
    private String captchaId;
    @SerializedName("lot_number")
    private String lotNumber;
    @SerializedName("pass_token")
    private String passToken;
    @SerializedName("gen_time")
    private String genTime;
    @SerializedName("captcha_output")
    private String captchaOutput;

    /**
     * The getters and setters pass values through unchanged and do no validation or trimming.
     */
    public String getCaptchaId() {
        return captchaId;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public String getPassToken() {
        return passToken;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public String getGenTime() {
        return genTime;
    }

    public void setGenTime(String genTime) {
        this.genTime = genTime;
    }

    public String getCaptchaOutput() {
        return captchaOutput;
    }

    public void setCaptchaOutput(String captchaOutput) {
        this.captchaOutput = captchaOutput;
    }

    @Override
    public String toString() {
        // Every field is printed in full, and unset fields appear as the text null.
        return "CaptchaCallbackBean{" +
                "captchaId='" + captchaId + '\'' +
                ", lotNumber='" + lotNumber + '\'' +
                ", passToken='" + passToken + '\'' +
                ", genTime='" + genTime + '\'' +
                ", captchaOutput='" + captchaOutput + '\'' +
                '}';
    }
}
