/*
 * Gson model of one uploaded attachment's metadata. Every field has a setter, but contentType is
 * the only one with a getter, so other code reads the remaining values only through serialisation.
 */
package com.telnovan.netlib.beans;

import com.google.gson.annotations.SerializedName;

/**
 * MinIO 上传的附件信息，以 JSON 放入上传结果的 resultExt
 */
public class AccessoryBaseInfo {

    @SerializedName("accessoryId")
    private String accessoryId;
    @SerializedName("resourceId")
    private String resourceId;
    @SerializedName("originalFileName")
    private String originalFileName;
    @SerializedName("renameFileName")
    private String renameFileName;
    /**
     * 对象存储中的完整路径（含文件名）
     */
    @SerializedName("fileDirectoryPath")
    private String fileDirectoryPath;
    /**
     * 对象存储中的目录
     */
    @SerializedName("fileUrl")
    private String fileUrl;
    @SerializedName("contentType")
    private String contentType;
    /**
     * 字节数
     */
    @SerializedName("contentSize")
    private long contentSize;
    /**
     * Kept as a plain string; no date format is parsed or checked here.
     */
    @SerializedName("createTime")
    private String createTime;
    /**
     * Gson maps this boolean to the JSON key image; the setter name does not affect the key.
     */
    @SerializedName("image")
    private boolean image;

    public void setAccessoryId(String accessoryId) {
        this.accessoryId = accessoryId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setRenameFileName(String renameFileName) {
        this.renameFileName = renameFileName;
    }

    public void setFileDirectoryPath(String fileDirectoryPath) {
        this.fileDirectoryPath = fileDirectoryPath;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * The long type holds sizes above Integer.MAX_VALUE bytes, for example a 3 GiB file of
     * 3221225472 bytes.
     */
    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImage(boolean image) {
        this.image = image;
    }
}
