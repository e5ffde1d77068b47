// Stand-in for the DJI Mobile SDK v4 waypoint mission upload event (simulated aircraft).
package dji.common.mission.waypoint;

public class WaypointMissionUploadEvent {
    private final WaypointMissionState mPreviousState;
    private final WaypointMissionState mCurrentState;

    public WaypointMissionUploadEvent(WaypointMissionState previousState, WaypointMissionState currentState) {
        mPreviousState = previousState;
        mCurrentState = currentState;
    }

    public WaypointMissionState getPreviousState() {
        return mPreviousState;
    }

    public WaypointMissionState getCurrentState() {
        return mCurrentState;
    }
}
