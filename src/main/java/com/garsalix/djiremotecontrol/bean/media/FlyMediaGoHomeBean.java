/*
 * Groups the FlyMediaBean items of one task with the task identifier and the UAV identifier.
 */
package com.garsalix.djiremotecontrol.bean.media;

import java.util.ArrayList;
import java.util.List;

public class FlyMediaGoHomeBean {

    private String tkId;
    private String uavId;

    private List<FlyMediaBean> taskMedias;

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    public String getTkId() {
        return tkId;
    }

    public void setTkId(String tkId) {
        this.tkId = tkId;
    }

    /**
     * Creates the list on first call, so this never returns null; with no setter, callers fill the
     * bean by adding to the returned list.
     */
    public List<FlyMediaBean> getTaskMedias() {
        if (taskMedias == null) {
            taskMedias = new ArrayList<>();
        }
        return taskMedias;
    }
}
