// Stand-in for the DJI Mobile SDK v4 go-to timeline action (simulated aircraft).
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.model.LocationCoordinate2D;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.products.Aircraft;

/** Flies in a straight line to the coordinate and altitude (needs the aircraft flying). */
public class GoToAction extends TimelineElement {
    private final LocationCoordinate2D mCoordinate;
    private final float mAltitude;
    private float mFlightSpeed = 8f;

    public GoToAction(LocationCoordinate2D coordinate, float altitude) {
        mCoordinate = coordinate;
        mAltitude = altitude;
    }

    /** m/s, 0..15. */
    public void setFlightSpeed(float flightSpeed) {
        mFlightSpeed = flightSpeed;
    }

    @Override
    public DJIError checkValidity() {
        if (mCoordinate == null || Math.abs(mCoordinate.getLatitude()) > 90 || Math.abs(mCoordinate.getLongitude()) > 180) {
            return DJIError.paramIllegal("Invalid go-to coordinate.");
        }
        if (mAltitude < -200 || mAltitude > 500) return DJIError.paramIllegal("The altitude must be between -200 m and 500 m.");
        if (mFlightSpeed <= 0 || mFlightSpeed > 15) return DJIError.paramIllegal("The speed must be above 0 and at most 15 m/s.");
        return null;
    }

    @Override
    public DJIError simStart(Aircraft aircraft) {
        DJIError error = checkValidity();
        if (error != null) return error;
        // The simulated flight controller flies this leg in a straight line, whereas with the SDK
        // the aircraft itself flies the go-to.
        return aircraft.getFlightController().simNavigateTo(mCoordinate.getLatitude(), mCoordinate.getLongitude(),
                mAltitude, mFlightSpeed, false, true);
    }

    @Override
    public boolean simTick(Aircraft aircraft, double dt) {
        return aircraft.getFlightController().simIsNavigationDone();
    }

    @Override
    public void simStop(Aircraft aircraft) {
        aircraft.getFlightController().simHover();
    }

    @Override
    public String toString() {
        return "GoToAction{" + mCoordinate + ", altitude=" + mAltitude + ", speed=" + mFlightSpeed + "}";
    }
}
