// Stand-in for the DJI Mobile SDK v4 timeline element (simulated aircraft).
package dji.sdk.mission.timeline;

import dji.common.error.DJIError;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;

/** An element of MissionControl's timeline; the sim* methods drive it on the simulated aircraft. */
public abstract class TimelineElement {
    private int mDelayTime;

    /** Milliseconds to wait before the element runs. */
    public void setDelayTime(int delayTime) {
        mDelayTime = Math.max(0, delayTime);
    }

    public int getDelayTime() {
        return mDelayTime;
    }

    /** Null when the element's parameters are valid. */
    public abstract DJIError checkValidity();

    /** Stops this element if it is running, which ends the timeline. */
    public void stop() {
        MissionControl.getInstance().simStopElement(this);
    }

    // ---------------------------------------------------------------- simulation (not SDK API)

    /** Starts the element on the aircraft (under the simulation lock); answers an error when it cannot run. */
    public abstract DJIError simStart(Aircraft aircraft);

    /** Advances the element by dt simulated seconds; true once it has finished. */
    public abstract boolean simTick(Aircraft aircraft, double dt);

    /** Stops what the element started. */
    public void simStop(Aircraft aircraft) {
    }
}
