/*
 * Runs one server-scheduled automatic drone flight, from an MQTT request to landing and the final
 * report. processingTimedTasks parses the request into a TbTaskTimingHistory, and checkTimedTask
 * vets the apron and the UAV. If they pass, the record becomes the singleton's timingHistory
 * field, which isTimedTask reads to gate every later step. The chain then runs: apron start,
 * polling for the UAV link, self-check, fetch of task detail and waypoint upload, server start and
 * START command, flight, and media upload to close. Each stage raises taskStatus and arms a
 * postDelayedCheckStatus watchdog; any failure goes through timedTaskError, which lands the apron
 * and reports FAILED.
 */
package com.garsalix.djiremotecontrol.layer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.DateUtil;
import com.telnovan.commonlib.utils.ThreadPool;
import com.telnovan.netlib.api.SystemApi;
import com.telnovan.netlib.beans.WeatherStationInfo;
import com.telnovan.netlib.beans.task.TaskPoint;
import com.telnovan.netlib.beans.task.TaskPointAction;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.telnovan.netlib.beans.task.TaskStartRequest;
import com.telnovan.netlib.beans.task.TbTaskTimingHistory;
import com.telnovan.netlib.beans.task.TimingStartStatus;
import com.telnovan.netlib.beans.task.TimingStatus;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.apron.ApronMissionStatus;
import com.garsalix.djiremotecontrol.constances.configs.ApronConfig;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.ParkingApronController;
import com.garsalix.djiremotecontrol.controller.dji.RtmpController;
import com.garsalix.djiremotecontrol.controller.dji.UWayPointController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandARemoteCtlData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.fslog.FsLog;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.qx.wz.dj.rtcm.StringUtil;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Of the LayerMqttBaseCallback methods, only initUMqttController and mqttConnect do work here;
 * messageArrived, uavSubscribeOk and recoverMission have empty bodies.
 */
public class TimedTaskWayPointMissionLayer implements LayerMqttBaseCallback {
    public static final String TAG = "TimedTaskWayPointMissionLayer";

    /**
     * The active task record, shared by every stage and by the background threads this class
     * starts. It starts as an empty bean. setTimedTaskFeedback replaces it, and sendTimedTaskMsg
     * and initTiming can swap it for a new empty bean. Code paths inside this class never assign
     * null to it.
     */
    private TbTaskTimingHistory timingHistory = new TbTaskTimingHistory();
    /**
     * Used by startUavSelfCheck to dispatch the self-check command. startListen will not finish
     * while it is null, and onDestroy clears it.
     */
    public RemoteCtlLayer remoteCtlLayer;
    /**
     * Never called from this class; it is only tested for null in startListen and
     * initTimedUavTaskInfo, while the mission itself goes out over MQTT.
     */
    private AdvancedWayPointMissionLayer advancedWayPointMissionLayer;
    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand out a reference
     * to a half-built object.
     */
    private static volatile TimedTaskWayPointMissionLayer mTimedTaskWayPointMissionLayer;
    /**
     * Set by initUMqttController. While it is null, sendMessage only logs, and recoverTiming
     * returns without doing anything.
     */
    private UMqttCallback mMqttControl;
    /**
     * One-shot flag so mqttConnect starts recovery at most once for this instance; nothing resets
     * it.
     */
    private boolean isRecover = false;

    /**
     * Double-checked locking: the unsynchronised null test keeps the common path lock-free, and
     * the second test inside the lock stops two racing threads from each creating an instance.
     */
    public static TimedTaskWayPointMissionLayer getInstance() {
        if (mTimedTaskWayPointMissionLayer == null) {
            synchronized (TimedTaskWayPointMissionLayer.class) {
                if (mTimedTaskWayPointMissionLayer == null) {
                    mTimedTaskWayPointMissionLayer = new TimedTaskWayPointMissionLayer();
                }
            }
        }
        return mTimedTaskWayPointMissionLayer;
    }


    @Override
    public void initUMqttController(Context context, UMqttCallback uMqttControl) {
        // The Context argument is not kept; only the MQTT callback is stored for later publishing.
        mMqttControl = uMqttControl;
    }

    public AdvancedWayPointMissionLayer getAdvancedWayPointMissionLayer() {
        return advancedWayPointMissionLayer;
    }

    public void setAdvancedWayPointMissionLayer(AdvancedWayPointMissionLayer advancedWayPointMissionLayer) {
        this.advancedWayPointMissionLayer = advancedWayPointMissionLayer;
    }

    public RemoteCtlLayer getRemoteCtlLayer() {
        return remoteCtlLayer;
    }

    public void setRemoteCtlLayer(RemoteCtlLayer remoteCtlLayer) {
        this.remoteCtlLayer = remoteCtlLayer;
    }

    /**
     * Entry point for a timed-task request carried in the customData bytes of an
     * ApronRemoteControl. A request with a blank timingHistoryId, a blank tkId or autoTask false
     * is dropped without any report. The method is synchronized on this, the same lock that
     * processTimedTaskStartFly and the other synchronized methods use. So two requests cannot both
     * see that no task is active and both start one. A bad payload surfaces as
     * InvalidProtocolBufferException and is only logged.
     */
    public void processingTimedTasks(SandARemoteCtlData.ApronRemoteControl apronRemoteControl) {
        FsLog.d(TAG, "开始执行飞来拍任我 currentThread = " + Thread.currentThread());
        synchronized (this) {
            try {
                SandARemoteCtlData.TimedTask.Request request = SandARemoteCtlData.TimedTask.Request.parseFrom(apronRemoteControl.getCustomData());
                FsLog.d(" 收到定时任务消息 " + CommonUtil.toJson(request));
                if (request == null || !StringUtil.isNotBlank(request.getTimingHistoryId()) || !request.getAutoTask() || !StringUtil.isNotBlank(request.getTkId())) {
                    return;
                }
                //初始化定时任务对象
                TbTaskTimingHistory timingHistory = new TbTaskTimingHistory();
                timingHistory.setStatus(TimingStatus.INIT);
                timingHistory.setAirportId(UCloudConfig.getInstance().getmApronId());
                timingHistory.setTimingId(request.getTimingId());
                timingHistory.setId(request.getTimingHistoryId());
                timingHistory.setTkId(request.getTkId());
                timingHistory.setAutoTask(request.getAutoTask());
                timingHistory.setOrderId(request.getOrderId());
                timingHistory.setTaskStatus(TimingStartStatus.IDLE);
                FsLog.d("定时任务:" + CommonUtil.toJson(timingHistory));
                ApronLogUtil.d("准备开始定时任务:" + timingHistory.getTkHistoryId());
                // With no active task, the request is vetted and started. If a task is active and
                // this request has a different history id, the request is refused as
                // AIRPORT_USING. If it has the same id, it is a repeat of the running task and is
                // ignored.
                if (!isTimedTask()) {
                    initTimedTaskCheck(timingHistory);
                } else if (!timingHistory.getId().equals(getTimingHistory().getId())) {
                    sendTimedTaskMsg(timingHistory, TimingStatus.FAILED, AIRPORT_USING);//机场使用中，不能起飞
                }
            } catch (InvalidProtocolBufferException e) {
                FsLog.e("定时任务信息解析错误", e);
            }
        }
    }

    /**
     * Reports a status change for the given record. The order-task check reads the active field
     * record, not the argument. For an order task, FAILED also calls sendMission(4, null, 0) and
     * COMPLETED also calls sandCompleted. Status and handleMsg are written onto the argument, and
     * the device id is added only when the argument is the active record.
     */
    private void sendTimedTaskMsg(TbTaskTimingHistory timingHistory, String status, String handleMsg) {
        if (isOrderTask()) {//订单任务，要通知飞控处理
            if (status.equals(TimingStatus.FAILED)) {
                JsonFeedbackMissionLayer.getInstance().sendMission(4, null, 0);
            }
            if (status.equals(TimingStatus.COMPLETED)) {
                JsonFeedbackMissionLayer.getInstance().sandCompleted();
            }
        }
        ApronLogUtil.d("定时任务执行:" + TimingStatus.getMsg(status) + ": logtype = " + handleMsg);
        FsLog.d("发送定时任务消息:" + TimingStatus.getMsg(status) + ":logtype = " + handleMsg);
        timingHistory.setStatus(status);
        timingHistory.setHandleMsg(handleMsg);
        if (timingHistory.getId().equals(this.timingHistory.getId())) {
            timingHistory.setDeviceId(UCloudConfig.getInstance().getmClintId());
        }
        // With no apron id the server is not told and initTiming never runs, so the active record
        // is neither cleared nor marked.
        if (UCloudConfig.getInstance().getmApronId() == null) {
            return;
        }
        FsLog.d("通知后台：发送定时任务日志 +" + CommonUtil.toJson(timingHistory));
        // The reply arrives asynchronously, so the cleanup below runs after this method has
        // returned and may interleave with other stages.
        SystemApi.processTimingTask(timingHistory)
                .subscribe(model -> {
                    //已处理过此任务
                    if (timingHistory.getId().equals(this.timingHistory.getId()) && model != null && !model.isSuccess()
                            && StringUtil.isNotBlank(model.getResultExt()) && "2".equals(model.getResultExt())) {
                        this.timingHistory = new TbTaskTimingHistory();
                    }
                    // The true/false flag tells initTiming whether the server accepted the report
                    // (subscribe success) or the call itself failed (error callback).
                    initTiming(timingHistory, status, true);
                }, error -> {
                    FsLog.e("发送定时任务日志失败", error);
                    initTiming(timingHistory, status, false);
                });
    }

    /**
     * Acts only on the active record and only for statuses in TimingStatus.notUsingStatus. If the
     * server call went through, the record is replaced with an empty bean. If the call failed, the
     * record keeps its ids and only takes the new status, so it still names the task.
     */
    private void initTiming(TbTaskTimingHistory timingHistory, String status, boolean notsd) {
        if (timingHistory.getId().equals(this.timingHistory.getId())) {
            if (TimingStatus.notUsingStatus.contains(status)) {
                if (notsd) {
                    this.timingHistory = new TbTaskTimingHistory();
                } else {
                    this.timingHistory.setStatus(status);
                }
            }
        }
    }

    /**
     * The record must be installed with setTimedTaskFeedback before startInitTask runs, because
     * startInitTask writes taskStatus on getTimingHistory() and isOrderTask reads the field. When
     * checkTimedTask fails, it has already reported FAILED for this record, and since the record
     * was never installed, initTiming leaves the field alone.
     */
    private void initTimedTaskCheck(TbTaskTimingHistory initTimingHistory) {
        //判断是否可以执行定时任务
        if (!checkTimedTask(initTimingHistory)) {
            FsLog.d(TAG, "initTimedTaskCheck 机场使用中，不执行");
            return;
        }
        FsLog.d("初始化:判断定时任务:获取任务详情,获取任务ID");
        setTimedTaskFeedback(initTimingHistory);
        ApronLogUtil.d("初始化成功,准备开始" + ((isOrderTask()) ? "订单" : "定时任务"));
        startInitTask();
    }


    /**
     * 判断定时任务是否可以执行
     *
     * @param timingHistory
     */
    private boolean checkTimedTask(TbTaskTimingHistory timingHistory) {

        // Checks run in a fixed order: apron link, apron initialisation, apron mission status
        // (only INIT or START_OK count as free), and finally the UAV being in use. The first check
        // that fails sends one FAILED report and returns false, so the caller never sees more than
        // one reason.
        FsLog.d("判断定时任务 checkTimedTask");
        ApronConfig apronConfig = ParkingApronController.getInstance().getmApronConfig();
        if (!apronConfig.isConnect()) {
            FsLog.d("判断定时任务3:机场已连接");
            sendTimedTaskMsg(timingHistory, TimingStatus.FAILED, AIRPORT_NOT_CONNECTED);
            return false;
        }
        if (!apronConfig.isInitOk()) {
            FsLog.d("判断定时任务4:机场初始化");
            sendTimedTaskMsg(timingHistory, TimingStatus.FAILED, AIRPORT_NOT_INITOK);
            return false;
        }
        if (UCloudConfig.getInstance().getmApronMissionStatus() != ApronMissionStatus.APRON_MISSION_STATUS_INIT && UCloudConfig.getInstance().getmApronMissionStatus() != ApronMissionStatus.APRON_MISSION_STATUS_START_OK) {
            FsLog.d("判断定时任务5:机场不是空闲的:" + UCloudConfig.getInstance().getmApronMissionStatus());
            sendTimedTaskMsg(timingHistory, TimingStatus.FAILED, AIRPORT_USING);//机场使用中，不能起飞
            return false;
        }
        // Both a non-blank UAV client id and DJiConfig.isUavUsed() are needed to refuse; a UAV
        // with no client id yet does not block the task.
        if (StringUtil.isNotBlank(UCloudConfig.getInstance().getmClintId()) && DJiConfig.getInstance().isUavUsed()) {//飞机已连接
            FsLog.d("判断定时任务5:无人机,无人机使用中-->机场使用中:无人机状态:" + UCloudConfig.getInstance().getWaypointType());
            sendTimedTaskMsg(timingHistory, TimingStatus.FAILED, AIRPORT_USING);//机场使用中，不能起飞
            return false;
        }
        return true;
    }


    //机场开始起飞
    public void startInitTask() {
        // Resets the JSON feedback state, then publishes apron command msgId 108, compid 8,
        // carrying a StartFlyAction. isOpenUav is true only when the UAV is not fully connected,
        // so an already-linked UAV is not powered up again. With apron id "A1" the topic is
        // "ser-app/A1/apronRemoteControl". The apron's answer comes back through
        // processTimedTaskStartFly.
        ApronLogUtil.d("定时任务一键起飞");
        JsonFeedbackMissionLayer.getInstance().initSandApronRemoteControlVo();
        String tenantId = UCloudConfig.getInstance().getmApronId();
        boolean isOpenUav = (!DJiConfig.getInstance().isUavFullyConnect());
        SandARemoteCtlData.ApronRemoteControl remoteControl = SandARemoteCtlData.ApronRemoteControl.newBuilder()
                .setMsgId(108)
                .setCompid(8)
                .setCustomData(SandARemoteCtlData.StartFlyAction.newBuilder()
                        .setRequest(SandARemoteCtlData.StartFlyAction.Request.newBuilder()
                                .setIsOpenUav(isOpenUav))
                        .build().toByteString())
                .build();
        FsLog.d("是否开启无人机:" + isOpenUav);
        String topic = "ser-app/" + tenantId + "/apronRemoteControl";
        sendMessage(remoteControl.toByteArray(), topic);
        // START is the stage before SEND_SUCCESS, so processTimedTaskStartFly still accepts the
        // first apron answer.
        getTimingHistory().setTaskStatus(TimingStartStatus.START);
    }

    //机场一键起飞回调
    public synchronized void processTimedTaskStartFly(boolean isOk) {
        ApronLogUtil.d("一键起飞结束,结果:" + isOk);
        // Stage 20 or later means this callback was already handled. A repeat is ignored so only
        // one polling loop starts.
        if (!isTimedTask() || (getTimingHistory().getTaskStatus() >= TimingStartStatus.SEND_SUCCESS)) {
            return;
        }

        // A failed apron start aborts the task at once; no retry is made.
        if (!isOk) {
            timedTaskError(ACTION_STATE_ERROR);
        } else {

            // The stage is raised before the polling thread starts, so a second callback arriving
            // meanwhile hits the guard above.
            getTimingHistory().setTaskStatus(TimingStartStatus.SEND_SUCCESS);
            // Runs on a pool thread because it blocks: it waits 5 s, sends feedback code 6, then
            // calls startListen up to 50 times, 2 s apart. The argument 2 * i is the rough number
            // of seconds spent polling; for example, the 11th call (i = 10) logs 20. If
            // startListen never returns false, the loop ends after roughly 100 s plus any sleeps
            // inside startListen, and the task is aborted.
            ThreadPool.execute(() -> {
                SystemClock.sleep(5000);
                JsonFeedbackMissionLayer.getInstance().sendMission(6, -1, 0);
                //检测无人机是否初始化mClintId
                for (int i = 0; i < 50; i++) {
                    if (!startListen(2 * i)) {
                        return;
                    }
                    SystemClock.sleep(2000);
                }
                FsLog.w("run: 起飞失败:");
                timedTaskError(ACTION_STATE_ERROR);
            });
        }
    }

    /**
     * Returns true to keep the caller polling and false to stop it. The result is false only when
     * the UAV is fully connected with a client id, DjiControlActivity is in front, both layers and
     * the MQTT callback are set, and RtmpController reports streaming. It then also runs
     * delayedUavSelfCheck on this same pool thread. When no task is active, it keeps returning
     * true; the caller then runs out its 50 tries and timedTaskError does nothing.
     */
    private boolean startListen(int time) {
        FsLog.d("startListen 检测无人机开机:" + time + "   无人机状态:" + DJiConfig.getInstance().isUavFullyConnect() + "    当前页面的名字" + ContextHolder.getCurrentActivity().getClass().toString().replace("com.garsalix.djiremotecontrol.activity.", ""));
        if (!isTimedTask()) {
            FsLog.d("不是定时任务,不需要处理");
            return true;
        }
        if (DJiConfig.getInstance().isUavFullyConnect() && StringUtil.isNotBlank(UCloudConfig.getInstance().getmClintId())) {
            //没有跳转到飞控界面
            if (!Objects.equals(ContextHolder.getCurrentActivity().getClass(), DjiControlActivity.class)) {
                FsLog.e("连接了,但是不是DjiControlActivity,等待5s");
                getTimingHistory().setTaskStatus(TimingStartStatus.CONNECT_SUCCESS);
                SystemClock.sleep(5000);
                if (!Objects.equals(ContextHolder.getCurrentActivity().getClass(), DjiControlActivity.class)) {
                    FsLog.e("还是不是DjiControlActivity,跳转");
                    // startActivity must run on the UI thread. Because the launch is only posted,
                    // the check below may still see the old activity, and the next poll retries.
                    ContextHolder.getCurrentActivity().runOnUiThread(() -> {
                        Activity currentActivity = ContextHolder.getCurrentActivity();
                        if (currentActivity != null) {
                            currentActivity.startActivity(new Intent(currentActivity, DjiControlActivity.class));
                        }
                    });
                }
            }
            if (Objects.equals(ContextHolder.getCurrentActivity().getClass(), DjiControlActivity.class)) {
                // Gives the flight screen 3 s to set up the layers and the MQTT callback before
                // they are tested.
                SystemClock.sleep(3000);
                Log.d("FsLog", "定时判断:" + StringUtil.isNotBlank(UCloudConfig.getInstance().getmClintId()) + "   remoteCtlLayer:" + (remoteCtlLayer != null) + "   advancedWayPointMissionLayer:" + (advancedWayPointMissionLayer != null));
                if (remoteCtlLayer != null && advancedWayPointMissionLayer != null && mMqttControl != null && RtmpController.getInstance().isStreaming()) {
                    FsLog.d("无人机初始化完成了!!!!,使用时间:" + time);
                    FsLog.d("开始rtmp推流");
                    RtmpController.getInstance().initAndStart(null, true);
                    delayedUavSelfCheck();
                    return false;
                }
            }

        }
        return true;


    }

    /**
     * Waits 3 s, then reads the UAV storage state. A missing, full or non-SD-card storage is only
     * logged, and the self-check starts regardless.
     */
    private void delayedUavSelfCheck() {
        FsLog.d(TAG, "delayedUavSelfCheck 无人机准备自检 " + Thread.currentThread());
        SystemClock.sleep(3000L);//延时3秒再检测无人机sd卡
        StorageState storageState = DJiConfig.getInstance().getStorageState();
        FsLog.d("进行无人机SD卡自检:" + CommonUtil.toJson(storageState));
        if (storageState == null || !storageState.isInserted() || storageState.isFull() || DJiConfig.getInstance().getStorageLocation() != SettingsDefinitions.StorageLocation.SDCARD) {
            FsLog.d("sdcardStatus 存在失败");
            ApronLogUtil.d("SD卡自检失败："+CommonUtil.toJson(storageState));
        }
        startUavSelfCheck();
    }

    //无人机自检
    private void startUavSelfCheck() {
        getTimingHistory().setTaskStatus(TimingStartStatus.READY_TO_CHECK);//开始自检
        getTimingHistory().setDeviceId(UCloudConfig.getInstance().getmClintId());
        ApronLogUtil.d("定时任务:无人机自检");
        SandCRemoteCtlData.RemoteControl.Builder mRemoteControlBuild;
        int msgId = 100;
        int compId = 2;
        mRemoteControlBuild = SandCRemoteCtlData.RemoteControl.newBuilder();
        mRemoteControlBuild.setMsgId(msgId).setCompid(compId);
        FsLog.d("直接调用自检指令");
        remoteCtlLayer.dealResponse(mRemoteControlBuild.build());
        postDelayedCheckStatus(TimingStartStatus.READY_TO_CHECK, 30000);
    }

    /**
     * Handles the self-check result. Diagnostic errors, including code 1006, are only logged and
     * never stop the flow here. What does stop it is a UAV that is no longer fully connected. The
     * abort message is the two-element list of SELF_CHECK_ERROR and a detail, turned into a JSON
     * string by CommonUtil.toJson.
     */
    public synchronized void timedTaskUavSelfCheckProcessing(FlightController.SelfCheckAction.Builder builder) {
        if (!isTimedTask()) {
            return;
        }
        FlightController.SelfCheckAction checkAction = builder.build();
        FlightController.SelfCheckAction.Feedback feedback = checkAction.getFeedback();
        if (feedback.getDiagnosticsErrorCount() == 0) {
            FsLog.d("自检完成,没有异常");
        } else {
            FsLog.d("自检完成,存在异常" + feedback.getDiagnosticsErrorList());
            List<Base.DiagnosticsError> errorList = feedback.getDiagnosticsErrorList();
            for (Base.DiagnosticsError error : errorList) {
                FsLog.w("异常详情:code:" + error.getErrorCode() + "\n" + "ErrorMsg:   " + error.getErrorMsg() + "\n" + "Solution:   " + error.getSolution());
                if (error.getErrorCode() == 1006) {
                    FsLog.w("无人机的sd卡有问题 1006 继续执行");
                }
            }
        }
        if (!DJiConfig.getInstance().isUavFullyConnect()) {
            FsLog.d("飞机未连接");
            ApronLogUtil.d("自检，飞机未连接");
            timedTaskError(CommonUtil.toJson(Arrays.asList(SELF_CHECK_ERROR, "the uav is not connected")));
            return;
        }
        //获取任务详情,请求初始化
        if (!getTimingHistory().isUavSelfCheck()) {
            getTimingHistory().setTaskStatus(TimingStartStatus.CHECK_SUCCESS);
            SystemApi.getUavTaskDetailByTkId(getTimingHistory().getTkId())
                    .subscribe(model -> {
                        // A reply with no body aborts with GET_TIMING_UAV_TASK_NULL, while a
                        // failed call aborts with GET_TIMING_UAV_TASK_ERROR, so the server report
                        // tells the two apart.
                        if (StringUtil.isBlank(model.getResultExt())) {
                            timedTaskError(GET_TIMING_UAV_TASK_NULL);
                            return;
                        }
                        FsLog.d("定时任务开始设置任务信息," + model.getResultExt());
                        initTimedUavTaskInfo(model.getResultExt());
                    }, error -> {
                        FsLog.e("查询定时任务信息失败", error);
                        timedTaskError(GET_TIMING_UAV_TASK_ERROR);
                    });
        }
    }

    /**
     * 接收到无人机自检完成后，开始设置无人机航点信息
     */

    private void initTimedUavTaskInfo(String resultExt) {
        ApronLogUtil.d("初始化飞行任务");
        TaskRecoverBean taskObj = CommonUtil.fromJsonStr(TaskRecoverBean.class, resultExt);
        List<TaskPoint> taskPointAndActions = taskObj.getTaskPointAndActions();
        if (CollectionUtils.isEmpty(taskPointAndActions)) {
            FsLog.e("定时任务没有航点");
            timedTaskError(TASK_POINTS_NULL);
            return;
        }
        // The active record takes the tkId from the fetched detail, and the INIT mission below
        // uses the same id.
        timingHistory.setTkId(taskObj.getTkId());
        FsLog.d("定时任务设置返航高度");
        String deviceId = UCloudConfig.getInstance().getmClintId();
        SandCRemoteCtlData.RemoteControl.Builder responseBuilder = SandCRemoteCtlData.RemoteControl.newBuilder();
        responseBuilder.setCompid(2)
                .setMsgId(106)
                .setCustomData(
                        FlightController.SetGoHomeAltitudeAction.newBuilder()
                                .setRequest(FlightController.SetGoHomeAltitudeAction.Request.newBuilder()
                                        .setAltitude(taskObj.getPredictBackHeight() < 1 ? 75 : taskObj.getPredictBackHeight()).build())
                                .build()
                                .toByteString());
        // Published on the UAV's remoteControl topic, for example "ser-app/U7/remoteControl" for
        // client id U7. It is sent even if the mission step below later fails.
        sendMessage(responseBuilder.build().toByteArray(), "ser-app/" + deviceId + "/" + "remoteControl");
        MissionControl.AdvancedWaypointMissionItem.Builder builder = MissionControl.AdvancedWaypointMissionItem.newBuilder()
                .setMissionSpeed((float) taskObj.getPredictSpeed())
                .setMissionHeight((float) taskObj.getPredictHeight())
                .setGoHomeHeight(taskObj.getPredictBackHeight());
        // Waypoints keep the server's order. Altitude is cut to an int, so 45.9 becomes 45, and
        // each point action is copied with its numeric type value and its parameter as a float.
        for (TaskPoint point : taskPointAndActions) {
            MissionControl.AdvancedWaypoint.Builder waypoint = MissionControl.AdvancedWaypoint.newBuilder()
                    .setCoordinate(Base.Coordinate.newBuilder()
                            .setLat((float) point.getCoordinate().getLat())
                            .setLng((float) point.getCoordinate().getLng()))
                    .setAltitude((int) point.getAltitude())
                    .setSpeed((float) point.getSpeed());
            if (!CollectionUtils.isEmpty(point.getPointActions())) {
                for (TaskPointAction pointAction : point.getPointActions()) {
                    waypoint.addActions(MissionControl.AdvancedWaypointAction.newBuilder()
                            .setActionTypeValue(pointAction.getActionType())
                            .setActionParam(pointAction.getActionParam().floatValue())
                            .build());
                }
            }
            builder.addWaypoints(waypoint.build());
        }
        MissionControl.MissionControlItem.Builder mission = MissionControl.MissionControlItem.newBuilder()
                .setMissionType(MissionControl.FlightMissionType.ADVANCED_WAYPOINT)
                .setMissionAction(MissionControl.MissionAction.INIT)
                .setMissionId(taskObj.getTkId())
                .setMissionName(taskObj.getName())
                .setAdvancedWaypointMission(builder);
        // The layer is not called, but its absence aborts the task with INIT_WAYPOINT_ERROR
        // instead of sending a mission nobody would handle.
        if (advancedWayPointMissionLayer == null) {
            timedTaskError(INIT_WAYPOINT_ERROR);
        } else {
            FsLog.d("定时:advancedWayPointMissionLayer.dataDeal");
            sendMessage(mission.build().toByteArray(), "ser-app/" + UCloudConfig.getInstance().getmClintId() + "/mission");

            JsonFeedbackMissionLayer.getInstance().sendMission(9, -1, 0);
            // The task is aborted if startFly has not moved the stage from CHECK_SUCCESS to
            // INIT_TASK_SUCCESS within 30 s.
            postDelayedCheckStatus(TimingStartStatus.CHECK_SUCCESS, 30000);
        }
    }

    /**
     * 初始化完毕，开始起飞
     */
    public void startFly() {
        FsLog.d("定时任务初始化完成");
        // Returns early when no task is active or isTaskInitSuccess() already reports true, so
        // only the first init-complete signal starts the flight.
        if (!isTimedTask() || getTimingHistory().isTaskInitSuccess()) {
            FsLog.d("定时任务不用执行了:!isTimedTask():" + (!isTimedTask()) + "   getTimingHistory().isTaskInitSuccess():" + getTimingHistory().isTaskInitSuccess());
            return;
        }
        ApronLogUtil.d("准备开始定时任务");
        // Raising the stage here also satisfies the CHECK_SUCCESS watchdog armed by
        // initTimedUavTaskInfo.
        getTimingHistory().setTaskStatus(TimingStartStatus.INIT_TASK_SUCCESS);
        String deviceId = UCloudConfig.getInstance().getmClintId();
        TaskStartRequest startRequest = new TaskStartRequest();
        startRequest.setTkId(getTimingHistory().getTkId());
        startRequest.setUavId(deviceId);
        startRequest.setHomePoint(getHomeLocation());
        FsLog.w("setHomePoint = " + startRequest.getHomePoint());
        Double[] dronePosition = startRequest.getHomePoint();
        // getHomeLocation always returns two elements, so of these checks only a NaN latitude can
        // trip here.
        if (dronePosition == null || dronePosition.length != 2 || Double.isNaN(dronePosition[0])) {
            timedTaskError("获取无人机坐标异常");
            return;
        }
        FsLog.d("无人机坐标:" + Arrays.stream(dronePosition).collect(Collectors.toList()).toString());
        // The START command goes out only after the server accepts the start request. A failure
        // reply and a failed call both abort with UAV_TASK_START_ERROR.
        SystemApi.startTask(startRequest)
                .subscribe(model -> {
                    if (!model.isSuccess()) {
                        timedTaskError(UAV_TASK_START_ERROR);
                        return;
                    }
                    getTimingHistory().setTaskStatus(TimingStartStatus.TAKEOFF_ORDER_SUCCESS);//发送了起飞指令
                    sendMessage(
                            MissionControl.MissionControlItem.newBuilder()
                                    .setMissionType(MissionControl.FlightMissionType.ADVANCED_WAYPOINT)
                                    .setMissionAction(MissionControl.MissionAction.START)
                                    .setMissionId(UCloudConfig.getInstance().getMissionId())
                                    .build()
                                    .toByteArray(),
                            "ser-app/" + deviceId + "/" + "mission");
                    // The task is aborted if startMissionStart has not moved the stage on from
                    // TAKEOFF_ORDER_SUCCESS within 30 s.
                    postDelayedCheckStatus(TimingStartStatus.TAKEOFF_ORDER_SUCCESS, 30000);
                }, error -> {
                    FsLog.e("发送开始任务请求失败", error);
                    timedTaskError(UAV_TASK_START_ERROR);
                });
    }

    /**
     * Called with the take-off result. START_FLY_SUCCESS is set before the error test, so the
     * TAKEOFF_ORDER_SUCCESS watchdog stands down either way. A non-blank djiError aborts the task.
     * Otherwise FLYING is reported, which is the status checkWeatherStation waits for.
     */
    public void startMissionStart(String djiError) {
        if (!isTimedTask()) {
            return;
        }
        getTimingHistory().setTaskStatus(TimingStartStatus.START_FLY_SUCCESS);//无人机开始起飞了

        if (StringUtil.isNotBlank(djiError)) {//起飞执行任务失败
            FsLog.d("startMissionStart error StringUtil.isNotBlank(djiError)" + START_FLY_ERROR + "222222");
            ApronLogUtil.d("定时任务起飞失败:" + djiError);
            timedTaskError(START_FLY_ERROR);
        } else {
            //发送起飞中通知后台！！
            sendTimedTaskMsg(getTimingHistory(), TimingStatus.FLYING, TimingStatus.getMsg(TimingStatus.FLYING));
            FsLog.d("定时任务startMissionStart成功,设置起飞:");
        }
    }


    /**
     * Pause, resume and cancel have empty bodies and change nothing; only stopMission below acts,
     * by closing the task as completed.
     */
    public void pauseMission(String missionId) {

    }

    public void resumeMission(String missionId) {

    }

    public void stopMission(String missionId) {
        timedTaskCompletedAndClose();
    }

    public void cancelMission(String missionId) {

    }

    /**
     * Acts on the media upload state held in UCloudConfig. 1 reports UPLOADING and sends feedback
     * code 7. 2 aborts with MEDIA_INFORMATION_UPLOAD_FAILED. 4 ends the task: an order task is
     * ended through the error path, while any other task is closed as completed. Any other value
     * is ignored. Cases 2 and 4 for an order task also set waypoint type 1.
     */
    public void processMissionMedia() {
        FsLog.d("源状态:UCloudConfig.getInstance().getMissionMediaUpload() " + UCloudConfig.getInstance().getMissionMediaUpload());
        if (!isTimedTask()) {
            return;
        }
        ApronLogUtil.d("无人机自动上传");

        switch (UCloudConfig.getInstance().getMissionMediaUpload()) {
            case 1://上传进行中
                //发送正在上传中消息！！
                sendTimedTaskMsg(timingHistory, TimingStatus.UPLOADING, TimingStatus.getMsg(TimingStatus.UPLOADING));
                mediaMissionUpload();
                break;
            case 2://上传失败
                timedTaskError(MEDIA_INFORMATION_UPLOAD_FAILED);
                UCloudConfig.getInstance().setWaypointType(1);
                break;
            case 4://媒体上传成功了
                if (isOrderTask()) {//是订单任务
                    timedTaskError(MEDIA_UPLOAD_NULL);//订单任务不操作回收机场,错误回收即可

                    UCloudConfig.getInstance().setWaypointType(1);

                } else {
                    timedTaskCompletedAndClose();
                }
                break;
        }
    }

    //任务完成，回收机场
    public void timedTaskCompletedAndClose() {
        if (isTimedTask()) {
            ApronLogUtil.d("任务完成,关闭机场");
            overFly();
            SystemClock.sleep(5000);
            sendTimedTaskMsg(timingHistory, TimingStatus.COMPLETED, TimingStatus.getMsg(TimingStatus.COMPLETED));
        }
    }

    //自动上传之前
    private synchronized void mediaMissionUpload() {
        if (!isTimedTask()) {
            return;
        }
        ApronLogUtil.d("自动上传任务成果");
        JsonFeedbackMissionLayer.getInstance().sendMission(7, null, 0);
    }

    /**
     * 获取下一次的home点坐标
     */
    public Double[] getHomeLocation() {
        Object latitudeValue = KeyManager.getInstance().getValue(FlightControllerKey
                .create(FlightControllerKey.HOME_LOCATION_LATITUDE));
        Object longitudeValue = KeyManager.getInstance().getValue(FlightControllerKey
                .create(FlightControllerKey.HOME_LOCATION_LONGITUDE));

        double latitude = 22.0;
        double longitude = 113.0;
        if (latitudeValue instanceof Double) {
            latitude = (double) latitudeValue;
        }
        if (longitudeValue instanceof Double) {
            longitude = (double) longitudeValue;
        }
        return new Double[]{latitude, longitude};
    }


    /**
     * 页面销毁，避免内存泄漏
     */
    public void onDestroy() {
        advancedWayPointMissionLayer = null;
        remoteCtlLayer = null;
    }

    //暂停无人机的航线任务
    public void pauseUavTaskMqtt() {
        FsLog.d("发送暂停的mqtt");
        UWayPointController.getInstance().pauseWaypointMissionIfExecutingOrPaused();
    }

    //重新开始无人机的航线任务
    public void resumeUavTaskMqtt() {
        FsLog.d("发送暂停后恢复的mqtt");
        UWayPointController.getInstance().resumeWaypointMission();
    }

    /**
     * 判断气象站
     *
     * @param weatherStationInfo
     */

    public void checkWeatherStation(WeatherStationInfo weatherStationInfo) {
        // Acts only during FLYING, so weather before take-off or during upload is not checked.
        // Bounds are inclusive: rain above 0, temperature outside 0 to 40, wind outside 0 to 10,
        // or humidity outside 0 to 80 aborts the task. For example, wind 10 passes but 10.1
        // aborts.
        TbTaskTimingHistory timingStatus = timingHistory;
        if (!isTimedTask() || !timingStatus.getStatus().equals(TimingStatus.FLYING)) {
            return;
        }
        if ((weatherStationInfo.getRainSpeed() > 0) || (weatherStationInfo.getAmbientTemperature() < 0) || (weatherStationInfo.getAmbientTemperature() > 40) || (weatherStationInfo.getWindSpeed() > 10) || (weatherStationInfo.getWindSpeed() < 0) || (weatherStationInfo.getAmbientHumidity() > 80) || weatherStationInfo.getAmbientHumidity() < 0) {
            timedTaskError(WEATHER_FAILED);
        }
    }

    /**
     * Sends apron command msgId 109, compid 8, a FlyOverAction that asks to close the UAV only
     * when it is fully connected. Then it returns at once while a pool thread polls once a second,
     * up to 60 times. When the UAV is no longer both connected and flying, waypoint type is set to
     * -1. If it is still flying after 60 polls, the type is left unchanged.
     */
    private void overFly() {
        int msgId = 109;
        int compId = 8;
        // 关闭无人机:false 不关，true关闭
        boolean isCloseUav = DJiConfig.getInstance().isUavFullyConnect();

        SandARemoteCtlData.FlyOverAction.Request.Builder requestBuild = SandARemoteCtlData.FlyOverAction.Request.newBuilder().setIsCloseUav(isCloseUav);
        SandARemoteCtlData.ApronRemoteControl remoteControl = SandARemoteCtlData.ApronRemoteControl.newBuilder()
                .setMsgId(msgId)
                .setCompid(compId)
                .setCustomData(SandARemoteCtlData.FlyOverAction.newBuilder().setRequest(requestBuild).build().toByteString())
                .build();

        FsLog.d("一键降落,是否关闭无人机:" + isCloseUav);
        String tenantId = UCloudConfig.getInstance().getmApronId();
        String topic = "ser-app/" + tenantId + "/apronRemoteControl";

        sendMessage(remoteControl.toByteArray(), topic);

        ThreadPool.execute(() -> {
            for (int i = 0; i < 60; i++) {
                FsLog.v("一键降落,无人机关闭监听:" + i + "  无人机是否链接 " + DJiConfig.getInstance().isUavFullyConnect() + "   当前无人机状态:" + UCloudConfig.getInstance().getWaypointType());
                if (DJiConfig.getInstance().isUavFullyConnect() && DJiConfig.getInstance().isUavFlying()) {
                    SystemClock.sleep(1000);
                } else {
                    UCloudConfig.getInstance().setWaypointType(-1);
                    break;
                }
            }
        });


    }

    /**
     * Does nothing when no task is active, so late callbacks from ended tasks are harmless.
     * Otherwise it lands the apron and reports FAILED with errMsg as handleMsg. Until initTiming
     * drops or marks the record, a second call repeats both steps.
     */
    public void timedTaskError(String errMsg) {
        if (!isTimedTask()) {
            return;
        }
        FsLog.e("定时任务失败处理" + ",关闭机场 " + errMsg);

        overFly();
        sendTimedTaskMsg(timingHistory, TimingStatus.FAILED, errMsg);

    }

    @Override
    public void messageArrived(String topic, byte[] payload, int qos) {

    }

    @Override
    public void mqttConnect() {
        // Recovery runs only on the first connect that finds no active task; later reconnects
        // never retry it.
        FsLog.d("mqtt链接成功,准备恢复");
        if ((!isRecover) && (!isTimedTask())) {
            isRecover = true;
            recoverTiming(mMqttControl);
        }
    }

    @Override
    public void uavSubscribeOk() {

    }

    @Override
    public void recoverMission(TaskRecoverBean taskObj, MissionControl.MissionFeedback.Builder builder) {

    }

    public TbTaskTimingHistory getTimingHistory() {
        return timingHistory;
    }

    public void setTimedTaskFeedback(TbTaskTimingHistory timedTaskFbBeanExt) {
        // No checks are made; the record replaces the active one, and isTimedTask decides at once
        // whether the flow treats it as running.
        this.timingHistory = timedTaskFbBeanExt;
    }


    /**
     * Every command in this class goes through here with the fixed arguments 2 and false. With no
     * callback, the message is dropped after a warning, and the stage watchdogs later abort the
     * task.
     */
    void sendMessage(byte[] msgBytes, String topic) {
        if (mMqttControl != null) {
            mMqttControl.sendMessage(msgBytes, topic, 2, false);
        } else {
            FsLog.w("发送mqtt失败,mqtt=null");
        }
    }


    /**
     * Resumes a task that the server still lists for this apron. It returns without action if
     * there is no callback, a task is already active, or the apron id is blank. Parsing requires a
     * tkId and a status. autoTask is forced to true so isTimedTask can accept the record without a
     * timingId.
     */
    public void recoverTiming(UMqttCallback mUMqttCallback) {
        FsLog.d("====定时任务恢复====" + DateUtil.formatDateTime(new Date(), 1));
        String airportId = UCloudConfig.getInstance().getmApronId();
        TimedTaskWayPointMissionLayer instance = TimedTaskWayPointMissionLayer.getInstance();
        if (mUMqttCallback == null || instance.isTimedTask()) {
            return;
        }
        if (!StringUtil.isNotBlank(airportId)) {
            return;
        }
        SystemApi.getTimingHistoryByAirportId(airportId)
                .subscribe(model -> {
                    if (StringUtil.isBlank(model.getResultExt())) {
                        return;
                    }
                    FsLog.d("定时任务恢复：任务信息：" + model.getResultExt());

                    TbTaskTimingHistory taskTimingHistory = CommonUtil.fromJsonStr(TbTaskTimingHistory.class, model.getResultExt());
                    FsLog.v("任务json:" + CommonUtil.toJson(taskTimingHistory));
                    if (taskTimingHistory == null || StringUtil.isBlank(taskTimingHistory.getTkId())) {
                        return;
                    }
                    taskTimingHistory.setAutoTask(true);
                    if (!StringUtil.isNotBlank(taskTimingHistory.getStatus())) {
                        return;
                    }
                    switch (taskTimingHistory.getStatus()) {
                        // An IDLE or INIT task is started from the beginning, apron checks
                        // included.
                        case TimingStatus.IDLE:
                        case TimingStatus.INIT:
                            initTimedTaskCheck(taskTimingHistory);
                            break;
                        case TimingStatus.FLYING://飞行中
                            // A UAV that has a client id and is flying is left alone; the record
                            // is not installed, so this class does not track that flight.
                            if (StringUtil.isNotBlank(UCloudConfig.getInstance().getmClintId()) && DJiConfig.getInstance().isUavFlying()) {
                                break;
                            }
                            // A FLYING task whose UAV is not up is installed, reported as
                            // UPLOADING, and then falls through to the UPLOADING branch.
                            setTimedTaskFeedback(taskTimingHistory);
                            sendTimedTaskMsg(timingHistory, TimingStatus.UPLOADING, TimingStatus.getMsg(TimingStatus.UPLOADING));
                            // 继续按上传中处理
                        case TimingStatus.UPLOADING:
                            FsLog.v(" TimingStatus.UPLOADING");
                            // The record is installed again, then the task is failed with
                            // MEDIA_UPLOAD_FAILED, which also lands the apron.
                            setTimedTaskFeedback(taskTimingHistory);
                            timedTaskError(MEDIA_UPLOAD_FAILED);
                            break;
                        default:
                            break;
                    }
                }, error -> {
                    FsLog.e("定时任务恢复异常", error);
                    // The guards above ensured no task was active, so this abort does nothing
                    // unless a task became active while the request was pending.
                    timedTaskError("[\"$she.task.null\"]");
                });
    }

    public boolean isTimedTask() {
        // A task is active only when all of these hold: a record exists, it has a timingId or
        // autoTask is set, its id is not blank, and its status is non-null and in
        // TimingStatus.usingStatus.
        return (null != timingHistory) && ((StringUtil.isNotBlank(timingHistory.getTimingId()) || timingHistory.isAutoTask()) && StringUtil.isNotBlank(timingHistory.getId()) && (timingHistory.getStatus() != null) && TimingStatus.usingStatus.contains(this.timingHistory.getStatus()));
    }

    public boolean isOrderTask() {
        // True only when DebugManager's net system equals NET_SYS_FEILAIPAI, a task is active, and
        // the record has a non-blank orderId.
        return DebugManager.getInstance().getNetSys() == DebugManager.NET_SYS_FEILAIPAI && isTimedTask() && StringUtil.isNotBlank(timingHistory.getOrderId());
    }

    /**
     * Watchdog for one stage. taskStatus rises through 10 to 80 as the flow advances. If it still
     * equals status after the wait, that stage has stalled and the task is aborted with
     * SELF_CHECK_ERROR and "timeout". The wait goes to SystemClock.sleep, so it is in
     * milliseconds: 30000 is 30 s.
     */
    public void postDelayedCheckStatus(int status, int second) {
        // Each call blocks its own pool thread, so several watchdogs can be pending at once; each
        // tests only the stage it was armed for.
        ThreadPool.execute(() -> {
            SystemClock.sleep(second);
            if (isTimedTask() && getTimingHistory().getTaskStatus() == status) {
                timedTaskError(CommonUtil.toJson(Arrays.asList(SELF_CHECK_ERROR, "timeout")));
            }
        });
    }


    /**
     * Error messages are JSON-array strings sent as handleMsg. SELF_CHECK_ERROR is a bare key that
     * gets put in a list together with a detail.
     */
    private static final String ACTION_STATE_ERROR = "[\"$she.task.action_state_error\"]";
    private static final String TASK_POINTS_NULL = "[\"$she.task.task_points_null\"]";
    private static final String UAV_TASK_START_ERROR = "[\"UAV_TASK_START_ERROR\"]";
    private static final String GET_TIMING_UAV_TASK_NULL = "[\"$she.air.timing.empty\"]";
    private static final String GET_TIMING_UAV_TASK_ERROR = "[\"$she.task.null\"]";
    private static final String AIRPORT_NOT_INITOK = "[\"she.air.app.offline\"]";
    private static final String AIRPORT_USING = "[\"$she.air.app.isused\"]";
    private static final String AIRPORT_NOT_CONNECTED = "[\"$she.air.app.offline\"]";
    public static final String INIT_WAYPOINT_ERROR = "[\"$she.task.init_waypoint_error\"]";
    public static final String START_FLY_ERROR = "[\"$she.task.start_fly_error\"]";
    public static final String MEDIA_UPLOAD_NULL = "[\"$she.task.media_upload_null\"]";
    public static final String MEDIA_INFORMATION_UPLOAD_FAILED = "[\"$she.task.media_information_upload_failed\"]";
    public static final String MEDIA_UPLOAD_FAILED = "[\"$she.task.media_upload_failed\"]";
    public static final String WEATHER_FAILED = "[\"$she.task.weather_failed\"]";
    /**
     * Besides self-check failures, every stage watchdog timeout reuses this key, paired with
     * "timeout".
     */
    public static final String SELF_CHECK_ERROR = "$she.task.safe_chack_error";


}
