/*
 * Holds app update information: version text, change notes, download URL, an MD5 string and an
 * integer update mode. Each setter returns this so calls can chain, for example new
 * UpdateBean().setVersionCodeInfo(v).setUpdateMode(1). toString prints every field, which makes
 * the whole record visible in a single log line.
 */
package com.garsalix.djiremotecontrol.bean;

/**
 * 描   述: 版本信息
 */
public class UpdateBean {

    //版本信息
    private String versionCodeInfo;
    //版本更新内容
    private String newVersionContent;
    //下载地址
    private String downLoadAppUrl;
    //md5信息
    private String md5Info;
    //更新模式
    private int updateMode;

    /**
     * Leaves every string null and updateMode at 0 until the setters fill them in.
     */
    public UpdateBean(){}

    public UpdateBean(String versionCodeInfo, String newVersionContent, String downLoadAppUrl, String md5Info, int updateMode) {
        this.versionCodeInfo = versionCodeInfo;
        this.newVersionContent = newVersionContent;
        this.downLoadAppUrl = downLoadAppUrl;
        this.md5Info = md5Info;
        this.updateMode = updateMode;
    }

    public String getVersionCodeInfo() {
        return versionCodeInfo;
    }

    /**
     * Returning this is what allows the setters to be chained.
     */
    public UpdateBean setVersionCodeInfo(String versionCodeInfo) {
        this.versionCodeInfo = versionCodeInfo;
        return this;
    }

    public String getNewVersionContent() {
        return newVersionContent;
    }

    public UpdateBean setNewVersionContent(String newVersionContent) {
        this.newVersionContent = newVersionContent;
        return this;
    }

    public String getDownLoadAppUrl() {
        return downLoadAppUrl;
    }

    public UpdateBean setDownLoadAppUrl(String downLoadAppUrl) {
        this.downLoadAppUrl = downLoadAppUrl;
        return this;
    }

    public String getMd5Info() {
        return md5Info;
    }

    public UpdateBean setMd5Info(String md5Info) {
        this.md5Info = md5Info;
        return this;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public UpdateBean setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
        return this;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside quotes, for example versionCodeInfo='null', so
        // a missing value is visible in the output.
        return "UpdateBean{" +
                "versionCodeInfo='" + versionCodeInfo + '\'' +
                ", newVersionContent='" + newVersionContent + '\'' +
                ", downLoadAppUrl='" + downLoadAppUrl + '\'' +
                ", md5Info='" + md5Info + '\'' +
                ", updateMode=" + updateMode +
                '}';
    }
}
