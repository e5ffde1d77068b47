// Stand-in for the DJI Mobile SDK v4 RTK state snapshot (simulated aircraft).
package dji.common.flightcontroller;

import dji.common.model.LocationCoordinate2D;

public class RTKState {
    public interface Callback {
        void onUpdate(RTKState state);
    }

    private final boolean mRTKBeingUsed;
    private final PositioningSolution mPositioningSolution;
    private final LocationCoordinate2D mHomePointLocation;
    private final float mDistanceToHomePoint;
    private final int mSatelliteCount;

    public RTKState(boolean rtkBeingUsed, PositioningSolution positioningSolution,
                    LocationCoordinate2D homePointLocation, float distanceToHomePoint, int satelliteCount) {
        mRTKBeingUsed = rtkBeingUsed;
        mPositioningSolution = positioningSolution;
        mHomePointLocation = homePointLocation;
        mDistanceToHomePoint = distanceToHomePoint;
        mSatelliteCount = satelliteCount;
    }

    public boolean isRTKBeingUsed() {
        return mRTKBeingUsed;
    }

    public PositioningSolution getPositioningSolution() {
        return mPositioningSolution;
    }

    public LocationCoordinate2D getHomePointLocation() {
        return mHomePointLocation;
    }

    public float getDistanceToHomePoint() {
        return mDistanceToHomePoint;
    }

    public int getSatelliteCount() {
        return mSatelliteCount;
    }
}
