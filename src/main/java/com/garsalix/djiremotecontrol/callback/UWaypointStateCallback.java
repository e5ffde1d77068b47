/*
 * Receives waypoint mission lifecycle changes, each naming the mission; only initState also passes
 * a numeric id.
 */
package com.garsalix.djiremotecontrol.callback;

public interface UWaypointStateCallback {

    void initState(String name, int id);

    void startMissionStart(String name);

    void pauseMission(String name);

    void resumeMission(String name);

    void finishMission(String name);

    void stopMission(String name);

    void cancelMission(String name);
}
