/*
 * Lists five resource menu actions, each pairing a listType code from 0 to 4 with its Chinese
 * prompt text.
 */
package com.garsalix.djiremotecontrol.bean.media;

public enum  PanoramaResourceMenuListType {
    SHARE(0,"分享"),
    DOWNLOAD(1,"下载"),
    RENAME(2,"重命名"),
    DELETE(3,"删除"),
    CANCEL(4,"取消")
    ;
    private int listType;
    private String promptText;

    /**
     * The codes are given in declaration order, so each equals ordinal(), but only while the
     * constants keep this order.
     */
    PanoramaResourceMenuListType(int listType, String promptText) {
        this.listType = listType;
        this.promptText = promptText;
    }

    public int getListType() {
        return listType;
    }

    public String getPromptText() {
        return promptText;
    }
}
