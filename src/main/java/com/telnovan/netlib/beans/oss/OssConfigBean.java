/*
 * Read-only Gson model of an OSS upload configuration; all five fields are filled from the
 * response and have getters only.
 */
package com.telnovan.netlib.beans.oss;

import com.google.gson.annotations.SerializedName;

/**
 * 阿里云 OSS 上传配置（DjiMediaApi.getOssConfig 的 resultExt）
 */
public class OssConfigBean {

    @SerializedName("endPoint")
    private String endPoint;
    @SerializedName("bucketName")
    private String bucketName;
    /**
     * 对象名前缀，直接拼接文件名
     */
    @SerializedName("objectKey")
    private String objectKey;
    /**
     * 上传完成后 OSS 回调的地址与回调内容
     */
    @SerializedName("callbackUrl")
    private String callbackUrl;
    /**
     * Stored exactly as received; nothing in this class parses or changes it.
     */
    @SerializedName("callbackBody")
    private String callbackBody;

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getCallbackBody() {
        return callbackBody;
    }
}
