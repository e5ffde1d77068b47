/*
 * Carries a UAV id, a shepherdName string and a FlyMediaBean list in one object.
 */
package com.garsalix.djiremotecontrol.bean.media;

import java.util.ArrayList;
import java.util.List;

public class PanoramaAssistantFinishBean {

    private List<FlyMediaBean> taskMedias;
    private String shepherdName;
    private String uavId;

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    public String getShepherdName() {
        return shepherdName;
    }

    public void setShepherdName(String shepherdName) {
        this.shepherdName = shepherdName;
    }

    public List<FlyMediaBean> getTaskMedias() {
        // Creates the list on first call so it is never null; with no setter, media are added
        // through the returned list.
        if (taskMedias == null) taskMedias = new ArrayList<>();
        return taskMedias;
    }
}
