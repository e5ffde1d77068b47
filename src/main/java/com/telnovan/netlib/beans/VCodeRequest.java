/*
 * Builds the request body for a verification-code call from a mobile number, subSysInfoId,
 * vCodeType and a nested captcha object. @SerializedName fixes each JSON key. Callers can fill it
 * with the four-argument constructor or with the no-argument constructor plus setters, and Gson
 * can use the no-argument form when it reads the class.
 */
package com.telnovan.netlib.beans;

import com.google.gson.annotations.SerializedName;

public class VCodeRequest {
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("subSysInfoId")
    private String subSysInfoId;
    /**
     * The JSON key stays vCodeType even though the accessors are named getVCodeType and
     * setVCodeType, because Gson reads and writes fields directly rather than going through
     * accessors.
     */
    @SerializedName("vCodeType")
    private String vCodeType;
    /**
     * Serialised as a nested JSON object. When captcha is null, Gson drops the key unless the Gson
     * instance is set to serialise nulls.
     */
    @SerializedName("captcha")
    private CaptchaBean captcha;

    // 构造方法、getter/setter
    public VCodeRequest() {}

    /**
     * Stores the arguments as given without any checks, so null arguments stay null.
     */
    public VCodeRequest(String mobile, String subSysInfoId, String vCodeType, CaptchaBean captcha) {
        this.mobile = mobile;
        this.subSysInfoId = subSysInfoId;
        this.vCodeType = vCodeType;
        this.captcha = captcha;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSubSysInfoId() {
        return subSysInfoId;
    }

    public void setSubSysInfoId(String subSysInfoId) {
        this.subSysInfoId = subSysInfoId;
    }

    public String getVCodeType() {
        return vCodeType;
    }

    public void setVCodeType(String vCodeType) {
        this.vCodeType = vCodeType;
    }

    public CaptchaBean getCaptcha() {
        return captcha;
    }

    public void setCaptcha(CaptchaBean captcha) {
        this.captcha = captcha;
    }

    /**
     * Declared static so it can be created and deserialised without an enclosing VCodeRequest. Its
     * keys are camelCase, unlike the snake_case keys that CaptchaCallbackBean uses for the same
     * values.
     */
    public static class CaptchaBean {
        @SerializedName("lotNumber")
        private String lotNumber;
        @SerializedName("captchaOutput")
        private String captchaOutput;
        @SerializedName("passToken")
        private String passToken;
        @SerializedName("genTime")
        private String genTime;

        public CaptchaBean() {}

        /**
         * The arguments run in the order lotNumber, captchaOutput, passToken, genTime. All four
         * are strings, so passing them in the wrong order still compiles.
         */
        public CaptchaBean(String lotNumber, String captchaOutput, String passToken, String genTime) {
            this.lotNumber = lotNumber;
            this.captchaOutput = captchaOutput;
            this.passToken = passToken;
            this.genTime = genTime;
        }

        public String getLotNumber() {
            return lotNumber;
        }

        public void setLotNumber(String lotNumber) {
            this.lotNumber = lotNumber;
        }

        public String getCaptchaOutput() {
            return captchaOutput;
        }

        public void setCaptchaOutput(String captchaOutput) {
            this.captchaOutput = captchaOutput;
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

        @Override
        public String toString() {
            return "CaptchaBean{" +
                    "lotNumber='" + lotNumber + '\'' +
                    ", captchaOutput='" + captchaOutput + '\'' +
                    ", passToken='" + passToken + '\'' +
                    ", genTime='" + genTime + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The captcha field is printed through CaptchaBean.toString, or as null when it is unset.
        return "VCodeRequest{" +
                "mobile='" + mobile + '\'' +
                ", subSysInfoId='" + subSysInfoId + '\'' +
                ", vCodeType='" + vCodeType + '\'' +
                ", captcha=" + captcha +
                '}';
    }
}
