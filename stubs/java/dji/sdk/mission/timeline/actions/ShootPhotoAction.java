// Stand-in for the DJI Mobile SDK v4 shoot photo timeline action (simulated aircraft).
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.sdk.base.Sim;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.products.Aircraft;

/** Takes one photo (switching the camera to photo mode) and finishes a second later. */
public class ShootPhotoAction extends TimelineElement {
    private double mLeft;

    private ShootPhotoAction() {
    }

    public static ShootPhotoAction newShootSinglePhotoAction() {
        return new ShootPhotoAction();
    }

    @Override
    public DJIError checkValidity() {
        return null;
    }

    @Override
    public DJIError simStart(final Aircraft aircraft) {
        mLeft = 1;
        Sim.post(new Runnable() {
            @Override
            public void run() {
                aircraft.getCamera().simShootForMission();
            }
        });
        return null;
    }

    @Override
    public boolean simTick(Aircraft aircraft, double dt) {
        mLeft -= dt;
        return mLeft <= 0;
    }
}
