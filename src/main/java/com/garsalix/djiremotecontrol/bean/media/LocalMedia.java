package com.garsalix.djiremotecontrol.bean.media;

/**
 * 待上传的本地图片：路径、文件名，以及上传到 OSS 后服务端回调返回的 JSON。
 */
public class LocalMedia {
    private String filePath;
    private String fileName;
    private String result;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
