// Stand-in for the DJI Mobile SDK v4 aircraft yaw timeline action (simulated aircraft).
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.sdk.base.Sim;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.products.Aircraft;

/** Turns the aircraft to a heading (absolute) or by an angle (relative); needs it flying. */
public class AircraftYawAction extends TimelineElement {
    private final float mAngle;
    private final boolean mIsAbsolute;

    public AircraftYawAction(float angle, boolean isAbsolute) {
        mAngle = angle;
        mIsAbsolute = isAbsolute;
    }

    @Override
    public DJIError checkValidity() {
        if (mIsAbsolute && (mAngle < -180 || mAngle > 180)) return DJIError.paramIllegal("The heading must be between -180 and 180.");
        return null;
    }

    @Override
    public DJIError simStart(Aircraft aircraft) {
        DJIError error = checkValidity();
        if (error != null) return error;
        FlightController fc = aircraft.getFlightController();
        if (!fc.simIsFlying()) return DJIError.executionFailed("The aircraft is not flying.");
        fc.simHover();
        fc.simSetTargetYaw(mIsAbsolute ? mAngle : Sim.wrap(fc.simYaw() + mAngle));
        return null;
    }

    @Override
    public boolean simTick(Aircraft aircraft, double dt) {
        return aircraft.getFlightController().simIsYawDone();
    }
}
