/*
 * Defines two sort choices, each with a listType code, a Chinese prompt label and an uppercase key
 * string.
 */
package com.garsalix.djiremotecontrol.bean.media;

public enum  PanoramaResourceSortListType {
    UPDATE_TIME(0,"最新修改","UPDATE_TIME"),
    /**
     * Its key is CREATE_TIME with an underscore while the constant is CREATETIME, so name() cannot
     * replace getResquestText.
     */
    CREATETIME(1,"创建时间","CREATE_TIME");

    private String promptText;
    private String resquestText;
    private int listType;

    PanoramaResourceSortListType(int listType, String promptText,String resquestText) {
        this.listType = listType;
        this.promptText = promptText;
        this.resquestText = resquestText;
    }

    public int getListType() {
        return listType;
    }

    public String getPromptText() {
        return promptText;
    }

    /**
     * Returns the key string, UPDATE_TIME or CREATE_TIME, rather than the label shown to users.
     */
    public String getResquestText() {
        return resquestText;
    }
}
