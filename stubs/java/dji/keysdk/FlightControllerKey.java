// Stand-in for the DJI Mobile SDK v4 flight controller keys (simulated aircraft).
package dji.keysdk;

public class FlightControllerKey extends DJIKey {
    public static final String AIRCRAFT_LOCATION_LATITUDE = "AircraftLocationLatitude";
    public static final String AIRCRAFT_LOCATION_LONGITUDE = "AircraftLocationLongitude";
    public static final String HOME_LOCATION_LATITUDE = "HomeLocationLatitude";
    public static final String HOME_LOCATION_LONGITUDE = "HomeLocationLongitude";
    public static final String REMAINING_FLIGHT_TIME = "RemainingFlightTime";
    public static final String TIME_NEEDED_TO_GO_HOME = "TimeNeededToGoHome";

    private FlightControllerKey(String param) {
        super(0, param);
    }

    public static FlightControllerKey create(String param) {
        return new FlightControllerKey(param);
    }
}
