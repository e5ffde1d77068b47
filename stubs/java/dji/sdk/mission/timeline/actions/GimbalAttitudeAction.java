// Stand-in for the DJI Mobile SDK v4 gimbal attitude timeline action (simulated aircraft).
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.gimbal.Attitude;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.products.Aircraft;

/** Moves the gimbal to the attitude over one second; Float.MAX_VALUE leaves an axis alone. */
public class GimbalAttitudeAction extends TimelineElement {
    private final Attitude mTargetAttitude;

    public GimbalAttitudeAction(Attitude attitude) {
        mTargetAttitude = attitude;
    }

    public Attitude getTargetAttitude() {
        return mTargetAttitude;
    }

    @Override
    public DJIError checkValidity() {
        return mTargetAttitude == null ? DJIError.paramIllegal("No gimbal attitude.") : null;
    }

    @Override
    public DJIError simStart(Aircraft aircraft) {
        DJIError error = checkValidity();
        if (error != null) return error;
        aircraft.getGimbal().simSetTarget(mTargetAttitude.getPitch(), mTargetAttitude.getRoll(), mTargetAttitude.getYaw(), 1);
        return null;
    }

    @Override
    public boolean simTick(Aircraft aircraft, double dt) {
        return aircraft.getGimbal().simIsAtTarget();
    }
}
