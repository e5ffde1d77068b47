/*
 * Holds one mission report: the mission state, progress counters in a MissionProgressVo, the
 * mission type and an int state. Only missionState has accessors; the other three are
 * package-private and can be set only from this package. toString prints all four fields, showing
 * null for an unset progress or type.
 */
package com.garsalix.djiremotecontrol.mqtt.entity;

import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;

public class MissionMsg {

    /**
     * 当前任务状态
     */
    SandCFeedData.MissionState missionState;
    /**
     *执行任务的进度
     */
    MissionProgressVo progress;
    /**
     * 执行任务的类型
     */
    MissionControl.FlightMissionType missionType;
    int state;

    public SandCFeedData.MissionState getMissionState() {
        return missionState;
    }

    public void setMissionState(SandCFeedData.MissionState missionState) {
        this.missionState = missionState;
    }

    @Override
    public String toString() {
        return "MissionMsg{" +
                "missionState=" + missionState +
                ", progress=" + progress +
                ", missionType=" + missionType +
                ", state=" + state +
                '}';
    }
}
