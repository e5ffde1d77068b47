// Stand-in for the DJI Mobile SDK v4 mission control and timeline (simulated aircraft).
package dji.sdk.mission;

import dji.common.error.DJIError;
import dji.sdk.base.Sim;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.mission.timeline.TimelineEvent;
import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the scheduled elements one after another on the simulated aircraft. Listeners get
 * (null, STARTED) when the timeline starts, (element, STARTED) and (element, FINISHED) for each
 * element, and (null, FINISHED) at the end; an element that cannot run gives
 * (element, START_ERROR, error) and ends the timeline with (null, STOPPED).
 */
public class MissionControl {
    public interface Listener {
        void onEvent(TimelineElement element, TimelineEvent event, DJIError error);
    }

    private static final MissionControl sInstance = new MissionControl();

    private final WaypointMissionOperator mWaypointMissionOperator = new WaypointMissionOperator();
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private final List<TimelineElement> mScheduled = new ArrayList<>();
    private boolean mRunning;
    private boolean mPaused;
    private int mIndex;
    private TimelineElement mRunningElement;
    private boolean mElementStarted;
    private double mDelayLeft;

    private MissionControl() {
    }

    public static MissionControl getInstance() {
        return sInstance;
    }

    public WaypointMissionOperator getWaypointMissionOperator() {
        return mWaypointMissionOperator;
    }

    public void addListener(Listener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void removeAllListeners() {
        mListeners.clear();
    }

    /** Answers an error when the element is invalid or the timeline is running. */
    public DJIError scheduleElement(TimelineElement element) {
        synchronized (Sim.LOCK) {
            if (element == null) return DJIError.paramIllegal("No element.");
            if (mRunning) return DJIError.executionFailed("The timeline is running.");
            DJIError error = element.checkValidity();
            if (error == null) mScheduled.add(element);
            return error;
        }
    }

    public DJIError scheduleElements(List<TimelineElement> elements) {
        if (elements == null) return DJIError.paramIllegal("No elements.");
        for (TimelineElement element : elements) {
            DJIError error = scheduleElement(element);
            if (error != null) return error;
        }
        return null;
    }

    /** Stops a running timeline and removes every element. */
    public void unscheduleEverything() {
        if (isTimelineRunning()) stopTimeline();
        synchronized (Sim.LOCK) {
            mScheduled.clear();
        }
    }

    public int scheduledCount() {
        synchronized (Sim.LOCK) {
            return mScheduled.size();
        }
    }

    public TimelineElement getRunningElement() {
        synchronized (Sim.LOCK) {
            return mRunningElement;
        }
    }

    /** The simulated aircraft has no triggers. */
    public List<Object> getTriggers() {
        return Collections.emptyList();
    }

    private boolean isTimelineRunning() {
        synchronized (Sim.LOCK) {
            return mRunning;
        }
    }

    public void startTimeline() {
        DJIError error = null;
        synchronized (Sim.LOCK) {
            if (DJISDKManager.getInstance().getConnectedAircraft() == null) {
                error = Sim.notConnected();
            } else if (mRunning) {
                error = DJIError.executionFailed("The timeline is already running.");
            } else if (mScheduled.isEmpty()) {
                error = DJIError.executionFailed("The timeline is empty.");
            } else {
                mRunning = true;
                mPaused = false;
                mIndex = 0;
                prepare(mScheduled.get(0));
            }
        }
        notify(null, error == null ? TimelineEvent.STARTED : TimelineEvent.START_ERROR, error);
    }

    public void stopTimeline() {
        TimelineElement element;
        boolean wasRunning;
        synchronized (Sim.LOCK) {
            wasRunning = mRunning;
            element = mRunningElement;
            Aircraft aircraft = DJISDKManager.getInstance().getConnectedAircraft();
            if (element != null && mElementStarted && aircraft != null) element.simStop(aircraft);
            end();
        }
        if (!wasRunning) {
            notify(null, TimelineEvent.STOP_ERROR, DJIError.executionFailed("The timeline is not running."));
            return;
        }
        if (element != null) notify(element, TimelineEvent.STOPPED, null);
        notify(null, TimelineEvent.STOPPED, null);
    }

    public void pauseTimeline() {
        DJIError error = null;
        synchronized (Sim.LOCK) {
            if (!mRunning || mPaused) {
                error = DJIError.executionFailed("The timeline is not running.");
            } else {
                mPaused = true;
                Aircraft aircraft = DJISDKManager.getInstance().getConnectedAircraft();
                if (aircraft != null && aircraft.getFlightController().simIsFlying()
                        && !aircraft.getFlightController().simIsNavigationDone()) {
                    mResumeNeeded = true;
                    aircraft.getFlightController().simHover();
                }
            }
        }
        notify(null, error == null ? TimelineEvent.PAUSED : TimelineEvent.PAUSE_ERROR, error);
    }

    private boolean mResumeNeeded;

    public void resumeTimeline() {
        DJIError error = null;
        synchronized (Sim.LOCK) {
            if (!mRunning || !mPaused) {
                error = DJIError.executionFailed("The timeline is not paused.");
            } else {
                mPaused = false;
                if (mResumeNeeded && mElementStarted && mRunningElement != null) {
                    // Restart the interrupted element from where the aircraft is now.
                    mElementStarted = false;
                    mDelayLeft = 0;
                }
                mResumeNeeded = false;
            }
        }
        notify(null, error == null ? TimelineEvent.RESUMED : TimelineEvent.RESUME_ERROR, error);
    }

    private void notify(TimelineElement element, TimelineEvent event, DJIError error) {
        for (Listener listener : mListeners) {
            listener.onEvent(element, event, error);
        }
    }

    private void post(final TimelineElement element, final TimelineEvent event, final DJIError error) {
        Sim.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onEvent(element, event, error);
                }
            }
        });
    }

    private void prepare(TimelineElement element) {
        mRunningElement = element;
        mElementStarted = false;
        mDelayLeft = element.getDelayTime() / 1000.0;
    }

    private void end() {
        mRunning = false;
        mPaused = false;
        mResumeNeeded = false;
        mRunningElement = null;
        mElementStarted = false;
    }

    // ---------------------------------------------------------------- simulation (not SDK API)

    /** Called by TimelineElement.stop(). */
    public void simStopElement(TimelineElement element) {
        boolean running;
        synchronized (Sim.LOCK) {
            running = mRunning && mRunningElement == element;
        }
        if (running) stopTimeline();
    }

    /** Ends the timeline and the waypoint mission when the aircraft disconnects. */
    public void simReset() {
        synchronized (Sim.LOCK) {
            end();
            mWaypointMissionOperator.simReset();
        }
    }

    /** One simulation step (under Sim.LOCK); events are posted for delivery after the step. */
    public void simTick(Aircraft aircraft, double dt) {
        // Timeline elements and the waypoint operator advance only when the simulation calls this
        // once per step, so nothing moves between calls; the SDK's MissionControl runs the
        // timeline on the connected aircraft itself.
        mWaypointMissionOperator.simTick(aircraft, dt);
        if (!mRunning || mPaused || mRunningElement == null) return;
        TimelineElement element = mRunningElement;
        if (!mElementStarted) {
            if (mDelayLeft > 0) {
                mDelayLeft -= dt;
                return;
            }
            DJIError error = element.simStart(aircraft);
            if (error != null) {
                end();
                post(element, TimelineEvent.START_ERROR, error);
                post(null, TimelineEvent.STOPPED, null);
                return;
            }
            mElementStarted = true;
            post(element, TimelineEvent.STARTED, null);
            return;
        }
        if (!element.simTick(aircraft, dt)) return;
        post(element, TimelineEvent.FINISHED, null);
        mIndex++;
        if (mIndex < mScheduled.size()) {
            prepare(mScheduled.get(mIndex));
        } else {
            end();
            post(null, TimelineEvent.FINISHED, null);
        }
    }
}
