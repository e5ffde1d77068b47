// Stand-in for the DJI Mobile SDK v4 waypoint mission execution event (simulated aircraft).
package dji.common.mission.waypoint;

public class WaypointMissionExecutionEvent {
    private final WaypointMissionState mCurrentState;
    private final WaypointExecutionProgress mProgress;

    public WaypointMissionExecutionEvent(WaypointMissionState currentState, WaypointExecutionProgress progress) {
        mCurrentState = currentState;
        mProgress = progress;
    }

    public WaypointMissionState getCurrentState() {
        return mCurrentState;
    }

    public WaypointExecutionProgress getProgress() {
        return mProgress;
    }
}
