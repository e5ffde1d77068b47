// Stand-in for the DJI Mobile SDK v4 waypoint flight path mode (simulated aircraft).
package dji.common.mission.waypoint;

public enum WaypointMissionFlightPathMode {
    NORMAL, CURVED;
}
