/*
 * Enumerates resource states, each with a numeric stateValue, a requestParam string and a string
 * resource id for its label. Labels are not stored as text; getPromptText looks them up on each
 * call through the application context from ContextHolder, so they follow the app's current
 * resources and locale. Codes 0 to 8 follow declaration order.
 */
package com.garsalix.djiremotecontrol.bean.media;

import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;

public enum  PanoramaResourceState {
    COMPLETE(0,"Complete", R.string.resource_manage_complete),//处理完成
    WAITING_IN_LINE(1,"WaitingInLine", R.string.resource_manage_wait_inline),//排队等待中
    FAIL(2,"Fail",R.string.resource_manage_fail),//处理失败
    WAITING_FOR_UPLOAD(3,"WaitingForUpLoad",R.string.resource_manage_wait_upload),//等待上传
    PROCESSING(4,"Processing",R.string.resource_manage_processing),//处理中
    WAITING_FOR_PROCESS(5,"WaitingForProcess",R.string.resource_manage_wait_process),//等待处理
    /**
     * Its requestParam is empty, unlike every other state.
     */
    MY_PROJECT(6,"",R.string.resource_manage_my_project),//我的项目
    /**
     * Shares requestParam and label with COMPLETE but has stateValue 7, so a lookup by
     * requestParam alone finds COMPLETE first in declaration order.
     */
    SINGLE_TYPE_COMPLETE(7,"Complete", R.string.resource_manage_complete),
    /**
     * Shares requestParam and label with WAITING_FOR_UPLOAD, but its stateValue is 8 rather than
     * 3; only stateValue tells them apart.
     */
    SINGLE_TYPE_WAITING_FOR_UPLOAD(8,"WaitingForUpLoad",R.string.resource_manage_wait_upload);

    private int stateValue;
    private String requestParam;
    private int promptTextResId;

    PanoramaResourceState(int stateValue, String requestParam,int promptTextResId) {
        this.stateValue = stateValue;
        this.requestParam = requestParam;
        this.promptTextResId = promptTextResId;
    }

    public int getStateValue() {
        return stateValue;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public String getPromptText() {
        // Reads the string from resources on every call, with no caching, so it needs the
        // application returned by ContextHolder.
        return ContextHolder.application().getResources().getString(promptTextResId);
    }
}
