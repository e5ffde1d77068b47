/*
 * Callback contract for one file download; each call identifies the download by package name,
 * version and target file path, and onFail also carries an error message.
 */
package com.telnovan.netlib.callbacks;

/**
 * 文件下载回调（DownloadApi 在主线程中回调）
 */
public interface DownloadListener {

    void onStart(String appPkgName, String version, String filePath);

    /**
     * @param progress 0..100
     */
    void onProgress(String appPkgName, String version, String filePath, int progress);

    void onFinish(String appPkgName, String version, String filePath);

    void onFail(String appPkgName, String version, String filePath, String msg);
}
