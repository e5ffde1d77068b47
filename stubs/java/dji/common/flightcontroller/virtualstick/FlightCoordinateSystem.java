// Stand-in for the DJI Mobile SDK v4 virtual stick coordinate system (simulated aircraft).
package dji.common.flightcontroller.virtualstick;

public enum FlightCoordinateSystem {
    GROUND, BODY;
}
