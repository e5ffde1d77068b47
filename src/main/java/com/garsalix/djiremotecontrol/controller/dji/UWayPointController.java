/*
 * Runs a DJI waypoint mission from start to finish. It builds a WaypointMission from an incoming
 * MissionControl item (plain or advanced), loads it into the SDK's WaypointMissionOperator and
 * uploads it, then starts, pauses, resumes, stops or cancels it on request. Each command fetches
 * the operator again from DJISDKManager, checks its current state, and either calls the SDK or
 * reports a refusal message. Every result goes to each registered UWaypointStateCallback layer as
 * an error string, where null means success. One operator listener, replaced on each init and
 * successful start, stores execution progress in DJiConfig, calls startFly once upload is done,
 * passes finished actions to JsonFeedbackMissionLayer and sets the waypoint type when the mission
 * ends. The expected order is initWayPointMission (load, then upload), then READY_TO_EXECUTE, then
 * startWaypointMission.
 */
package com.garsalix.djiremotecontrol.controller.dji;

import android.content.Context;

import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.maplib.utils.CoordinateTransformUtil;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.ModelUtil;
import com.garsalix.djiremotecontrol.callback.UWaypointStateCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerBaseCallback;
import com.garsalix.djiremotecontrol.callback.dji.UWayPointCallback;
import com.garsalix.djiremotecontrol.constances.FFWayPointTypeState;
import com.garsalix.djiremotecontrol.constances.FlightMissionType;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.SpeechController;
import com.garsalix.djiremotecontrol.layer.JsonFeedbackMissionLayer;
import com.garsalix.djiremotecontrol.layer.RemoteCtlLayer;
import com.garsalix.djiremotecontrol.layer.TimedTaskWayPointMissionLayer;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.preciselanding.FreeSkyPreciseLandController;
import com.garsalix.djiremotecontrol.utils.FeedBackUtil;
import com.garsalix.fslog.FsLog;
import com.qx.wz.dj.rtcm.StringUtil;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointActionType;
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
import dji.common.util.CommonCallbacks;
import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the whole process through getInstance; the operator, listener and layer list fields
 * are therefore shared by every caller of this class.
 */
public class UWayPointController extends UBaseController implements UWayPointCallback {

    /**
     * volatile is needed for the double-checked locking below, so that a thread reading a non-null
     * reference also sees the fully constructed object.
     */
    private static volatile UWayPointController uWayPointController;

    /**
     * The first null check skips the lock once the instance exists; the second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static UWayPointController getInstance(){
        if(uWayPointController == null){
            synchronized (UWayPointController.class){
                if (uWayPointController == null){
                    uWayPointController = new UWayPointController();
                }
            }
        }
        return uWayPointController;
    }

    // 航点任务操作类
    private WaypointMissionOperator mWaypointMissionOperator;
    /**
     * Holds the one listener currently attached to the operator, so that
     * clearWaypointMissionOperatorListener can remove it before a new one is added; null when none
     * is attached.
     */
    private WaypointMissionOperatorListener mWaypointMissionOperatorListener;

    /**
     * Receivers of every state report below; each helper walks this list in order, and destroy
     * empties it.
     */
    private List<UWaypointStateCallback> mLayerList = new ArrayList<>();

    @Override
    public void addLayer(LayerBaseCallback layer) {
        // The layer is registered with the base controller first, then also as a waypoint-state
        // receiver when it implements that interface, so one call wires both kinds of callback.
        super.addLayer(layer);
        //任务层同时接收航点任务状态回调
        if (layer instanceof UWaypointStateCallback) {
            addWaypointLayer((UWaypointStateCallback) layer);
        }
    }

    @Override
    public void addWaypointLayer(UWaypointStateCallback controllerOverLayer) {
        // A layer already present is not added again, so re-creating the flight screen does not
        // double its callbacks.
        if (!mLayerList.contains(controllerOverLayer)) {
            mLayerList.add(controllerOverLayer);
        }
    }

    //// 1.初始化航点任务
    @Override
    public void initWayPointMission(MissionControl.WaypointMissionItem wayPointMissionItem){
        // Follows this path: reset the listener, refuse if the SDK has another element or triggers
        // (state 1), build and load the mission (state 2 on failure), then upload (state 3 on
        // failure, 4 on success). Any early return leaves the layers with the report already sent
        // by the helper that refused.
        FsLog.d("航点任务开始初始化");

        // 重置dji监听
        initWaypointProgress();
        // The listener reset above happens before the refusal checks, so even a refused init
        // clears the stored progress and attaches a fresh listener.
        if(ModelUtil.isM300Product()){
            // M300电池数据设置
            ModelUtil.M300Battery();
            FsLog.d("初始化时再次设置视频源");
            ModelUtil.setupM300();
        }
        // initWaypointProgress has just refreshed this field, so this logs the operator state
        // before the new mission is loaded.
        if(mWaypointMissionOperator!=null) {
            FsLog.d("WaypointMissionState  init之前:" + mWaypointMissionOperator.getCurrentState());
        }

        // 1. 判断是否有其他任务
        if(!judgeElement()){
            return;
        }
        // 2. 获取无人机任务操作类
        mWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        if (mWaypointMissionOperator == null) {
            FsLog.d("航点任务初始化 无人机未获取到任务操作类");
            return;
        }
        FsLog.d("航点任务 init 当前任务状态为："+mWaypointMissionOperator.getCurrentState());


        // 3. 获取配置参数
        WaypointMissionFinishedAction finishedAction = FeedBackUtil.getFinishAction(wayPointMissionItem.getFinishedActionValue());
        FsLog.d("航电结束动作:initWayPointMission:"+wayPointMissionItem.getFinishedActionValue());
        WaypointMissionHeadingMode headingMode = FeedBackUtil.getHeadingMode(wayPointMissionItem.getHeadingModeValue());
        WaypointMissionFlightPathMode flightPathMode = FeedBackUtil.getflightPathMode(wayPointMissionItem.getFlightPathModeValue());

        // 4. 配置航点对象
        WaypointMission.Builder builder = new WaypointMission.Builder();
        builder.finishedAction(finishedAction);
        builder.headingMode(headingMode);

        // Zero speeds are skipped, so the builder keeps its own default instead of getting a speed
        // of 0; the same applies to max speed and repeat times below.
        if(wayPointMissionItem.getAutoFlightSpeed()!=0) {
            builder.autoFlightSpeed(wayPointMissionItem.getAutoFlightSpeed());
        }
        if(wayPointMissionItem.getMaxFlightSpeed()!=0) {
            builder.maxFlightSpeed(wayPointMissionItem.getMaxFlightSpeed());
        }
        // These flags are true only when the value is exactly 1; 0 or any other number turns the
        // feature off.
        builder.setGimbalPitchRotationEnabled(wayPointMissionItem.getRotateGimbalPitchValue()==1);
        builder.setExitMissionOnRCSignalLostEnabled(wayPointMissionItem.getExitMissionOnRCSignalLostValue()==1);
        if(wayPointMissionItem.getRepeatTimes()!=0){
            builder.repeatTimes(wayPointMissionItem.getRepeatTimes());
        }
        builder.flightPathMode(flightPathMode);
        List<MissionControl.Waypoint> waypointList = wayPointMissionItem.getWaypointsList();
        // With an empty list, the mission is still built and passed to loadMission, and any error
        // it returns is reported as state 2 below.
        if(EmptyUtils.isNotEmpty(waypointList)) {
            int wayPointNum = waypointList.size();
            FsLog.d("航点数量："+wayPointNum);
            // 6. 遍历航点并添加到任务中
            waypointList.forEach(e->{
                // Waypoints are converted and added in list order, so the flight order matches the
                // incoming order.
                builder.addWaypoint(getWaypoint(e));
            });
            // The count is set after adding, from the same list size, so it matches the waypoints
            // added.
            builder.waypointCount(wayPointNum);
        }else{
            FsLog.e("waypointsList=null");
        }

        // 7. build对象并 load到无人机中
        WaypointMission mission = builder.build();
        // loadMission returns its result at once; null means the mission is held by the operator
        // and can be uploaded.
        DJIError djiError = mWaypointMissionOperator.loadMission(mission);


        FsLog.d("航点任务 loadMission:"+mWaypointMissionOperator.getCurrentState());

        if (djiError != null) {
            FsLog.d("航点任务 加载任务失败： " + djiError.getDescription()+"   WaypointState:"+mWaypointMissionOperator.getCurrentState());
            // Code 2 tells the layers that the load failed; no upload is tried.
            initWaypointState(djiError.getDescription(), 2);

            // Only this plain-mission path also reports the load failure to the timed-task layer,
            // as a JSON array of a message key.
            TimedTaskWayPointMissionLayer.getInstance().timedTaskError("[\"$she.task.init_waypoint_error\"]");

        } else {
            // Upload runs only after a successful load; uploadWayPointMission checks the operator
            // state again itself.
            uploadWayPointMission();
        }

    }

    @Override
    public void initWayPointMission(MissionControl.AdvancedWaypointMissionItem wayPointMissionItem) {
        // 重置dji监听
        initWaypointProgress();
        // Unlike the plain version, every mission setting here is fixed (GO_HOME, AUTO heading,
        // max speed 15, gimbal pitch follow, exit on RC loss, one repeat, NORMAL path). Only the
        // auto speed and the waypoints come from the item, and a load failure is reported to the
        // layers alone.
        FsLog.d("高级航点任务初始化");

        if(ModelUtil.isM300Product()){
            // M300电池数据设置
            ModelUtil.M300Battery();
            FsLog.d("初始化时再次设置视频源");
            ModelUtil.setupM300();
        }
        if(mWaypointMissionOperator!=null) {
            FsLog.d("WaypointMissionState  init之前:" + mWaypointMissionOperator.getCurrentState());
        }

        // 1. 判断是否有其他任务
        if(!judgeElement()){
            return;
        }
        // 2. 获取无人机任务操作类
        mWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        if (mWaypointMissionOperator == null) {
            FsLog.d("高级航点任务初始化 无人机未获取到任务操作类");
            return;
        }
        FsLog.d("高级航点任务 init 当前任务状态为："+mWaypointMissionOperator.getCurrentState());

        // Converted waypoints are collected first, so the list and its count can be given to the
        // builder together.
        List<Waypoint> waypointActionList = new ArrayList<>();

        // 3. 配置航点对象
        WaypointMission.Builder builder = new WaypointMission.Builder();
        // 3.1 航电结束动作
        builder.finishedAction(WaypointMissionFinishedAction.GO_HOME);
        // 3.2 设置航向 ==》自动
        builder.headingMode(WaypointMissionHeadingMode.AUTO);

        // 3.4 设置任务自动速度
        if(wayPointMissionItem.getMissionSpeed()!=0) {
            // A mission speed of 0 is skipped, leaving the builder's default auto speed.
            builder.autoFlightSpeed(wayPointMissionItem.getMissionSpeed());
        }
        // 3.5 设置最大飞行速度
        builder.maxFlightSpeed(15F);
        // 3.6 俯仰角跟随动作
        builder.setGimbalPitchRotationEnabled(true);
        // 3.7 遥控信号丢失时退出任务
        builder.setExitMissionOnRCSignalLostEnabled(true);
        // 3.8 任务重复的次数
        builder.repeatTimes(1);
        // 3.9 设置飞行路径模式 ： 正常，曲线
        builder.flightPathMode(WaypointMissionFlightPathMode.NORMAL);

        // 4. 添加航点
        List<MissionControl.AdvancedWaypoint> waypointList = wayPointMissionItem.getWaypointsList();
        FsLog.d("测试---航点数量："+waypointList.size());
        // Each advanced waypoint goes through the advanced getWaypoint overload, which sets fixed
        // timeout and gimbal values.
        for (MissionControl.AdvancedWaypoint waypoint : waypointList) {
            waypointActionList.add(getWaypoint(waypoint));
        }
        FsLog.d("航点数量："+waypointActionList.size());
        // waypointList sets the whole list in one call, and the count is taken from that same
        // list.
        builder.waypointList(waypointActionList).waypointCount(waypointActionList.size());

        // 7. build对象并 load到无人机中
        WaypointMission mission = builder.build();
        DJIError djiError = mWaypointMissionOperator.loadMission(mission);

        FsLog.d("高级航点任务 loadMission:"+mWaypointMissionOperator.getCurrentState());

        if (djiError != null) {
            FsLog.d("高级航点任务 加载任务失败： " + djiError.getDescription()+"   WaypointState:"+mWaypointMissionOperator.getCurrentState());
            initWaypointState(djiError.getDescription(), 2);
        } else {
            FsLog.d(" 加载任务成功....：");
            uploadWayPointMission();
        }
    }
    /***
     *  判断Elemenm
     */
    private boolean judgeElement(){
        // 判断是否有其他任务,
        if(dji.sdk.mission.MissionControl.getInstance().getRunningElement()!=null){
            // A running element is checked first; triggers are looked at only when nothing is
            // running. Each refusal reports state 1 with its own message.
            FsLog.d("-------------------runningElemen没有清空1-------------");
            initWaypointState( "无人机内部其它任务没有清空，请稍后尝试" , 1);
            return false;
        }else {
            List triggerList = dji.sdk.mission.MissionControl.getInstance().getTriggers();
            // A null trigger list counts as having no triggers.
            if(triggerList!=null && triggerList.size()>0){
                FsLog.d("-------------------triggerList触发器存在1-------------");
                initWaypointState("无人机内部其它触发器存在，请稍后尝试", 1);
                return false;
            }
        }
        return true;
    }

    /***
     *  中断任务恢复
     */
    @Override
    public void recoverMission() {

        // 1. 航点任务判断
        mWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        // With no operator, recovery does nothing and reports nothing to the layers.
        if (mWaypointMissionOperator == null) {
            FsLog.d("航点/高级航点任务恢复 无人机未获取到任务操作类");
            return;
        }
        // 2.判断operator并进行数据初始化
        if(mWaypointMissionOperator.getLoadedMission()!=null){
            // Only re-attaches the progress listener, and only when the operator still has a
            // loaded mission; no upload, start or resume command is sent.
            initWaypointProgress();
        }

    }


    @Override
    public void startWaypointMission(Context ctx){
        // Fetches the operator again, and starts only from READY_TO_EXECUTE, the state reached
        // after a successful upload.
        FsLog.d("startWaypointMission ");
        // 1. 获取任务操作类
        mWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        if (mWaypointMissionOperator == null) {
            FsLog.d("航点/高级航点任务开始 无人机未获取到任务操作类");
            return;
        }

       // 判断当前是否为Ready to Execute, 只有上传完成才能执行start命令
        if(mWaypointMissionOperator.getCurrentState() != WaypointMissionState.READY_TO_EXECUTE){
            // Any other state is refused through startMissionStart, with a message that includes
            // the state name, for example a mission still UPLOADING.
            ApronLogUtil.d("WaypointMissionstate  start错误:" + mWaypointMissionOperator.getCurrentState());
            startMissionState("航点任务状态为："+mWaypointMissionOperator.getCurrentState()+"，无法开始");
            return;
        }
        // 启动任务
        mWaypointMissionOperator.startMission(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                // Layers get null on success or the SDK description on failure; the listener is
                // replaced only after a successful start, which also resets the stored progress
                // and, on M300, the waypoint index.
                startMissionState(djiError == null ? null : djiError.getDescription());
                if(djiError == null){
                    //初始化航点进度
                    initWaypointProgress();

                }
            }
        });

    }

    @Override
    public void pauseWaypointMission() {
        //1.  获取任务操作类
        mWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        if (mWaypointMissionOperator == null) {
            FsLog.d("航点/高级航点任务暂停 无人机未获取到任务操作类");
            return;
        }

        // 2.判断是否为执行中状态
        if(mWaypointMissionOperator.getCurrentState() != WaypointMissionState.EXECUTING){
            // Pause is allowed only from EXECUTING; in any other state the layers get a message
            // naming that state, and no SDK call is made.
            ApronLogUtil.d("WaypointMissionstate  pause错误:" + mWaypointMissionOperator.getCurrentState());
            pauseMission("航点任务状态为："+mWaypointMissionOperator.getCurrentState()+",无法暂停" );
            return;
        }
        // 暂停
        mWaypointMissionOperator.pauseMission(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                pauseMission(djiError == null ? null : djiError.getDescription());
            }
        });
    }

    /**
     *航点暂停任务
     */
    public void pauseWaypointMissionIfExecutingOrPaused() {
        //1.  获取任务操作类
        mWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        // Accepts EXECUTION_PAUSED as well as EXECUTING, so a pause sent while already paused
        // still reaches the SDK, and its result is passed on.
        if (mWaypointMissionOperator == null) {
            FsLog.d("航点/高级航点任务暂停 无人机未获取到任务操作类");
            return;
        }

        // 2.判断是否为执行中状态
        if(mWaypointMissionOperator.getCurrentState() != WaypointMissionState.EXECUTING && mWaypointMissionOperator.getCurrentState() != WaypointMissionState.EXECUTION_PAUSED){
            // Only EXECUTING and EXECUTION_PAUSED go on; every other state is refused through
            // pauseMission.
            ApronLogUtil.d("WaypointMissionstate  pause错误:" + mWaypointMissionOperator.getCurrentState());
            pauseMission("航点任务状态为："+mWaypointMissionOperator.getCurrentState()+",无法暂停" );
            return;
        }
        // 暂停
        mWaypointMissionOperator.pauseMission(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                FsLog.d("航点任务暂停成功");
                pauseMission(djiError == null ? null : djiError.getDescription());
            }
        });
    }

    @Override
    public void resumeWaypointMission() {
        // 1. 获取任务操作类
        mWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        if (mWaypointMissionOperator == null) {
            FsLog.d("航点/高级航点任务继续 无人机未获取到任务操作类");
            return;
        }


        // Resume is allowed only from EXECUTION_PAUSED; in other states the layers get a refusal
        // naming the state.
        if(mWaypointMissionOperator.getCurrentState() != WaypointMissionState.EXECUTION_PAUSED){
            ApronLogUtil.d("WaypointMissionstate  resume错误:" + mWaypointMissionOperator.getCurrentState());
            resumeMission("航点任务状态为："+mWaypointMissionOperator.getCurrentState()+",无法继续" );
            return;
        }

        // 继续任务
        mWaypointMissionOperator.resumeMission(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                // resumeMission below also resets the resume state when the SDK reports no error.
                resumeMission(djiError == null ? null : djiError.getDescription());
            }
        });
    }

    @Override
    public void stopWaypointMission() {
        // 1. 获取任务操作类
        mWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        if (mWaypointMissionOperator == null) {
            FsLog.d("航点/高级航点任务停止 无人机未获取到任务操作类");
            return;
        }

        // 判断当前状态 为任务执行中+暂停 才可以停止
        if(mWaypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTING|| mWaypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTION_PAUSED){
            // Reached only in EXECUTING or EXECUTION_PAUSED; stopMission then reports the SDK
            // result, and any other state gets the refusal in the else branch.
            ApronLogUtil.d("WaypointMissionstate  stop错误:" + mWaypointMissionOperator.getCurrentState());
            mWaypointMissionOperator.stopMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    stopMission(djiError == null ? null : djiError.getDescription());
                }
            });
        }else{
            stopMission("航点任务状态为："+mWaypointMissionOperator.getCurrentState()+",无法停止");
        }
    }


    @Override
    public void cancelWaypointMission() {

        // 0. 移除RTK数据监听
        RemoteCtlLayer.getInstance().removeRTKStateListener();

        // 1.获取任务操作类
        mWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        // The RTK listener has already been removed above, even when no operator is available and
        // the method returns here.
        if (mWaypointMissionOperator == null) {
            FsLog.d("航点/高级航点任务取消 无人机未获取到任务操作类");
            return;
        }
        // Action value 9 is set on the shared mission feedback builder before any state check, so
        // it is recorded even when no mission is loaded.
        UCloudConfig.getInstance().getmMissionFeedbackBuilder().setActionValue(9);

        // With no loaded mission, cancel is reported as a success at once, and the speech below is
        // skipped.
        if (mWaypointMissionOperator.getLoadedMission() == null) {
            cancelMission(null);
            return;
        }

        ApronLogUtil.d("WaypointMissionstate  取消任务是状态为:" + mWaypointMissionOperator.getCurrentState());
        // Only UPLOADING and RECOVERING call cancelUploadingMission; every other state, such as
        // EXECUTING, is reported as a successful cancel without any SDK call.
        if(mWaypointMissionOperator.getCurrentState() == WaypointMissionState.UPLOADING || mWaypointMissionOperator.getCurrentState() == WaypointMissionState.RECOVERING){
        mWaypointMissionOperator.cancelUploadingMission(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                cancelMission(djiError == null ? null : djiError.getDescription());
            }
        });

        }else{
            cancelMission(null);
        }

        // Spoken right after the request is sent, before the async cancel result has arrived.
        SpeechController.getInstance().speech("任务取消");

    }
    /***
     *  2.清除航点
     */
    private void clearWaypointMission() {
        // Uses the stored operator field, so it needs that field to be non-null when called.
        mWaypointMissionOperator.clearMission();
    }

    /***
     *  3.上传航点
     */
    private void uploadWayPointMission() {

        // 1. 获取航点任务操作类
        mWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
        // With no operator, the upload stops here without reporting a state to the layers.
        if (mWaypointMissionOperator == null) {
            FsLog.d("航点/高级航点任务上传 无人机未获取到任务操作类");
            return;
        }
        // READY_TO_UPLOAD准备上传, UPLOADING正在上传, READY_TO_EXECUTE上传完成/可以开始, 正在执行
        // 2.判断操作类状态
        if (mWaypointMissionOperator.getCurrentState() == WaypointMissionState.READY_TO_EXECUTE){// 可以开始
            // READY_TO_EXECUTE and READY_TO_UPLOAD both lead to the same upload; judgeElement is
            // checked again here and has already reported state 1 when it refuses.
            if(judgeElement()==false){
                FsLog.d("--------判断timeline错误--------");
                return;
            }
            FsLog.d("----------READY_TO_EXECUTE uploadMission----------");
            // 3. 上传航点任务
            mWaypointMissionOperator.uploadMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if(djiError != null){
                        FsLog.d("----------uploadMission result----------"+djiError);
                    }
                    // Code 4 means the upload succeeded and 3 means it failed. Completion of the
                    // upload also reaches onUploadUpdate in the listener, which calls startFly.
                    initWaypointState(djiError == null ? null : djiError.getDescription(), djiError == null ? 4 : 3);
                }
            });
        }else if (mWaypointMissionOperator.getCurrentState() == WaypointMissionState.READY_TO_UPLOAD){
            // 准备上传
            if(judgeElement()==false){
                FsLog.d("--------判断timeline错误--------");
                return;
            }
            FsLog.d("----------READY_TO_UPLOAD uploadMission----------");
            mWaypointMissionOperator.uploadMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if(djiError != null){
                        FsLog.d("----------uploadMission result----------"+djiError);
                    }
                    initWaypointState(djiError == null ? null : djiError.getDescription(), djiError == null ? 4 : 3);
                }
            });

        }else{
            FsLog.d("WaypointMissionstate  uploadWayPointMission状态不对:" + mWaypointMissionOperator.getCurrentState());
            // Any state other than the two ready states is reported as code 3, with the state name
            // in the message.
            initWaypointState("无人机内部状态为"+mWaypointMissionOperator.getCurrentState()+",无法加载任务", 3);
        }
    }
    /**
     * Coordinates are converted from GCJ-02 to WGS-84; the converter takes (lng, lat), and its
     * result is passed as point[1] for latitude and point[0] for longitude to match the Waypoint
     * constructor.
     */
    private Waypoint getWaypoint(MissionControl.Waypoint waypoint){

        // 1. 经纬度由 GCJ02 转化为 WGS84
        double[] point = CoordinateTransformUtil.transformGCJ02ToWGS84(waypoint.getCoordinate().getLng(),waypoint.getCoordinate().getLat());

        // 2. 实例并设置航点参数：经纬度 ，高度
        Waypoint mWaypoint = new Waypoint(point[1], point[0], waypoint.getAltitude());

        mWaypoint.actionRepeatTimes = waypoint.getActionRepeatTimes();
        mWaypoint.actionTimeoutInSeconds = waypoint.getActionTimeoutInSeconds();
        mWaypoint.cornerRadiusInMeters = waypoint.getCornerRadiusInMeters();
        mWaypoint.gimbalPitch = waypoint.getGimbalPitch();
        // The cast truncates toward zero, so a heading of 45.9 becomes 45 and -45.9 becomes -45.
        mWaypoint.setHeadingInner((int)waypoint.getHeading());
        // 设置定时拍照间隔
        if(waypoint.getShootPhotoTimeInterval()!=0){
            // Zero photo intervals, here and for distance below, are skipped, so the waypoint's
            // default values stay in place.
            mWaypoint.shootPhotoTimeInterval = waypoint.getShootPhotoTimeInterval();
        }
        // 设置距离拍照
        if(waypoint.getShootPhotoDistanceInterval() != 0){
            mWaypoint.shootPhotoDistanceInterval = waypoint.getShootPhotoDistanceInterval();
        }
        // The per-waypoint speed is copied as given, including 0.
        mWaypoint.speed = waypoint.getSpeed();
        // 3. 增加每个航点的拍照动作/录制
        mWaypoint.waypointActions = getWayPointAction(waypoint.getActionsList());

        return mWaypoint;
    }

    private Waypoint getWaypoint(MissionControl.AdvancedWaypoint waypoint){

        // 1. 经纬度由 GCJ02 转化为 WGS84
        double[] point = CoordinateTransformUtil.transformGCJ02ToWGS84(waypoint.getCoordinate().getLng(),waypoint.getCoordinate().getLat());

        // 2. 实例并设置航点参数：经纬度 ，高度
        Waypoint mWaypoint = new Waypoint(point[1], point[0], waypoint.getAltitude());

        // 3. 设置其他几个默认参数
        mWaypoint.actionTimeoutInSeconds = 998;
        // Advanced waypoints use a fixed action timeout of 998 and a gimbal pitch of 0; their
        // heading, corner radius and photo intervals are not set from the item.
        mWaypoint.gimbalPitch = 0.0f;
        mWaypoint.speed = waypoint.getSpeed();// 指定每个航点的速度
        // 4. 增加每个航点的拍照动作/录制
        mWaypoint.waypointActions = getAdvancedWayPointAction(waypoint.getActionsList());
        return mWaypoint;
    }


    // 配置 航点绑定的动作
    private  List<WaypointAction> getWayPointAction(List<MissionControl.WaypointAction> waypointActions){

        // Each protobuf action becomes one SDK action, in the same order. The float parameter is
        // truncated, for example 2.7 becomes 2, and an empty input gives an empty list.
        List<WaypointAction> wpActions = new ArrayList<>();
        for (MissionControl.WaypointAction action: waypointActions) {
            WaypointAction wayPointAction = new WaypointAction(FeedBackUtil.getWaypointActionType(action.getActionTypeValue()),(int)action.getActionParam());
            wpActions.add(wayPointAction);
        }
        return wpActions;
    }

    // 配置 航点绑定的动作
    private  List<WaypointAction> getAdvancedWayPointAction(List<MissionControl.AdvancedWaypointAction> advancedWaypointActions){
        List<WaypointAction> wpActions = new ArrayList<>();
        for (MissionControl.AdvancedWaypointAction action: advancedWaypointActions) {
            WaypointActionType actionType= FeedBackUtil.getWaypointActionType(action.getActionTypeValue());
            // 动作类型为1时参数乘以1000
            int actionIntValue = action.getActionTypeValue();
            float params = action.getActionParam();
            if(actionIntValue == 1){
                params = params * 1000;
            }
            WaypointAction wayPointAction = new WaypointAction(actionType,(int)params);
            wpActions.add(wayPointAction);
        }
        return wpActions;
    }

    /************************************Mission的状态获取*********************************************/
    // StartMission,PauseMission, ResumeMission, StopMission,CancelMission设置监听
    private void initWaypointProgress() {

        // 清除之前的mWaypointMissionOperatorListener
        clearWaypointMissionOperatorListener();

        // The old listener is removed first, using the operator field as it was before the refresh
        // below, so that events are never delivered twice to stacked listeners.
        if(ModelUtil.isM300Product()) {
            // 重置M300的任务锁
            UCloudConfig.getInstance().setmM300WpIndex(-1);
        }

        // 再次刷新
        mWaypointMissionOperator = DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();

        // Creating a listener for WayPointMission Operator to get uploading and excution states
        mWaypointMissionOperatorListener = new WaypointMissionOperatorListener() {
            // 下载更新
            @Override
            public void onDownloadUpdate(WaypointMissionDownloadEvent downloadEvent) {
                // Download events are only logged.
                FsLog.d("mWaypointMissionOperatorListener onDownloadUpdate");
            }

            // 上传更新
            @Override
            public void onUploadUpdate(WaypointMissionUploadEvent uploadEvent) {
                FsLog.d("mWaypointMissionOperatorListener onUploadUpdate,当前状态:"+uploadEvent.getCurrentState().getName());
                // startFly runs on every upload event whose state is READY_TO_EXECUTE.
                if (uploadEvent.getCurrentState().equals(WaypointMissionState.READY_TO_EXECUTE)) {
                    // 开始飞行：任务上传完成
                    TimedTaskWayPointMissionLayer.getInstance().startFly();
                }
            }

            // 执行更新
            @Override
            public void onExecutionUpdate(WaypointMissionExecutionEvent executionEvent) {
                // 获取执行进度
                WaypointExecutionProgress mProgress = executionEvent.getProgress();
                // Each update overwrites the shared progress in DJiConfig;
                // clearWaypointMissionOperatorListener sets it back to null.
                DJiConfig.getInstance().setWaypointExecutionProgress(mProgress);
                // 执行状态loading
                FsLog.d("mWaypointMissionOperatorListener onExecutionUpdate,航点变,"+(mProgress.executeState == null ? "null" : mProgress.executeState.name()));
                FsLog.d("进度:"+mProgress.toString());

                // Updates without an execute state are only logged.
                if (mProgress.executeState != null) {
                    // 航点动作执行完成
                    if (mProgress.executeState == WaypointMissionExecuteState.FINISHED_ACTION) {
                        // Only FINISHED_ACTION updates go to processFiles, together with the full
                        // progress object.
                        JsonFeedbackMissionLayer.getInstance().processFiles(mProgress);
                    }
                }
            }

            // 开启执行
            @Override
            public void onExecutionStart() {
                FsLog.d("mWaypointMissionOperatorListener onExecutionStart");
            }

            // 执行完成
            @Override
            public void onExecutionFinish(DJIError djiError) {

                FsLog.d("mWaypointMissionOperatorListener onExecutionFinish 任务结束,");
                FsLog.d("当前任务类型:"+ UCloudConfig.getInstance().getMissionType());
                // Layers are told about the finish first, with null or the SDK description, before
                // the gimbal reset and the change of waypoint type.
                executionfinishMission(djiError == null ? null : djiError.getDescription());

                FreeSkyPreciseLandController.getInstance().resetGimbal();

                // 判断是否为单点告诉
                if(judgeSinglePointType()){
                    // Mission type 9 sets waypoint type 9; every other mission type sets the
                    // LANDING state and resets the camera zoom.
                    FsLog.d("单点告诉后台已经飞完了,设置为:FF_SINGLE_POINT_STATE_HOVER");
                    UCloudConfig.getInstance().setWaypointType(9);
                }else {
                    UCloudConfig.getInstance().setWaypointType(FFWayPointTypeState.FF_WAYPOINT_MISSION_STATE_LANDING);
                    UCameraController.getInstance().resetZoomLength();
                }
            }
        };

        // The new listener is attached to the freshly fetched operator and is the one that the
        // next clear will remove.
        mWaypointMissionOperator.addListener(mWaypointMissionOperatorListener);
    }

    /**
     * The listener is removed from the current operator field, so it must still refer to the
     * operator the listener was added to. The stored progress is set to null even when no listener
     * was attached.
     */
    public void clearWaypointMissionOperatorListener(){

        if (mWaypointMissionOperatorListener != null) {

            mWaypointMissionOperator.removeListener(mWaypointMissionOperatorListener);

            mWaypointMissionOperatorListener = null;

        }
        DJiConfig.getInstance().setWaypointExecutionProgress(null);
    }
    /**
     * 判断任务类型是否为单点或者航点
     * @return
     */
    private boolean judgeMissionType(){

        // True for the advanced waypoint mission type or for mission type 9, and false for all
        // other types.
        if(UCloudConfig.getInstance().getMissionType()== FlightMissionType.FLIGHT_MISSION_TYPE_ADVANCED_WAY_POINT
        || UCloudConfig.getInstance().getMissionType() == 9){
            return true;
        }else {
            return false;
        }
    }
    private boolean judgeSinglePointType() {
        // True only for mission type 9; onExecutionFinish uses this to choose the waypoint type it
        // sets.
        if(UCloudConfig.getInstance().getMissionType() == 9){
            return true;
        }
        else {
            return false;
        }
    }

    /***************************MVP的数据传递********************************/
    // 初始化
    private void initWaypointState(String error, int state){
        // The state codes used in this class are 1 when another element or trigger is present, 2
        // for a load failure, 3 for an upload failure or a wrong state, and 4 for a successful
        // upload.
        for (UWaypointStateCallback layer : mLayerList) {
            layer.initState(error, state);
        }
    }
    // 开始任务
    private void startMissionState(String error){
        // error is null for a successful start, otherwise it holds the SDK description or a
        // refusal message naming the state.
        for (UWaypointStateCallback layer : mLayerList) {
            layer.startMissionStart(error);
        }
    }
    // 暂停任务
    private void pauseMission(String error){
        // Used by both pause methods; the result is logged, then passed on unchanged.
        FsLog.d("暂停结果:"+error);
        for (UWaypointStateCallback layer : mLayerList) {
            layer.pauseMission(error);
        }
    }
    // 恢复任务
    private void resumeMission(String error){
        // A non-blank error is only logged as a warning. Otherwise the resume state on the sand
        // apron remote control object is set to 0 before the layers are told.
        if(StringUtil.isNotBlank(error)){
            FsLog.w("任务恢复失败:"+error);
        }else{
            FsLog.d("任务恢复完成");
            JsonFeedbackMissionLayer.getInstance().getSandApronRemoteControlVo().setResumeState(0);
        }
        for (UWaypointStateCallback layer : mLayerList) {
            layer.resumeMission(error);

        }
    }
    // 停止任务
    private void stopMission(String error){
        // Receives either the SDK stop result or the refusal from stopWaypointMission.
        for (UWaypointStateCallback layer : mLayerList) {
            layer.stopMission(error);
        }
    }
    // 取消任务
    private void cancelMission(String error){
        // Receives null both for a real cancel and for the cases where no SDK call was made.
        for (UWaypointStateCallback layer : mLayerList) {
            layer.cancelMission(error);
        }
    }
    /**
     * 任务完成
     */
    private void executionfinishMission(String error){
        // Called from onExecutionFinish with null or the SDK description.
        for (UWaypointStateCallback layer : mLayerList) {
            layer.finishMission(error);
        }
    }

    public void destroy(){
        // Only the layer list is emptied; the operator listener stays attached, so later events
        // are still handled but reach no layer.
        if (mLayerList!=null){
            mLayerList.clear();
        }
    }
}
