// Stand-in for the DJI Mobile SDK v4 waypoint execution progress (simulated aircraft).
package dji.common.mission.waypoint;

public class WaypointExecutionProgress {
    public int targetWaypointIndex;
    public boolean isWaypointReached;
    public WaypointMissionExecuteState executeState;
    public int totalWaypointCount;

    public WaypointExecutionProgress(int targetWaypointIndex, boolean isWaypointReached,
                                     WaypointMissionExecuteState executeState, int totalWaypointCount) {
        this.targetWaypointIndex = targetWaypointIndex;
        this.isWaypointReached = isWaypointReached;
        this.executeState = executeState;
        this.totalWaypointCount = totalWaypointCount;
    }

    @Override
    public String toString() {
        return "WaypointExecutionProgress{targetWaypointIndex=" + targetWaypointIndex + ", isWaypointReached="
                + isWaypointReached + ", executeState=" + executeState + ", totalWaypointCount=" + totalWaypointCount + "}";
    }
}
