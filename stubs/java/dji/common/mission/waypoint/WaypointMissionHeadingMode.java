// Stand-in for the DJI Mobile SDK v4 waypoint heading mode (simulated aircraft).
package dji.common.mission.waypoint;

public enum WaypointMissionHeadingMode {
    AUTO, USING_INITIAL_DIRECTION, CONTROL_BY_REMOTE_CONTROLLER, USING_WAYPOINT_HEADING, TOWARD_POINT_OF_INTEREST;
}
