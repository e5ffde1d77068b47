/*
 * Receives remote-control commands over MQTT, routes them to the camera, gimbal, flight, geofence
 * and media handlers, and watches flight-controller state to manage panoramas, go-home and RTK.
 * messageArrived accepts only this aircraft's topic, parses a RemoteControl message, and
 * dealResponse copies it into a ControlFeedback. control then dispatches on compid (2 flight, 3
 * gimbal, 4 camera, 5 media) and then on msgId. The handler callbacks must be registered through
 * initBaseController, initUMqttController and init before commands arrive. State is shared through
 * the UCloudConfig and DJiConfig singletons and through static lists on UCameraController and
 * UMediaController, so the order of the panorama reset and clear steps matters.
 */
package com.garsalix.djiremotecontrol.layer;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.CustomHandler;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.maplib.utils.CoordinateTransformUtil;
import com.telnovan.netlib.api.DJiFlyApi;
import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.ModelUtil;
import com.garsalix.djiremotecontrol.PanoramaAssistant.PanoramaAssistantManager;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.media.FlyMediaBean;
import com.garsalix.djiremotecontrol.bean.media.FlyMediaGoHomeBean;
import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantFinishBean;
import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantMediaBean;
import com.garsalix.djiremotecontrol.callback.UAMapCallback;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.dji.UCameraCallback;
import com.garsalix.djiremotecontrol.callback.dji.UDJiCallback;
import com.garsalix.djiremotecontrol.callback.dji.UFlightCallback;
import com.garsalix.djiremotecontrol.callback.dji.UGeoFenCallback;
import com.garsalix.djiremotecontrol.callback.dji.UGimbalCallback;
import com.garsalix.djiremotecontrol.callback.dji.UMediaCallback;
import com.garsalix.djiremotecontrol.callback.dji.UMediaMissionUploadCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerAMapBaseCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerBaseCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.callback.ui.DjiUIPanoramaCallback;
import com.garsalix.djiremotecontrol.constances.CameraZoomType;
import com.garsalix.djiremotecontrol.constances.FFObliqueTypeState;
import com.garsalix.djiremotecontrol.constances.FFWayPointTypeState;
import com.garsalix.djiremotecontrol.constances.FlightMissionType;
import com.garsalix.djiremotecontrol.constances.apron.ApronMissionStatus;
import com.garsalix.djiremotecontrol.constances.apron.ParkingApronConstance;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.ParkingApronController;
import com.garsalix.djiremotecontrol.controller.SpeechController;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;
import com.garsalix.djiremotecontrol.controller.dji.PanoramaController;
import com.garsalix.djiremotecontrol.controller.dji.UCameraController;
import com.garsalix.djiremotecontrol.controller.dji.UGeoFenController;
import com.garsalix.djiremotecontrol.controller.dji.UMediaController;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.mqtt.proto.Camera;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.GoToAction;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.SelfCheckAction;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.SetGoHomeAltitudeAction;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.VirtualStickControlKeepAliveAction;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.VirtualStickControlStartAction;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.VirtualStickControlUpdateAction;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl.MissionFeedback.Builder;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.djiremotecontrol.preciselanding.FreeSkyPreciseLandVideoManager;
import com.garsalix.djiremotecontrol.utils.FeedBackUtil;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.fslog.FsLog;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.umeng.analytics.MobclickAgent;

import dji.common.camera.SettingsDefinitions;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.GoHomeExecutionState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.flightcontroller.RTKState;
import dji.common.flightcontroller.rtk.CoordinateSystem;
import dji.common.flightcontroller.rtk.ReferenceStationSource;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.sdk.flightcontroller.FlightAssistant;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.flightcontroller.RTK;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.network.RTKNetworkServiceProvider;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 远程控制层
 */
public class RemoteCtlLayer implements LayerBaseCallback, LayerMqttBaseCallback, LayerAMapBaseCallback {

    private static final String TAG = "RemoteCtlLayer";
    /**
     * Lazily built singleton. destroy sets it back to null, so the next getInstance call builds a
     * fresh instance, while older references keep working on the old object.
     */
    private static volatile RemoteCtlLayer mRemoteCtlLayer = null;

    /**
     * Handler callbacks left null until initBaseController registers them one at a time.
     * mqttController is set by initUMqttController, and the two fields after it are set by init.
     * Several dispatch paths use these fields without a null check.
     */
    private UCameraCallback cameraCallback;
    private UGeoFenCallback fenCallback;
    private UGimbalCallback gimbalCallback;
    private UFlightCallback flightCallback;
    private UMediaCallback mediaCallback;
    private UMqttCallback mqttController;
    private UMediaMissionUploadCallback mMediaMissionUploadCallback;
    private DjiUIPanoramaCallback mDjiUIPanoramaCallback;

    /**
     * Runs the MissionControl teardown blocks and all dialogs posted by this class; destroy clears
     * it.
     */
    private final CustomHandler<RemoteCtlLayer> customHandler = new CustomHandler<>(this, null);

    /**
     * isFlying value from the last fully processed state update. A change from true to false is
     * how a landing is detected while the panorama assistant is open.
     */
    private boolean mLastFlyState = false;
    /**
     * Latch so that the go-home handling for ModelUtil.isM300Product() runs once per
     * AUTO_FLY_TO_HOME_POINT phase. It is reset when the aircraft leaves that state.
     */
    private boolean isGoHome = false;
    /**
     * Throttle counter for djiFlightStateChange, which fully handles only one update after every
     * three skipped ones.
     */
    private int mCount;

    /**
     * Time of the last RTK network-service restart. Restarts must be at least 25 s apart, and the
     * starting value of 0 lets the first restart happen at once.
     */
    private long mLastTime = 0;
    /**
     * Restart counter checked against 10 in the RTK state callback. initRTK sets it to 1, which
     * allows ten restarts (1 through 10). A takeoff command sets it to 0, which allows eleven if
     * no later initRTK call resets it.
     */
    private int mRTKReconnectedSum = 1;  //RTK重启次数
    /**
     * Progress dialog for the panorama statistics step. It is created once, on first use, and
     * reused by later flights.
     */
    private WarnDialog statisticsDialog;
    /**
     * Panorama groups returned by the server after the assistant's end-of-flight upload. The
     * upload-confirm dialog passes them on.
     */
    private List<PanoramaAssistantMediaBean> panoramaAssistantMediaBeans = null;
    /**
     * Go-home state from the last fully processed update. It is used to detect the move from
     * NOT_EXECUTING into an active go-home.
     */
    private GoHomeExecutionState mLastGoHomeExecutionState;
    /**
     * Running total built inside nested forEach lambdas. It must be a field because a lambda
     * cannot change a local variable.
     */
    private long fileSize = 0;

    private RemoteCtlLayer() {
    }

    /**
     * Double-checked locking. The volatile field makes sure a second thread never sees a
     * half-built instance.
     */
    public static RemoteCtlLayer getInstance() {
        if (mRemoteCtlLayer == null) {
            synchronized (RemoteCtlLayer.class) {
                if (mRemoteCtlLayer == null) {
                    mRemoteCtlLayer = new RemoteCtlLayer();
                }
            }
        }
        return mRemoteCtlLayer;
    }


    /**
     * 初始化赋值Callback
     *
     * @param mediaMissionUploadCallback
     * @param djiUIPanoramaCallback
     */
    public void init(UMediaMissionUploadCallback mediaMissionUploadCallback, DjiUIPanoramaCallback djiUIPanoramaCallback) {
        // Stores the callbacks used for media-mission uploads (msgId 103) and for the panorama UI
        // start and stop notices. Either may stay null.
        this.mMediaMissionUploadCallback = mediaMissionUploadCallback;
        this.mDjiUIPanoramaCallback = djiUIPanoramaCallback;
    }

    /**
     * Entry point for every parsed command. A null feedback is ignored. The feedback is stored in
     * UCloudConfig before dispatch so other components can read the command now being handled.
     * Unknown compid values are dropped without any reply.
     */
    private void control(SandCRemoteCtlData.ControlFeedback feedback) {
        if (null == feedback) return;
        UCloudConfig.getInstance().setmControlFeedback(feedback);
        FsLog.d("feedback = " + feedback);
        switch (feedback.getCompid()) {
            case 2:
                flightControl(feedback);
                break;
            case 3:
                gimbal(feedback);
                break;
            case 4:
                camera(feedback);
                break;
            case 5:
                media(feedback);
                break;
            default:
                break;
        }
    }

    /**
     * Maps flight msgIds 100–108, 110 and 111 to their handlers. Any other msgId, including 109,
     * gets no handling and no reply.
     */
    private void flightControl(SandCRemoteCtlData.ControlFeedback feedback) {
        int msgId = feedback.getMsgId();
        FsLog.d("收到飞控mqtt消息 msgId=" + msgId);
        switch (msgId) {
            case 100:
                checkUav(feedback);
                break;
            case 101:
                remoteTakeoff(feedback);
                // A takeoff marks the apron mission as executing and resets the RTK restart
                // counter to 0, whatever the takeoff handler did.
                UCloudConfig.getInstance().setmApronMissionStatus(ApronMissionStatus.APRON_MISSION_STATUS_EXECUTING);
                mRTKReconnectedSum = 0; //RTK重启重置
                break;
            case 102:
                remoteLand(feedback);
                break;
            case 103:
                remoteGoHome(feedback);
                break;
            case 104:
                remoteHover(feedback);
                break;
            case 105:
                goToAction(feedback);
                break;
            case 106:
                goHomeHeight(feedback);
                break;
            case 107:
                virtualStickControlStartAction(feedback);
                break;
            case 108:
                fenCallback.stopVirtualStick(feedback);
                break;
            case 110:
                VirtualStickControlKeepAliveAction(feedback);
                break;
            case 111:
                virtualStickControlUpdateAction(feedback);
                break;
        }
    }

    /**
     * Forwards gimbal commands 100–103 straight to gimbalCallback; other msgIds are ignored.
     */
    private void gimbal(SandCRemoteCtlData.ControlFeedback feedback) {
        switch (feedback.getMsgId()) {
            case 100:
                gimbalCallback.remoteGimbal(feedback);
                break;
            case 101:
                gimbalCallback.remoteGimbalReset(feedback);
                break;
            case 102:
                gimbalCallback.remoteGimbalSpeed(feedback);
                break;
            case 103:
                gimbalCallback.remoteGimbalStop(feedback);
                break;
        }
    }

    /**
     * Camera commands. Photo and video commands also write a log line to ApronLogUtil. Panorama
     * start (105) and stop (106) are skipped entirely when DJiConfig reports a Z30 camera.
     */
    private void camera(SandCRemoteCtlData.ControlFeedback feedback) {
        switch (feedback.getMsgId()) {
            case 100:
                cameraCallback.remoteShootPhoto(feedback);
                ApronLogUtil.d("收到：拍照", "Roger: take a picture");
                break;
            case 101:
                cameraCallback.remoteStartRecordVideo(feedback);
                ApronLogUtil.d("收到：开始录像", "Roger: start recording");
                break;
            case 102:
                cameraCallback.remoteStopRecordVideo(feedback);
                ApronLogUtil.d("收到：结束录像", "Roger: end the recording");
                break;
            case 103:
                cameraCallback.startZoom(feedback);
                break;
            case 104:
                cameraCallback.stopZoom(feedback);
                break;
            case 105:
                if (!DJiConfig.getInstance().isZ30()) {
                    // The feedback is saved and the photo type is set to PANORAMA before the
                    // mission starts. djiFlightStateChange later checks that photo type to decide
                    // whether a go-home should interrupt the panorama.
                    UCloudConfig.getInstance().setPanoramaControlFeedback(feedback);
                    if (mDjiUIPanoramaCallback != null)
                        mDjiUIPanoramaCallback.startPanorama();
                    UCloudConfig.getInstance().setPhotoType("PANORAMA");
                    startPanoramaAction(feedback);
                }
                break;
            case 106:
                if (!DJiConfig.getInstance().isZ30()) {
                    // resetPanoramaResource must run before stopPanorama. It reads the current
                    // panorama operation ID, and clearPanoramaMission, reached through
                    // stopPanorama, blanks that ID.
                    resetPanoramaResource();
                    if (mDjiUIPanoramaCallback != null)
                        mDjiUIPanoramaCallback.stopPanorama();
                    UCloudConfig.getInstance().setPhotoType("TAKE_PHOTO");
                    UCloudConfig.getInstance().setPanoramaNum(0);
                    UCloudConfig.getInstance().setPanorama(false);
                    UCameraController.getInstance().setCameraZoomType(null);
                    stopPanorama(true);
                } else {
                    ApronLogUtil.d("当前镜头不支持全景", "The current shot does not support panorama");
                }
                break;
            case 107:
                cameraCallback.setOpticalZoom(feedback);
                break;
            case 108:
                cameraCallback.resetOpticalZoom(feedback);
                break;
            case 109:
                cameraCallback.changeLens(feedback);
                break;
        }
    }

    /**
     * 停止全景
     *
     * @param isUpdateResource 是否同时停止正在运行的任务时间线
     */
    public void stopPanorama(boolean isUpdateResource) {
        // Stops the panorama mission, then removes its media entries and operation ID. With
        // isUpdateResource false, MissionControl's timeline is left alone; only the controller's
        // own stop runs.
        PanoramaController.getInstance().stopPanoramaMission();
        clearPanoramaMission(isUpdateResource);
    }

    /**
     * 重置全景拍摄发生的资源
     * <p>
     * 1、停止正在运行的任务时间线
     * 2、比较实际全景数量和预计全景数量
     * 3、相等则弹出完成提示并记录需上传的资源和全景ID，否则将资源加入不上传列表
     * 4、清空本次全景资源集合
     */
    public void resetPanoramaResource() {
        // Posted teardown of MissionControl: stop the running element and the timeline, unschedule
        // everything if anything is scheduled, and remove listeners. Exceptions are caught and
        // printed so a teardown failure cannot stop the counting below. The same block appears in
        // clearPanoramaMission and panoramaAssistantFinish.
        customHandler.post(() -> {
            try {
                if (MissionControl.getInstance() != null) {
                    TimelineElement element = MissionControl.getInstance().getRunningElement();
                    if (element != null) {
                        element.stop();
                    }
                    MissionControl.getInstance().stopTimeline();
                    if (MissionControl.getInstance().scheduledCount() > 0) {
                        MissionControl.getInstance().unscheduleEverything();
                    }
                    MissionControl.getInstance().removeAllListeners();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The expected photo count comes from UCloudConfig. When the panorama assistant is open,
        // its own total count replaces it.
        int needTaskPanoramaResourceCount = UCloudConfig.getInstance().getPanoramaPictureCount();
        //1、判断当前全景是否用全景助手
        if (PanoramaAssistantManager.getInstance().isOpen()) {
            needTaskPanoramaResourceCount = PanoramaAssistantManager.getInstance().getPanoramaTotalCount();
        }
        FsLog.d(TAG, "实际全景数量：" + UCameraController.mPanoramaResourceList.size() + "  预计全景数量：" + needTaskPanoramaResourceCount);

        //2、判断本次需要拍摄的全景数量和实际全景数量是否相等
        if (UCameraController.mPanoramaResourceList.size() == needTaskPanoramaResourceCount) {
           // Analytics event sent through MobclickAgent for a complete panorama.
           MobclickAgent.onEvent(ContextHolder.getCurrentActivity(), "event_panorama_count");
            customHandler.post(() -> new WarnDialog(3)
                    .setMessage(StringUtils.getStringByApplication(R.string.Panorama_shooting_completed))
                    .setConfirmListener(() -> {
                        // The stop-panorama hint is shown only once per install. Confirming the
                        // first completed panorama sets the stored flag to false.
                        boolean isFirstStop = SpUtil.getBool("first_stop_panorama_show_dialog", true);
                        if (isFirstStop) {
                            new WarnDialog(3).
                                    setMessage(StringUtils.getStringByApplication(R.string.stop_panoramic_message)).show();
                            SpUtil.putBool("first_stop_panorama_show_dialog", false);
                        }
                    })
                    .show());
            //3、全景拍摄完成
            // 一、需要上传到服务器的资源集合
            UMediaController.mPanoramaNeedToUploadList.addAll(UCameraController.mPanoramaResourceList);
            // 二、存储本次拍摄的全景ID
            if (PanoramaAssistantManager.getInstance().isOpen()) {
                // The operation ID comes from the assistant or from UCloudConfig, matching
                // whichever source supplied the expected count above.
                UMediaController.mPanoramaID.add(PanoramaAssistantManager.getInstance().getPanoramaStartOperationId());
            } else {
                UMediaController.mPanoramaID.add(UCloudConfig.getInstance().getPanoramaStartOperationId());
            }
        }
        //3、全景拍摄未完成
        else {
            //将本次全景拍摄的图片加入不上传列表
            UMediaController.mResourceNotToUploadList.addAll(UCameraController.mPanoramaResourceList);
        }
        // The captured list is always emptied, complete or not, so the next panorama starts
        // counting from zero.
        UCameraController.mPanoramaResourceList.clear();
    }

    /**
     * 清空全景任务数据及全景ID
     *
     * @param isUpdateResource 是否同时停止正在运行的任务时间线
     */
    public void clearPanoramaMission(boolean isUpdateResource) {
        // Removes from the active media list every entry whose eventId equals the current panorama
        // operation ID, then blanks that ID. The list is the assistant's finish bean when the
        // assistant is open, otherwise the go-home media bean. Any exception in the whole method
        // is caught and ignored.
        try {
            if (isUpdateResource) {
                // Same MissionControl teardown as in resetPanoramaResource. It is posted only when
                // the caller asks for it.
                customHandler.post(() -> {
                    try {
                        if (MissionControl.getInstance() != null) {
                            TimelineElement element = MissionControl.getInstance().getRunningElement();
                            if (element != null) {
                                element.stop();
                            }
                            MissionControl.getInstance().stopTimeline();
                            if (MissionControl.getInstance().scheduledCount() > 0) {
                                MissionControl.getInstance().unscheduleEverything();
                            }
                            MissionControl.getInstance().removeAllListeners();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
            UCloudConfig.getInstance().setPhotoType("TAKE_PHOTO");
            if (PanoramaAssistantManager.getInstance().isOpen()) {
                PanoramaAssistantFinishBean panoramaAssistantFinishBean = PanoramaAssistantManager.getInstance().getPanoramaAssistantFinishBean();
                String panoramaStartOperationId = PanoramaAssistantManager.getInstance().getPanoramaStartOperationId();
                // Nothing is removed when the bean is missing or the operation ID is empty, but
                // the ID is still set to "" afterward.
                if (panoramaAssistantFinishBean != null && !TextUtils.isEmpty(panoramaStartOperationId)) {
                    List<FlyMediaBean> taskMedias = panoramaAssistantFinishBean.getTaskMedias();
                    // After a removal, i is stepped back so the element that shifted into slot i
                    // is checked too. With [A, B] both matching, A is removed, i goes from 0 to -1
                    // and then back to 0, and B, now at index 0, is removed as well.
                    for (int i = 0; i < taskMedias.size(); i++) {
                        if (panoramaStartOperationId.equals(taskMedias.get(i).getEventId())) {
                            taskMedias.remove(i);
                            i--;
                        }
                    }
                }
                PanoramaAssistantManager.getInstance().setPanoramaStartOperationId("");
            } else {
                FlyMediaGoHomeBean flyMediaGoHomeBean = UCloudConfig.getInstance().getmFlyMediaGoHomeBean();
                String panoramaStartOperationId = UCloudConfig.getInstance().getPanoramaStartOperationId();
                if (flyMediaGoHomeBean != null && !TextUtils.isEmpty(panoramaStartOperationId)) {
                    List<FlyMediaBean> taskMedias = flyMediaGoHomeBean.getTaskMedias();
                    for (int i = 0; i < taskMedias.size(); i++) {
                        if (panoramaStartOperationId.equals(taskMedias.get(i).getEventId())) {
                            taskMedias.remove(i);
                            i--;
                        }
                    }
                }
                UCloudConfig.getInstance().setPanoramaStartOperationId("");
            }
            FsLog.d("测试0727：清空全景ID");
        } catch (Exception e) {
        }
    }

    //开始全景拍摄
    private void startPanoramaAction(SandCRemoteCtlData.ControlFeedback feedback) {
        try {
            // Parses the request from custom data. A parse failure only prints the stack trace, so
            // no mission starts and no reply is sent.
            Camera.StartShootingPanoramaAction action = Camera.StartShootingPanoramaAction.parseFrom(feedback.getCustomData());
            Camera.StartShootingPanoramaAction.Request request = action.getRequest();
            //每次start全景任务都会存储此次全景拍摄ID
            UCloudConfig.getInstance().setPanoramaStartOperationId(feedback.getOperationId());
            //获取全景具体信息，横向拍摄张数、纵向拍摄张数
            UCloudConfig.getInstance().setPanoramaYawCount(request.getYawCount());
            UCloudConfig.getInstance().setPanoramaPitchCount(request.getPitchCount());
            // Resets the assistant's running panorama number before each new panorama.
            PanoramaAssistantManager.getInstance().setCurrentPanoramaNumber(0);
            FlightController flightController = DJiConfig.getInstance().getmFlightController();
            FlightControllerState flightControllerCurrentState = DJiConfig.getInstance().getDjiFlightControllerCurrentState();
            // With no flight controller the method returns. With a controller but no cached state,
            // it only logs. The mission starts only when both exist, although the IDs and counts
            // above are already stored in every case.
            if (null == flightController) {
                FsLog.d("没有无人机类");
                return;
            } else if (flightControllerCurrentState == null) {
                FsLog.d("没有无人机状态类");
            } else {
                FsLog.d("全景任务开始：" + action + "flightMode:" + flightControllerCurrentState.getFlightMode());

                // 开启全景任务
                startPanorama();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启全景
     */
    public void startPanorama() {
        // Delegates to PanoramaController. Also called by other code that starts a panorama
        // directly.
        PanoramaController.getInstance().startPanoramaMission();
    }

    /**
     * Media commands 101–106 go to mediaCallback. Nothing happens while that callback is unset.
     * Command 103 also receives the upload callback set through init.
     */
    private void media(SandCRemoteCtlData.ControlFeedback feedback) {
        if (null == mediaCallback) return;
        if (null == feedback) return;
        switch (feedback.getMsgId()) {
            case 101:
                mediaCallback.mediaUpload(feedback);
                break;
            case 102:
                mediaCallback.mediaProduce(feedback);
                break;
            case 103:
                mediaCallback.mediaMissionUpload(feedback, mMediaMissionUploadCallback);
                break;
            case 104:
                mediaCallback.mediaMissionCancel(feedback);
                break;
            case 105:
                mediaCallback.mediaUploading(feedback);
                break;
            case 106:
                mediaCallback.mediaUploadFailed(feedback);
                break;
        }
    }

    /**
     * Switches the camera to SHOOT_PHOTO. This does nothing until a camera callback has been
     * registered.
     */
    public void initCameraMode() {
        if (null != cameraCallback) {
            cameraCallback.switchCameraMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO);
        }
    }

    /**
     * Self-check sequence: clear the going-home flag, reply with the self-check result, announce
     * the result, set photo mode, then apply flight limits, start precise-landing video and start
     * RTK. Each limit is applied only while the aircraft is fully connected.
     */
    public void checkUav(SandCRemoteCtlData.ControlFeedback feedback) {
        ApronLogUtil.d("开始自检");
        //将回航标志置为false
        DJiConfig.getInstance().setGoHoming(false);
        // 进行回复数据的处理
        SandCRemoteCtlData.ControlFeedback.Builder builder = feedback.toBuilder();
        SelfCheckAction.Builder selfBuilder = SelfCheckAction.newBuilder();
        selfBuilder.setFeedback(FeedBackUtil.getSelfCheckResponse());
        builder.setErrCode(10000);
        String clientId = UCloudConfig.getInstance().getmClintId();
        // Without a client ID, the method returns before sending the reply and before any of the
        // speech, camera, limit or RTK steps below.
        if (null == clientId) {
            ApronLogUtil.d("自检时无人机序列号为空");
            return;
        }
        builder.setCustomData(selfBuilder.build().toByteString());
        // 发送到服务器
        mqttController.sendMessage(builder.build().toByteArray(), "app-ser/" + clientId + "/remoteControl", 2, false);
        // 语音提示 现场作业环境
        if ("POSITION_THREE".equals(InitDJiController.getInstance().getmFlightModeSwitch().toString())) {
            SpeechController.getInstance().speech("任务初始化成功".concat("，").concat("请确认现场作业环境"));
        } else {
            SpeechController.getInstance().speech("挡位异常，请调整挡位至P挡后，再确认");
        }
        //设置相机模式为拍照
        initCameraMode();
        FlightController flightController = DJiConfig.getInstance().getmFlightController();
        boolean uavFullyConnect = DJiConfig.getInstance().isUavFullyConnect();
        if (null != flightController && uavFullyConnect) {
            // 最大高度 500
            flightController.setMaxFlightHeight(500, djiError -> {
                if (null != djiError) {
                    ToastUtils.showToast(StringUtils.getStringByApplication(R.string.height_limit_failure) + djiError.getDescription());
                }
            });
            //低电量
            flightController.setLowBatteryWarningThreshold(30, djiError -> {
                if (null != djiError) {
                    ToastUtils.showToast(StringUtils.getStringByApplication(R.string.set_low_battery_30_failure) + djiError.getDescription());
                }
            });
            //严重低电量
            flightController.setSeriousLowBatteryWarningThreshold(25, djiError -> {
                if (null != djiError) {
                    ToastUtils.showToast(StringUtils.getStringByApplication(R.string.set_serial_low_battery_25_failure) + djiError.getDescription());
                }
            });
            FlightAssistant flightAssistant = flightController.getFlightAssistant();
            if (null != flightAssistant) {
                //关闭降落保护
                flightAssistant.setLandingProtectionEnabled(false, djiError -> {
                    if (djiError == null) {
                        ToastUtils.showToast(StringUtils.getStringByApplication(R.string.landing_protection_close));
                    }
                });
            }
            //初始化精准降落
            FreeSkyPreciseLandVideoManager.getInstance().startReceiveVideoData();
            // Passes the self-check builder on to the timed-task waypoint layer so it can run its
            // own self-check processing.
            TimedTaskWayPointMissionLayer.getInstance().timedTaskUavSelfCheckProcessing(selfBuilder);
            // 初始化 RTK
            boolean rtkExisted = DJiConfig.getInstance().isRtkExisted();
            if (rtkExisted) {
                RTK rtk = flightController.getRTK();
                if (rtk != null) {
                    initRTK(rtk);
                    // Watchdog: after 30 s, if RTK is still in the Loading state, it is marked
                    // disabled with a timeout message. The timer cancels itself after that one
                    // run, and it runs on the Timer's own thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (DJiConfig.getInstance().getmRtkConnectState().equals(DJiConfig.RTKConnectState.RTKConnectStateLoading)) {
                                closeRTKAndSendErrorMsg(rtk, "RTK出错：超时等");
                            }
                            timer.cancel();
                        }
                    }, 30 * 1000);
                } else {
                    FsLog.d("未获取到RTK模块");
                }
            }
        } else {
            FsLog.d("自检，飞机未连接");
        }
    }

    /**
     * Takeoff, land and hover are forwarded only when a flight callback is registered; otherwise
     * they are ignored.
     */
    private void remoteTakeoff(SandCRemoteCtlData.ControlFeedback feedback) {
        if (null == flightCallback) return;
        flightCallback.remoteTakeoff(feedback);
    }

    private void remoteLand(SandCRemoteCtlData.ControlFeedback feedback) {
        if (null == flightCallback) return;
        flightCallback.remoteLand(feedback);
    }

    /**
     * Go-home command. It clears any geofence mission and resets zoom. It then updates the running
     * mission's state and reports it on app-ser/<clientId>/mission, forwards the command, opens
     * the apron cover and reports the position to the server.
     */
    private void remoteGoHome(SandCRemoteCtlData.ControlFeedback feedback) {
        if (null == flightCallback) {
            ApronLogUtil.d("返航时callback为空，失败");
            return;
        }
        //清除地理围栏控制器中的任务
        UGeoFenController.getInstance().clearMission();
        //重置变焦
        UCameraController.getInstance().resetZoomLength();
        // The builder is the shared mission-feedback builder from UCloudConfig, so the state set
        // below stays on it for later mission messages.
        Builder builder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
        String s = UCloudConfig.getInstance().getmClintId();
        //航点、航带、倾斜、五向任务中，拨打虚拟返航，此处需将Config中对应的任务状态改为虚拟返航
        // 五向拍摄中，虚拟返航
        if (UCloudConfig.getInstance().getMissionType() == FlightMissionType.FLIGHT_MISSION_TYPE_GEO_FENCE) {
            fenCallback.setFFGeoFenceType(6);
            UCloudConfig.getInstance().setPanoramaNum(0);
            UCloudConfig.getInstance().setPanorama(false);
            builder.setState(6);
            if (null != mqttController) {
                mqttController.sendMessage(builder.build().toByteArray(), "app-ser/" + s + "/mission", 2, false);
            }
        }
        // 航点中的虚拟返航
        else if (UCloudConfig.getInstance().getMissionType() == FlightMissionType.FLIGHT_MISSION_TYPE_WAY_POINTS) {
            UCloudConfig.getInstance().setWaypointType(FFWayPointTypeState.FF_WAYPOINT_MISSION_STATE_LANDING);
            builder.setState(6);
            if (null != mqttController) {
                mqttController.sendMessage(builder.build().toByteArray(), "app-ser/" + s + "/mission", 2, false);
            }
        }
        // 指点中的虚拟返航
        else if (UCloudConfig.getInstance().getMissionType() == FlightMissionType.FLIGHT_MISSION_TYPE_DOM_POINTS) {
            UCloudConfig.getInstance().setWaypointType(FFWayPointTypeState.FF_WAYPOINT_MISSION_STATE_LANDING);
            builder.setState(6);
            if (null != mqttController) {
                mqttController.sendMessage(builder.build().toByteArray(), "app-ser/" + s + "/mission", 2, false);
            }
        }
        // 航带中的虚拟返航
        else if (UCloudConfig.getInstance().getMissionType() == 9) {
            UCloudConfig.getInstance().setWaypointType(6);
            builder.setState(6);
            if (null != mqttController) {
                mqttController.sendMessage(builder.build().toByteArray(), "app-ser/" + s + "/mission", 2, false);
            }
        }
        // 倾斜摄影中的虚拟返航
        else if (UCloudConfig.getInstance().getMissionType() == FlightMissionType.FLIGHT_MISSION_TYPE_OBLIQUE) {
            UCloudConfig.getInstance().setObliqueType(FFObliqueTypeState.FF_OBLIQUE_MISSION_STATE_LANDING);
            builder.setState(8);
            if (null != mqttController) {
                mqttController.sendMessage(builder.build().toByteArray(), "app-ser/" + s + "/mission", 2, false);
            }
        }

        ApronLogUtil.d("==> 收到返航指令");
        SpeechController.getInstance().speech("返航");
        flightCallback.remoteGoHome(feedback);
        // The apron cover is opened unless it is already open, so the aircraft can land into the
        // apron.
        if (ParkingApronController.getInstance().getmApronConfig().getCoverState() != ParkingApronConstance.COVER_STATE_OPEN) {
            ParkingApronController.getInstance().coverOpen();
        }
        FlightControllerState currentState = DJiConfig.getInstance().getDjiFlightControllerCurrentState();
        // Without a cached flight state, the server position report below is skipped.
        if (currentState == null) {
            return;
        }
        LocationCoordinate3D locationCoordinate3D = currentState.getAircraftLocation();
        // The aircraft's WGS84 position is converted to GCJ-02 and sent as lon and lat, taken from
        // index 0 and 1 of the result. wpIndex comes from the M300 counter or the general counter,
        // depending on ModelUtil.isM300Product().
        double[] resDouble = CoordinateTransformUtil.transformWGS84ToGCJ02(locationCoordinate3D.getLongitude(), locationCoordinate3D.getLatitude());
        HashMap<String, Object> map = new HashMap<>();
        map.put("uavId", UCloudConfig.getInstance().getmClintId());
        map.put("tkId", UCloudConfig.getInstance().getMissionId());
        map.put("wpIndex", ModelUtil.isM300Product() ? UCloudConfig.getInstance().getmM300WpIndex() : UCloudConfig.getInstance().getmWpIndex());
        map.put("lon", resDouble[0]);
        map.put("lat", resDouble[1]);
        map.put("timestamp", System.currentTimeMillis());
        // The go-home report's result is only logged, and errors are ignored.
        DJiFlyApi.goHome(map).subscribe(res -> {
            FsLog.d("测试：我成功调用了返航！！！");
        }, error -> {
        });
    }

    private void remoteHover(SandCRemoteCtlData.ControlFeedback feedback) {
        if (null == flightCallback) return;
        flightCallback.remoteHover(feedback);
    }

    /**
     * Parses the go-to target and passes it, with the feedback, to the geofence controller. A
     * parse failure is only logged.
     */
    private void goToAction(SandCRemoteCtlData.ControlFeedback feedback) {
        try {
            GoToAction action = GoToAction.parseFrom(feedback.getCustomData());
            fenCallback.gotoAction(feedback, action);
        } catch (InvalidProtocolBufferException e) {
            FsLog.e("鼠标点击地图，使无人机到达指定地点 - 105 ", e);
        }
    }

    /**
     * 消息处理：设定返航高度
     *
     * @param feedback 回复数据
     */
    public void goHomeHeight(SandCRemoteCtlData.ControlFeedback feedback) {
        // Parses the requested go-home altitude and hands it to the flight callback, which gets
        // the feedback so it can reply.
        try {
            ByteString customData = feedback.getCustomData();
            SetGoHomeAltitudeAction homeAltitudeAction = SetGoHomeAltitudeAction.parseFrom(customData);
            flightCallback.sendGoHomeHeight(feedback, homeAltitudeAction);
        } catch (InvalidProtocolBufferException e) {
            FsLog.e("设定返航高度 - 106  ", e);
        }
    }

    private void virtualStickControlStartAction(SandCRemoteCtlData.ControlFeedback feedback) {
        ApronLogUtil.d("==> 虚拟摇杆");
        try {
            // The virtual-stick flag is set before parsing, so it stays enabled even when the
            // payload fails to parse.
            flightCallback.setVirtualStickEnable(true);
            VirtualStickControlStartAction action = VirtualStickControlStartAction.parseFrom(feedback.getCustomData());
            fenCallback.startVirtualStick(feedback, action);
        } catch (InvalidProtocolBufferException e) {
            FsLog.e("virtualStickControlStartAction", e);
        }
    }

    private void virtualStickControlUpdateAction(SandCRemoteCtlData.ControlFeedback feedback) {
        try {
            VirtualStickControlUpdateAction action = VirtualStickControlUpdateAction.parseFrom(feedback.getCustomData());
            // Passes each stick update to the geofence controller. Parse failures are logged as
            // text only.
            fenCallback.updateVirtualStick(feedback, action);
        } catch (InvalidProtocolBufferException e) {
            FsLog.e(e.toString());
        }
    }

    private void VirtualStickControlKeepAliveAction(SandCRemoteCtlData.ControlFeedback feedback) {
        try {
            VirtualStickControlKeepAliveAction action = VirtualStickControlKeepAliveAction.parseFrom(feedback.getCustomData());
            // Only the requested keep-alive interval is passed on; the feedback itself is not.
            fenCallback.keepAliveAction(action.getRequest().getTimeInterval());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recoverMission(TaskRecoverBean taskRecoverBean, Builder missionFeedbackBuilder) {

    }

    /**
     * 全景助手飞行结束后，统计本架次的全景档案并上传至后台
     */
    private void panoramaAssistantFinish() {
        // End of a panorama-assistant flight. It tears down MissionControl, shows a progress
        // dialog, gathers all media from the flight into the finish bean and uploads the bean. It
        // then lets the user choose whether to upload the panorama files the server returns.
        MobclickAgent.onEvent(ContextHolder.getCurrentActivity(), "event_panorama_flyFinish_renameConfirm");
        // Clears the remote-controller flag in DJiConfig before the end-of-flight steps.
        DJiConfig.getInstance().setRemoteController(false);
        customHandler.post(() -> {
            try {
                if (MissionControl.getInstance() != null) {
                    TimelineElement element = MissionControl.getInstance().getRunningElement();
                    if (element != null) {
                        element.stop();
                    }
                    MissionControl.getInstance().stopTimeline();
                    if (MissionControl.getInstance().scheduledCount() > 0) {
                        MissionControl.getInstance().unscheduleEverything();
                    }
                    MissionControl.getInstance().removeAllListeners();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        //创建统计框提示进度
        customHandler.post(() -> {
            if (statisticsDialog == null) {
                statisticsDialog = new WarnDialog(5);
                statisticsDialog.setMessage(StringUtils.getStringByApplication(R.string.the_panoramic_data_of_this_flight_is_being_counted_please_wait));
            }
            statisticsDialog.show();
        });
        //获取所有任务资源，可能存在正常拍摄资源和全景资源
        //任务结束，将本次所有资源一次性上传至服务器端
        UMediaController.getInstance().finishMissionToGetAllMediaFileList((mFlyMediaBeanList, error) -> {
            //将本次获取的所有资源存储到全景档案中
            PanoramaAssistantFinishBean panoramaAssistantFinishBean = PanoramaAssistantManager.getInstance().getPanoramaAssistantFinishBean();
            panoramaAssistantFinishBean.setUavId(DJiConfig.getInstance().getmFlightSerialNumber());
            if (EmptyUtils.isNotEmpty(mFlyMediaBeanList)) {
                FsLog.d("本次飞行资源数量为：" + mFlyMediaBeanList.size());
                panoramaAssistantFinishBean.getTaskMedias().addAll(mFlyMediaBeanList);
            }
            panoramaAssistantFinishBean.setShepherdName(PanoramaAssistantManager.getInstance().getShepherdName());
            try {
                // The finish bean is turned into a map for the request. A conversion failure is
                // only logged, and in that case the progress dialog stays open.
                Map<String, Object> panoramaAssistant = CommonUtil.object2Map(panoramaAssistantFinishBean);
                FsLog.d("全景助手本架次生成的资源为：" + panoramaAssistant);
                // 发送该架次任务的全景档案资源数据给服务器端
                DJiFlyApi.finishAndUploadPanorama(panoramaAssistant).subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel model) {
                        // Success requires both isSuccess and a non-null resultExt. Anything else
                        // dismisses the dialog, shows a toast and closes the assistant.
                        if (model.isSuccess() && (model.getResultExt() != null)) {
                            FsLog.d("全景助手全景资源信息上传成功");
                            FsLog.d("当前返回参数" + model.getResultExt());
                            // Reset before parsing, so a parse exception leaves the list null and
                            // the empty check below ends the flow.
                            panoramaAssistantMediaBeans = null;
                            //解析数据bean
                            try {
                                panoramaAssistantMediaBeans = CommonUtil.json2List(model.getResultExt(), PanoramaAssistantMediaBean.class);
                                FsLog.d("当前需要上传资源数量为" + panoramaAssistantMediaBeans.size());
                                HashMap<String, String> map = new HashMap<>();
                                map.put("panoramaCount", String.valueOf(panoramaAssistantMediaBeans.size()));
                                MobclickAgent.onEvent(ContextHolder.getCurrentActivity(), "event_panorama_panoramaCount", map);
                            } catch (Exception e) {
                                ToastUtils.showToast(StringUtils.getStringByApplication(R.string.resource_parsing_error));
                                FsLog.e("资源解析错误：", e);
                            }
                            // An empty panorama list from the server only closes the progress
                            // dialog; no upload prompt is shown.
                            if (EmptyUtils.isEmpty(panoramaAssistantMediaBeans)) {
                                statisticsDialog.dismiss();
                                return;
                            }
                            //统计这个任务的所有全景的总资源占用
                            fileSize = 0;
                            panoramaAssistantMediaBeans.forEach(bean -> {
                                List<PanoramaAssistantMediaBean.MediaInfosBean> mediaInfos = bean.getMediaInfos();
                                if (EmptyUtils.isNotEmpty(mediaInfos)) {
                                    mediaInfos.forEach(mediaInfo -> {
                                        try {
                                            fileSize += mediaInfo.getDuration();
                                        } catch (Exception e) {
                                        }
                                    });
                                }
                            });
                            String appStorage = Formatter.formatFileSize(ContextHolder.application(), fileSize);
                            FsLog.d("本次飞行资源大小为：" + fileSize + ",转换后：" + appStorage);
                            statisticsDialog.dismiss();
                            //弹出选择上传框，选择是否进行上传
                            customHandler.post(() -> {
                                WarnDialog warnDialog = new WarnDialog(1);
                                warnDialog.setMessage(String.format(StringUtils.getStringByApplication(R.string.a_total_of_d_group_panoramas_were_taken_for_th_s_flight_with_file_size_s_Is_it_uploaded_now), panoramaAssistantMediaBeans.size(), appStorage));
                                warnDialog.setCancelText(StringUtils.getStringByApplication(R.string.upload_later));
                                warnDialog.setConfirmText(StringUtils.getStringByApplication(R.string.upload_now));
                                // Upload now hands the parsed groups to the upload callback set
                                // through init. The assistant stays open on this path.
                                warnDialog.setConfirmListener(() -> {
                                    mMediaMissionUploadCallback.panoramaAssistantUploadResult(panoramaAssistantMediaBeans);
                                });
                                // Upload later closes the assistant. It shows the reminder about
                                // the panorama management page unless the user has already ticked
                                // do-not-remind, and that choice is stored from the reminder's
                                // checkbox.
                                warnDialog.setCancelListener(() -> {
                                    PanoramaAssistantManager.getInstance().setOpen(false);
                                    if (!SpUtil.getBool("upload_resources_dialog_show_do_not_remind_again", false)) {
                                        customHandler.post(() -> {
                                            new WarnDialog(4)
                                                    .setMessage(StringUtils.getStringByApplication(R.string.you_can_enter_the_panorama_management_page_later_after_connecting_to_the_drone_upload_all_unuploaded_panoramic_photos_with_one_click))
                                                    .setBooleanListener(doNotRemind -> {
                                                        SpUtil.putBool("upload_resources_dialog_show_do_not_remind_again", doNotRemind);
                                                    }).show();
                                        });
                                    }
                                    MobclickAgent.onEvent(warnDialog.getContext(), "event_panorama_laterUpload");
                                });
                                warnDialog.show();
                            });
                        } else {
                            statisticsDialog.dismiss();
                            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.failed_to_upload_panorama_resource_information_of_panorama_assistant));
                            PanoramaAssistantManager.getInstance().setOpen(false);
                            FsLog.d("全景助手全景资源上传失败 " + model.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        statisticsDialog.dismiss();
                        FsLog.e(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } catch (Exception e) {
                FsLog.e(e.toString());
            }
        });
    }

    /**
     * Each call registers one callback in the first matching slot, checked in the order camera,
     * geofence, gimbal, flight, media. An object that implements several of these interfaces fills
     * only the first, and a later call with the same type replaces the earlier one.
     */
    @Override
    public void initBaseController(Context context, UDJiCallback callback) {
        if (callback instanceof UCameraCallback)
            cameraCallback = (UCameraCallback) callback;
        else if (callback instanceof UGeoFenCallback)
            fenCallback = (UGeoFenCallback) callback;
        else if (callback instanceof UGimbalCallback)
            gimbalCallback = (UGimbalCallback) callback;
        else if (callback instanceof UFlightCallback)
            flightCallback = (UFlightCallback) callback;
        else if (callback instanceof UMediaCallback)
            mediaCallback = (UMediaCallback) callback;

    }

    /**
     * The accepted topic is rebuilt from the current client ID on every message, so other
     * aircraft's topics and all other topics are ignored. Malformed payloads are logged and
     * dropped.
     */
    @Override
    public void messageArrived(String topic, byte[] message, int qos) {
        // 只处理本无人机的远控主题 ser-app/<uavId>/remoteControl
        if (topic.equals("ser-app/" + UCloudConfig.getInstance().getmClintId() + "/remoteControl")) {
            try {
                dealResponse(SandCRemoteCtlData.RemoteControl.parseFrom(message));
            } catch (InvalidProtocolBufferException e) {
                FsLog.e("远控指令解析失败", e);
            }
        }
    }

    @Override
    public void mqttConnect() {
    }

    /**
     * 远控指令转为反馈对象后分发，各处理方法用它回复 app-ser/<uavId>/remoteControl
     */
    public void dealResponse(SandCRemoteCtlData.RemoteControl remoteControl) {
        // Only compid, msgId, custom data, timestamp and operationId are copied. errCode and any
        // reply data are set later by the handler that answers.
        control(SandCRemoteCtlData.ControlFeedback.newBuilder()
                .setCompid(remoteControl.getCompid())
                .setMsgId(remoteControl.getMsgId())
                .setCustomData(remoteControl.getCustomData())
                .setTimestamp(remoteControl.getTimestamp())
                .setOperationId(remoteControl.getOperationId())
                .build());
    }

    @Override
    public void cameraChange(double lat, double lng) {

    }

    @Override
    public void cameraChangeFinish(double lat, double lng) {

    }

    @Override
    public void getMapClick(double[] latLng) {

    }

    @Override
    public void mapCallback(Context context, UAMapCallback callback) {

    }

    @Override
    public void locationChange(Context context, Location location) {

    }

    @Override
    public void uavSubscribeOk() {

    }

    @Override
    public void djiFlightStateChange(FlightControllerState flightControllerState) {
        try {
            // Throttle: calls 1 to 3 only increment mCount. The fourth call sees 3, fails the
            // check and is processed, and the normal path then resets mCount to 0. Early returns
            // below skip that reset, so the next update is processed too.
            if (mCount++ < 3) {
                return;
            }
            if (flightControllerState == null) {
                return;
            }
            GoHomeExecutionState goHomeExecutionState = flightControllerState.getGoHomeExecutionState();
            // Entering AUTO_FLY_TO_HOME_POINT when ModelUtil.isM300Product() is true sets waypoint
            // type 6 once. It also turns the gimbal to absolute pitch, yaw and roll 0 with time 0,
            // with no completion callback.
            if (goHomeExecutionState == GoHomeExecutionState.AUTO_FLY_TO_HOME_POINT && !isGoHome) {
                if (ModelUtil.isM300Product()) {
                    isGoHome = true;
                    UCloudConfig.getInstance().setWaypointType(6);

                    try {
                        Gimbal gimbal = DJiConfig.getInstance().getDJiProduct().getGimbal();
                        if (gimbal != null) {
                            gimbal.rotate(new Rotation.Builder().mode(RotationMode.ABSOLUTE_ANGLE)
                                    .pitch(0)
                                    .yaw(0)
                                    .roll(0)
                                    .time(0)
                                    .build(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Leaving AUTO_FLY_TO_HOME_POINT clears the latch, so the next go-home triggers the
            // gimbal reset again.
            if (goHomeExecutionState != GoHomeExecutionState.AUTO_FLY_TO_HOME_POINT && isGoHome) {
                isGoHome = false;
            }

            // A null go-home state returns before the last-state fields are updated, so edge
            // detection compares against the older values next time.
            if (goHomeExecutionState == null) {
                return;
            }
            //全景助手开启时：开始返航则中断全景，刚降落则弹出全景命名窗口
            if (PanoramaAssistantManager.getInstance().isOpen()) {
                // Move from NOT_EXECUTING into any known active go-home state. If a panorama is in
                // progress, stopPanorama(false) drops its IDs and media entries and the user is
                // warned that those photos are lost.
                if (mLastGoHomeExecutionState != null
                        && mLastGoHomeExecutionState.equals(GoHomeExecutionState.NOT_EXECUTING)
                        && goHomeExecutionState != null
                        && !goHomeExecutionState.equals(GoHomeExecutionState.UNKNOWN)
                        && !goHomeExecutionState.equals(GoHomeExecutionState.NOT_EXECUTING)) {
                    String photoType = UCloudConfig.getInstance().getPhotoType();
                    if (photoType != null && photoType.equals("PANORAMA")) {
                        stopPanorama(false);
                        FsLog.d("无人机开始返航，断开全景");
                        ToastUtils.showToast(StringUtils.getStringByApplication(R.string.the_drone_starts_to_return_home_the_panorama_will_be_disconnected_and_this_panorama_resource_will_be_lost));
                    }
                }

                //并且当前无人机刚刚降落，需要判断是否需要弹出全景助手的属性填写窗口
                if (flightControllerState != null && mLastFlyState && !flightControllerState.isFlying()) {
                    FsLog.d("全景助手已降落");
                    if (null != UMediaController.mPanoramaNeedToUploadList) {
                        int size = UMediaController.mPanoramaNeedToUploadList.size();
                        FsLog.d("当前需要上传的全景数量" + size);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("panoramaTotalCount", String.valueOf(PanoramaAssistantManager.getInstance().getPanoramaTotalCount()));
                        MobclickAgent.onEvent(ContextHolder.getCurrentActivity(), "event_panorama_oneFly_panoramaCount", map);
                        if (size > 0) {
                            // The naming dialog is pre-filled with the current name and limited to
                            // 50 characters. Entering text and confirming both lead to
                            // panoramaAssistantFinish, and a non-empty entry replaces the name
                            // first.
                            customHandler.post(() -> new WarnDialog(2)
                                    .setTitle(StringUtils.getStringByApplication(R.string.panorama_name))
                                    .setInputText(PanoramaAssistantManager.getInstance().getShepherdName())
                                    .setInputLimitCount(50)
                                    .setGetInputListener(s -> {
                                        if (EmptyUtils.isNotEmpty(s)) {
                                            PanoramaAssistantManager.getInstance().setNewShepherdName(s);
                                        }
                                        panoramaAssistantFinish();
                                    })
                                    .setConfirmListener(this::panoramaAssistantFinish).show());
                        }
                    }
                }
            }
            // Saved only after a full pass, so the edge checks above always compare with the last
            // processed update.
            mLastGoHomeExecutionState = goHomeExecutionState;
            mLastFlyState = flightControllerState.isFlying();
            mCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void zoomCameraMin(CameraZoomType cameraZoomType) {
        FsLog.d("调焦最小");
        // When zooming to minimum was requested for a panorama, reaching it tells
        // PanoramaController to go ahead with the task.
        if (cameraZoomType == CameraZoomType.PANORAMA) {
            PanoramaController.getInstance().onTaskResult("开始执行", null);
        }
    }

    @Override
    public void initUMqttController(Context context, UMqttCallback callback) {
        // Required before self-check replies or mission reports can be sent.
        this.mqttController = callback;
    }

    /**
     * Marks RTK as Loading and resets the restart counter. It installs a state callback that
     * promotes the state to Usable and restarts the network service when the signal drops, then
     * enables RTK and configures the network source.
     */
    private void initRTK(RTK rtk) {
        FsLog.d("RTK正在开启");

        DJiConfig.getInstance().setmRtkConnectState(DJiConfig.RTKConnectState.RTKConnectStateLoading);
        mRTKReconnectedSum = 1;
        rtk.setStateCallback(new RTKState.Callback() {
            @Override
            public void onUpdate(RTKState rtkState) {
                // Every update is cached in DJiConfig, whatever the connection state.
                DJiConfig.getInstance().setmRtkState(rtkState);
                if (rtkState.isRTKBeingUsed()) {
                    DJiConfig.getInstance().setmRtkConnectState(DJiConfig.RTKConnectState.RTKConnectStateUsable);
                }
                // Restarts happen only after RTK was Usable and is no longer in use, at least 25 s
                // after the last restart and while the counter is at most 10. For example, a loss
                // at t=0 restarts at once; updates until t=25 s are ignored, and then restart 2
                // runs.
                if (DJiConfig.getInstance().getmRtkConnectState() == DJiConfig.RTKConnectState.RTKConnectStateUsable && !rtkState.isRTKBeingUsed()) {
                    long nowTime = System.currentTimeMillis();
                    if ((nowTime - mLastTime) >= 25 * 1000 && mRTKReconnectedSum <= 10) {
                        ApronLogUtil.d("RTK信号差，正在尝试重连  第 " + mRTKReconnectedSum + " 次");
                        mRTKReconnectedSum++;
                        RTKNetworkServiceProvider instance = RTKNetworkServiceProvider.getInstance();
                        // The service is started again from inside the stop callback, whether or
                        // not stopping reported an error.
                        instance.stopNetworkService(error -> {
                            FsLog.d("重启RTK：1-关闭网络服务");
                            instance.startNetworkService(startError -> {
                                if (null == startError) {
                                    FsLog.d("重启RTK：2-开启RTK网络服务");

                                } else {
                                    FsLog.d("重启RTK：开启RTK网络服务失败");
                                }
                            });
                        });
                        mLastTime = nowTime;
                    }
                }
            }
        });
        // After enabling, setting the NETWORK_RTK source and setting the WGS84 coordinate system
        // run side by side, not one after the other. The network service starts only after the
        // coordinate system is set. Any failure marks RTK disabled with its description.
        rtk.setRtkEnabled(true, error -> {
            if (null == error) {
                FsLog.d("RTK模块启动");
                rtk.setReferenceStationSource(ReferenceStationSource.NETWORK_RTK, sourceError -> {
                    if (null == sourceError) {
                        FsLog.d("RTK设置为网络服务");

                    } else {
                        closeRTKAndSendErrorMsg(rtk, "RTK设置网络出错 : " + sourceError.getDescription());

                    }
                });
                RTKNetworkServiceProvider instance = RTKNetworkServiceProvider.getInstance();
                if (null != instance) {
                    instance.setNetworkServiceCoordinateSystem(CoordinateSystem.WGS84, djiError -> {
                        if (null == djiError) {
                            FsLog.d("RTK坐标系设置为WGS84");
                            instance.startNetworkService(startError -> {
                                if (null == startError) {
                                    FsLog.d("启动RTK网络服务");

                                } else {
                                    closeRTKAndSendErrorMsg(rtk, "RTK网络服务启动失败： " + startError.getDescription());
                                }
                            });
                        } else {
                            closeRTKAndSendErrorMsg(rtk, "RTK坐标系设置失败： " + djiError.getDescription());
                        }
                    });
                } else {
                    closeRTKAndSendErrorMsg(rtk, "RTK未获取到网络服务");
                }
            } else {
                closeRTKAndSendErrorMsg(rtk, "RTK启动失败： " + error.getDescription());
            }
        });
    }

    /**
     * Logs msg, sets the RTK state to Disable and stores msg as the error text in DJiConfig. The
     * rtk parameter is not used in this body.
     */
    private void closeRTKAndSendErrorMsg(RTK rtk, String msg) {
        FsLog.d(msg);
        DJiConfig.getInstance().setmRtkConnectState(DJiConfig.RTKConnectState.RTKConnectStateDisable);
        DJiConfig.getInstance().setmRtkErrorMsg(msg);
    }

    /**
     * Detaches the RTK state callback when a controller and RTK module are present, and always
     * clears the cached RTK state.
     */
    public void removeRTKStateListener() {
        FlightController flightController = DJiConfig.getInstance().getmFlightController();
        if (flightController != null) {
            RTK rtk = flightController.getRTK();
            if (rtk != null) {
                rtk.setStateCallback(null);
            }
        }
        DJiConfig.getInstance().setmRtkState(null);
    }

    /**
     * Clears the singleton reference, detaches the RTK listener and clears the handler. The RTK
     * watchdog timer from checkUav is not cancelled here.
     */
    public void destroy() {
        mRemoteCtlLayer = null;
        removeRTKStateListener();
        customHandler.clear();
    }
}
