/*
 * Drives an automatic return flight as a DJI waypoint mission. startAutoGoHome registers a logging
 * listener and posts a load message. The handler then steps through load, upload and start, each
 * posted one second after the previous step succeeds. Each failing step calls directGoHome, which
 * keeps one retry counter for all three steps and, once the counter passes the limit, hands off to
 * FreeSkyPreciseLandController's go-home instead. Both a started mission and the fallback remove
 * the listener and clear the singleton, so the next getInstance call builds a fresh manager.
 */
package com.garsalix.djiremotecontrol.preciselanding;

import android.os.Message;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.telnovan.commonlib.utils.CustomHandler;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.fslog.FsLog;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionGotoWaypointMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.util.CommonCallbacks;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;

import java.util.ArrayList;
import java.util.List;

public class FreeSkyPreciseLandWaypointManager {
    public static final String TAG = "FreeSkyPreciseLandWaypointManager";
    public static final int DELAY_TIME_ONE_SECOND = 1000;
    public static final int MSG_LOAD_MISSION = 1;
    public static final int MSG_UPLOAD_MISSION = 2;
    public static final int MSG_START_MISSION = 3;
    /**
     * The counter is compared with greater-than, so the fallback happens on the third failure, not
     * the second.
     */
    public static final int MAX_FAIL_RETRY_COUNT = 2;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance; release sets it back to null.
     */
    private static volatile FreeSkyPreciseLandWaypointManager sInstance = null;
    /**
     * Cached by startAutoGoHome before any step runs; load, upload and start all dereference it.
     */
    private WaypointMissionOperator mWaypointMissionOperator = null;
    private WaypointMissionOperatorListener mMissionOperatorListener;

    public static FreeSkyPreciseLandWaypointManager getInstance() {
        if (sInstance == null) {
            synchronized (FreeSkyPreciseLandWaypointManager.class) {
                if (sInstance == null) {
                    sInstance = new FreeSkyPreciseLandWaypointManager();
                }
            }
        }

        return sInstance;
    }

    private WaypointMission mMission;
    /**
     * One count for failures of load, upload and start together; only startAutoGoHome resets it to
     * zero.
     */
    private int mFailRetryCount = 0;

    /**
     * Maps the MSG_ constants to the step methods, so every move from one step to the next goes
     * through a delayed message on this handler rather than a direct call.
     */
    private final CustomHandler<FreeSkyPreciseLandWaypointManager> mHandler = new CustomHandler<>(this, new CustomHandler.HandleCallback() {
        @Override
        public void handleMsg(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_MISSION:
                    loadMission();
                    break;
                case MSG_UPLOAD_MISSION:
                    uploadMission();
                    break;
                case MSG_START_MISSION:
                    startMission();
                    break;
                default:
                    break;
            }
        }
    });

    private FreeSkyPreciseLandWaypointManager() {
    }

    private void loadMission() {
        // The mission is rebuilt on every load attempt, so a retried load rereads the current
        // aircraft and home coordinates.
        mMission = createGoHomeMission();
        DJIError djiError = mWaypointMissionOperator.loadMission(mMission);
        if (djiError != null) {
            boolean ret = directGoHome();
            // Below the limit only the load is rescheduled; at the limit directGoHome has already
            // handed off and released.
            if (!ret) {
                mHandler.sendEmptyMessageDelayed(MSG_LOAD_MISSION, DELAY_TIME_ONE_SECOND);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_MISSION, DELAY_TIME_ONE_SECOND);
        }
    }

    private void uploadMission() {
        // An upload is attempted only while the operator reports READY_TO_UPLOAD or
        // READY_TO_RETRY_UPLOAD.
        if (WaypointMissionState.READY_TO_RETRY_UPLOAD.equals(mWaypointMissionOperator.getCurrentState())
                || WaypointMissionState.READY_TO_UPLOAD.equals(mWaypointMissionOperator.getCurrentState())) {
            mWaypointMissionOperator.uploadMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    FsLog.d(TAG, "uploadMission onResult: djiError = " + djiError + ", " +
                            "" + mWaypointMissionOperator.getCurrentState());
                    // A failed upload retries only the upload, not the load, so it reuses the
                    // mission already loaded into the operator.
                    if (djiError != null) {
                        boolean ret = directGoHome();
                        if (!ret) {
                            mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_MISSION, DELAY_TIME_ONE_SECOND);
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_START_MISSION, DELAY_TIME_ONE_SECOND);
                    }
                }
            });
        }
    }

    private void startMission() {
        // Starts only once the operator reports READY_TO_EXECUTE; in any other state this call
        // just logs.
        if (WaypointMissionState.READY_TO_EXECUTE.equals(mWaypointMissionOperator.getCurrentState())) {
            mWaypointMissionOperator.startMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    FsLog.d(TAG, "startMission DJIError onResult: " + djiError);
                    if (djiError != null) {
                        boolean ret = directGoHome();
                        if (!ret) {
                            mHandler.sendEmptyMessageDelayed(MSG_START_MISSION, DELAY_TIME_ONE_SECOND);
                        }
                    } else {
                        // A successful start ends this manager's part: the listener is removed and
                        // the singleton cleared.
                        tearDownListener();
                        release();
                    }
                }
            });
        } else {
            FsLog.d(TAG, "Wait for mission to be uploaded");
        }
    }

    public void startAutoGoHome() {
        mFailRetryCount = 0;
        // Records in the shared config that the automatic waypoint return has been triggered.
        FreeSkyPreciseLandConfig.getInstance().setAutoWaypointExecuted(true);
        // Reuses an operator cached earlier, otherwise fetches one from MissionControl.
        mWaypointMissionOperator = getWaypointMissionOperator();
        setUpListener();
        mHandler.sendEmptyMessageDelayed(MSG_LOAD_MISSION, DELAY_TIME_ONE_SECOND);
    }


    private boolean directGoHome() {
        // Example: a failed load makes the count 1, a failed upload 2, and a failed start 3; since
        // 3 > 2, the controller's go-home runs and true is returned so the caller stops
        // rescheduling.
        mFailRetryCount++;
        if (mFailRetryCount > MAX_FAIL_RETRY_COUNT) {
            FreeSkyPreciseLandController.getInstance().startGoHome();
            tearDownListener();
            release();
            return true;
        }
        return false;
    }

    private void setUpListener() {
        FsLog.d(TAG, "setUpListener: ");
        // The listener only logs SDK events; progress is tracked by the handler messages and the
        // operator state checks, not here.
        mMissionOperatorListener =
                new WaypointMissionOperatorListener() {
                    @Override
                    public void onDownloadUpdate(WaypointMissionDownloadEvent waypointMissionDownloadEvent) {
                        FsLog.d(TAG, "onDownloadUpdate: ");
                    }

                    @Override
                    public void onUploadUpdate(WaypointMissionUploadEvent waypointMissionUploadEvent) {
                        FsLog.d(TAG, "onUploadUpdate: waypointMissionUploadEvent = "
                                + waypointMissionUploadEvent.getCurrentState());
                    }

                    @Override
                    public void onExecutionUpdate(WaypointMissionExecutionEvent waypointMissionExecutionEvent) {
                        FsLog.d(TAG, "onExecutionUpdate: waypointMissionExecutionEvent = "
                                + waypointMissionExecutionEvent.getCurrentState());
                    }

                    @Override
                    public void onExecutionStart() {
                        FsLog.d(TAG, "onExecutionStart: ");
                    }

                    @Override
                    public void onExecutionFinish(DJIError djiError) {
                        FsLog.d(TAG, "onExecutionFinish: ");
                    }
                };

        // Without an operator the listener is still created but never registered, and
        // tearDownListener then skips removal.
        if (mWaypointMissionOperator != null) {
            mWaypointMissionOperator.addListener(mMissionOperatorListener);
        }
    }

    private void tearDownListener() {
        FsLog.d(TAG, "tearDownListener: ");
        if (mWaypointMissionOperator != null && mMissionOperatorListener != null) {
            mWaypointMissionOperator.removeListener(mMissionOperatorListener);
        }
    }

    private WaypointMissionOperator getWaypointMissionOperator() {
        // Returns null when there is neither a cached operator nor a MissionControl instance.
        if (mWaypointMissionOperator == null && MissionControl.getInstance() != null) {
            return MissionControl.getInstance().getWaypointMissionOperator();
        }
        return mWaypointMissionOperator;
    }

    private WaypointMission createGoHomeMission() {
        WaypointMission.Builder builder = new WaypointMission.Builder();
        Object homeLatitudeValue = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LATITUDE));
        Object homeLongitudeValue = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LONGITUDE));
        Object aircraftLatitudeValue = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.AIRCRAFT_LOCATION_LATITUDE));
        Object aircraftLongitudeValue = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.AIRCRAFT_LOCATION_LONGITUDE));
        // Any missing or non-Double key value becomes 0.0, so a waypoint can end up at latitude
        // and longitude zero.
        double throttleLatitude = homeLatitudeValue != null && homeLatitudeValue instanceof Double ? (Double) homeLatitudeValue : 0.0;
        double throttleLongitude = homeLongitudeValue != null && homeLongitudeValue instanceof Double ? (Double) homeLongitudeValue : 0.0;
        double currentLatitude = aircraftLatitudeValue != null && aircraftLatitudeValue instanceof Double ? (Double) aircraftLatitudeValue : 0.0;
        double currentLongitude = aircraftLongitudeValue != null && aircraftLongitudeValue instanceof Double ? (Double) aircraftLongitudeValue : 0.0;
        // The straight-line distance in metres is only written to the log; it does not change the
        // mission.
        float distance = AMapUtils.calculateLineDistance(new LatLng(throttleLatitude, throttleLongitude),
                new LatLng(currentLatitude, currentLongitude));
        // Both waypoints use this configured altitude, so the path from the current position to
        // home is flown at one height.
        float altitude = DJiConfig.getInstance().getAltitude();
        builder.autoFlightSpeed(2f); //设置飞行速度
        builder.maxFlightSpeed(5f);
        builder.setExitMissionOnRCSignalLostEnabled(false);
        // Once the last waypoint is reached, the GO_HOME finished action takes over.
        builder.finishedAction(WaypointMissionFinishedAction.GO_HOME);
        builder.flightPathMode(WaypointMissionFlightPathMode.NORMAL);
        builder.gotoFirstWaypointMode(WaypointMissionGotoWaypointMode.SAFELY);
        builder.setGimbalPitchRotationEnabled(true); //导航时相机自动转
        builder.headingMode(WaypointMissionHeadingMode.AUTO);
        builder.repeatTimes(1); //设置重复次数

        List<Waypoint> waypointList = new ArrayList<Waypoint>();

        FsLog.d(TAG, "createGoHomeMission: homeLatitude = " + throttleLatitude
                + ", homeLongitude = " + throttleLongitude
                + ", currentLatitude = " + currentLatitude
                + ", currentLongitude = " + currentLongitude
                + ", distance = " + distance
                + ", currentAltitude = " + altitude);

        // The order matters: the first waypoint is the aircraft's current position and the second
        // is the home point.
        Waypoint wp = new Waypoint(currentLatitude, currentLongitude, altitude);
        waypointList.add(wp);
        wp = new Waypoint(throttleLatitude, throttleLongitude, altitude);
        waypointList.add(wp);


        builder.waypointList(waypointList).waypointCount(waypointList.size());
        return builder.build();
    }

    private void release() {
        // Clearing the reference lets the next getInstance build a new manager with a zero counter
        // and its own handler.
        sInstance = null;
        mHandler.clear();
    }
}
