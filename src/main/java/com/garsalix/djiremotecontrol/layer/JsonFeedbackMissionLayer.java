/*
 * Turns apron and aircraft status for a scheduled order task into two JSON payloads and publishes
 * them over MQTT. The first is a feedback snapshot of the apron and aircraft. The second is an
 * apron remote-control message with control type, waypoint index, countdown and media counts.
 * Proto feedback is copied into a shared SandFeedbackJson. A change of waypoint index in that
 * feedback can start a background countdown that republishes the control object each second.
 * Mission, media, make-up shooting and completion calls change the same control object, and
 * completion resets both objects. Publishing needs initUMqttController to have supplied the MQTT
 * callback and UCloudConfig to hold an apron id.
 */
package com.garsalix.djiremotecontrol.layer;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.ThreadPool;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.dji.UCameraController;
import com.garsalix.djiremotecontrol.mqtt.entity.DiagnosticsErrorMsg;
import com.garsalix.djiremotecontrol.mqtt.entity.FlightMsg;
import com.garsalix.djiremotecontrol.mqtt.entity.SandApronRemoteControlVo;
import com.garsalix.djiremotecontrol.mqtt.entity.SandFeedbackJson;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.fslog.FsLog;

import dji.common.mission.waypoint.WaypointExecutionProgress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 关于任务的json数据和数据逻辑的处理
 */
public class JsonFeedbackMissionLayer implements LayerMqttBaseCallback {

    private final static String TAG = "JsonFeedbackMissionLaye";

    /**
     * Set only by initUMqttController. While mMqttControl is null, every send method returns
     * without publishing.
     */
    private Context mContext;
    private UMqttCallback mMqttControl;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile JsonFeedbackMissionLayer mJsonFeedbackMissionLayer;

    /**
     * Read on each pass of the countdown loop on the pool thread. Clearing it through destroyTimer
     * ends that loop at its next check.
     */
    private volatile boolean isCountdown = false;
    private volatile int countdownCount ;
    /**
     * Must be declared before the next field: the initializer below calls getSandFeedbackJson,
     * which would get a null object if this field were not yet assigned.
     */
    private SandFeedbackJson mSandFeedbackJson = new SandFeedbackJson();
    /**
     * initSandApronRemoteControlVo assigns the field itself and returns the same object, so this
     * assignment stores that object again.
     */
    private SandApronRemoteControlVo mSandApronRemoteControlVo = initSandApronRemoteControlVo();

    public static JsonFeedbackMissionLayer getInstance() {
        if (mJsonFeedbackMissionLayer == null) {
            synchronized (JsonFeedbackMissionLayer.class) {
                if (mJsonFeedbackMissionLayer == null) {
                    mJsonFeedbackMissionLayer = new JsonFeedbackMissionLayer();
                }
            }
        }
        return mJsonFeedbackMissionLayer;
    }

    @Override
    public void initUMqttController(Context context, UMqttCallback mMqttControl) {
        this.mContext = context;
        this.mMqttControl = mMqttControl;
    }

    /**
     * Refreshes orderId on every call. It takes the order id from the timing history during an
     * order task and clears it otherwise, so callers always get the shared object tagged with the
     * current order.
     */
    public SandFeedbackJson getSandFeedbackJson() {
        if (TimedTaskWayPointMissionLayer.getInstance().isOrderTask()) {
            mSandFeedbackJson.setOrderId(TimedTaskWayPointMissionLayer.getInstance().getTimingHistory().getOrderId());
        } else {
            mSandFeedbackJson.setOrderId(null);
        }
        return mSandFeedbackJson;
    }

    /**
     * Swaps in a fresh object. Any caller still holding the old reference keeps writing to a
     * snapshot that is no longer sent.
     */
    public SandFeedbackJson initSandFeedbackJson() {
        mSandFeedbackJson = new SandFeedbackJson();
        return mSandFeedbackJson;
    }

    public SandApronRemoteControlVo getSandApronRemoteControlVo() {
        if (TimedTaskWayPointMissionLayer.getInstance().isOrderTask()) {
            mSandApronRemoteControlVo.setOrderId(TimedTaskWayPointMissionLayer.getInstance().getTimingHistory().getOrderId());
        } else {
            mSandApronRemoteControlVo.setOrderId(null);
        }

        return mSandApronRemoteControlVo;
    }

    /**
     * Seeds wpindex from the last stored flight feedback, or -1 when there is none. After
     * sandCompleted resets the feedback object first, the new control object therefore starts at
     * -1.
     */
    public SandApronRemoteControlVo initSandApronRemoteControlVo() {
        SandFeedbackJson sandFeedbackJson = getSandFeedbackJson();
        mSandApronRemoteControlVo = new SandApronRemoteControlVo();
        mSandApronRemoteControlVo.setWpindex(sandFeedbackJson.getFlight() == null ? -1 : sandFeedbackJson.getFlight().getWpIndex());
        return mSandApronRemoteControlVo;
    }

    /**
     * 发送无人机机场的状态
     * @param apronFeedback 机场proto数据
     */
    public void sendFeedbackMessage(SandAFeedData.ApronFeedback apronFeedback){
        //判断是否是定时任务
        if (TimedTaskWayPointMissionLayer.getInstance().isOrderTask()) {
            // The apron data is stored before the send checks, so the snapshot stays current even
            // when no apron id or MQTT callback is set yet.
            String apronId = UCloudConfig.getInstance().getmApronId();

            setApronFeedbackMsg(apronFeedback);
            if (apronId == null || mMqttControl == null) {
                return;
            }
            String jsonFeedback = CommonUtil.toJson(getSandFeedbackJson());
            Log.v(TAG, "sendFeedbackMessage: 发送json的feedback: " + jsonFeedback);
            // Publishes the whole feedback snapshot, including the latest aircraft state from
            // setUavFeedbackMsg, on the apron topic, passing 2 and false to the callback.
            mMqttControl.sendMessage(jsonFeedback.getBytes(), "app-ser-json/" + apronId + "/apron", 2, false);
        }

    }

    /**
     * Copies the parking apron's connection, init state, UAV id, UAV connection and upload status
     * into the shared snapshot. The enum UAV connection is stored as its number.
     */
    public void setApronFeedbackMsg(SandAFeedData.ApronFeedback feedback) {
        //判断是否是定时任务
        if (TimedTaskWayPointMissionLayer.getInstance().isOrderTask()) {
            SandFeedbackJson sandFeedbackJson = getSandFeedbackJson();
            SandAFeedData.ParkingApronFB parkingApron = feedback.getParkingApron();
            if (parkingApron != null) {
                sandFeedbackJson.setConnect(parkingApron.getIsConnect());
                sandFeedbackJson.setApronInitState(parkingApron.getInitState());
                sandFeedbackJson.setUavId(parkingApron.getUavId());
                sandFeedbackJson.setIsUavConnect(parkingApron.getIsUavConnect().getNumber());
                sandFeedbackJson.setUploadStatus(parkingApron.getUploadStatus());
            }
        }

    }


    /**
     * 保存无人机的状态
     * @param feedback 无人机的proto数据
     */
    public void setUavFeedbackMsg(SandCFeedData.Feedback feedback){
        //判断是否是定时任务

        if (TimedTaskWayPointMissionLayer.getInstance().isOrderTask() && feedback != null) {
            // Each call overwrites the aircraft part of the shared snapshot. Connection flags fall
            // back to 0 when the feedback has no connect block.
            SandFeedbackJson sandFeedbackJson = getSandFeedbackJson();
            //连接情况
            if (feedback.getConnect() != null) {
                sandFeedbackJson.setIsRemotecontrolConnect(feedback.getConnect().getIsRemotecontrolConnectValue());
                sandFeedbackJson.setIsAircraftConnect(feedback.getConnect().getIsAircraftConnectValue());
            } else {
                sandFeedbackJson.setIsRemotecontrolConnect(0);
                sandFeedbackJson.setIsAircraftConnect(0);
            }
            if (feedback.getFlight() != null) {
                // The previous index is read before the new flight message replaces it. -1 means
                // no earlier flight, so a first report of waypoint 0 still counts as a change and
                // can start the countdown.
                int lastWpIndex = -1;
                if (sandFeedbackJson.getFlight() != null) {
                    lastWpIndex = sandFeedbackJson.getFlight().getWpIndex();
                }
                FlightMsg msg = new FlightMsg();
                msg.setFlyingState(feedback.getFlight().getFlyingState());
                msg.setLatitude(feedback.getFlight().getLatitude());
                msg.setLongitude(feedback.getFlight().getLongitude());
                msg.setWpIndex(feedback.getFlight().getWpIndex());
                sandFeedbackJson.setFlight(msg);

                sandWpIndexChangedJson(lastWpIndex, sandFeedbackJson.getFlight().getWpIndex());
            }

            // The error list is rebuilt on every call, so it holds only the diagnostics of the
            // latest feedback, and it is empty when none were reported.
            sandFeedbackJson.setDiagnosticsError(new ArrayList<>());
            if (feedback.getDiagnosticsErrorCount() > 0) {
                List<Base.DiagnosticsError> diagnosticsErrorList = feedback.getDiagnosticsErrorList();
                for (Base.DiagnosticsError error : diagnosticsErrorList) {
                    DiagnosticsErrorMsg diagnosticsErrorMsg = new DiagnosticsErrorMsg();
                    diagnosticsErrorMsg.setErrorCode(error.getErrorCode());
                    diagnosticsErrorMsg.setErrorMsg(error.getErrorMsg());
                    diagnosticsErrorMsg.setSolution(error.getSolution());
                    diagnosticsErrorMsg.setComponent(error.getComponent());
                    sandFeedbackJson.getDiagnosticsError().add(diagnosticsErrorMsg);
                }
            }
            sandFeedbackJson.setTimestamp(feedback.getTimestamp());
        }
    }

    /**
     * 当点位位置发生改变且变为0时,启动15秒的倒计时
     * @param lastWpIndex 上一次的改变时的点位
     * @param wpIndex 现在的点位
     */
    private synchronized void sandWpIndexChangedJson(int lastWpIndex, int wpIndex) {
        // Acts only when the index really changes. Example: moving from waypoint 3 to 0 starts a
        // countdown, unless this control object has already started one. Moving from 0 to 2 stops
        // a running countdown.
        if (TimedTaskWayPointMissionLayer.getInstance().isOrderTask()) {
            if (lastWpIndex != wpIndex) {
                FsLog.d("lastWpIndex = " + lastWpIndex + ", wpIndex = " + wpIndex + ", getmWpIndex = " + UCloudConfig.getInstance().getmWpIndex() + ", isCountdown = " + isCountdown + ", countdownCount = " + countdownCount);
                final SandApronRemoteControlVo sandApronRemoteControlVo = getSandApronRemoteControlVo();
                sandApronRemoteControlVo.setWpindex(wpIndex);
                if (wpIndex == 0) {
                    //尚未开始倒计时时才启动
                    if (!sandApronRemoteControlVo.isStart()) {
                        FsLog.d("开始倒计时");
                        sandApronRemoteControlVo.setStart(true);
                        FsLog.d("准备开始倒计时");
                        // The loop sets the count to 16 and decrements before each send, so it
                        // publishes 15 down to 0: 16 messages with 15 one-second sleeps, about 15
                        // seconds. Each tick also sets control type 5. On 0 it calls
                        // stopCountdown, which clears the flag and ends the loop. A stop from
                        // elsewhere is seen only after the current sleep.
                        ThreadPool.execute(() -> {
                            isCountdown = true;
                            countdownCount = 16;
                            while (isCountdown && countdownCount > 0) {
                                countdownCount -= 1;
                                sandApronRemoteControlVo.setCountdown(countdownCount);
                                sandApronRemoteControlVo.setControlType(5);
                                sendJsonApronRemoteControlMessage(sandApronRemoteControlVo);
                                if (countdownCount == 0) {
                                    FsLog.d("countdownCount == 0");
                                    stopCountdown();
                                } else {
                                    SystemClock.sleep(1000);
                                }
                            }
                        });
                    }
                } else {
                    FsLog.d("当前点不是0,停止倒计时");
                    stopCountdown();
                }

            }
        }
    }

    /**
     * Zeroes the published countdown so later messages and the check in sendMediaProduce see no
     * countdown running. Then it clears the loop flag.
     */
    private void stopCountdown() {
        FsLog.d("stopCountdown 结束倒计时,继续任务");
        getSandApronRemoteControlVo().setCountdown(0);
        destroyTimer();
    }

    private void destroyTimer() {
        FsLog.d("销毁,停止倒计时");
        isCountdown = false;
    }

    /**
     * Only clears the countdown flag. A running countdown thread exits at its next loop check.
     */
    public void onDestroy() {
        FsLog.d(TAG, "销毁");
        destroyTimer();
    }

    /**
     * Builds the topic from the configured apron id. The control object is serialized twice, once
     * for the log and once for the payload.
     */
    public void sendJsonApronRemoteControlMessage(SandApronRemoteControlVo vo) {
        //判断是否是定时任务
        if (TimedTaskWayPointMissionLayer.getInstance().isOrderTask()) {
            String apronId = UCloudConfig.getInstance().getmApronId();

            if (apronId == null || mMqttControl == null) {
                return;
            }
            FsLog.d("json ApronRemoteControl " + CommonUtil.toJson(vo));
            mMqttControl.sendMessage(CommonUtil.toJson(vo).getBytes(), "app-ser-json/" + apronId + "/apronRemoteControl", 2, false);
        }
    }


    /**
     * 任务配置
     * @param controlType 指令
     * @param wpIndex 当前的点位
     * @param countdown 倒计时时间
     */
    public synchronized void sendMission(int controlType, Integer wpIndex, Integer countdown) {
        SandApronRemoteControlVo sandApronRemoteControlVo = getSandApronRemoteControlVo();
        if (controlType == sandApronRemoteControlVo.getControlType()) {
            //如果是相同的任务类型,直接返回
            return;
        }
        sandApronRemoteControlVo.setControlType(controlType);
        if (countdown != null) {
            sandApronRemoteControlVo.setCountdown(countdown);
        }
        if (wpIndex != null) {
            sandApronRemoteControlVo.setWpindex(wpIndex);
        }
        sendJsonApronRemoteControlMessage(sandApronRemoteControlVo);
    }


    /**
     * 发送文件类型
     * @param fileId 文件的名字
     */
    public synchronized void sendMediaProduce(String fileId) {
        // A file arriving while the countdown is nonzero ends the countdown early.
        SandApronRemoteControlVo sandApronRemoteControlVo = getSandApronRemoteControlVo();
        if (sandApronRemoteControlVo.getCountdown() != 0) {
            FsLog.d("倒计时失败,直接拍照了.....");
            stopCountdown();
        }

        // The file list removes duplicates by fileId, so a repeated fileId is neither counted nor
        // sent again. Example: with 1 video and 2 photos, a new file makes photos 3 and media 4.
        // This method shares a lock with currentPhotoTotal, so the make-up loop sees each
        // increment.
        if (sandApronRemoteControlVo.getFileList() == null) {
            sandApronRemoteControlVo.setFileList(new CopyOnWriteArrayList<>());
        }
        if (!sandApronRemoteControlVo.getFileList().contains(fileId)) {
            sandApronRemoteControlVo.getFileList().add(fileId);
            sandApronRemoteControlVo.setControlType(2);
            sandApronRemoteControlVo.setPhotoTotal(sandApronRemoteControlVo.getPhotoTotal() + 1);
            sandApronRemoteControlVo.setMediaTotal(sandApronRemoteControlVo.getVideoTotal() + sandApronRemoteControlVo.getPhotoTotal());
            sendJsonApronRemoteControlMessage(sandApronRemoteControlVo);
        }
    }

    /**
     * 发送视频类型
     */
    public void sendMediaVideo() {
        // Not synchronized and with no duplicate check: every call adds one video and recomputes
        // the media total as videos plus photos.
        SandApronRemoteControlVo sandApronRemoteControlVo = getSandApronRemoteControlVo();
        sandApronRemoteControlVo.setControlType(3);
        sandApronRemoteControlVo.setVideoTotal(sandApronRemoteControlVo.getVideoTotal() + 1);
        sandApronRemoteControlVo.setMediaTotal(sandApronRemoteControlVo.getVideoTotal() + sandApronRemoteControlVo.getPhotoTotal());
        sendJsonApronRemoteControlMessage(sandApronRemoteControlVo);
    }

    /**
     * 发送任务结束
     */
    public synchronized void sandCompleted() {
        // Sends completion (type 8) only once per control object. The feedback snapshot is reset
        // before the control object, so the new control object's wpindex starts at -1.
        SandApronRemoteControlVo sandApronRemoteControlVo = getSandApronRemoteControlVo();
        if (sandApronRemoteControlVo.getControlType() != 8) {
            sandApronRemoteControlVo.setControlType(8);
            sendJsonApronRemoteControlMessage(sandApronRemoteControlVo);
            initSandFeedbackJson();
            initSandApronRemoteControlVo();
        }
    }


    /**
     * 判断是否拍摄的文件完整
     * @param progress 任务进度
     */
    public void processFiles(WaypointExecutionProgress progress) {
        //判断是否是定时任务
        if (startMakeUp()) {
            // Runs at most once per control object, because startMakeUp sets makeUp. It blocks the
            // calling thread: 3 seconds of waiting plus up to 9 shots with 5 seconds each.
            FsLog.d("任务结束图片处理:" + progress.toString() + ",getPhotoTotal =  " + getSandApronRemoteControlVo().getPhotoTotal());
            //如果文件数量 <  6 开始补拍
            if (getSandApronRemoteControlVo().getPhotoTotal() < 6) {
                //暂停任务
                TimedTaskWayPointMissionLayer.getInstance().pauseUavTaskMqtt();
                getSandApronRemoteControlVo().setResumeState(1);
                //sleep 3秒钟,飞机原地待命时间
                SystemClock.sleep(3000);
                // Nine passes. Each pass re-reads the photo count, because sendMediaProduce raises
                // it on other threads as files arrive. Example: starting at 4 photos, shots are
                // taken until the count reaches 6. Later passes skip without shooting or sleeping,
                // and then the task is resumed.
                for (int i = 1; i < 10; i++) {
                    if (currentPhotoTotal() < 6) {
                        //需要补拍
                        FsLog.d("补拍一张照片");
                        // A camera shoot request with component id 4 and message id 100.
                        SandCRemoteCtlData.ControlFeedback controlFeedback = SandCRemoteCtlData.ControlFeedback.newBuilder()
                                .setCompid(4)
                                .setMsgId(100)
                                .build();
                        UCameraController.getInstance().remoteShootPhoto(controlFeedback);
                        FsLog.d("sleep  5s====");
                        SystemClock.sleep(5 * 1000);
                    }
                }
                FsLog.d("当前状态:" + UCloudConfig.getInstance().getWaypointType() + "    5是暂停");
                //唤醒任务
                TimedTaskWayPointMissionLayer.getInstance().resumeUavTaskMqtt();
            }
        }
    }

    private synchronized boolean startMakeUp() {
        // All four conditions must hold: an order task, waypoint index 0, no make-up started yet,
        // and waypoint type 4. Setting makeUp inside this synchronized method lets only the first
        // concurrent caller run the make-up sequence.
        if (TimedTaskWayPointMissionLayer.getInstance().isOrderTask() && getSandApronRemoteControlVo().getWpindex() == 0 && !getSandApronRemoteControlVo().isMakeUp() && UCloudConfig.getInstance().getWaypointType() == 4) {
            getSandApronRemoteControlVo().setMakeUp(true);//状态为补拍状态,防止多次进入
            return true;
        }
        return false;
    }

    /**
     * Synchronized on the same monitor as sendMediaProduce, so the count read here reflects each
     * completed update.
     */
    private synchronized int currentPhotoTotal() {
        return getSandApronRemoteControlVo().getPhotoTotal();
    }

    /**
     * The MQTT callbacks below are left empty: this layer only publishes and handles no incoming
     * messages, recovery or connection events.
     */
    @Override
    public void messageArrived(String topicName, byte[] payload, int qos) {

    }

    @Override
    public void recoverMission(TaskRecoverBean taskRecoverBean, MissionControl.MissionFeedback.Builder builder) {

    }

    @Override
    public void uavSubscribeOk() {

    }

    @Override
    public void mqttConnect() {

    }
}
