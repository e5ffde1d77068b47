// Stand-in for the DJI Mobile SDK v4 waypoint mission operator (flies the simulated aircraft).
package dji.sdk.mission.waypoint;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointExecutionProgress;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionExecuteState;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionGotoWaypointMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.Sim;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * loadMission checks the mission as the aircraft would (2..99 waypoints, speeds, altitudes,
 * spacing, actions); uploadMission takes 0.1 s per waypoint (at least 0.5 s); startMission takes
 * off when on the ground, flies to each waypoint, runs its actions and ends with the finished
 * action. Listeners get an execution update every simulation step.
 */
public class WaypointMissionOperator {
    private static final int GOING = 0;
    private static final int ACTIONS = 1;
    private static final int REACHED = 2;
    /** Going home or landing (the finished action, or an interruption) until the aircraft lands. */
    private static final int FINISHING = 3;

    private final List<WaypointMissionOperatorListener> mListeners = new CopyOnWriteArrayList<>();
    private WaypointMissionState mState = WaypointMissionState.READY_TO_UPLOAD;
    private WaypointMission mLoadedMission;
    private WaypointMission mUploadedMission;

    // Upload.
    private double mUploadLeft;
    private CommonCallbacks.CompletionCallback mUploadCallback;

    // Execution.
    private boolean mTakingOff;
    private int mTarget;
    private int mPhase;
    private int mRound;
    private int mActionIndex;
    private int mActionRepeat;
    private double mActionLeft;
    private double mActionsElapsed;
    private boolean mActionWaitsForAircraft;
    private boolean mResumeNeeded;
    private boolean mInterrupted;
    private double mShootTimer;
    private double mShootDistance;
    private double mLastLatitude;
    private double mLastLongitude;
    private float mInitialYaw;

    public WaypointMissionOperator() {
    }

    public WaypointMissionState getCurrentState() {
        synchronized (Sim.LOCK) {
            return DJISDKManager.getInstance().getConnectedAircraft() == null ? WaypointMissionState.DISCONNECTED : mState;
        }
    }

    public WaypointMission getLoadedMission() {
        synchronized (Sim.LOCK) {
            return mLoadedMission;
        }
    }

    public void addListener(WaypointMissionOperatorListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeListener(WaypointMissionOperatorListener listener) {
        mListeners.remove(listener);
    }

    public void removeAllListeners() {
        mListeners.clear();
    }

    // ---------------------------------------------------------------- load and upload

    public DJIError loadMission(WaypointMission mission) {
        synchronized (Sim.LOCK) {
            WaypointMissionState state = getCurrentState();
            if (state == WaypointMissionState.DISCONNECTED) return Sim.notConnected();
            if (state == WaypointMissionState.EXECUTING || state == WaypointMissionState.EXECUTION_PAUSED
                    || state == WaypointMissionState.UPLOADING) {
                return DJIError.executionFailed("Cannot load a mission while the operator is " + state + ".");
            }
            DJIError error = check(mission);
            if (error != null) return error;
            mLoadedMission = mission;
            mState = WaypointMissionState.READY_TO_UPLOAD;
            return null;
        }
    }

    private static DJIError check(WaypointMission mission) {
        if (mission == null) return DJIError.paramIllegal("The mission is null.");
        List<Waypoint> waypoints = mission.getWaypointList();
        if (waypoints.size() < 2 || waypoints.size() > 99) {
            return DJIError.paramIllegal("A mission needs 2 to 99 waypoints (it has " + waypoints.size() + ").");
        }
        if (mission.getWaypointCount() != waypoints.size()) {
            return DJIError.paramIllegal("The waypoint count (" + mission.getWaypointCount()
                    + ") does not match the waypoint list (" + waypoints.size() + ").");
        }
        float max = mission.getMaxFlightSpeed();
        float auto = mission.getAutoFlightSpeed();
        if (max < 2 || max > 15) return DJIError.paramIllegal("The max flight speed must be between 2 and 15 m/s.");
        if (Math.abs(auto) > max) return DJIError.paramIllegal("The auto flight speed must be within the max flight speed.");
        if (mission.getRepeatTimes() < 0 || mission.getRepeatTimes() > 255) {
            return DJIError.paramIllegal("The repeat times must be between 0 and 255.");
        }
        if (mission.getFinishedAction() == null || mission.getHeadingMode() == null || mission.getFlightPathMode() == null) {
            return DJIError.paramIllegal("The mission's modes must be set.");
        }
        for (int i = 0; i < waypoints.size(); i++) {
            Waypoint w = waypoints.get(i);
            String which = "Waypoint " + i + ": ";
            if (w == null || w.coordinate == null) return DJIError.paramIllegal(which + "no coordinate.");
            double lat = w.coordinate.getLatitude();
            double lng = w.coordinate.getLongitude();
            if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180 || (lat == 0 && lng == 0)) {
                return DJIError.paramIllegal(which + "invalid coordinate.");
            }
            if (w.altitude < -200 || w.altitude > 500) return DJIError.paramIllegal(which + "the altitude must be between -200 m and 500 m.");
            if (w.speed < 0 || w.speed > 15) return DJIError.paramIllegal(which + "the speed must be between 0 and 15 m/s.");
            if (w.heading < -180 || w.heading > 180) return DJIError.paramIllegal(which + "the heading must be between -180 and 180.");
            if (w.gimbalPitch < -90 || w.gimbalPitch > 0) return DJIError.paramIllegal(which + "the gimbal pitch must be between -90 and 0.");
            if (w.actionRepeatTimes < 1 || w.actionRepeatTimes > 15) return DJIError.paramIllegal(which + "the action repeat times must be between 1 and 15.");
            if (w.actionTimeoutInSeconds < 0 || w.actionTimeoutInSeconds > 999) return DJIError.paramIllegal(which + "the action timeout must be between 0 and 999 s.");
            if (w.cornerRadiusInMeters < 0.2f || w.cornerRadiusInMeters > 1000) return DJIError.paramIllegal(which + "the corner radius must be between 0.2 m and 1000 m.");
            if (w.shootPhotoTimeInterval < 0 || w.shootPhotoDistanceInterval < 0) return DJIError.paramIllegal(which + "negative photo interval.");
            if (w.waypointActions != null) {
                if (w.waypointActions.size() > 15) return DJIError.paramIllegal(which + "at most 15 actions.");
                for (WaypointAction action : w.waypointActions) {
                    DJIError error = checkAction(which, action);
                    if (error != null) return error;
                }
            }
            if (i > 0) {
                Waypoint p = waypoints.get(i - 1);
                double d = Math.hypot(Sim.distance(p.coordinate.getLatitude(), p.coordinate.getLongitude(), lat, lng), w.altitude - p.altitude);
                if (d < 0.5) return DJIError.paramIllegal(which + "closer than 0.5 m to the previous waypoint.");
                if (d > 2000) return DJIError.paramIllegal(which + "farther than 2000 m from the previous waypoint.");
            }
        }
        return null;
    }

    private static DJIError checkAction(String which, WaypointAction action) {
        if (action == null || action.actionType == null) return DJIError.paramIllegal(which + "an action has no type.");
        switch (action.actionType) {
            case STAY:
                return action.actionParam < 0 || action.actionParam > 32767
                        ? DJIError.paramIllegal(which + "STAY lasts 0 to 32767 ms.") : null;
            case ROTATE_AIRCRAFT:
                return action.actionParam < -180 || action.actionParam > 180
                        ? DJIError.paramIllegal(which + "ROTATE_AIRCRAFT takes a heading between -180 and 180.") : null;
            case GIMBAL_PITCH:
                return action.actionParam < -90 || action.actionParam > 0
                        ? DJIError.paramIllegal(which + "GIMBAL_PITCH takes a pitch between -90 and 0.") : null;
            default:
                return null;
        }
    }

    /** Drops the loaded mission (not while uploading or executing). */
    public void clearMission() {
        synchronized (Sim.LOCK) {
            if (mState == WaypointMissionState.UPLOADING || mState == WaypointMissionState.EXECUTING
                    || mState == WaypointMissionState.EXECUTION_PAUSED) {
                return;
            }
            mLoadedMission = null;
            mUploadedMission = null;
            mState = WaypointMissionState.READY_TO_UPLOAD;
        }
    }

    public void uploadMission(CommonCallbacks.CompletionCallback callback) {
        DJIError error = null;
        WaypointMissionState previous;
        synchronized (Sim.LOCK) {
            previous = getCurrentState();
            if (previous == WaypointMissionState.DISCONNECTED) {
                error = Sim.notConnected();
            } else if (mLoadedMission == null) {
                error = DJIError.executionFailed("No mission is loaded.");
            } else if (previous != WaypointMissionState.READY_TO_UPLOAD && previous != WaypointMissionState.READY_TO_RETRY_UPLOAD
                    && previous != WaypointMissionState.READY_TO_EXECUTE) {
                error = DJIError.executionFailed("Cannot upload while the operator is " + previous + ".");
            } else {
                mState = WaypointMissionState.UPLOADING;
                // The upload time here depends only on the waypoint count: for example, 2 to 5
                // waypoints take 0.5 s and 20 waypoints take 2 s. In the SDK, the upload lasts as
                // long as the transfer to the aircraft takes.
                mUploadLeft = Math.max(0.5, 0.1 * mLoadedMission.getWaypointList().size());
                mUploadCallback = callback;
            }
        }
        if (error != null) {
            Sim.answer(callback, error);
            return;
        }
        WaypointMissionUploadEvent event = new WaypointMissionUploadEvent(previous, WaypointMissionState.UPLOADING);
        for (WaypointMissionOperatorListener listener : mListeners) {
            listener.onUploadUpdate(event);
        }
    }

    public void cancelUploadingMission(CommonCallbacks.CompletionCallback callback) {
        DJIError error = null;
        synchronized (Sim.LOCK) {
            if (mState != WaypointMissionState.UPLOADING) {
                error = DJIError.executionFailed("No upload is running.");
            } else {
                mState = WaypointMissionState.READY_TO_RETRY_UPLOAD;
                mUploadCallback = null;
            }
        }
        Sim.answer(callback, error);
        if (error == null) {
            WaypointMissionUploadEvent event = new WaypointMissionUploadEvent(WaypointMissionState.UPLOADING,
                    WaypointMissionState.READY_TO_RETRY_UPLOAD);
            for (WaypointMissionOperatorListener listener : mListeners) {
                listener.onUploadUpdate(event);
            }
        }
    }

    // ---------------------------------------------------------------- execution

    public void startMission(CommonCallbacks.CompletionCallback callback) {
        DJIError error = null;
        synchronized (Sim.LOCK) {
            Aircraft aircraft = DJISDKManager.getInstance().getConnectedAircraft();
            if (aircraft == null) {
                error = Sim.notConnected();
            } else if (mState != WaypointMissionState.READY_TO_EXECUTE || mUploadedMission == null) {
                error = DJIError.executionFailed("The mission is not ready to execute (" + mState + ").");
            } else {
                FlightController fc = aircraft.getFlightController();
                mTakingOff = false;
                if (!fc.simIsFlying()) {
                    error = fc.simStartTakeoff();
                    mTakingOff = error == null;
                }
                if (error == null) {
                    mState = WaypointMissionState.EXECUTING;
                    mTarget = 0;
                    mRound = 0;
                    mResumeNeeded = false;
                    mInterrupted = false;
                    mPhase = GOING;
                    mInitialYaw = (float) fc.simYaw();
                    if (!mTakingOff) beginLeg(aircraft);
                }
            }
        }
        Sim.answer(callback, error);
        if (error == null) {
            for (WaypointMissionOperatorListener listener : mListeners) {
                listener.onExecutionStart();
            }
        }
    }

    public void pauseMission(CommonCallbacks.CompletionCallback callback) {
        DJIError error = null;
        synchronized (Sim.LOCK) {
            Aircraft aircraft = DJISDKManager.getInstance().getConnectedAircraft();
            if (aircraft == null) {
                error = Sim.notConnected();
            } else if (mState != WaypointMissionState.EXECUTING || mPhase == FINISHING) {
                error = DJIError.executionFailed("The mission is not executing.");
            } else {
                mState = WaypointMissionState.EXECUTION_PAUSED;
                mResumeNeeded = mPhase == GOING && !mTakingOff;
                if (!mTakingOff) aircraft.getFlightController().simHover();
            }
        }
        Sim.answer(callback, error);
    }

    public void resumeMission(CommonCallbacks.CompletionCallback callback) {
        DJIError error = null;
        synchronized (Sim.LOCK) {
            Aircraft aircraft = DJISDKManager.getInstance().getConnectedAircraft();
            if (aircraft == null) {
                error = Sim.notConnected();
            } else if (mState != WaypointMissionState.EXECUTION_PAUSED) {
                error = DJIError.executionFailed("The mission is not paused.");
            } else {
                mState = WaypointMissionState.EXECUTING;
                if (mResumeNeeded) beginLeg(aircraft);
                mResumeNeeded = false;
            }
        }
        Sim.answer(callback, error);
    }

    /** Ends the mission; the aircraft hovers where it is. */
    public void stopMission(CommonCallbacks.CompletionCallback callback) {
        DJIError error = null;
        synchronized (Sim.LOCK) {
            Aircraft aircraft = DJISDKManager.getInstance().getConnectedAircraft();
            if (aircraft == null) {
                error = Sim.notConnected();
            } else if (mState != WaypointMissionState.EXECUTING && mState != WaypointMissionState.EXECUTION_PAUSED) {
                error = DJIError.executionFailed("The mission is not executing.");
            } else {
                if (!mTakingOff && mPhase != FINISHING) aircraft.getFlightController().simHover();
                mState = WaypointMissionState.READY_TO_UPLOAD;
            }
        }
        Sim.answer(callback, error);
        if (error == null) {
            for (WaypointMissionOperatorListener listener : mListeners) {
                listener.onExecutionFinish(null);
            }
        }
    }

    // ---------------------------------------------------------------- simulation (not SDK API)

    public void simReset() {
        mUploadCallback = null;
        mState = WaypointMissionState.READY_TO_UPLOAD;
        mUploadedMission = null;
    }

    private float legSpeed(WaypointMission mission) {
        if (mTarget > 0) {
            float speed = mission.getWaypointList().get(mTarget - 1).speed;
            if (speed > 0) return speed;
        }
        return Math.abs(mission.getAutoFlightSpeed());
    }

    private void beginLeg(Aircraft aircraft) {
        WaypointMission mission = mUploadedMission;
        Waypoint w = mission.getWaypointList().get(mTarget);
        FlightController fc = aircraft.getFlightController();
        boolean climbFirst = mTarget == 0 && mRound == 0
                && mission.getGotoFirstWaypointMode() == WaypointMissionGotoWaypointMode.SAFELY
                && w.altitude > fc.simAltitude();
        WaypointMissionHeadingMode heading = mission.getHeadingMode();
        boolean faceTravel = heading == WaypointMissionHeadingMode.AUTO;
        if (heading == WaypointMissionHeadingMode.USING_WAYPOINT_HEADING) {
            fc.simSetTargetYaw(w.heading);
        } else if (heading == WaypointMissionHeadingMode.USING_INITIAL_DIRECTION) {
            fc.simSetTargetYaw(mInitialYaw);
        }
        mPhase = GOING;
        mShootTimer = 0;
        mShootDistance = 0;
        mLastLatitude = fc.simLatitude();
        mLastLongitude = fc.simLongitude();
        float speed = legSpeed(mission);
        if (speed > 0) {
            fc.simNavigateTo(w.coordinate.getLatitude(), w.coordinate.getLongitude(), w.altitude, speed, climbFirst, faceTravel);
        } else {
            // Auto flight speed 0: the aircraft waits for the pilot's sticks.
            fc.simHover();
        }
    }

    public void simTick(final Aircraft aircraft, double dt) {
        if (mState == WaypointMissionState.UPLOADING) {
            tickUpload(dt);
            return;
        }
        if (mState != WaypointMissionState.EXECUTING && mState != WaypointMissionState.EXECUTION_PAUSED) return;
        FlightController fc = aircraft.getFlightController();
        WaypointMission mission = mUploadedMission;
        int count = mission.getWaypointList().size();
        if (mPhase == FINISHING) {
            if (!fc.simIsFlying() || !fc.simIsGoingHomeOrLanding()) {
                finish(mInterrupted ? DJIError.executionFailed("The mission was interrupted by go home or landing.") : null);
                return;
            }
            postProgress(new WaypointExecutionProgress(Math.min(mTarget, count - 1), false,
                    WaypointMissionExecuteState.MOVING, count));
            return;
        }
        if (!fc.simIsFlying() && !mTakingOff) {
            // Landed under the pilot's control: the mission ends with an error.
            finish(DJIError.executionFailed("The aircraft landed during the mission."));
            return;
        }
        if (!mTakingOff && fc.simIsGoingHomeOrLanding()) {
            // Go home or landing (pilot, low battery) interrupts the mission; it stays EXECUTING
            // until the aircraft is down.
            mPhase = FINISHING;
            mInterrupted = true;
            if (mState == WaypointMissionState.EXECUTION_PAUSED) mState = WaypointMissionState.EXECUTING;
            return;
        }
        WaypointMissionExecuteState executeState;
        boolean reached = false;
        if (mState == WaypointMissionState.EXECUTION_PAUSED) {
            executeState = WaypointMissionExecuteState.PAUSED;
        } else if (mTakingOff) {
            executeState = WaypointMissionExecuteState.INITIALIZING;
            if (!fc.simIsTakingOff()) {
                mTakingOff = false;
                beginLeg(aircraft);
            }
        } else if (mPhase == GOING) {
            executeState = WaypointMissionExecuteState.MOVING;
            tickPhotoIntervals(aircraft, dt);
            if (fc.simIsNavigationDone() && legSpeed(mission) > 0) {
                mPhase = ACTIONS;
                mActionIndex = 0;
                mActionRepeat = 0;
                mActionLeft = -1;
                mActionsElapsed = 0;
                Waypoint w = mission.getWaypointList().get(mTarget);
                if (mission.isGimbalPitchRotationEnabled()) aircraft.getGimbal().simSetTargetPitch(w.gimbalPitch, 1);
                executeState = WaypointMissionExecuteState.BEGIN_ACTION;
                reached = true;
            }
        } else if (mPhase == ACTIONS) {
            reached = true;
            executeState = WaypointMissionExecuteState.DOING_ACTION;
            if (tickActions(aircraft, dt)) {
                mPhase = REACHED;
                executeState = WaypointMissionExecuteState.FINISHED_ACTION;
            }
        } else {
            // The step after FINISHED_ACTION: on to the next waypoint or the end.
            executeState = WaypointMissionExecuteState.MOVING;
            mTarget++;
            if (mTarget >= count) {
                mRound++;
                int rounds = Math.max(1, mission.getRepeatTimes());
                if (mRound < rounds) {
                    mTarget = 0;
                    beginLeg(aircraft);
                } else {
                    finishAction(aircraft);
                    return;
                }
            } else {
                beginLeg(aircraft);
            }
        }
        postProgress(new WaypointExecutionProgress(Math.min(mTarget, count - 1), reached, executeState, count));
    }

    private void tickUpload(double dt) {
        mUploadLeft -= dt;
        if (mUploadLeft > 0) return;
        mUploadedMission = mLoadedMission;
        mState = WaypointMissionState.READY_TO_EXECUTE;
        final CommonCallbacks.CompletionCallback callback = mUploadCallback;
        mUploadCallback = null;
        Sim.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (callback != null) callback.onResult(null);
                WaypointMissionUploadEvent event = new WaypointMissionUploadEvent(WaypointMissionState.UPLOADING,
                        WaypointMissionState.READY_TO_EXECUTE);
                for (WaypointMissionOperatorListener listener : mListeners) {
                    listener.onUploadUpdate(event);
                }
            }
        });
    }

    private void tickPhotoIntervals(final Aircraft aircraft, double dt) {
        if (mTarget == 0) return;
        Waypoint from = mUploadedMission.getWaypointList().get(mTarget - 1);
        FlightController fc = aircraft.getFlightController();
        double moved = Sim.distance(mLastLatitude, mLastLongitude, fc.simLatitude(), fc.simLongitude());
        mLastLatitude = fc.simLatitude();
        mLastLongitude = fc.simLongitude();
        int shots = 0;
        if (from.shootPhotoTimeInterval > 0) {
            mShootTimer += dt;
            while (mShootTimer >= from.shootPhotoTimeInterval) {
                mShootTimer -= from.shootPhotoTimeInterval;
                shots++;
            }
        } else if (from.shootPhotoDistanceInterval > 0) {
            mShootDistance += moved;
            while (mShootDistance >= from.shootPhotoDistanceInterval) {
                mShootDistance -= from.shootPhotoDistanceInterval;
                shots++;
            }
        }
        for (int i = 0; i < shots; i++) {
            shootLater(aircraft.getCamera());
        }
    }

    private static void shootLater(final Camera camera) {
        Sim.post(new Runnable() {
            @Override
            public void run() {
                camera.simShootForMission();
            }
        });
    }

    /** Runs the waypoint's actions in order, actionRepeatTimes times; true when all are done. */
    private boolean tickActions(final Aircraft aircraft, double dt) {
        Waypoint w = mUploadedMission.getWaypointList().get(mTarget);
        List<WaypointAction> actions = w.waypointActions;
        mActionsElapsed += dt;
        if (actions == null || actions.isEmpty()) {
            return aircraft.getGimbal().simIsAtTarget() || mActionsElapsed > 2;
        }
        if (mActionsElapsed > w.actionTimeoutInSeconds && w.actionTimeoutInSeconds > 0) return true;
        if (mActionLeft < 0) {
            startAction(aircraft, actions.get(mActionIndex));
        }
        mActionLeft -= dt;
        boolean done = mActionLeft <= 0;
        if (mActionWaitsForAircraft) {
            done = aircraft.getFlightController().simIsYawDone() && aircraft.getGimbal().simIsAtTarget();
        }
        if (!done) return false;
        mActionLeft = -1;
        mActionIndex++;
        if (mActionIndex >= actions.size()) {
            mActionIndex = 0;
            mActionRepeat++;
            if (mActionRepeat >= Math.max(1, w.actionRepeatTimes)) return true;
        }
        return false;
    }

    private void startAction(final Aircraft aircraft, WaypointAction action) {
        mActionWaitsForAircraft = false;
        switch (action.actionType) {
            case STAY:
                // Action durations here are fixed, with 1 s for a photo and 0.5 s to start or stop
                // recording, whereas on a real aircraft the camera decides how long these take.
                mActionLeft = action.actionParam / 1000.0;
                break;
            case START_TAKE_PHOTO:
                mActionLeft = 1;
                shootLater(aircraft.getCamera());
                break;
            case START_RECORD:
            case STOP_RECORD:
                mActionLeft = 0.5;
                final boolean start = action.actionType == dji.common.mission.waypoint.WaypointActionType.START_RECORD;
                Sim.post(new Runnable() {
                    @Override
                    public void run() {
                        aircraft.getCamera().simRecordForMission(start);
                    }
                });
                break;
            case ROTATE_AIRCRAFT:
                mActionLeft = 0;
                mActionWaitsForAircraft = true;
                aircraft.getFlightController().simSetTargetYaw(action.actionParam);
                break;
            case GIMBAL_PITCH:
                mActionLeft = 0;
                mActionWaitsForAircraft = true;
                aircraft.getGimbal().simSetTargetPitch(action.actionParam, 1);
                break;
            default:
                mActionLeft = 0;
                break;
        }
    }

    private void finishAction(Aircraft aircraft) {
        FlightController fc = aircraft.getFlightController();
        WaypointMissionFinishedAction action = mUploadedMission.getFinishedAction();
        if (action == WaypointMissionFinishedAction.GO_HOME || action == WaypointMissionFinishedAction.AUTO_LAND) {
            // The mission stays EXECUTING until the aircraft has landed.
            if (action == WaypointMissionFinishedAction.GO_HOME) {
                fc.simStartGoHome();
            } else {
                fc.simStartLanding();
            }
            mPhase = FINISHING;
            mInterrupted = false;
            mTarget = mUploadedMission.getWaypointList().size() - 1;
            return;
        } else if (action == WaypointMissionFinishedAction.GO_FIRST_WAYPOINT) {
            Waypoint first = mUploadedMission.getWaypointList().get(0);
            fc.simNavigateTo(first.coordinate.getLatitude(), first.coordinate.getLongitude(), first.altitude,
                    Math.max(1, Math.abs(mUploadedMission.getAutoFlightSpeed())), false, true);
        } else {
            fc.simHover();
        }
        finish(null);
    }

    private void finish(final DJIError error) {
        mState = WaypointMissionState.READY_TO_UPLOAD;
        mTakingOff = false;
        Sim.post(new Runnable() {
            @Override
            public void run() {
                for (WaypointMissionOperatorListener listener : mListeners) {
                    listener.onExecutionFinish(error);
                }
            }
        });
    }

    private void postProgress(WaypointExecutionProgress progress) {
        final WaypointMissionExecutionEvent event = new WaypointMissionExecutionEvent(mState, progress);
        Sim.post(new Runnable() {
            @Override
            public void run() {
                for (WaypointMissionOperatorListener listener : mListeners) {
                    listener.onExecutionUpdate(event);
                }
            }
        });
    }
}
