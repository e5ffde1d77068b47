// Stand-in for the DJI Mobile SDK v4 simulator start data (simulated aircraft).
package dji.common.flightcontroller.simulator;

import dji.common.model.LocationCoordinate2D;

public class InitializationData {
    private final LocationCoordinate2D mLocation;
    private final int mSatelliteCount;

    private InitializationData(LocationCoordinate2D location, int updateFrequency, int satelliteCount) {
        mLocation = location;
        mSatelliteCount = satelliteCount;
    }

    /**
     * updateFrequency is dropped here, unlike the DJI class, which keeps it for
     * getUpdateFrequency.
     */
    public static InitializationData createInstance(LocationCoordinate2D location, int updateFrequency, int satelliteCount) {
        return new InitializationData(location, updateFrequency, satelliteCount);
    }

    public LocationCoordinate2D getLocation() {
        return mLocation;
    }

    public int getSatelliteCount() {
        return mSatelliteCount;
    }
}
