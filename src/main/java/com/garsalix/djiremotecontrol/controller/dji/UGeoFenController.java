/*
 * Keeps a DJI aircraft inside a geofence made of an altitude band and a polygon, and reports its
 * progress through mission feedback. Fly-to requests go through the SDK timeline on most models
 * and through a two-waypoint mission on M300 products. The remote-control path runs a 200 ms timer
 * that resends the latest stick values after scaling them down near polygon edges and band limits.
 * The band (mMinFenceAltitude/mMaxFenceAltitude) must be set by setFenceMissionH before flights
 * are planned. State changes in mFfGeoFenceType go through setFFGeoFenceType, which mirrors them
 * into UCloudConfig.
 */
package com.garsalix.djiremotecontrol.controller.dji;

import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.maplib.utils.CoordinateTransformUtil;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.ModelUtil;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.dji.UGeoFenCallback;
import com.garsalix.djiremotecontrol.constances.FFGeoFenceTypeState;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.layer.RemoteCtlLayer;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.djiremotecontrol.utils.dj.GeneralUtils;
import com.garsalix.djiremotecontrol.utils.dj.ModuleVerificationUtil;
import com.garsalix.fslog.FsLog;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointExecutionProgress;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecuteState;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.model.LocationCoordinate2D;
import dji.common.remotecontroller.HardwareState;
import dji.common.util.CommonCallbacks;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.mission.timeline.TimelineEvent;
import dji.sdk.mission.timeline.actions.GoToAction;
import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：围栏逻辑管理
 */
public class UGeoFenController extends UBaseController implements UGeoFenCallback {
    /**
     * Lazily created singleton. The field is volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    private static volatile UGeoFenController mUGeoFenController;
    /**
     * The timer and task are created together in startVirtualStick and cleared together in
     * stopRemoteControl, so a non-null timer means the stick loop is running.
     */
    private Timer mSendVirtualStickDataTimer;
    private SendVirtualStickDataTask mSendVirtualStickDataTask;
    /**
     * 围栏高度上限
     */
    private float mMaxFenceAltitude;
    /**
     * 围栏高度下限
     */
    private float mMinFenceAltitude;
    /**
     * Working values sent on each tick. The timer thread rewrites them, so they are volatile for
     * cross-thread visibility.
     */
    private volatile float mPitch;
    private volatile float mRoll;
    private volatile float mYaw;
    private volatile float mThrottle;
    /**
     * Last values received from the server. Each tick copies them into mPitch/mRoll/mThrottle
     * before limiting, so scaling in one tick never compounds into the next.
     */
    private volatile float mStickPitch;
    private volatile float mStickRoll;
    private volatile float mStickThrottle;
    /**
     * Geofence state code. It is compared both with FFGeoFenceTypeState constants and with raw
     * literals 3, 5 and 11.
     */
    private int mFfGeoFenceType = 0;
    /**
     * Tick counter used to throttle the "limited" feedback to every second limited tick.
     */
    private int mPoolCount = 1;
    /**
     * Selects the polygon rule in setXYSpeed: true slows the aircraft when its heading crosses a
     * nearby edge, false stops it when the heading does not cross. initData resets it to true.
     */
    private boolean isContains = true;
    private boolean isStartedMission = false;

    /**
     * 当前任务操作类
     */
    private WaypointMissionOperator mGeofenceWaypointMissionOperator;
    /**
     * Kept so the previous listener can be removed before a new one is added, which prevents
     * duplicate callbacks.
     */
    private WaypointMissionOperatorListener mGeofenceWaypointMissionOperatorListener;

    /**
     * 获取子对象实例
     */
    public static UGeoFenController getInstance() {
        if (mUGeoFenController == null) {
            synchronized (UGeoFenController.class) {
                if (mUGeoFenController == null) {
                    mUGeoFenController = new UGeoFenController();
                }
            }
        }
        return mUGeoFenController;
    }

    /**
     * Passes itself to the base controller's initCallback, so the UGeoFenCallback methods below
     * receive the callbacks.
     */
    public UGeoFenController() {
        initCallback(this);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // -1 marks both limits as unset until setFenceMissionH runs. The clamps in
        // configGeoFenceWaypointMission, gotoAction and the timeline listener read these fields
        // directly.
        mMinFenceAltitude = -1;
        mMaxFenceAltitude = -1;
        isContains = true;
    }

    /**
     * 清空任务信息
     */
    public void clearMission() {
        // Stops the running element, stops the timeline, unschedules every element and drops all
        // listeners, including this class's listener. Any exception ends the sequence silently, so
        // cleanup can be partial.
        try {
            TimelineElement runningElement = dji.sdk.mission.MissionControl.getInstance().getRunningElement();
            if (runningElement != null) {
                runningElement.stop();
            }
            dji.sdk.mission.MissionControl.getInstance().stopTimeline();
            if (dji.sdk.mission.MissionControl.getInstance().scheduledCount() > 0) {
                dji.sdk.mission.MissionControl.getInstance().unscheduleEverything();
            }
            dji.sdk.mission.MissionControl.getInstance().removeAllListeners();
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置围栏高度
     */
    @Override
    public void setFenceMissionH(float minAltitude, float maxAltitude, MissionControl.MissionFeedback.Builder missionFeedbackBuilder) {
        ApronLogUtil.d("设置围栏高度");
        // The values are stored as given, and the caller's builder is echoed back unchanged as the
        // acknowledgement.
        mMinFenceAltitude = minAltitude;
        mMaxFenceAltitude = maxAltitude;
        sendMissionFeedback(missionFeedbackBuilder.build(), null);
    }

    /**
     * 执行timeline任务
     *
     * @param mActionList        要执行的动作列表
     * @param isClearBeforeStart 是否执行前先clear
     */
    @Override
    public void setTimeLine(List<TimelineElement> mActionList, boolean isClearBeforeStart) {
        // Order matters: stop the running element (or, if none and clearing was requested, the
        // timeline), unschedule, remove listeners, optionally wait, attach the listener, schedule,
        // start. Removing listeners first keeps the listener from being registered twice when this
        // is called repeatedly.
        if (dji.sdk.mission.MissionControl.getInstance() != null) {
            TimelineElement runningElement = dji.sdk.mission.MissionControl.getInstance().getRunningElement();
            if (runningElement != null) { // 正在执行的动作
                FsLog.d("有正在执行的任务 ===> 停止");
                runningElement.stop();
            } else {
                if (isClearBeforeStart) {
                    try {
                        FsLog.d("没有执行的任务======stopTimeLine");
                        dji.sdk.mission.MissionControl.getInstance().stopTimeline();
                    } catch (Exception e) {
                        FsLog.e(e.toString());
                    }
                }
            }
            //状态清除
            if (dji.sdk.mission.MissionControl.getInstance().scheduledCount() > 0) {
                dji.sdk.mission.MissionControl.getInstance().unscheduleEverything();
            }
            //移除全部监听
            dji.sdk.mission.MissionControl.getInstance().removeAllListeners();
            //延时
            if (isClearBeforeStart) {
                // SystemClock.sleep blocks the calling thread for 1.5 s. gotoAction passes true,
                // so it blocks for the same time.
                SystemClock.sleep(1500);
            }
            /**
             * 设置围栏动作状态回调
             */
            dji.sdk.mission.MissionControl.getInstance().addListener(listener);
            /**
             *  添加围栏任务
             */
            dji.sdk.mission.MissionControl.getInstance().scheduleElements(mActionList);
            /**
             * 围栏任务执行
             */
            ApronLogUtil.d("围栏任务Timeline开始");
            dji.sdk.mission.MissionControl.getInstance().startTimeline();
        } else {
            ApronLogUtil.d("MissionControl.getInstance()为空");
        }
    }

    /**
     * Builds a two-waypoint mission. For takeoff, both points are the home location: the start is
     * at the band minimum and the end is at the band midpoint (band 20–60 m gives 20 m then 40 m).
     * Otherwise it flies from the current position to the target at the current altitude clamped
     * into the band (75 m in a 20–60 band becomes 60 m).
     */
    @Override
    public void configGeoFenceWaypointMission(boolean isTakeoff, double[] lngLat) {
        if (mGeofenceWaypointMissionOperator != null) {
            FsLog.d("GeoFenceWaypointMissionState  init之前:" + mGeofenceWaypointMissionOperator.getCurrentState());
        }
        // A busy timeline makes judgeElement set the state to IDLE, and nothing is loaded.
        if (!judgeElement()) return;
        // The operator is fetched again on each call and replaces the field that the pause,
        // resume, stop and cancel methods use.
        mGeofenceWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        Waypoint mStartWaypoint;
        Waypoint mEndWaypoint;

        double[] mTakeoffLatLng = {0, 0};
        double[] mLandLatLng = {0, 0};
        float maxAltitude;
        float minAltitude;
        if (isTakeoff) {
            minAltitude = mMinFenceAltitude;
            maxAltitude = mMaxFenceAltitude;
            float mMiddleAltitude = (minAltitude + maxAltitude) / 2;
            //返航点位置为降落点
            mTakeoffLatLng = getHomeLocation();
            // getHomeLocation returns {0, 0} when the SDK keys have no Double value, and this
            // check rejects that. The method returns without changing the state.
            if (!GeneralUtils.checkGpsCoordinate(mTakeoffLatLng[0], mTakeoffLatLng[1])) {
                ToastUtils.showToast("No home point!!!");
                FsLog.d("起飞点获取失败");
                return;
            }
            FsLog.d("起飞降落点获取：" + mTakeoffLatLng[0] + "  " + mTakeoffLatLng[1]);
            // Both arrays are the same object, so the two waypoints share coordinates and the
            // takeoff mission is a vertical climb.
            mLandLatLng = mTakeoffLatLng;
            //设置起始点高度
            mStartWaypoint = getWaypoint(mTakeoffLatLng, minAltitude);
            mEndWaypoint = getWaypoint(mLandLatLng, mMiddleAltitude);
        } else {
            //无人机当前位置
            LocationCoordinate3D mAircraftLocation = DJiConfig.getInstance().getDjiFlightControllerCurrentState().getAircraftLocation();
            float altitude = mAircraftLocation.getAltitude();
            if (altitude < mMinFenceAltitude) {
                altitude = mMinFenceAltitude;
            }
            if (altitude > mMaxFenceAltitude) {
                altitude = mMaxFenceAltitude;
            }
            mTakeoffLatLng[0] = mAircraftLocation.getLatitude();
            mTakeoffLatLng[1] = mAircraftLocation.getLongitude();
            double[] wgs84Location = CoordinateTransformUtil.transformGCJ02ToWGS84(lngLat[1], lngLat[0]);
            mLandLatLng = wgs84Location;
            mStartWaypoint = getWaypoint(mTakeoffLatLng, altitude);
            mEndWaypoint = getWaypoint(mLandLatLng, altitude);
        }
        //构造航点
        WaypointMission.Builder waypointMission = new WaypointMission.Builder();
        // With NO_ACTION the aircraft stays at the last waypoint. Speeds are auto 6 m/s and max 15
        // m/s, each waypoint carries 10 m/s from getWaypoint, and the mission exits if the RC
        // signal is lost.
        waypointMission.finishedAction(WaypointMissionFinishedAction.NO_ACTION);
        waypointMission.headingMode(WaypointMissionHeadingMode.AUTO);
        waypointMission.flightPathMode(WaypointMissionFlightPathMode.NORMAL);
        waypointMission.autoFlightSpeed(6f);
        waypointMission.maxFlightSpeed(15f);
        waypointMission.setGimbalPitchRotationEnabled(true);
        waypointMission.setExitMissionOnRCSignalLostEnabled(true);
        waypointMission.repeatTimes(1);
        waypointMission.addWaypoint(mStartWaypoint);
        waypointMission.addWaypoint(mEndWaypoint);
        WaypointMission mission = waypointMission.build();

        // loadMission reports errors synchronously; null means the mission was accepted and can be
        // uploaded. On failure only the takeoff path changes state, back to READY_TO_LAUNCH.
        DJIError error = mGeofenceWaypointMissionOperator.loadMission(mission);
        if (error == null) {
            FsLog.d("围栏任务任务上传");
            uploadGeoFenceWayPointMission(isTakeoff);
        } else {
            FsLog.d(" 加载任务： " + error.getDescription() + "   GenfenceState:" + mGeofenceWaypointMissionOperator.getCurrentState());
            if (isTakeoff)
                setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_READY_TO_LAUNCH);
        }
    }

    /**
     * Installs the operator listener before uploading, so the upload event that reaches
     * READY_TO_EXECUTE can start the mission. The listener stays installed even when the state
     * check or judgeElement ends the attempt early.
     */
    private void uploadGeoFenceWayPointMission(final boolean isTakeoff) {
        initGeoFenceWaypointProgress(isTakeoff);
        // Upload needs READY_TO_UPLOAD. Any other operator state ends the attempt, and for takeoff
        // the state reverts to READY_TO_LAUNCH.
        if (mGeofenceWaypointMissionOperator.getCurrentState() != WaypointMissionState.READY_TO_UPLOAD) {
            FsLog.d("GeoFenceWaypointMissionstate  uploadWayPointMission状态不对:" + mGeofenceWaypointMissionOperator.getCurrentState());
            if (isTakeoff) {
                setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_READY_TO_LAUNCH);
            }
            return;
        }
        if (!judgeElement()) {
            FsLog.d("--------判断timeline错误--------");
            return;
        }
        FsLog.d("----------uploadMission----------");
        mGeofenceWaypointMissionOperator.uploadMission(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                // The type is set to 2 for takeoff, and to 11 only when the upload succeeded. The
                // error is only logged.
                DJiConfig.getInstance().setWaypointExecutionProgress(null);
                if (isTakeoff) {
                    setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_READY_TO_LAUNCH);
                } else if (error == null) {
                    setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_GOING_TO_POINT);
                }
                if (error != null) {
                    FsLog.d("----------uploadMission result----------" + error);
                } else {
                    FsLog.d("GeoFenceWaypointMissionstate uploadMission准备完毕");
                }
            }
        });
    }

    /**
     * 暂停围栏任务
     */
    @Override
    public void pauseFenceMission(MissionControl.MissionFeedback.Builder missionFeedbackBuilder) {
        // M300 products control the waypoint operator; other models control the timeline. If the
        // needed object is missing, the method returns without sending feedback.
        if (ModelUtil.isM300Product()) {
            if (mGeofenceWaypointMissionOperator == null) {
                return;
            }
            mGeofenceWaypointMissionOperator.pauseMission(null);
        } else {
            if (dji.sdk.mission.MissionControl.getInstance() == null) {
                return;
            }
            dji.sdk.mission.MissionControl.getInstance().pauseTimeline();
        }
        sendMissionFeedback(missionFeedbackBuilder.build(), null);
    }

    /**
     * 暂停后恢复
     */
    @Override
    public void resumeFenceMission(MissionControl.MissionFeedback.Builder missionFeedbackBuilder) {
        // Mirrors pauseFenceMission: the same model split, and the same silent return when the
        // target is missing.
        if (ModelUtil.isM300Product()) {
            if (mGeofenceWaypointMissionOperator == null) {
                return;
            }
            mGeofenceWaypointMissionOperator.resumeMission(null);
        } else {
            if (dji.sdk.mission.MissionControl.getInstance() == null) {
                return;
            }
            dji.sdk.mission.MissionControl.getInstance().resumeTimeline();
        }
        sendMissionFeedback(missionFeedbackBuilder.build(), null);
    }

    /**
     * 停止围栏任务
     */
    @Override
    public void stopFenceMission(MissionControl.MissionFeedback.Builder missionFeedbackBuilder) {
        // Unlike pause and resume, feedback comes from the shared builder through
        // sendMissionFeedback(DJIError), which may overwrite its state with mFfGeoFenceType.
        if (ModelUtil.isM300Product()) {
            if (mGeofenceWaypointMissionOperator == null) {
                return;
            }
            mGeofenceWaypointMissionOperator.stopMission(null);
        } else {
            if (dji.sdk.mission.MissionControl.getInstance() == null) {
                return;
            }
            dji.sdk.mission.MissionControl.getInstance().stopTimeline();
        }
        sendMissionFeedback(null);
    }

    /**
     * 取消围栏任务
     * 取消当前正在上传的任务(如果有上传)
     *
     * @param missionFeedbackBuilder
     */
    @Override
    public void cancelFenceMission(MissionControl.MissionFeedback.Builder missionFeedbackBuilder) {
        // The RTK listener is removed on every model. Only M300 products in UPLOADING or
        // RECOVERING get an upload cancel; other models just send feedback.
        RemoteCtlLayer.getInstance().removeRTKStateListener();
        if (ModelUtil.isM300Product()) {
            if (mGeofenceWaypointMissionOperator == null) {
                return;
            }
            if (mGeofenceWaypointMissionOperator.getCurrentState() == WaypointMissionState.UPLOADING ||
                    mGeofenceWaypointMissionOperator.getCurrentState() == WaypointMissionState.RECOVERING) {
                //取消当前正在上传的任务
                mGeofenceWaypointMissionOperator.cancelUploadingMission(null);
            }
        }
        sendMissionFeedback(null);
    }

    /**
     * 启动虚拟摇杆
     *
     * @param missionFeedbackBuilder
     * @param action
     */
    @Override
    public void startVirtualStick(SandCRemoteCtlData.ControlFeedback missionFeedbackBuilder, FlightController.VirtualStickControlStartAction action) {
        FsLog.d("开启虚拟摇杆操作");
        /**
         * 配置虚拟摇杆参数，全局速度
         */
        mPitch = action.getRequest().getPitch();
        // Each value is written to both the working field and its stick copy, because each timer
        // tick restores the working fields from the copies.
        mRoll = action.getRequest().getRoll();
        mStickPitch = mPitch;
        mStickRoll = mRoll;
        mYaw = action.getRequest().getYaw();
        mThrottle = action.getRequest().getVerticalThrottle();
        mStickThrottle = mThrottle;
        // Body-frame velocity control for roll/pitch, angular velocity for yaw and velocity for
        // vertical. These modes are set again on every call, even when the timer already runs.
        dji.sdk.flightcontroller.FlightController flightController = DJiConfig.getInstance().getmFlightController();
        flightController.setRollPitchCoordinateSystem(FlightCoordinateSystem.BODY);
        flightController.setYawControlMode(YawControlMode.ANGULAR_VELOCITY);
        flightController.setVerticalControlMode(VerticalControlMode.VELOCITY);
        flightController.setRollPitchControlMode(RollPitchControlMode.VELOCITY);
        flightController.setVerticalControlMode(VerticalControlMode.VELOCITY);
        /**
         * 创建定时器，设置虚拟摇杆每隔0.2秒发送一次数据
         */
        if (mSendVirtualStickDataTimer == null) {
            // Only the first start creates a timer. A repeated start while running just updates
            // the values and modes, so there is never more than one sending loop.
            FsLog.d("虚拟遥控不存在，新建虚拟遥控");
            mSendVirtualStickDataTask = new SendVirtualStickDataTask();
            //延时0.1秒，每隔0.2秒执行一次
            mSendVirtualStickDataTimer = new Timer();
            // 100 ms initial delay and then every 200 ms (5 Hz) on the Timer's own thread.
            mSendVirtualStickDataTimer.schedule(mSendVirtualStickDataTask, 100, 200);
        } else {
            FsLog.d("当前虚拟遥控正在执行");
        }
        sendRemoteControl(missionFeedbackBuilder, null);
    }

    /**
     * 更新虚拟摇杆速度
     *
     * @param missionFeedbackBuilder
     * @param action
     */
    @Override
    public void updateVirtualStick(SandCRemoteCtlData.ControlFeedback missionFeedbackBuilder, FlightController.VirtualStickControlUpdateAction action) {
        // Only stores values; the running timer sends them within one 200 ms period. No feedback
        // is sent, and nothing is flown if the stick loop was never started or has been stopped.
        mPitch = action.getRequest().getPitch();
        mRoll = action.getRequest().getRoll();
        mStickPitch = mPitch;
        mStickRoll = mRoll;
        mYaw = action.getRequest().getYaw();
        mThrottle = action.getRequest().getVerticalThrottle();
        mStickThrottle = mThrottle;
    }

    /**
     * 关闭虚拟遥控
     * 结束定时器,置空
     *
     * @param missionFeedbackBuilder
     */
    @Override
    public void stopVirtualStick(SandCRemoteCtlData.ControlFeedback missionFeedbackBuilder) {
        // Stops the timer first and then acknowledges with the caller's feedback.
        FsLog.d("收到停止虚拟遥控命令");
        stopRemoteControl();
        sendRemoteControl(missionFeedbackBuilder, null);
    }

    /**
     * 心跳超时后停止虚拟摇杆
     */
    Handler handlerTimer = new Handler();
    /**
     * Runs on the Looper of the thread that created this instance, because handlerTimer is built
     * with the no-argument Handler constructor.
     */
    Runnable runnableTimerDate = () -> {
        //开始停止发送摇杆指挥
        FsLog.d("--心跳停止开始停止摇杆--");
        stopRemoteControl();
    };

    //心跳：每次收到后重新计时，超时未收到则停止虚拟摇杆
    @Override
    public void keepAliveAction(float keepAlive) {
        // Each heartbeat cancels the pending stop and re-arms it, so only the latest heartbeat
        // counts. keepAlive is in seconds: 1.5 becomes 1500 ms, and the int cast truncates
        // fractions of a millisecond.
        handlerTimer.removeCallbacks(runnableTimerDate);
        // 开始延时计时器
        handlerTimer.postDelayed(runnableTimerDate, (int) (keepAlive * 1000));
    }

    /**
     * 飞往目标点
     *
     * @param request     遥控反馈
     * @param goToRequest 飞往目标点的请求
     */
    @Override
    public void gotoAction(SandCRemoteCtlData.ControlFeedback request, FlightController.GoToAction goToRequest) {
        try {
            // Fly-to is accepted only in the IN_SAFE_AREA state. Otherwise a toast is shown and
            // nothing else changes.
            if (mFfGeoFenceType != FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_IN_SAFE_AREA) {
                FsLog.d("不在安全空域内，失败，此时状态： " + mFfGeoFenceType);
                ToastUtils.showToast(StringUtils.getStringByApplication(R.string.not_in_safe_air));
                return;
            }
            // The target arrives in GCJ-02 and is converted to WGS-84 before either branch uses
            // it.
            double[] targetPoint = CoordinateTransformUtil.transformGCJ02ToWGS84(goToRequest.getRequest().getTargetCoordinate().getLng(), goToRequest.getRequest().getTargetCoordinate().getLat());
            if (ModelUtil.isM300Product()) {
                mGeofenceWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
                // stopMission is asynchronous. configGeoFenceWaypointMission below runs right away
                // without waiting for this callback.
                if (mGeofenceWaypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTING) {
                    FsLog.d("有任务正在执行");
                    mGeofenceWaypointMissionOperator.stopMission(new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            FsLog.d("结束当前任务");
                        }
                    });
                }
                configGeoFenceWaypointMission(false, targetPoint);
            } else {
                //飞行高度限制在围栏上下限之间
                LocationCoordinate3D mAircraftLocation = DJiConfig.getInstance().getDjiFlightControllerCurrentState().getAircraftLocation();
                // The timeline path clamps the current altitude into the band the same way
                // configGeoFenceWaypointMission does, and flies at that altitude.
                float altitude = mAircraftLocation.getAltitude();
                if (altitude < mMinFenceAltitude) {
                    altitude = mMinFenceAltitude;
                }
                if (altitude > mMaxFenceAltitude) {
                    altitude = mMaxFenceAltitude;
                }
                GoToAction gotoAction = new GoToAction(new LocationCoordinate2D(targetPoint[1], targetPoint[0]), altitude);
                // The speed comes from the request as given. setTimeLine(..., true) clears any
                // previous timeline and blocks for 1.5 s before starting.
                gotoAction.setFlightSpeed(goToRequest.getRequest().getSpeed());
                List<TimelineElement> actions = new ArrayList<>();
                actions.add(gotoAction);
                setTimeLine(actions, true);
            }
        } catch (Exception e) {
            FsLog.e("GoToAction - Error!", e);
        }
    }

    /** -------------内过程的调用----------------*/

    @Override
    public int getFFGeoFenceType() {
        return mFfGeoFenceType;
    }

    @Override
    public void setFFGeoFenceType(int type) {
        // Every state change goes through here so UCloudConfig always holds the same geofence type
        // as this controller.
        this.mFfGeoFenceType = type;
        UCloudConfig.getInstance().setGeofenceType(type);
    }

    /**
     * 获取围栏上下边界
     *
     * @return 0: 高度下限
     * 1: 高度上限
     */
    @Override
    public SparseArray<Float> getFenceAltitude() {
        // Returns a new array on each call, key 0 the lower limit and key 1 the upper limit,
        // holding the current values including -1 when unset.
        SparseArray<Float> fenceArray = new SparseArray<>();
        fenceArray.put(0, mMinFenceAltitude);
        fenceArray.put(1, mMaxFenceAltitude);
        return fenceArray;
    }

    /**
     * 获取返航点
     *
     * @return double[]{纬度, 经度}
     */
    @Override
    public double[] getHomeLocation() {
        //返航点
        Object home_lat = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LATITUDE));
        // KeyManager returns Object. Any non-Double result, including null, leaves the coordinate
        // at 0.
        Object home_lon = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LONGITUDE));
        double homeLatitude = 0;
        double homeLongitude = 0;
        if (home_lat instanceof Double) {
            homeLatitude = (double) home_lat;
        }

        if (home_lon instanceof Double) {
            homeLongitude = (double) home_lon;
        }
        return new double[]{homeLatitude, homeLongitude};
    }

    /**
     * 停止虚拟摇杆
     */
    @Override
    public void stopRemoteControl() {
        FsLog.d("停止虚拟摇杆");
        // Safe to call repeatedly: with no timer it does nothing. The task and timer are cancelled
        // and both fields are cleared, because a cancelled java.util.Timer cannot be scheduled
        // again and startVirtualStick creates a new one when the field is null.
        if (mSendVirtualStickDataTimer != null) {
            if (mSendVirtualStickDataTask != null) {
                mSendVirtualStickDataTask.cancel();
            }
            mSendVirtualStickDataTimer.cancel();
            mSendVirtualStickDataTimer.purge();
            mSendVirtualStickDataTimer = null;
            mSendVirtualStickDataTask = null;
        }
    }

    /**
     * 发送航线任务相关
     *
     * @param error
     */
    private void sendMissionFeedback(DJIError error) {
        // Shared builder from UCloudConfig. When its type value is 5, its state is replaced with
        // the current geofence type before it is sent.
        MissionControl.MissionFeedback.Builder feedbackBuilder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
        if (feedbackBuilder.getTypeValue() == 5) {
            feedbackBuilder.setState(mFfGeoFenceType);
        }
        sendMissionFeedback(feedbackBuilder.build(), error);
    }

    public void setContains(boolean contains) {
        isContains = contains;
    }

    //围栏内动作监听
    private dji.sdk.mission.MissionControl.Listener listener = new dji.sdk.mission.MissionControl.Listener() {
        // Events arriving while the aircraft is outside the altitude band are dropped before
        // logging. In a 20–60 m band a FINISHED at 15 m is ignored and the state stays unchanged.
        @Override
        public void onEvent(TimelineElement timelineElement, TimelineEvent event, DJIError error) {
            float altitude = DJiConfig.getInstance().getDjiFlightControllerCurrentState().getAircraftLocation().getAltitude();
            if (altitude < mMinFenceAltitude) {
                return;
            }
            if (altitude > mMaxFenceAltitude) {
                return;
            }

            if (error != null) {
                FsLog.d("================");
                FsLog.d("状态出错ERROR：" + event.name());
                FsLog.d(error.toString());
                FsLog.d("================");
            } else {
                FsLog.d("Element状态监听：" + event.name());
            }
            switch (event.name()) {
                case "FINISHED":
                    // 动作如果是起飞 或 降落状态,告诉后台动作执行完成
                    FsLog.d("动作完成状态：" + mFfGeoFenceType);
                    // Only a FINISHED event in state 3 or 5 reports feedback state 4 and moves the
                    // controller to IN_SAFE_AREA; every other event is only logged.
                    if (mFfGeoFenceType == 3 || mFfGeoFenceType == 5) {
                        MissionControl.MissionFeedback.Builder missionFeedbackBuilder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
                        missionFeedbackBuilder.setState(4);
                        sendMissionFeedback(missionFeedbackBuilder.build(), error);
                        setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_IN_SAFE_AREA);
                        FsLog.d("起飞完成我已经发给后台！！" + mFfGeoFenceType);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断当前围栏任务是否可以执行
     */
    private boolean judgeElement() {
        // The timeline counts as busy when an element is running or any trigger exists. In that
        // case the state is set to IDLE and the caller aborts.
        if (dji.sdk.mission.MissionControl.getInstance().getRunningElement() != null) {
            FsLog.d("-------------------runningElemen没有清空1-------------");
            setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_IDLE);
            return false;
        }
        List triggers = dji.sdk.mission.MissionControl.getInstance().getTriggers();
        if (triggers != null && triggers.size() > 0) {
            FsLog.d("-------------------triggerList触发器存在1-------------");
            setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_IDLE);
            return false;
        }
        return true;
    }

    /**
     * 获取航点
     *
     * @param location
     * @param altitude
     * @return
     */
    private Waypoint getWaypoint(double[] location, float altitude) {
        // location[0] and location[1] are passed to the Waypoint constructor in that order. Every
        // waypoint carries a speed of 10.
        Waypoint mWaypoint = new Waypoint(location[0], location[1], altitude);
        mWaypoint.speed = 10f;
        return mWaypoint;
    }


    private void initGeoFenceWaypointProgress(boolean isTakeoff) {
        // Removes the previous listener first, so that only one listener, holding the current
        // isTakeoff value, receives operator events.
        clearGeoFenceWaypointMissionOperatorListener();
        mGeofenceWaypointMissionOperatorListener = new WaypointMissionOperatorListener() {
            @Override
            public void onDownloadUpdate(WaypointMissionDownloadEvent waypointMissionDownloadEvent) {

            }

            @Override
            public void onUploadUpdate(WaypointMissionUploadEvent waypointMissionUploadEvent) {
                FsLog.d("上传任务中，当前任务状态： " + waypointMissionUploadEvent.getCurrentState() + "  之前的状态： " + waypointMissionUploadEvent.getPreviousState());
                // 上传完成后开始执行任务
                if (waypointMissionUploadEvent.getCurrentState().equals(WaypointMissionState.READY_TO_EXECUTE)) {
                    // isStartedMission keeps repeated READY_TO_EXECUTE upload events from starting
                    // the mission twice. It is cleared when the start fails, when execution
                    // finishes, or when the 5 s check below concludes the mission ended.
                    if (!isStartedMission) {
                        isStartedMission = true;
                        startGeoFenceWaypointMission(isTakeoff);
                    }
                }
            }

            @Override
            public void onExecutionUpdate(WaypointMissionExecutionEvent event) {
                // Progress without an executeState is only logged and does not re-arm the
                // end-of-mission check.
                WaypointExecutionProgress progress = event.getProgress();
                if (progress == null) {
                    FsLog.d("当前没有任务进度");
                } else {
                    if (progress.executeState == null) {
                        FsLog.d("当前没有任务状态");
                    } else {
                        // A PAUSED progress state triggers an immediate resume request; a failed
                        // resume is only logged.
                        if (progress.executeState == WaypointMissionExecuteState.PAUSED) {
                            FsLog.d("M300手动任务暂停了");
                            mGeofenceWaypointMissionOperator.resumeMission(new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    FsLog.d("M300手动任务又重新动了");
                                    if (djiError != null) {
                                        FsLog.d("为啥不能继续：" + djiError.getDescription());
                                    }
                                }
                            });
                        }
                        // 5秒内没有新的进度则检查任务是否已结束
                        finishMissionHandlerTimer.removeCallbacks(finishMissionRunnableTimerDate);
                        // Each progress update pushes the end check 5 s further, so it fires only
                        // after 5 s without updates.
                        finishMissionHandlerTimer.postDelayed(finishMissionRunnableTimerDate, 5 * 1000);
                    }
                }
            }

            @Override
            public void onExecutionStart() {
                FsLog.d("M300手动任务开始执行");
            }

            @Override
            public void onExecutionFinish(DJIError error) {
                // An error is logged but the finish is still processed: states 3, 5 and 11 report
                // feedback state 4, and the state always returns to IN_SAFE_AREA with the start
                // guard cleared.
                if (error != null) {
                    FsLog.d("M300手动任务结束失败，原因为：" + error.getDescription());
                }
                FsLog.d("M300手动任务执行结束");
                if (mFfGeoFenceType == 3 || mFfGeoFenceType == 5 || mFfGeoFenceType == 11) {
                    FsLog.d("M300状态变为飞行中");
                    MissionControl.MissionFeedback.Builder feedbackBuilder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
                    feedbackBuilder.setState(4);
                    sendMissionFeedback(feedbackBuilder.build(), error);
                }
                isStartedMission = false;
                setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_IN_SAFE_AREA);
                FlightControllerState djiFlightControllerCurrentState = DJiConfig.getInstance().getDjiFlightControllerCurrentState();
                // If the flight mode value is 12 at finish, feedback state 6 is sent and the state
                // becomes LANDING, replacing the IN_SAFE_AREA set just above.
                if (djiFlightControllerCurrentState != null && djiFlightControllerCurrentState.getFlightMode().value() == 12) {
                    MissionControl.MissionFeedback.Builder feedbackBuilder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
                    feedbackBuilder.setState(6);
                    setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_LANDING);
                    sendMissionFeedback(feedbackBuilder.build(), error);
                }
                // Cancels the pending 5 s check so it cannot report the same finish a second time.
                finishMissionHandlerTimer.removeCallbacks(finishMissionRunnableTimerDate);
                // The listener is removed only on non-M300 models. On M300 it stays attached until
                // initGeoFenceWaypointProgress replaces it.
                if (!ModelUtil.isM300Product()) {
                    FsLog.d("测试0915，移除航点监听");
                    clearGeoFenceWaypointMissionOperatorListener();
                }
            }
        };
        mGeofenceWaypointMissionOperator.addListener(mGeofenceWaypointMissionOperatorListener);
    }

    /**
     * Removes the stored listener from the current operator. The field keeps the reference
     * afterwards.
     */
    public void clearGeoFenceWaypointMissionOperatorListener() {
        if (mGeofenceWaypointMissionOperatorListener != null) {
            mGeofenceWaypointMissionOperator.removeListener(mGeofenceWaypointMissionOperatorListener);
        }
    }
    /**
     * 未收到任务结束回调时，检查航点任务是否已结束
     */
    Handler finishMissionHandlerTimer = new Handler();
    /**
     * Fallback for a missing finish callback. If the operator is no longer EXECUTING while the
     * state is 3, 5 or 11, it sends the same state-4 feedback and IN_SAFE_AREA transition as
     * onExecutionFinish, without the flight-mode check.
     */
    Runnable finishMissionRunnableTimerDate = () -> {
        if (mGeofenceWaypointMissionOperator == null) {
            mGeofenceWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        }
        FsLog.d("M300 当前手动任务状态为：" + mGeofenceWaypointMissionOperator.getCurrentState());
        // A null operator state means no conclusion can be drawn; the check simply ends and is
        // re-armed only by the next progress update.
        if (mGeofenceWaypointMissionOperator.getCurrentState() == null) {
            FsLog.d("M300 当前手动任务状态为空");
            return;
        }
        if ((mGeofenceWaypointMissionOperator.getCurrentState() != WaypointMissionState.EXECUTING)) {
            if ((mFfGeoFenceType == 3) || (mFfGeoFenceType == 5) || (mFfGeoFenceType == 11)) {
                FsLog.d("当前未收到任务结束监听回调");
                FsLog.d("M300手动任务执行结束");
                MissionControl.MissionFeedback.Builder feedbackBuilder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
                feedbackBuilder.setState(4);
                sendMissionFeedback(feedbackBuilder.build(), null);
                setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_IN_SAFE_AREA);
                isStartedMission = false;
                if (!ModelUtil.isM300Product()) {
                    FsLog.d("测试0915，移除航点监听");
                    clearGeoFenceWaypointMissionOperatorListener();
                }
            }
        }
    };

    private void startGeoFenceWaypointMission(boolean isTakeoff) {
        // The operator must be in READY_TO_EXECUTE. Otherwise the start guard is cleared so a
        // later upload event can try again, and the state reverts according to isTakeoff.
        if (mGeofenceWaypointMissionOperator.getCurrentState() != WaypointMissionState.READY_TO_EXECUTE) {
            FsLog.d("GeoFenceWaypointMissionstate  start错误:" + mGeofenceWaypointMissionOperator.getCurrentState());
            isStartedMission = false;
            //是否是起飞
            if (isTakeoff) {
                setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_READY_TO_LAUNCH);
            } else {
                setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_IN_SAFE_AREA);
            }
            return;
        }
        FsLog.d("开始手动任务");
        // The type moves to 3 or 11 in this callback only when djiError is not set. An error is
        // forwarded with the feedback.
        mGeofenceWaypointMissionOperator.startMission(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                FsLog.d("开始动作已执行");
                if (djiError != null) {
                    FsLog.d("开始飞行执行出错" + djiError);
                    isStartedMission = false;
                    if (isTakeoff) {
                        setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_READY_TO_LAUNCH);
                    } else {
                        setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_IN_SAFE_AREA);
                    }
                    sendMissionFeedback(UCloudConfig.getInstance().getmMissionFeedbackBuilder().build(), djiError);
                    return;
                }
                MissionControl.MissionFeedback.Builder missionFeedbackBuilder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
                // A successful start reports feedback state 3 with LAUNCHING for takeoff, or 11
                // with GOING_TO_POINT for a fly-to. The completion is later detected by
                // onExecutionFinish or the 5 s check.
                if (isTakeoff) {
                    missionFeedbackBuilder.setState(3);
                    setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_LAUNCHING);
                } else {
                    missionFeedbackBuilder.setState(11);
                    setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_GOING_TO_POINT);
                }
                sendMissionFeedback(missionFeedbackBuilder.build(), djiError);
            }
        });
    }

    @Override
    public void gotoAction(LatLng latLng, float altitude) {
    }

    /**
     * 定时发送虚拟摇杆数据任务类
     */
    private class SendVirtualStickDataTask extends TimerTask {
        @Override
        public void run() {
            //判断当前飞控是否可用
            if (ModuleVerificationUtil.isFlightControllerAvailable()) {
                // Any exception in one tick is logged and the timer keeps running, so the next
                // tick starts fresh from the stick copies.
                try {
                    // Restores the raw commanded values, so the previous tick's scaling does not
                    // carry over.
                    mRoll = mStickRoll;
                    mPitch = mStickPitch;
                    mThrottle = mStickThrottle;
                    // Limiting is skipped only for a pure yaw turn (yaw not 0, roll and pitch both
                    // 0). In that case the throttle passes through unshaped, subject only to the
                    // up/down limit flags below.
                    if (mYaw == 0 || mRoll != 0 || mPitch != 0) {
                        //无人机定位状态当前信息
                        FlightControllerState flightControllerState = DJiConfig.getInstance().getDjiFlightControllerCurrentState();
                        LocationCoordinate3D mAircraftLocation = flightControllerState.getAircraftLocation();
                        LatLng latLng = new LatLng(mAircraftLocation.getLatitude(), mAircraftLocation.getLongitude());
                        // setXYSpeed may scale mRoll/mPitch and setZSpeed may reshape mThrottle;
                        // either returns true when its axis is near a boundary.
                        boolean isXYSpeed = setXYSpeed(flightControllerState, latLng);
                        boolean isZSpeed = setZSpeed(mAircraftLocation);
                        MissionControl.MissionFeedback.Builder feedbackBuilder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
                        // When neither axis is limited, feedback state 4 is sent once and repeated
                        // only after the state has changed.
                        if (!isXYSpeed && !isZSpeed) {//水平和垂直方向正常
                            if (feedbackBuilder != null && feedbackBuilder.getState() != 4) {
                                feedbackBuilder.setState(4);
                                sendMissionFeedback(feedbackBuilder.build(), null);
                            }
                        }
                        if (isXYSpeed || isZSpeed) {
                            // Post-increment: starting at 1, the first limited tick tests 1 and is
                            // skipped, the second tests 2, resets to 1 and sends state 5. The
                            // counter is not reset on unlimited ticks.
                            if (mPoolCount++ % 2 == 0) {
                                //受限时 更新状态
                                mPoolCount = 1;
                                if (feedbackBuilder != null && feedbackBuilder.getState() != 5) {
                                    feedbackBuilder.setState(5);
                                    sendMissionFeedback(feedbackBuilder.build(), null);
                                }
                            }
                        }
                    }
                    //限制上飞
                    if (UCloudConfig.getInstance().isLimitOnFly()) {
                        // The flags are set by setZSpeed when the aircraft is already past a band
                        // limit and still pushing outward. Here they cancel only throttle in the
                        // blocked direction and leave the opposite direction free.
                        if (mThrottle > 0) {
                            mThrottle = 0;
                        }
                    }
                    if (UCloudConfig.getInstance().isLimitDownFly()) {//限制了下飞
                        if (mThrottle < 0) {
                            mThrottle = 0;
                        }
                    }
                    // The values sent below are the limited values, in the order pitch, roll, yaw,
                    // throttle expected by FlightControlData.
                    FsLog.d("限速之后的：左右mPitch：" + mPitch + "前后mRoll: " + mRoll);
                    FsLog.d("测试0722，传入的mThrottle： " + mThrottle);
                    //发送虚拟遥杆参数
                    DJiConfig.getInstance().getAircraftInstance().getFlightController().sendVirtualStickFlightControlData(new FlightControlData(mPitch, mRoll, mYaw, mThrottle), djiError -> {
                        // Send failures are only logged; the next tick sends again.
                        if (djiError != null) {
                            FsLog.d("虚拟遥控操作失败，原因" + djiError.getDescription());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    FsLog.d("虚拟遥控触发失败");
                }
            } else {
                FsLog.d("当前飞控无效，不支持虚拟遥控");
            }
        }

        //Z轴限速
        private boolean setZSpeed(LocationCoordinate3D mAircraftLocation) {
            //无人机高度
            float mAircraftAltitude = mAircraftLocation.getAltitude();
            //上下限制高度差的一半
            float peakToMinimum = (float) (mMaxFenceAltitude - mMinFenceAltitude) / 2;
            //油门方向系数
            float dValue = Math.signum(mThrottle);
            // Worked values for a 20–60 m band (half span 20). At 50 m with throttle 3, the
            // distance is 10, capped to 4, then min(4, 3) gives +3, not limited. At 58 m the
            // distance is 2, giving 1.0 and +1. At 59.55 m it gives 0.1, and at 59.6 m or above it
            // gives 0 and is limited. At or below altitude 0 the distance stays at 20, so throttle
            // 2 passes through.
            float commandedThrottle = Math.abs(mThrottle);
            float distance = peakToMinimum;
            boolean isLimit = true;
            //当前高度大于0
            if (mAircraftAltitude > 0) {
                // The distance is measured to the boundary the throttle points at: upward uses the
                // upper limit, downward uses the lower limit.
                if (mThrottle > 0) {
                    dValue = 1;
                    distance = mMaxFenceAltitude - mAircraftAltitude;
                } else if (mThrottle < 0) {
                    dValue = -1;
                    distance = mAircraftAltitude - mMinFenceAltitude;
                } else {
                    // With zero throttle the distance is to the nearer limit: at 50 m in a 20–60
                    // band, 10 is kept; at 25 m, 35 exceeds 20 and becomes 40 − 35 = 5, which is
                    // the gap to the lower limit.
                    dValue = 0;
                    distance = mMaxFenceAltitude - mAircraftAltitude;
                    if (distance > peakToMinimum) {
                        distance = peakToMinimum * 2 - distance;
                    }
                }
            }

            // The limit flags are set only once the aircraft is at or past the boundary and still
            // commanding outward, and are cleared as soon as it is back inside.
            if (distance <= 0) {//此刻已到达上下边界
                if (mThrottle > 0 && dValue == 1) {//继续向上飞
                    UCloudConfig.getInstance().setLimitOnFly(true);
                } else if (mThrottle < 0 && dValue == -1) {//继续向下飞
                    UCloudConfig.getInstance().setLimitDownFly(true);
                }
            } else {//在上下边界之间
                //最高最低点限制飞行的状态清除
                UCloudConfig.getInstance().setLimitOnFly(false);
                UCloudConfig.getInstance().setLimitDownFly(false);
            }
            FsLog.d("Z轴高度差：" + distance);
            //mThrottle正数是上飞，负数是下降
            if (distance <= 0.4) {//距边界不超过0.4米
                // Distances up to 0.5 m report limited. From 0.5 to 1.2 m the magnitude is 0.2 but
                // not flagged; above that, half the distance up to a cap of 4.
                mThrottle = 0;
            } else if (distance <= 0.5) {//距边界不超过0.5米
                mThrottle = 0.1f;
            } else {
                if (distance <= 1.2) {//距边界不超过1.2米
                    mThrottle = 0.2f;
                } else if (distance <= 4) {//距边界不超过4米
                    mThrottle = distance / 2;
                } else {//距边界大于4米
                    mThrottle = 4;
                }
                isLimit = false;
            }
            // The sign is applied last. The stepped values above cap the commanded magnitude, and
            // dValue restores the direction, or zeroes it when the stick throttle is 0.
            mThrottle = Math.min(mThrottle, commandedThrottle);
            // With zero throttle dValue is 0, so the output is 0 even though isLimit may be true
            // near a boundary.
            mThrottle = mThrottle * dValue;
            FsLog.d("测试0722，mThrottle: " + mThrottle);
            return isLimit;
        }

        /**
         * 水平方向限速：飞行方向指向靠近的围栏边时减速或停止
         *
         * @return 是否在围栏边附近受限
         */
        private boolean setXYSpeed(FlightControllerState flightControllerState, LatLng aircraftLatLng) {
            // Estimates the flight direction, projects a point 10 km ahead, and checks each
            // polygon edge within 12 m of the aircraft. Edges are applied one after another, so at
            // a corner two crossing edges at 4 m scale 3.0 to 0.3 and then 0.03, which the cutoff
            // zeroes.
            boolean isLimit = false;
            //无人机航向角
            double yaw = flightControllerState.getAttitude().yaw;

            // Both stay 0 when no hardware state or right stick is available, and the virtual
            // roll/pitch signs then decide the direction.
            int leftRightJoystickShowValue = 0;
            int upDownJoystickShowValue = 0;
            HardwareState hardwareState = DJiConfig.getInstance().getmHardwareState();
            if (hardwareState != null) {
                if (hardwareState.getRightStick() != null) {
                    //水平值  垂直值
                    leftRightJoystickShowValue = hardwareState.getRightStick().getHorizontalPosition();
                    upDownJoystickShowValue = hardwareState.getRightStick().getVerticalPosition();
                }
            }
            //相对航向的飞行方向角
            double cardinal = mYaw;
            // The physical right stick takes precedence over the virtual roll/pitch values. If the
            // vertical position is 0 and the horizontal is not, the logged ratio is ±Infinity
            // and atan2 returns ±90°.
            if (leftRightJoystickShowValue != 0 || upDownJoystickShowValue != 0) {
                double tanYaw = (double) leftRightJoystickShowValue / upDownJoystickShowValue;
                FsLog.d("tanYaw2：" + tanYaw);
                // atan2 gives an angle in (−180°, 180°]: a stick at (100, 100) gives 45°, and
                // (−100, 0) gives −90°.
                double radians = Math.atan2(leftRightJoystickShowValue, upDownJoystickShowValue);
                cardinal = Math.toDegrees(radians);
            } else {
                //根据roll和pitch的正负得到方向角
                if (mRoll > 0 && mPitch > 0) { //1
                    // Without a physical stick, the direction comes from the signs of roll and
                    // pitch in 45° steps. Both zero falls through to 0°.
                    cardinal = 45.0;
                } else if (mRoll > 0 && mPitch < 0) {//2
                    cardinal = 315.0;
                } else if (mRoll > 0 && mPitch == 0) {//3
                    cardinal = 0.0;
                } else if (mRoll < 0 && mPitch > 0) {//4
                    cardinal = 135.0;
                } else if (mRoll < 0 && mPitch < 0) {//5
                    cardinal = 225.0;
                } else if (mRoll < 0 && mPitch == 0) {//6
                    cardinal = 180.0;
                } else if (mRoll == 0 && mPitch > 0) {//7
                    cardinal = 90.0;
                } else if (mRoll == 0 && mPitch < 0) {//8
                    cardinal = 270.0;
                } else if (mRoll == 0 && mPitch == 0) {//9
                    cardinal = 0.0;
                }
            }
            //沿飞行方向取10km外的目标点
            double pointBearing = yaw + cardinal;
            // The bearing is yaw plus the stick direction and may be negative or above 360; the
            // trigonometry in getPointDisLatLng handles either. Longitude is passed before
            // latitude.
            LatLng targetLatLng = getPointDisLatLng(aircraftLatLng.longitude, aircraftLatLng.latitude, pointBearing, 10 * 1000);
            // The fence is read as an ordered vertex list under key "fence". Two vertices or
            // fewer, or no list, leave the speeds untouched.
            ArrayList<LatLng> list = (ArrayList<LatLng>) DJiConfig.getInstance().getmListMap().get("fence");
            if (list != null) {
                //都是多边形
                int size = list.size();
                if (size > 2) {
                    for (int i = 0; i < size; i++) {
                        ArrayList<LatLng> latLngs = new ArrayList<>();
                        // The last vertex is paired with the first so the closing edge is checked
                        // too.
                        if (i == (size - 1)) {
                            latLngs.add(list.get(i));
                            latLngs.add(list.get(0));
                        } else {
                            latLngs.add(list.get(i));
                            latLngs.add(list.get(i + 1));
                        }

                        // The closest point on this edge to the aircraft is taken from the Pair's
                        // second element, and its distance in metres decides whether the edge
                        // matters.
                        LatLng mapLatLng = (LatLng) SpatialRelationUtil.calShortestDistancePoint(latLngs, aircraftLatLng).second;
                        float lineDistance = AMapUtils.calculateLineDistance(aircraftLatLng, mapLatLng);
                        if (lineDistance <= 12) {
                            //是否相交
                            boolean isCross = pointIsCross(latLngs.get(0), latLngs.get(1), aircraftLatLng, targetLatLng);
                            // pointIsCross tests whether the aircraft and the 10 km target lie on
                            // opposite sides of the edge's infinite line, so a heading past the
                            // edge's ends can also count as crossing. Contains mode slows only
                            // crossing headings: ≤3 m stop, ≤5 m divide by 10, ≤10 m halve, 10–12
                            // m unchanged.
                            if (isContains) {
                                FsLog.d("测试：isCross: " + isCross + " distance: " + lineDistance);
                                if (isCross) {
                                    if (lineDistance <= 3) {
                                        mRoll = 0.0f;
                                        mPitch = 0.0f;
                                    } else if (lineDistance <= 5) {
                                        mRoll = mRoll / 10;
                                        mPitch = mPitch / 10;
                                    } else if (lineDistance <= 10) {
                                        mRoll = mRoll / 2;
                                        mPitch = mPitch / 2;
                                    }
                                    // The cutoff is applied after scaling. For example, 3.0 at 4 m
                                    // becomes 0.3 and is kept, while 1.5 at 4 m becomes 0.15 and
                                    // is zeroed. The magnitude is compared, so negative values
                                    // are treated the same way.
                                    if (Math.abs(mRoll) < 0.2) {
                                        mRoll = 0.0f;
                                    }
                                    if (Math.abs(mPitch) < 0.2) {
                                        mPitch = 0.0f;
                                    }
                                    isLimit = true;
                                } else if (lineDistance <= 10) {
                                    // A heading that does not cross but is within 10 m still
                                    // reports limited without changing the speeds.
                                    isLimit = true;
                                }
                            } else {
                                // In the other mode, within 12 m any heading that does not cross
                                // the edge is stopped, and the result always reports limited.
                                if (!isCross) {
                                    mRoll = 0.0f;
                                    mPitch = 0.0f;
                                }
                                isLimit = true;
                            }
                        }
                    }
                }
            }
            // Returns true if any edge within range set the limit, which drives the state-5
            // feedback in run.
            return isLimit;
        }

        /**
         * 由起点、方位角和地面距离求终点经纬度
         *
         * @param lng
         * @param lat
         * @param azimuthDegrees 方位角
         * @param distance   地面距离
         * @return
         */
        private LatLng getPointDisLatLng(double lng, double lat, double azimuthDegrees, double distance) {
            //换算弧度
            double lngRad = lng * Math.PI / 180.0;
            // All angles are converted to radians. k and v are latitude-dependent terms built from
            // the second eccentricity squared.
            double latRad = lat * Math.PI / 180.0;
            double azimuthRad = azimuthDegrees * Math.PI / 180.0;
            //0.0067385241 为第二偏心率平方
            double k = Math.sqrt(Math.pow(Math.cos(latRad), 4.0) * 0.0067385241 + 1.0);
            double v = Math.sqrt(Math.pow(Math.cos(latRad), 2.0) * 0.0067385241 + 1.0);
            double c = Math.sqrt(1.0067385241);
            //6378245 为地球长半轴
            double sigma = Math.pow(v, 2.0) * distance / (c * 6.378245E06);
            double denominator = Math.cos(latRad) * v - Math.tan(sigma) * Math.sin(latRad) * Math.cos(azimuthRad);
            double inverseK = 1.0 / k;
            // The new longitude comes from an atan of the bearing components, divided by k and
            // added to the start longitude.
            double newLng = Math.atan(Math.tan(sigma) * k * Math.sin(azimuthRad) / denominator) * inverseK + lngRad;
            double cosAzimuth = Math.cos(azimuthRad);
            double correction = inverseK * Math.sin(latRad) * Math.sin(azimuthRad) * Math.tan(k * (newLng - lngRad) / 2.0);
            // The latitude change is computed as a half angle and then expanded with a correction
            // term that depends on latitude and v.
            double halfDeltaLat = Math.asin(Math.sin(sigma) * (cosAzimuth - correction)) * 0.5;
            double newLat = halfDeltaLat * 2.0
                    * (v - 0.010107786149999999 * halfDeltaLat * Math.sin(2.0 * latRad + 1.3333333333333333 * v * halfDeltaLat)) + latRad;
            double reverseTerm = Math.cos(sigma) * (Math.tan(sigma) * Math.tan(latRad) - Math.cos(azimuthRad) * v);
            Math.atan2(-v * Math.sin(azimuthRad), reverseTerm);
            // Converts back to degrees and returns latitude first, as LatLng expects.
            return new LatLng(newLat * 180.0 / Math.PI, newLng * 180.0 / Math.PI);
        }

        //判断当前点和目标点是否在围栏边所在直线的两侧(或线上)
        private boolean pointIsCross(LatLng startLatLng, LatLng endLatLng, LatLng cenLatLng, LatLng aimLatLng) {
            //叉积1
            double aimCross = (endLatLng.longitude - startLatLng.longitude) * (aimLatLng.latitude - startLatLng.latitude)
                    - (aimLatLng.longitude - startLatLng.longitude) * (endLatLng.latitude - startLatLng.latitude);
            //叉积2
            double cenCross = (endLatLng.longitude - startLatLng.longitude) * (cenLatLng.latitude - startLatLng.latitude)
                    - (cenLatLng.longitude - startLatLng.longitude) * (endLatLng.latitude - startLatLng.latitude);
            //false 不相交 true  相交
            return (aimCross * cenCross) <= 0;
        }
    }

}
