// Stand-in for the DJI Mobile SDK v4 waypoint operator listener (simulated aircraft).
package dji.sdk.mission.waypoint;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;

public interface WaypointMissionOperatorListener {
    void onDownloadUpdate(WaypointMissionDownloadEvent event);

    void onUploadUpdate(WaypointMissionUploadEvent event);

    void onExecutionUpdate(WaypointMissionExecutionEvent event);

    void onExecutionStart();

    void onExecutionFinish(DJIError error);
}
