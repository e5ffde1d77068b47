// Stand-in for the DJI Mobile SDK v4 waypoint action (simulated aircraft).
package dji.common.mission.waypoint;

/** STAY: param = milliseconds; ROTATE_AIRCRAFT: heading in degrees; GIMBAL_PITCH: pitch in degrees. */
public class WaypointAction {
    public WaypointActionType actionType;
    public int actionParam;

    public WaypointAction(WaypointActionType actionType, int actionParam) {
        this.actionType = actionType;
        this.actionParam = actionParam;
    }
}
