// Stand-in for the DJI Mobile SDK v4 waypoint mission operator state (simulated aircraft).
package dji.common.mission.waypoint;

public enum WaypointMissionState {
    UNKNOWN, DISCONNECTED, RECOVERING, NOT_SUPPORTED, READY_TO_UPLOAD, UPLOADING, READY_TO_RETRY_UPLOAD,
    READY_TO_EXECUTE, EXECUTING, EXECUTION_PAUSED;

    public String getName() {
        return name();
    }
}
