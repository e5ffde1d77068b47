/*
 * Reports an upload outcome with the note file name, the file path and a success flag.
 */
package com.garsalix.djiremotecontrol.callback;

public interface UploadFileCallback {
    void onUploadResult(String noteFileName,String filePath,boolean result);
}
