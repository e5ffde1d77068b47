// Stand-in for the DJI Mobile SDK v4 waypoint (simulated aircraft).
package dji.common.mission.waypoint;

import dji.common.model.LocationCoordinate2D;

import java.util.ArrayList;
import java.util.List;

public class Waypoint {
    public LocationCoordinate2D coordinate;
    /** Metres above the take-off point. */
    public float altitude;
    /** Degrees, -180..180. */
    public int heading;
    public int actionRepeatTimes = 1;
    public int actionTimeoutInSeconds = 60;
    public float cornerRadiusInMeters = 0.2f;
    public float gimbalPitch;
    /** Seconds between photos while flying to the next waypoint; 0 = off. */
    public float shootPhotoTimeInterval;
    /** Metres between photos while flying to the next waypoint; 0 = off. */
    public float shootPhotoDistanceInterval;
    /** m/s to the next waypoint; 0 = the mission's auto flight speed. */
    public float speed;
    public List<WaypointAction> waypointActions = new ArrayList<>();

    public Waypoint(double latitude, double longitude, float altitude) {
        this.coordinate = new LocationCoordinate2D(latitude, longitude);
        this.altitude = altitude;
    }

    public void setHeadingInner(int heading) {
        this.heading = heading;
    }
}
