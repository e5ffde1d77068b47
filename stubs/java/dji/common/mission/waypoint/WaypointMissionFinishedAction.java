// Stand-in for the DJI Mobile SDK v4 waypoint mission finished action (simulated aircraft).
package dji.common.mission.waypoint;

public enum WaypointMissionFinishedAction {
    NO_ACTION, GO_HOME, AUTO_LAND, GO_FIRST_WAYPOINT, CONTINUE_UNTIL_END;
}
