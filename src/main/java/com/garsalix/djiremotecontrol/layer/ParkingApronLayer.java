/*
 * Turns apron remote-control commands that arrive over MQTT into apron and drone actions, and
 * publishes the apron's status once a second. A message on "ser-app/<apronId>/apronRemoteControl"
 * is parsed as protobuf. Its compid, msgId and customData are kept in mRemoteFeedback as the
 * header for every reply. The msgId then picks a ParkingApronController or DJI SDK call, and
 * replies go to "app-ser/<apronId>/apronRemoteControl". mResultType and mRemoteFeedback carry the
 * last command across threads, so later replies from actionChange, the takeoff worker and the
 * SD-format callback reuse them. After mqttConnect, a Timer posts to mHandler, which builds a
 * status snapshot and sends it to "app-ser/<apronId>/apron" and to JsonFeedbackMissionLayer.
 */
package com.garsalix.djiremotecontrol.layer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.telnovan.commonlib.utils.ThreadPool;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.telnovan.netlib.beans.task.TbTaskTimingHistory;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.apron.ParkingApronObservable;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.apron.ApronMissionStatus;
import com.garsalix.djiremotecontrol.constances.apron.ParkingApronConstance;
import com.garsalix.djiremotecontrol.constances.configs.ApronConfig;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.ParkingApronController;
import com.garsalix.djiremotecontrol.controller.ResourceUploadController;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandARemoteCtlData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;
import com.garsalix.fslog.FsLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.qx.wz.dj.rtcm.StringUtil;

import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.gimbal.Gimbal;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 机场层,机场控制
 */

public class ParkingApronLayer implements LayerMqttBaseCallback, ParkingApronObservable {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    private static volatile ParkingApronLayer mParkingApronLayer;
    /**
     * Stays null until initUMqttController runs. Every send checks for null, so any reply or
     * snapshot produced before then is dropped without notice.
     */
    private UMqttCallback mMqttControl;
    /**
     * The one timer that drives the periodic snapshot. onDestroy cancels it and sets it to null,
     * and mqttConnect then refuses to schedule again.
     */
    private Timer mTimer = new Timer();
    /**
     * Stays null until the snapshot task is first scheduled. mqttConnect treats a non-null value
     * as "already running".
     */
    private TimerTask mFeedbackTask;
    /**
     * The no-argument Handler binds to the Looper of the creating thread. That thread is whichever
     * first calls getInstance, and it must have a Looper, or construction fails. Snapshots are
     * built on that thread, not on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message on this handler triggers a full snapshot, whatever its what value. The
            // timer always posts what 0.
            seedFeedback();
        }
    };

    /**
     * Creates the instance lazily. The listener registration sits inside the inner check, so it
     * runs only for the call that actually creates the instance.
     */
    public static ParkingApronLayer getInstance() {
        if (mParkingApronLayer == null) {
            synchronized (ParkingApronLayer.class) {
                if (mParkingApronLayer == null) {
                    mParkingApronLayer = new ParkingApronLayer();
                    // Registering here makes the controller call back into actionChange and the
                    // other ParkingApronObservable methods of this layer.
                    ParkingApronController.getInstance().addListener(mParkingApronLayer);
                }
            }
        }
        return mParkingApronLayer;
    }

    @Override
    public void initUMqttController(Context context, UMqttCallback mUMqttControl) {
        // Only the sender is kept; the context argument is not used.
        mMqttControl = mUMqttControl;
    }

    @Override
    public void messageArrived(String topic, byte[] mqttMessage, int qos) {
        // The id is read on every message, so a changed apron id switches the subscribed topic
        // match at once. With no id yet, every message is ignored.
        String id = UCloudConfig.getInstance().getmApronId();
        if (id == null) {
            return;
        }
        // Matches the full topic exactly. With id "A1", only "ser-app/A1/apronRemoteControl" is
        // handled, and any other topic is ignored.
        if (topic.equals("ser-app/" + id + "/apronRemoteControl")) {
            FsLog.d("收到了机场命令消息！！！");
            // 机场反控
            try {
                // A parse failure jumps to the catch, and no reply of any kind is sent.
                SandARemoteCtlData.ApronRemoteControl data = SandARemoteCtlData.ApronRemoteControl.parseFrom(mqttMessage);
                SandARemoteCtlData.ApronControlFeedback.Builder feedbackBuilder = SandARemoteCtlData.ApronControlFeedback.newBuilder();
                feedbackBuilder.setCompid(data.getCompid());
                feedbackBuilder.setMsgId(data.getMsgId());
                feedbackBuilder.setCustomData(data.getCustomData());
                // Stored before dispatch, so every reply sent while handling this command echoes
                // its compid, msgId and customData. The next command overwrites it, so late
                // replies carry whichever command came last.
                mRemoteFeedback = feedbackBuilder.build();
                dealResponse(data);
            } catch (InvalidProtocolBufferException e) {
                FsLog.e("处理机场命令", e);
            }
        }
    }

    /**
     * 处理回调
     */
    private void dealResponse(SandARemoteCtlData.ApronRemoteControl data) {
        // Guard only: parseFrom either returns a message or throws, so dealResponse is not
        // normally reached with null.
        if (data == null) {
            return;
        }
        //机场
        if (data.getCompid() == 8) {
            apron(data);

        }
    }

    /**
     * 需要送反馈数据的id存起来
     */
    private int mResultType = 0;
    /**
     * Starts null, so the reply methods send nothing until a command has been parsed. mResultType
     * just above tells actionChange which typed payload to build when an action ends.
     */
    private SandARemoteCtlData.ApronControlFeedback mRemoteFeedback = null;

    /**
     * 设置的机场
     */
    public void apron(SandARemoteCtlData.ApronRemoteControl data) {
        // msgId picks the action. customData is parsed only for the ids that carry a payload: 100,
        // 107, 109 and 113.
        int msgId = data.getMsgId();
        // 只有起飞、降落、遥控器开关和智能充电失败时不发送通用反馈
        boolean opResult = true;
        switch (msgId) {
            case 100: {
                try {
                    // An action type other than OPEN or CLOSE does nothing, but the generic
                    // success reply still follows.
                    SandARemoteCtlData.CoverAction action = SandARemoteCtlData.CoverAction.parseFrom(data.getCustomData());
                    SandARemoteCtlData.CoverAction.Request.ActionType actionType = action.getRequest().getActionType();
                    switch (actionType) {
                        case OPEN:
                            ApronLogUtil.d("机场罩开", "Airport cover open");
                            ParkingApronController.getInstance().coverOpen();
                            break;
                        case CLOSE:
                            ApronLogUtil.d("机场罩关", "Airport cover off");
                            ParkingApronController.getInstance().coverClose();
                            break;
                        default:
                            break;
                    }

                } catch (InvalidProtocolBufferException e) {
                    ApronLogUtil.d("机场罩打开-Exception: " + e, "Airport cover open-Exception: " + e);
                }

                break;
            }
            case 101:
                ApronLogUtil.d("无人机开/关", "UAV on / off");
                ParkingApronController.getInstance().uavOpenClose();
                break;
            case 102:
                ApronLogUtil.d("遥控器开/关", "Remote control on / off");
                ParkingApronController.getInstance().remoteOpenClose();
                break;
            case 103:
                ApronLogUtil.d("归中机构收", "Collected by centralized organization");
                // 103 and 104 share one controller call: 103 passes false and 104 passes true.
                ParkingApronController.getInstance().gzjgOpenClose(false);
                break;
            case 104:
                ApronLogUtil.d("归中机构放", "Centering mechanism");
                ParkingApronController.getInstance().gzjgOpenClose(true);
                break;
            case 105:
                ApronLogUtil.d("开启充电", "Turn on charging");
                ParkingApronController.getInstance().chargingOn();
                break;
            case 106:
                ApronLogUtil.d("停止充电", "Stop charging");
                ParkingApronController.getInstance().chargingOff();
                break;
            case 107: {
                try {
                    SandARemoteCtlData.setApronHotColdTemperature temperatureRequest = SandARemoteCtlData.setApronHotColdTemperature.parseFrom(data.getCustomData());
                    int coldTemperature = temperatureRequest.getRequest().getColdTemperature();
                    int hotTemperature = temperatureRequest.getRequest().getHotTemperature();
                    ApronLogUtil.d("设置温度 cold: " + coldTemperature + " hot: " + hotTemperature, "Set temperature cold: " + coldTemperature + " hot: " + hotTemperature);
                    // The controller takes hot before cold, which is the reverse of the order
                    // logged just above.
                    ParkingApronController.getInstance().setApronColdHotTemperature(hotTemperature, coldTemperature);
                } catch (InvalidProtocolBufferException e) {
                    ApronLogUtil.d("温度设置异常-Exception", "Abnormal temperature setting-Exception: " + e);
                    e.printStackTrace();
                }

                break;
            }
            case 108: {
                try {
                    // Status becomes STARTING before the attempt. If startFly refuses because a
                    // sequence is already running, the ERROR reply built for START_FLY sets the
                    // status to INIT.
                    UCloudConfig.getInstance().setmApronMissionStatus(ApronMissionStatus.APRON_MISSION_STATUS_STARTING);
                    mResultType = ParkingApronConstance.RESULT_TYPE_START_FLY;
                    // True means only that the takeoff worker was queued. The FINISH reply comes
                    // about 13 to 20 seconds later from that worker.
                    opResult = startFly();
                    if (!opResult) {
                        sendApronLayerFeedback(mResultType, false);
                    }
                    ApronLogUtil.d("一键起飞完成" + "  执行结果：" + opResult, "One touch takeoff complete" + "  results of enforcement：" + opResult);
                    // The timed-task layer learns whether the takeoff sequence was started, not
                    // whether the drone actually took off.
                    TimedTaskWayPointMissionLayer.getInstance().processTimedTaskStartFly(opResult);
                } catch (Exception e) {
                    ApronLogUtil.d("一键起飞异常", "One button takeoff abnormal: " + e);
                    // opResult is not touched here, so unless startFly had already returned false,
                    // the generic success reply is still sent after this.
                    TimedTaskWayPointMissionLayer.getInstance().processTimedTaskStartFly(false);
                    e.printStackTrace();
                }

                break;
            }
            case 109: {
                try {
                    UCloudConfig.getInstance().setmApronMissionStatus(ApronMissionStatus.APRON_MISSION_STATUS_CLOSING);
                    // overFly is called only after this parse succeeds. A parse exception sends
                    // the landing ERROR reply instead of the generic reply.
                    mResultType = ParkingApronConstance.RESULT_TYPE_OVER_FLY;
                    SandARemoteCtlData.FlyOverAction action = SandARemoteCtlData.FlyOverAction.parseFrom(data.getCustomData());
                    boolean closeUav = action.getRequest().getIsCloseUav();
                    // When overFly returns true, the generic reply goes out now. When the
                    // controller later reports the action's end through actionChange(false), a
                    // FlyOverAction FINISH reply follows, because mResultType is OVER_FLY.
                    opResult = ParkingApronController.getInstance().overFly(closeUav);
                    if (!opResult) {
                        sendApronLayerFeedback(mResultType, false);
                    }
                    ApronLogUtil.d("一键降落 " + (closeUav ? "关闭无人机" : "不关闭无人机") + " 执行结果：" + opResult,
                            "One touch landing " + (closeUav ? "Shut down the drone" : "Do not turn off the UAV") + " results of enforcement：" + opResult);
                } catch (Exception e) {
                    ApronLogUtil.d("一键降落异常", "One touch landing exception: " + e);
                    e.printStackTrace();
                    opResult = false;
                    sendApronLayerFeedback(mResultType, false);
                }

                break;
            }
            case 110: {
                UCloudConfig.getInstance().setmApronMissionStatus(ApronMissionStatus.APRON_MISSION_STATUS_UAV_CLOSING);
                mResultType = ParkingApronConstance.RESULT_TYPE_START_CLOSE_UAV_REMOTE;
                // false asks the controller to switch the drone and remote controller off. A
                // refusal sends the StartOrCloseUavRemote ERROR reply and skips the generic reply.
                opResult = ParkingApronController.getInstance().openOrCloseUavRemote(false);
                if (!opResult) {
                    sendApronLayerFeedback(mResultType, false);
                }
                ApronLogUtil.d("无人机遥控器操作 " + " 执行结果：" + opResult);
                FsLog.d("无人机遥控器开关110：" + opResult);
                break;
            }
            case 111:
                ApronLogUtil.d("设备重启");
                ParkingApronController.getInstance().reboot();
                break;
            case 112: {
                ApronLogUtil.d("格式化SD卡");
                // With no camera, no format is attempted and only the generic success reply is
                // sent.
                Camera camera = DJiConfig.getInstance().getDJiCamera();
                if (null != camera) {
                    camera.formatSDCard(djiError -> {
                        // The callback runs later, on the SDK's thread. It reads mRemoteFeedback
                        // at that moment, which may already hold a newer command's header. The
                        // requester receives the generic reply first and this format result after
                        // it.
                        SandARemoteCtlData.ApronControlFeedback.Builder builder = mRemoteFeedback.toBuilder();
                        //格式化sd卡
                        SandARemoteCtlData.FormatSD.Builder fsBuilder = SandARemoteCtlData.FormatSD.newBuilder();
                        // Starts from the default Feedback so that only state and errorMsg are
                        // set.
                        SandARemoteCtlData.FormatSD.Feedback.Builder fsFeedbackBuilder = fsBuilder.getFeedback().toBuilder();
                        fsFeedbackBuilder.setState(djiError == null ?
                                SandARemoteCtlData.ApronActionState.ACTION_STATE_FINISH :
                                SandARemoteCtlData.ApronActionState.ACTION_STATE_ERROR);
                        // An empty string is written both on success and when the SDK error has no
                        // description.
                        fsFeedbackBuilder.setErrorMsg(djiError == null || djiError.getDescription() == null ? "" : djiError.getDescription());
                        fsBuilder.setFeedback(fsFeedbackBuilder.build());
                        builder.setCustomData(fsBuilder.build().toByteString());

                        // Success uses errCode 10000 and failure uses 666, the same pair that
                        // sendApronLayerFeedback uses.
                        builder.setErrCode((djiError == null ? 10000 : 666));
                        builder.setErrMsg(djiError == null ? "" : djiError.getDescription());
                        String apronId = UCloudConfig.getInstance().getmApronId();
                        if (mMqttControl != null) {
                            // Published with QoS 2 and not retained, like every reply in this
                            // class.
                            mMqttControl.sendMessage(builder.build().toByteArray(), "app-ser/" + apronId + "/apronRemoteControl", 2, false);
                        }
                    });
                }
            }

            // The break sits outside the case block, so 112 ends here whether or not a camera was
            // found.
            break;
            case 113:
                try {
                    // Failure is reported with feedback type 3, the ChargingOnSmartAction payload.
                    mResultType = ParkingApronConstance.RESULT_TYPE_START_CHARGING_ON;
                    ApronLogUtil.d("智能充电");
                    // A parse failure is logged and reported with the ERROR reply instead of the
                    // generic success reply.
                    SandARemoteCtlData.ChargingOnSmartAction rq = SandARemoteCtlData.ChargingOnSmartAction.parseFrom(data.getCustomData());
                    SandARemoteCtlData.ChargingOnSmartAction.Request request = rq.getRequest();
                    // Defaults to false, so the controller is told not to operate the UAV unless
                    // the request sets the flag.
                    boolean isOperatorUav = false;
                    if (null != request) {
                        isOperatorUav = request.getIsOperatorUav();
                    }
                    // false from the controller sends the ChargingOnSmartAction ERROR reply and
                    // suppresses the generic one.
                    opResult = ParkingApronController.getInstance().chargingOnSmart(isOperatorUav);
                    if (!opResult) {
                        sendApronLayerFeedback(mResultType, false);
                    }
                    ApronLogUtil.d("智能充电 " +
                            (isOperatorUav ? "操作无人机" : "不操作无人机") + " 执行结果：" + opResult);
                } catch (Exception e) {
                    ApronLogUtil.d("智能充电异常: " + e);
                    opResult = false;
                    sendApronLayerFeedback(mResultType, false);
                }
                break;
            case 114:
                ApronLogUtil.d("云台回正");
                BaseProduct product = DJiConfig.getInstance().getDJiProduct();
                // Either a missing product or a missing gimbal skips the rotation, and the generic
                // success reply is still sent.
                Gimbal gimbal = product == null ? null : product.getGimbal();
                if (gimbal != null) {
                    // Moves pitch, yaw and roll to absolute zero over one second. An SDK error is
                    // only logged and never changes the reply.
                    gimbal.rotate(new Rotation.Builder().pitch(0).yaw(0)
                            .roll(0).mode(RotationMode.ABSOLUTE_ANGLE)
                            .time(1).build(), djiError -> {
                        if (djiError != null) {
                            ApronLogUtil.d("云台控制  :" + djiError.getDescription());
                        }
                    });
                }
                break;
            case 115:
                ApronLogUtil.d("取消资源上传");
                ResourceUploadController.cancelUploadResource();
                break;
            case 116:
                ApronLogUtil.d("空调开关：");
                // 116 and 117 only log, yet they still receive the generic success reply.
                break;
            case 117:
                ApronLogUtil.d("远程更新");
                break;
            case 118:
                FsLog.d("定时任务");
                // The whole command, header included, is handed to the timed-task layer, which
                // interprets customData itself.
                TimedTaskWayPointMissionLayer.getInstance().processingTimedTasks(data);
                break;
            case 119:
                ApronLogUtil.d("插拔USB");
                ParkingApronController.getInstance().triggerUsbPlug();
                break;
            default:
                break;
        }

        // opResult starts true and only 108, 109, 110 and 113 can make it false. In that case the
        // specific ERROR reply has already gone out, so the generic reply is skipped. Every other
        // msgId, including 116, 117, unknown ids and parse failures in 100 or 107, gets the
        // generic errCode 10000 reply.
        if (!opResult) {
            return;
        }
        // Sends the header with errCode 10000 and customData echoing the request, so the caller
        // can match the reply by msgId.
        sendApronLayerFeedback();
    }

    /**
     * 定时发送机场反馈数据
     */
    private void seedFeedback() {
        // Runs on the handler's thread once per timer tick. Each call builds a complete snapshot
        // from scratch, so a field that is not set here goes out with its protobuf default.
        SandAFeedData.ApronFeedback.Builder apronFeedback = SandAFeedData.ApronFeedback.newBuilder();
        SandAFeedData.ParkingApronFB.Builder parkingApron = SandAFeedData.ParkingApronFB.newBuilder();
        ApronConfig apronConfig = ParkingApronController.getInstance().getmApronConfig();
        // The id is read before the snapshot is built, but it is only checked after building. With
        // no id, the snapshot is discarded.
        String id = UCloudConfig.getInstance().getmApronId();
        // 写入机场
        parkingApron.setIsConnect(apronConfig.isConnect());
        parkingApron.setInitState(apronConfig.isInitOk());
        parkingApron.setIsTriggerUsbEnable(apronConfig.isTriggerUsbEnable());
        parkingApron.setCoverState(apronConfig.getCoverState());
        parkingApron.setGzjgState(apronConfig.getmGzjgState());
        parkingApron.setChargingState(apronConfig.getmChargingState());
        parkingApron.setVoltage(apronConfig.getmVoltage());
        parkingApron.setAmpere(apronConfig.getAmpere());
        parkingApron.setSensorErrorCode(apronConfig.getmSensorErrorCode());
        parkingApron.setMotorErrorCode(apronConfig.getmMotorErrorCode());
        parkingApron.setApronTemperature(apronConfig.getmTemperature());
        parkingApron.setApronColdTemperature(apronConfig.getmColdTemperature());
        parkingApron.setApronHotTemperature(apronConfig.getmHotTemperature());
        parkingApron.setUavId(UCloudConfig.getInstance().getmClintId());

        // The UAV link is sent as the CustomBool enum rather than a plain boolean.
        parkingApron.setIsUavConnect(DJiConfig.getInstance().isUavFullyConnect() ?
                SandAFeedData.ParkingApronFB.CustomBool.BOOL_TRUE : SandAFeedData.ParkingApronFB.CustomBool.BOOL_FALSE);

        parkingApron.setUploadStatus(UCloudConfig.getInstance().getMediaStatus());
        parkingApron.setApronMissionStatus(UCloudConfig.getInstance().getmApronMissionStatus());
        parkingApron.setUavRegisterStatus(DJiConfig.getInstance().getmDjiRegisterStatus());
        // When no battery data has arrived yet, the UAV voltage, current and temperature fields
        // keep their protobuf defaults.
        SandCFeedData.BatteryFB.Builder mBatteryBuilder = UCloudConfig.getInstance().getmBatteryBuilder();
        if (mBatteryBuilder != null) {
            parkingApron.setUavVoltage(mBatteryBuilder.getVlotage());
            parkingApron.setUavCurrent(mBatteryBuilder.getBatlevel());
            parkingApron.setUavTemperature(mBatteryBuilder.getTemperature());
        }
        // SD卡存储
        SandAFeedData.SDStore.Builder sdStore = SandAFeedData.SDStore.newBuilder();
        // SD sizes come from values that DJiConfig caches; no SD query is made here.
        sdStore.setGetTotalSpaceInMB(DJiConfig.getInstance().getmTotalSpaceInMB());
        sdStore.setGetRemainingSpaceInMB(DJiConfig.getInstance().getmRemainingSpaceInMB());
        parkingApron.setSdStore(sdStore.build());
        parkingApron.setVideoUploadedSum(UCloudConfig.getInstance().getmVideoUploadedSum());
        parkingApron.setPhotoUploadedSum(UCloudConfig.getInstance().getmPhotoUploadedSum());
        parkingApron.setPhotoSum(UCloudConfig.getInstance().getmPhotoSum());
        parkingApron.setVideoSum(UCloudConfig.getInstance().getmVideoSum());

        // 机场版本号和手机天空端版本号
        SandAFeedData.VersionFlag.Builder versionFlagBuilder = SandAFeedData.VersionFlag.newBuilder();
        versionFlagBuilder.setFreeSkyVersion("1.2.7.260305");
        // While the apron version is unknown, every tick, about once a second, shows a toast and
        // logs, and the apronVersion field is left unset.
        if (ParkingApronController.getInstance().getApronVersion() != null) {
            versionFlagBuilder.setApronVersion(ParkingApronController.getInstance().getApronVersion());
        } else {
            ToastUtils.showToast("没有获取到机场版本号");
            FsLog.d("获取不到机场版本号");
        }
        versionFlagBuilder.setFlag("HS");
        parkingApron.setVersionFlag(versionFlagBuilder.build());
        // 任务状态
        TbTaskTimingHistory timingHistory = TimedTaskWayPointMissionLayer.getInstance().getTimingHistory();
        // The timed-task id and status are included only when both are non-blank, so a half-filled
        // history sends neither.
        if (timingHistory != null && StringUtil.isNotBlank(timingHistory.getId())
                && StringUtil.isNotBlank(timingHistory.getStatus())) {
            parkingApron.setTthId(timingHistory.getId()).setTimingStatus(timingHistory.getStatus());
        }
        apronFeedback.setParkingApron(parkingApron.build());
        SandAFeedData.ApronFeedback feedback = apronFeedback.build();
        if (id == null) {
            return;
        }
        try {
            byte[] data = feedback.toByteArray();
            if (mMqttControl != null) {
                // Snapshots go to "app-ser/<id>/apron" with QoS 2, separate from the command
                // replies.
                mMqttControl.sendMessage(data, "app-ser/" + id + "/apron", 2, false);
            }
            // The same snapshot also goes to the JSON layer, even when the MQTT sender is still
            // null.
            JsonFeedbackMissionLayer.getInstance().sendFeedbackMessage(feedback);
        } catch (RuntimeException e) {
            FsLog.e(e.toString());
        }
    }

    /**
     * These three observable callbacks are left empty; the apron id and connection state are read
     * directly from UCloudConfig and ApronConfig when needed.
     */
    @Override
    public void apronIdUpdate(String id) {

    }

    @Override
    public void isConnect(boolean isConnect) {

    }

    @Override
    public void uavSubscribeOk() {

    }

    // mqtt连接成功
    @Override
    public void mqttConnect() {
        // mTimer is null after onDestroy, and a cancelled Timer cannot be scheduled again. The
        // feedback task is scheduled once; a later connect keeps it, so feedback neither doubles
        // nor pauses.
        if (mTimer != null && mFeedbackTask == null) {
            // Runs on the Timer thread and only posts an empty message, so the snapshot work
            // happens on the handler's thread.
            mFeedbackTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            };
            // Timer.schedule uses a fixed delay. The first snapshot comes 30 seconds after the
            // first connect, then about one per second, drifting if a run is late.
            mTimer.schedule(mFeedbackTask, 30 * 1000, 1000);
        }
    }

    /**
     * Read by the command thread and written by the pool worker, so it is volatile to make the
     * worker's final reset visible to the next takeoff request.
     */
    private volatile boolean isContinueRun = false;

    /**
     * Returns true once the sequence has been queued on ThreadPool, and false at once if a
     * sequence is still running. The worker's fixed waits add up to between 13 and 20 seconds.
     */
    private boolean startFly() {
        if (!isContinueRun) {
            // Set before the worker starts and cleared only at its end, so the flag spans the
            // whole sequence, sleeps included.
            isContinueRun = true;
            // Captured so that a command arriving during the waits, which overwrites
            // mRemoteFeedback, cannot change the header of the takeoff reply.
            final SandARemoteCtlData.ApronControlFeedback takeoffFeedback = mRemoteFeedback;
            ThreadPool.execute(() -> {
                //打开机场罩
                FsLog.d("一键起飞：开机场罩");
                // Opens the cover first, without waiting for it to finish, before the later steps
                // check the links.
                ParkingApronController.getInstance().coverOpenClose(1);
                //判断遥控器状态
                if (!DJiConfig.getInstance().isRemoteControlConnected()) {
                    ApronLogUtil.d("一键起飞：开启遥控器");
                    //open remote
                    ParkingApronController.getInstance().remoteOpenClose();
                    SystemClock.sleep(1000);
                }
                // When the flight controller is not connected, the centering rods are retracted
                // before the drone is powered, then there is a six-second wait.
                if (!DJiConfig.getInstance().isFlightControlConnected()) {
                    //归中机构收回
                    FsLog.d("一键起飞：收归中杆");
                    ParkingApronController.getInstance().gzjgClose();
                    //开无人机
                    ApronLogUtil.d("一键起飞：开无人机");
                    ParkingApronController.getInstance().uavOpenClose();
                    SystemClock.sleep(6000);
                }
                //归中机构放下
                FsLog.d("一键起飞：放归中杆");
                // Releases the centering mechanism, then waits a fixed 13 seconds. The FINISH
                // reply that follows is sent without checking the apron or drone state.
                ParkingApronController.getInstance().gzjgOpenClose(true);
                SystemClock.sleep(13000);
                // Replies with the takeoff type and the takeoff request captured at start.
                sendApronLayerFeedback(takeoffFeedback, ParkingApronConstance.RESULT_TYPE_START_FLY, true);

                isContinueRun = false;
            });
        } else {
            return false;
        }
        return true;

    }

    /**
     * All of these apron state callbacks are empty. seedFeedback reads the same values from
     * ApronConfig on every tick instead.
     */
    @Override
    public void voltageChange(String voltage) {

    }

    @Override
    public void chargingChange(int isCharging) {

    }

    @Override
    public void ampereChange(String ampere) {

    }

    @Override
    public void sensorErrorCodeChange(String sensorErrorCode) {

    }

    @Override
    public void motorErrorCodeChange(String motorErrorCode) {

    }

    @Override
    public void initChange(boolean initChange) {

    }

    @Override
    public void coverChange(int coverChange) {

    }

    @Override
    public void gzjgChange(int gzjgChange) {

    }

    @Override
    public void apronTemperatureChange(int apronTemperatureChange) {

    }

    @Override
    public void apronColdTemperature(int coldTemperature) {

    }

    @Override
    public void apronHotTemperature(int hotTemperature) {

    }

    @Override
    public void recoverMission(TaskRecoverBean bean, MissionControl.MissionFeedback.Builder feedbackBuilder) {

    }

    /**
     * 执行动作发生改变
     */
    @Override
    public void actionChange(boolean start) {
        // Only the end of an action (start false) sends a reply, and it always reports success,
        // because !start is true. The payload comes from the current mResultType. For example,
        // after a 109 command, the end of the action sends FlyOverAction FINISH and resets the
        // status to INIT.
        if (!start) {
            sendApronLayerFeedback(mResultType, !start);
        }
    }

    /**
     * Uses whatever header mRemoteFeedback holds right now, which is the most recent command.
     */
    private void sendApronLayerFeedback(int type, boolean opResult) {
        sendApronLayerFeedback(mRemoteFeedback, type, opResult);
    }

    private void sendApronLayerFeedback(SandARemoteCtlData.ApronControlFeedback remoteFeedback, int type, boolean opResult) {
        // With no command received yet, nothing is sent.
        if (remoteFeedback != null) {
            SandARemoteCtlData.ApronControlFeedback.Builder builder = remoteFeedback.toBuilder();
            switch (type) {
                // On success the status becomes START_OK; on failure it drops back to INIT.
                case ParkingApronConstance.RESULT_TYPE_START_FLY: {
                    //一键起飞
                    SandARemoteCtlData.StartFlyAction.Builder finalBuilder = SandARemoteCtlData.StartFlyAction.newBuilder();
                    SandARemoteCtlData.StartFlyAction.Feedback.Builder feedbackBuilder = finalBuilder.getFeedback().toBuilder();
                    feedbackBuilder.setState(opResult ? SandARemoteCtlData.ApronActionState.ACTION_STATE_FINISH : SandARemoteCtlData.ApronActionState.ACTION_STATE_ERROR);
                    finalBuilder.setFeedback(feedbackBuilder.build());
                    builder.setCustomData(finalBuilder.build().toByteString());
                    //将任务状态更新重置
                    UCloudConfig.getInstance().setmApronMissionStatus(opResult ? ApronMissionStatus.APRON_MISSION_STATUS_START_OK : ApronMissionStatus.APRON_MISSION_STATUS_INIT);
                }
                break;
                case ParkingApronConstance.RESULT_TYPE_OVER_FLY: {
                    //一键降落完成
                    SandARemoteCtlData.FlyOverAction.Builder finalBuilder = SandARemoteCtlData.FlyOverAction.newBuilder();
                    SandARemoteCtlData.FlyOverAction.Feedback.Builder feedbackBuilder = finalBuilder.getFeedback().toBuilder();
                    feedbackBuilder.setState(opResult ? SandARemoteCtlData.ApronActionState.ACTION_STATE_FINISH : SandARemoteCtlData.ApronActionState.ACTION_STATE_ERROR);
                    finalBuilder.setFeedback(feedbackBuilder.build());
                    builder.setCustomData(finalBuilder.build().toByteString());
                    //将任务状态更新重置
                    UCloudConfig.getInstance().setmApronMissionStatus(ApronMissionStatus.APRON_MISSION_STATUS_INIT);
                }
                break;
                case ParkingApronConstance.RESULT_TYPE_START_CLOSE_UAV_REMOTE: {
                    //无人机遥控器开关的反馈
                    SandARemoteCtlData.StartOrCloseUavRemote.Builder finalBuilder = SandARemoteCtlData.StartOrCloseUavRemote.newBuilder();
                    SandARemoteCtlData.StartOrCloseUavRemote.Feedback.Builder feedbackBuilder = finalBuilder.getFeedback().toBuilder();
                    feedbackBuilder.setState(opResult ? SandARemoteCtlData.ApronActionState.ACTION_STATE_FINISH : SandARemoteCtlData.ApronActionState.ACTION_STATE_ERROR);
                    finalBuilder.setFeedback(feedbackBuilder.build());
                    builder.setCustomData(finalBuilder.build().toByteString());
                    //将任务状态更新重置
                    UCloudConfig.getInstance().setmApronMissionStatus(ApronMissionStatus.APRON_MISSION_STATUS_INIT);
                }
                break;
                // Smart charging replies only with its payload and leaves the mission status
                // unchanged.
                case ParkingApronConstance.RESULT_TYPE_START_CHARGING_ON: { //智能充电
                    SandARemoteCtlData.ChargingOnSmartAction.Builder finalBuilder = SandARemoteCtlData.ChargingOnSmartAction.newBuilder();
                    SandARemoteCtlData.ChargingOnSmartAction.Feedback.Builder feedbackBuilder = finalBuilder.getFeedback().toBuilder();
                    feedbackBuilder.setState(opResult ? SandARemoteCtlData.ApronActionState.ACTION_STATE_FINISH : SandARemoteCtlData.ApronActionState.ACTION_STATE_ERROR);
                    finalBuilder.setFeedback(feedbackBuilder.build());
                    builder.setCustomData(finalBuilder.build().toByteString());
                }
                break;
                default:
                    break;
            }
            // A type matching none of the four cases still gets the header with only errCode and
            // errMsg set.
            builder.setErrCode((opResult ? 10000 : 666));
            // Every failure carries the same fixed message, whether the cause was a running
            // sequence, a parse error or a controller refusal.
            builder.setErrMsg((opResult ? "" : "正在运行，请稍后"));
            // The apron id is read at send time, not taken from the command, so the topic follows
            // the id current when the reply is sent.
            String id = UCloudConfig.getInstance().getmApronId();
            if (mMqttControl != null) {
                mMqttControl.sendMessage(builder.build().toByteArray(), "app-ser/" + id + "/apronRemoteControl", 2, false);
            }

        }
    }

    /**
     * 通用的机场指令反馈
     */
    private void sendApronLayerFeedback() {
        // Sends nothing before the first parsed command, because mRemoteFeedback starts as null.
        if (mRemoteFeedback != null) {
            SandARemoteCtlData.ApronControlFeedback.Builder builder = mRemoteFeedback.toBuilder();
            builder.setErrCode(10000);
            String id = UCloudConfig.getInstance().getmApronId();
            if (mMqttControl != null) {
                mMqttControl.sendMessage(builder.build().toByteArray(), "app-ser/" + id + "/apronRemoteControl", 2, false);
            }

        }
    }


    /**
     * Stops the controller callbacks and the timer. Because mTimer is set to null, a later
     * mqttConnect cannot start snapshots again on this instance.
     */
    public void onDestroy() {
        ParkingApronController.getInstance().removeListener(this);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Drops the handler reference after the timer is cancelled, so no new ticks are posted to
        // it.
        mHandler = null;
    }
}

/*********************
 *
 * 远程控制 100 ：机场罩开/关
 * 101：无人机开/关
 * 102：遥控器开/关
 * 103：归中机构收
 * 104：归中机构放
 * 105：充电开
 * 106：充电关
 * 107：设置温度 cold hot
 * 108：一键起飞
 * 109：一键降落
 * 110：无人机遥控器开/关
 * 111 ：重启机场
 * 114：云台回正
 * 115：取消资源上传
 * 116：空调开关
 * 117：远程更新
 *
 * ***************/
