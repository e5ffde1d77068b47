// Stand-in for the DJI Mobile SDK v4 waypoint execute state (simulated aircraft).
package dji.common.mission.waypoint;

public enum WaypointMissionExecuteState {
    INITIALIZING, MOVING, CURVE_MODE_MOVING, CURVE_MODE_TURNING, BEGIN_ACTION, DOING_ACTION, FINISHED_ACTION, RETURN_TO_FIRST_WAYPOINT, PAUSED;
}
