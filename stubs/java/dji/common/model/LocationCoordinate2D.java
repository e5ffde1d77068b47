// Stand-in for the DJI Mobile SDK v4 2D coordinate (simulated aircraft).
package dji.common.model;

public class LocationCoordinate2D {
    private final double mLatitude;
    private final double mLongitude;

    public LocationCoordinate2D(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public String toString() {
        return "LocationCoordinate2D{latitude=" + mLatitude + ", longitude=" + mLongitude + "}";
    }
}
