/*
 * Reports a resource download: the file path and pixel size on success, or an error message, each
 * keyed by the media URL.
 */
package com.garsalix.djiremotecontrol.callback.dji;

public interface UResourceCallback {

    void onDownloadSuccess(String mediaUrl, String filePath, int width, int height);

    void onDownloadError(String mediaUrl, String error);
}
