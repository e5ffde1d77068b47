/*
 * Declares the waypoint mission lifecycle. A mission is initialised from either an advanced or a
 * plain protocol waypoint item, and can then be started with a Context, paused, resumed, stopped,
 * cancelled or recovered. A registered UWaypointStateCallback receives the mission state.
 */
package com.garsalix.djiremotecontrol.callback.dji;

import android.content.Context;

import com.garsalix.djiremotecontrol.callback.UWaypointStateCallback;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;

public interface UWayPointCallback extends UDJiCallback {

    void startWaypointMission(Context context);

    void stopWaypointMission();

    void pauseWaypointMission();

    void resumeWaypointMission(); //重新启动航线任务

    void initWayPointMission(MissionControl.AdvancedWaypointMissionItem waypointMissionItem);

    void initWayPointMission(MissionControl.WaypointMissionItem waypointMissionItem);

    void cancelWaypointMission();

    void addWaypointLayer(UWaypointStateCallback uWaypointStateCallback);

    void recoverMission();
}
