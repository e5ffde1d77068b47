// Stand-in for the DJI Mobile SDK v4 waypoint mission download event (never sent: nothing downloads missions).
package dji.common.mission.waypoint;

public class WaypointMissionDownloadEvent {
}
