// Stand-in for the DJI Mobile SDK v4 go-to-first-waypoint mode (simulated aircraft).
package dji.common.mission.waypoint;

public enum WaypointMissionGotoWaypointMode {
    SAFELY, POINT_TO_POINT;
}
