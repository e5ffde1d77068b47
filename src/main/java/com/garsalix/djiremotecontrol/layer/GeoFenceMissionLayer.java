/*
 * Runs geofence flight missions that arrive as protobuf messages over MQTT, and rebuilds such a
 * mission after a restart. messageArrived keeps only this aircraft's mission topic, parses a
 * MissionControlItem, and dataDeal passes geofence items to geoFenceMission, which switches on the
 * action. INIT resets the altitude limits and, through initFenceMission and pointsDeal, draws the
 * fence, buffer and return polygons while storing their WGS84 points in DJiConfig;
 * djiFlightStateChange then tests the aircraft against the saved fence polygon. START may ask for
 * confirmation in a dialog before enabling virtual sticks and handing off to the UGeoFenCallback.
 * fenCallback, mqttControl, mMapControl and the flight controller are injected through
 * initBaseController, initUMqttController, mapCallback and init, and must be set before messages
 * or recovery arrive.
 */
package com.garsalix.djiremotecontrol.layer;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.maplib.utils.CoordinateTransformUtil;
import com.telnovan.netlib.api.ApronApi;
import com.telnovan.netlib.beans.apron.ApronDetail;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.ModelUtil;
import com.garsalix.djiremotecontrol.callback.UAMapCallback;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.dji.UDJiCallback;
import com.garsalix.djiremotecontrol.callback.dji.UGeoFenCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerAMapBaseCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerBaseCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.CameraZoomType;
import com.garsalix.djiremotecontrol.constances.FFGeoFenceTypeState;
import com.garsalix.djiremotecontrol.constances.FlightMissionType;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.SpeechController;
import com.garsalix.djiremotecontrol.controller.dji.UFlightController;
import com.garsalix.djiremotecontrol.controller.dji.UGeoFenController;
import com.garsalix.djiremotecontrol.controller.dji.UMediaController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.utils.ui.ConfirmDialog;
import com.garsalix.djiremotecontrol.utils.ui.UuidUtil;
import com.garsalix.fslog.FsLog;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 地理围栏任务相关的
 */
public class GeoFenceMissionLayer extends BaseMissionLayer implements LayerBaseCallback, LayerMqttBaseCallback,
        LayerAMapBaseCallback {

    /**
     * 围栏区域标识
     */
    public static final String FENCE_TYPE = "fence";
    /**
     * 缓冲区域标识
     */
    public static final String BUFFER_TYPE = "buffer";
    /**
     * 返回区域标识
     */
    public static final String RETURN_TYPE = "return";

    /**
     * Shared instance built lazily by getInstance; volatile so the double-checked locking there
     * sees a fully built object, and cleared by destroy so the next getInstance builds a new one.
     */
    private static volatile GeoFenceMissionLayer mGeoFenceMissionLayer;

    /**
     * Set only by initBaseController, and only when the callback passed in is a UGeoFenCallback;
     * most action handlers and fenceRecover call it without a null check.
     */
    private UGeoFenCallback fenCallback;

    /**
     * Map side, injected by mapCallback; used to draw and clear mission polygons, move the camera
     * and run the point-in-polygon test.
     */
    private UAMapCallback mMapControl;
    private UMqttCallback mqttControl;
    private UFlightController mUFlightController;
    private Context mContext;

    /**
     * Written by initFenceMission from either the stored apron limits or the mission item,
     * whichever that method picks.
     */
    private float mMinFenceAltitude;

    private float mMaxFenceAltitude;

    /**
     * Last known aircraft altitude; fenceRecover takes a snapshot and the recovery timer refreshes
     * it once per tick before comparing it with the midpoint window.
     */
    private float height;
    private ConfirmDialog mGeoFenceDialog;
    /**
     * Gates both dialog buttons: startFenceMission sets it to true each time it shows the dialog,
     * and onCancel clears it, so a confirm press after cancelling does nothing until the next
     * START.
     */
    private boolean isDialogConfirm = false;
    //用于判断飞机位置是否在围栏区内
    private Object mFencePolygon;

    /**
     * Tick counter for the recovery timer; reset to 0 whenever that timer stops, so a later
     * recovery counts from zero again.
     */
    private int mTimer = 0;

    /**
     * Double-checked locking: the context is used only when the first instance is created, and
     * later calls ignore the argument.
     */
    public static GeoFenceMissionLayer getInstance(Context context) {
        if (mGeoFenceMissionLayer == null) {
            synchronized (GeoFenceMissionLayer.class) {
                if (mGeoFenceMissionLayer == null) {
                    mGeoFenceMissionLayer = new GeoFenceMissionLayer(context);
                }
            }
        }
        return mGeoFenceMissionLayer;
    }


    /**
     * The constructor is public, so an instance built here is separate from the one getInstance
     * returns and needs its own injection.
     */
    public GeoFenceMissionLayer(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Replaces the constructor's context and supplies the flight controller that
     * realStartFenceMission needs to enable virtual sticks, so call it before any START action.
     */
    public void init(Context context, UFlightController flightController) {
        mContext = context;
        setContext(context);
        this.mUFlightController = flightController;
    }

    /**
     * Both arguments are ignored; the start is handed to the callback as
     * configGeoFenceWaypointMission(true, null).
     */
    public void startFence(MissionControl.MissionControlItem missionControlBean,
                           MissionControl.MissionFeedback.Builder mMissionFeedBack) {
        fenCallback.configGeoFenceWaypointMission(true, null);
    }

    /**
     * 围栏状态恢复
     * @param taskRecoverBean 恢复信息
     * @param mMissionFeedBack 任务的反馈
     */
    private void fenceRecover(TaskRecoverBean taskRecoverBean,
                              MissionControl.MissionFeedback.Builder mMissionFeedBack) {
        // The recovered state is written synchronously to UCloudConfig, the feedback builder and
        // the callback, before the network request below is issued.
        UCloudConfig.getInstance().setRecoveredMissionState(
                taskRecoverBean.getFeedBack().getMissionState());
        mMissionFeedBack.setState(taskRecoverBean.getFeedBack().getMissionState());
        UCloudConfig.getInstance().setGeofenceType(taskRecoverBean.getFeedBack().getMissionState());
        fenCallback.setFFGeoFenceType(taskRecoverBean.getFeedBack().getMissionState());
        // Altitude snapshot, taken only if the SDK state is already available; otherwise height
        // keeps its previous value.
        if (DJiConfig.getInstance().getDjiFlightControllerCurrentState() != null) {
            height = DJiConfig.getInstance().getDjiFlightControllerCurrentState().getAircraftLocation().getAltitude();
        }
        //无人机状态
        FlightControllerState djiCurrentState = DJiConfig.getInstance().getDjiFlightControllerCurrentState();
        int djiCurrStateValue;
        // With no SDK state the mode value defaults to 4, which is neither 12 nor 15, so the
        // landing branch inside the server callback is not taken.
        if (djiCurrentState == null) {
            FsLog.d("任务恢复时未获取到无人机状态");
            djiCurrStateValue = 4;
        } else {
            djiCurrStateValue = djiCurrentState.getFlightMode().value();
            FsLog.d("任务恢复时无人机状态为： " + djiCurrStateValue);
        }

        //地理围栏信息
        ApronApi.getApronDetail(UuidUtil.getUuid())
                .subscribe(baseModel -> {
                    if (baseModel.isSuccess()) {
                        // The apron detail is parsed from the JSON result, and its fence limits
                        // come back as ints.
                        ApronDetail mApronFence = CommonUtil.fromJsonStr(ApronDetail.class, baseModel.getResultExt());
                        ApronDetail.AirportFenceBean airportFence = mApronFence.getAirportFence();
                        if (airportFence != null) {
                            int minHeight = airportFence.getMinHeight();
                            int maxHeight = airportFence.getMaxHeight();
                            // The server limits go to the callback and are also stored in
                            // UCloudConfig, where initFenceMission prefers them when both are
                            // non-zero.
                            fenCallback.setFenceMissionH(minHeight, maxHeight, mMissionFeedBack);
                            UCloudConfig.getInstance().setApronMaxFence(maxHeight);
                            UCloudConfig.getInstance().setApronMinFence(minHeight);

                            // Only recovered state 3 starts polling; because the next branch is an
                            // else-if, a state-3 recovery never reaches the landing transition.
                            if (taskRecoverBean.getFeedBack().getMissionState() == 3) {  //起飞中
                                // Each recovery makes its own Timer with a first run at 0 ms and a
                                // 1000 ms period, so the 60-tick limit ends polling about 59
                                // seconds after the start.
                                Timer timer = new Timer();
                                //每秒检查一次高度，最多60次
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        mTimer++;
                                        //获得当前的高度
                                        FlightControllerState state = DJiConfig.getInstance().getDjiFlightControllerCurrentState();
                                        if (state != null) {
                                            height = state.getAircraftLocation().getAltitude();
                                        }
                                        // The midpoint is computed in floating point before the
                                        // ±0.3 window is applied. For example, min 10 and max 25
                                        // give 17.5, so the window is 17.2 to 17.8.
                                        if (height > (minHeight + maxHeight) / 2.0 - 0.3
                                                && height < (minHeight + maxHeight) / 2.0 + 0.3) {
                                            ApronLogUtil.d("起飞中——>飞行中", "Taking off - > in flight");
                                            //手动将起飞中——>飞行中
                                            UCloudConfig.getInstance().setGeofenceType(4);
                                            fenCallback.setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_IN_SAFE_AREA);
                                            mTimer = 0;
                                            timer.cancel();
                                        } else if (mTimer == 60) {
                                            FsLog.d("任务恢复超时，无人机未到达指定高度");
                                            mTimer = 0;
                                            timer.cancel();
                                        }
                                    }
                                }, 0, 1000);
                            } else if (djiCurrStateValue == 12 || djiCurrStateValue == 15) {
                                ApronLogUtil.d("飞行中——>降落中", "In flight - > landing");
                                //将飞行中——>降落中
                                //如果界面显示返航中的话，将返航中——>降落中
                                UCloudConfig.getInstance().setGeofenceType(6);
                                fenCallback.setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_LANDING);
                            }
                        }
                    } else {
                        ApronLogUtil.d("机场详情调用失败： " + baseModel.getMsg(),
                                "Airport fence details not available： " + baseModel.getMsg());
                    }
                }, throwable -> {
                    ApronLogUtil.d("机场详情接口调用出错： " + throwable.getMessage(),
                            "Airport fence interface error： " + throwable.getMessage());
                });

        // States 2 through 5 all rebuild the fence through uploadFence, and any other state
        // rebuilds nothing; case 5 falls through into default, which only breaks.
        int status = taskRecoverBean.getFeedBack().getMissionState();
        switch (status) {
            case 2:
                //等待开始
                uploadFence(taskRecoverBean, mMissionFeedBack);
                break;
            case 3:
                //起飞中
                ApronLogUtil.d("起飞中——任务恢复", "Taking off - mission recovery");
                uploadFence(taskRecoverBean, mMissionFeedBack);
                break;
            case 4:
                //飞行中
                ApronLogUtil.d("飞行中——任务恢复", "In flight - mission recovery");
                uploadFence(taskRecoverBean, mMissionFeedBack);
                break;
            case 5:
                uploadFence(taskRecoverBean, mMissionFeedBack);
            default:
                break;
        }
    }

    /**
     * 围栏任务恢复
     *  @param taskRecoverBean 恢复信息
     * @param mMissionFeedBack 任务的反馈
     */
    private void uploadFence(TaskRecoverBean taskRecoverBean,
                             MissionControl.MissionFeedback.Builder mMissionFeedBack) {
        ApronLogUtil.d("围栏任务恢复", "Fence task recovery");
        // getGeoFenceMission returns null only for a null bean, so the failure log covers that
        // case alone.
        MissionControl.GeoFenceMissionItem geoFenceMissionItem = getGeoFenceMission(taskRecoverBean);
        if (geoFenceMissionItem != null) {
            initFenceMission(geoFenceMissionItem, mMissionFeedBack);
        } else {
            ApronLogUtil.d("任务信息为空，围栏任务恢复失败",
                    "Task information is empty, fence task recovery failed");
        }
    }

    /**
     * 围栏信息
     */
    private MissionControl.GeoFenceMissionItem getGeoFenceMission(TaskRecoverBean taskRecoverBean) {
        // Null input yields null, which uploadFence treats as a failed recovery.
        if (taskRecoverBean == null) {
            return null;
        } else {
            MissionControl.GeoFenceMissionItem.Builder fenceBuilder = MissionControl.GeoFenceMissionItem.newBuilder();

            // Each stored point is a list read as [longitude, latitude] at indexes 0 and 1, then
            // narrowed to float; float keeps about seven significant digits, so 116.397128 keeps
            // roughly five decimals.
            if (taskRecoverBean.getBufferRange() != null && taskRecoverBean.getBufferRange().size() > 0) {
                for (List<Double> bufferPoint : taskRecoverBean.getBufferRange()) {
                    Base.Coordinate.Builder bufferCoordinate = Base.Coordinate.newBuilder();
                    bufferCoordinate.setLng(bufferPoint.get(0).floatValue());
                    bufferCoordinate.setLat(bufferPoint.get(1).floatValue());
                    fenceBuilder.addBufferPoints(bufferCoordinate);
                }
            }

            // The recovered safe range becomes the return points of the rebuilt item.
            if (taskRecoverBean.getSafeRange() != null && taskRecoverBean.getSafeRange().size() > 0) {
                for (List<Double> safePoint : taskRecoverBean.getSafeRange()) {
                    Base.Coordinate.Builder returnCoordinate = Base.Coordinate.newBuilder();
                    returnCoordinate.setLng(safePoint.get(0).floatValue());
                    returnCoordinate.setLat(safePoint.get(1).floatValue());
                    fenceBuilder.addReturnPoints(returnCoordinate);
                }
            }

            // The altitude limits are copied only when the fence list has points; otherwise the
            // protobuf float fields stay at 0.
            if (taskRecoverBean.getFence().getFenceList() != null &&
                    taskRecoverBean.getFence().getFenceList().size() > 0) {
                for (List<Double> fencePoint : taskRecoverBean.getFence().getFenceList()) {
                    Base.Coordinate.Builder fenceCoordinate = Base.Coordinate.newBuilder();
                    fenceCoordinate.setLng(fencePoint.get(0).floatValue());
                    fenceCoordinate.setLat(fencePoint.get(1).floatValue());
                    fenceBuilder.addFencePoints(fenceCoordinate);
                }
                fenceBuilder.setMinFenceAltitude(taskRecoverBean.getFence().getMinHeight());
                fenceBuilder.setMaxFenceAltitude(taskRecoverBean.getFence().getMaxHeight());
            }
            return fenceBuilder.build();
        }
    }

    /**
     * Copies the feedback into a new builder, then sets error code 10000 when there is no error,
     * or the error's hashCode and description; the timestamp is Unix seconds cast to int, and the
     * message goes to the app-ser mission topic with the same arguments as setInsafeAreaState.
     */
    protected void sendMissionFeedback(MissionControl.MissionFeedback missionFeedback, DJIError error) {
        MissionControl.MissionFeedback.Builder builder = missionFeedback.toBuilder();
        if (error == null) {
            builder.setErrorcode(10000);
        } else {
            builder.setErrorcode(error.hashCode());
            builder.setErrMsg(error.getDescription());
        }
        builder.setTimestamp((int) (System.currentTimeMillis() / 1000));
        String clientId = UCloudConfig.getInstance().getmClintId();
        mqttControl.sendMessage(builder.build().toByteArray(), "app-ser/" + clientId + "/mission", 2, false);
    }

    /**
     * Keeps the MQTT sender used by sendMissionFeedback and setInsafeAreaState.
     */
    @Override
    public void initUMqttController(Context context, UMqttCallback mqttControl) {
        this.mqttControl = mqttControl;
    }

    /**
     * Keeps the map control that draws, clears and tests polygons.
     */
    @Override
    public void mapCallback(Context context, UAMapCallback mMapControl) {
        this.mMapControl = mMapControl;
    }

    /**
     * Only the exact topic "ser-app/<clientId>/mission" is handled, and other topics are ignored;
     * parse failures and any exception thrown by the handlers are caught and logged.
     */
    @Override
    public void messageArrived(String topic, byte[] payload, int qoS) {
        //任务相关
        String clientId = UCloudConfig.getInstance().getmClintId();
        //监听到该飞机下的mission任务
        if (topic.equals("ser-app/" + clientId + "/mission")) {
            try {
                super.messageArrived(topic, payload, qoS);
                MissionControl.MissionControlItem missionControlBean =
                        MissionControl.MissionControlItem.parseFrom(payload);
                // The feedback builder is the shared one held by UCloudConfig, so changes made by
                // the handlers persist between messages.
                MissionControl.MissionFeedback.Builder missionFeedbackBuilder = UCloudConfig.getInstance()
                        .getmMissionFeedbackBuilder();
                dataDeal(missionControlBean, missionFeedbackBuilder);
            } catch (Exception e) {
                FsLog.e("messageArrived geo", e);
            }
        }
    }

    /**
     * 数据分发处理
     *
     * @param mission
     * @param mMissionFeedBack
     */
    public void dataDeal(MissionControl.MissionControlItem mission,
                         MissionControl.MissionFeedback.Builder mMissionFeedBack) {
        // Items of any other mission type are dropped here without a reply.
        if (mission.getMissionTypeValue() == FlightMissionType.FLIGHT_MISSION_TYPE_GEO_FENCE) {
            geoFenceMission(mission, mMissionFeedBack);
        }
    }

    /**
     * 围栏任务指令处理
     *
     * @param bean  任务指令
     * @param mMissionFeedBack 任务反馈
     */
    private void geoFenceMission(MissionControl.MissionControlItem bean,
                                 MissionControl.MissionFeedback.Builder mMissionFeedBack) {
        if (bean == null) {
            return;
        }
        // RECOVER only logs here; actual recovery runs through recoverMission.
        switch (bean.getMissionAction()) {
            //任务初始化
            case INIT:
                ApronLogUtil.d("围栏任务初始化", "Fence task initialization");
                //初始化前需要清除地图上面绑定的阵面
                if (mMapControl != null) {
                    // Polygons from an earlier mission are removed before new ones are drawn.
                    mMapControl.clearMissionGraphical();
                }
                //重置围栏上下限
                UCloudConfig.getInstance().setApronMinFence(0.0f);
                UCloudConfig.getInstance().setApronMaxFence(0.0f);

                //初始化任务后取消恢复任务
                UCloudConfig.getInstance().setRecoveredMissionState(0);
                // State 2 is set on the shared builder before the fence is drawn.
                mMissionFeedBack.setState(2);
                fenCallback.setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_READY_TO_LAUNCH);
                initFenceMission(bean.getFenceMission(), mMissionFeedBack);
                break;
            //开始执行任务
            case START:
                ApronLogUtil.d("执行围栏任务");
                FsLog.d("地理围栏 START");
                startFenceMission(bean, mMissionFeedBack);
                break;
            case PAUSE:
                FsLog.d("地理围栏 PAUSE");
                fenCallback.pauseFenceMission(mMissionFeedBack);
                break;
            case RESUME:
                FsLog.d("地理围栏 RESUME");
                fenCallback.resumeFenceMission(mMissionFeedBack);
                break;
            case STOP:
                FsLog.d("地理围栏 STOP");
                // The cancelled state is set on the callback before the mission is stopped there.
                fenCallback.setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_CANCELLED);
                fenCallback.stopFenceMission(mMissionFeedBack);
                mMapControl.clearMissionGraphical();

                break;
            case FINISH:
                FsLog.d("地理围栏 FINISH");
                mMapControl.clearMissionGraphical();
                break;
            case RECOVER:
                FsLog.d("地理围栏 RECOVER");
                break;
            // The enum constant is spelled CANCEl; this case does the same clean-up as
            // cancelFenceMission.
            case CANCEl:
                FsLog.d("地理围栏 CANCEL");
                cancelFenceMission(mMissionFeedBack);
                break;
        }
    }

    private void initFenceMission(MissionControl.GeoFenceMissionItem geoFenceMission,
                                  MissionControl.MissionFeedback.Builder mMissionFeedBack) {
        try {
            // Stored apron limits win only if both are non-zero: stored 30 and 120 are used and
            // the item's values are ignored, but stored 0 and 120 make the item's values be used
            // and saved.
            if (UCloudConfig.getInstance().getApronMaxFence() != 0.0f &&
                    UCloudConfig.getInstance().getApronMinFence() != 0.0f) {
                mMinFenceAltitude = UCloudConfig.getInstance().getApronMinFence();
                mMaxFenceAltitude = UCloudConfig.getInstance().getApronMaxFence();
                fenCallback.setFenceMissionH(UCloudConfig.getInstance().getApronMinFence(),
                        UCloudConfig.getInstance().getApronMaxFence(), mMissionFeedBack);
            } else {
                mMinFenceAltitude = geoFenceMission.getMinFenceAltitude();
                mMaxFenceAltitude = geoFenceMission.getMaxFenceAltitude();
                //将云端传来的机场最值传给app
                UCloudConfig.getInstance().setApronMaxFence(geoFenceMission.getMaxFenceAltitude());
                UCloudConfig.getInstance().setApronMinFence(geoFenceMission.getMinFenceAltitude());
                //上传飞行高度以及最值高度
                fenCallback.setFenceMissionH(geoFenceMission.getMinFenceAltitude(),
                        geoFenceMission.getMaxFenceAltitude(), mMissionFeedBack);
            }
            //初始化任务对媒体对象进行初始化
            UMediaController.getInstance().initMissionMedia();
            //清除本地媒体数目
            UCloudConfig.getInstance().setMediaStatus(0);
            UCloudConfig.getInstance().setMissionMediaUpload(0);
            UCloudConfig.getInstance().setCancelUpload(false);
            UCloudConfig.getInstance().setmPhotoSum(0);
            UCloudConfig.getInstance().setmVideoSum(0);
            UCloudConfig.getInstance().setmVideoUploadedSum(0);
            UCloudConfig.getInstance().setmPhotoUploadedSum(0);
            UCloudConfig.getInstance().setPhotoType("TAKE_PHOTO");
            // Model-specific battery and video-source setup runs only when ModelUtil reports a
            // match.
            if (ModelUtil.isM300Product()) {
                ModelUtil.M300Battery();
                FsLog.d("初始化时再次设置视频源");
                ModelUtil.setupM300();
            }
            //绘制围栏、缓冲区和返航区，并存储供虚拟摇杆限制使用
            pointsDeal(geoFenceMission.getFencePointsList(), Color.RED, Color.argb(40, 255, 0, 0), 5, FENCE_TYPE);
            pointsDeal(geoFenceMission.getBufferPointsList(), Color.YELLOW, Color.argb(40, 255, 255, 0), 5, BUFFER_TYPE);
            pointsDeal(geoFenceMission.getReturnPointsList(), Color.GREEN, Color.argb(40, 0, 255, 0), 5, RETURN_TYPE);
        } catch (Exception e) {
            // Any exception stops the remaining steps, so a failure in media setup leaves the
            // polygons undrawn.
            FsLog.e("围栏初始化问题", e);
        }
    }

    /**
     * 询问弹框，确认或者取消回复
     *
     * @param missionControlBean
     * @param mMissionFeedBack
     */
    private void startFenceMission(final MissionControl.MissionControlItem missionControlBean,
                                   final MissionControl.MissionFeedback.Builder mMissionFeedBack) {
        // When the DebugManager project check passes, the mission starts without the confirmation
        // dialog.
        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            realStartFenceMission(missionControlBean, mMissionFeedBack);
        } else {
            // Any dialog that is still showing is dismissed, so only the newest START prompt can
            // be answered.
            if (mGeoFenceDialog != null && mGeoFenceDialog.isShowing()) {
                mGeoFenceDialog.dismiss();
            }
            if (!isDialogConfirm) {
                isDialogConfirm = true;
            }
            mGeoFenceDialog = new ConfirmDialog(ContextHolder.getCurrentActivity(), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    //执行任务指令
                    if (isDialogConfirm) {
                        realStartFenceMission(missionControlBean, mMissionFeedBack);
                    }
                }

                @Override
                public void onCancel() {
                    //取消任务
                    if (isDialogConfirm) {
                        // Cancelling reverts the callback to ready-to-launch and publishes state 2
                        // to the server.
                        fenCallback.setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_READY_TO_LAUNCH);
                        setInsafeAreaState(2);
                        isDialogConfirm = false;
                    }
                }
            });
            //提示语文案
            mGeoFenceDialog.setContent("任务是否开始？");
            mGeoFenceDialog.show();
        }
    }

    private void realStartFenceMission(final MissionControl.MissionControlItem missionControlBean,
                                       final MissionControl.MissionFeedback.Builder mMissionFeedBack) {
        // The go-home media bean is cleared, and the object the getter then returns is stamped
        // with the current mission id and client id.
        UCloudConfig.getInstance().setmFlyMediaGoHomeBean(null);
        UCloudConfig.getInstance().getmFlyMediaGoHomeBean().setTkId(UCloudConfig.getInstance().getMissionId());
        UCloudConfig.getInstance().getmFlyMediaGoHomeBean().setUavId(UCloudConfig.getInstance().getmClintId());
        // Virtual sticks are enabled before the start is handed to the callback; this needs init
        // to have supplied the flight controller.
        mUFlightController.setVirtualStickEnable(true);
        startFence(missionControlBean, mMissionFeedBack);
    }


    /**
     * Clears the map if one is set, informs the callback only when a builder is given, and then
     * speaks the cancel prompt; any exception ends the method silently.
     */
    public void cancelFenceMission(MissionControl.MissionFeedback.Builder mMissionFeedBack) {
        try {
            FsLog.d("围栏的清除任务");
            if (mMapControl != null) {
                mMapControl.clearMissionGraphical();
            }
            if (mMissionFeedBack != null) {
                fenCallback.setFFGeoFenceType(FFGeoFenceTypeState.FF_GEO_FENCE_MISSION_STATE_CANCELLED);
                fenCallback.cancelFenceMission(mMissionFeedBack);
            }
            SpeechController.getInstance().speech("任务取消");
        } catch (Exception e) {
        }
    }

    private void pointsDeal(List<Base.Coordinate> listPoints, int strokeColor,
                            int fillColor, int strokeWidth, String key) {
        // Returns before anything is stored, so for an empty or null list the DJiConfig entry for
        // this key keeps its previous points.
        if (listPoints == null || listPoints.isEmpty()) {
            return;
        }
        // The WGS84 points are stored before the map check, so the stored boundary exists even
        // when no map control is set.
        List<double[]> listBuffer = setPointBuffer(listPoints, key);
        if (mMapControl == null) {
            return;
        }
        //添加多边形
        Object polygon = mMapControl.addPolygon(listBuffer, fillColor, strokeColor, strokeWidth);
        //将地图移到到目的地
        mMapControl.mapMoveCamera(listBuffer, 20);

        // Only the fence polygon is kept for the containment test; buffer and return polygons are
        // drawn but not kept.
        if (FENCE_TYPE.equals(key)) {
            mFencePolygon = polygon;
        }
    }


    /**
     * Produces two forms of the same points: the returned list keeps the input coordinates as
     * [lat, lng] for drawing, while the stored LatLng list is converted from GCJ-02 to WGS84,
     * whose result is read as [lng, lat], hence doubles[1] before doubles[0].
     */
    private List<double[]> setPointBuffer(List<Base.Coordinate> listPoints, String key) {
        List<double[]> listBuffer = new ArrayList<>();
        ArrayList<LatLng> latLng = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0; i < listPoints.size(); i++) {
            double[] doubles = CoordinateTransformUtil.transformGCJ02ToWGS84(listPoints.get(i).getLng(), listPoints.get(i).getLat());
            latLng.add(new LatLng(doubles[1], doubles[0]));
            listBuffer.add(new double[]{listPoints.get(i).getLat(), listPoints.get(i).getLng()});
            builder.include(new LatLng(doubles[1], doubles[0]));
        }
        //将围栏信息进行存储
        DJiConfig.getInstance().getmListMap().put(key,latLng);

        return listBuffer;
    }

    @Override
    public void initBaseController(Context context, UDJiCallback dJiBaseCallback) {
        // A callback of any other type is ignored, and the previous fenCallback stays in place.
        if (dJiBaseCallback instanceof UGeoFenCallback) {
            UGeoFenCallback fenCallback = (UGeoFenCallback) dJiBaseCallback;
            this.fenCallback = fenCallback;
        }
    }

    @Override
    public void djiFlightStateChange(FlightControllerState flightControllerState) {
        if (flightControllerState != null) {
            // States arriving while another mission type is active are skipped.
            if(UCloudConfig.getInstance().getMissionType() != FlightMissionType.FLIGHT_MISSION_TYPE_GEO_FENCE){
              return;
            }
            FlightMode mode = flightControllerState.getFlightMode();

            //过滤降落、返航
            if (mode != FlightMode.ATTI_LANDING && mode != FlightMode.AUTO_LANDING
                    && mode != FlightMode.CONFIRM_LANDING && mode != FlightMode.GO_HOME) {
                if (mFencePolygon != null) {
                    // The aircraft reports WGS84, but the polygon was drawn from unconverted
                    // mission points, so the position is converted to GCJ-02 before the test.
                    double[] positionJ02 = CoordinateTransformUtil.transformWGS84ToGCJ02(
                            flightControllerState.getAircraftLocation().getLongitude(),
                            flightControllerState.getAircraftLocation().getLatitude());
                    boolean contain = mMapControl.isContain(positionJ02, mFencePolygon);
                    UGeoFenController.getInstance().setContains(contain);
                }
            }
        }

    }

    /**
     * 任务的恢复
     *
     * @param taskRecoverBean
     * @param mMissionFeedBack
     */
    @Override
    public void recoverMission(TaskRecoverBean taskRecoverBean, MissionControl.MissionFeedback.Builder mMissionFeedBack) {
        // The base class runs first; only geofence-type recoveries continue to fenceRecover.
        super.recoverMission(taskRecoverBean, mMissionFeedBack);
        if (taskRecoverBean.getFeedBack().getMissionType() == FlightMissionType.FLIGHT_MISSION_TYPE_GEO_FENCE) {
            ApronLogUtil.d("围栏任务恢复：" + CommonUtil.toJson(taskRecoverBean));
            fenceRecover(taskRecoverBean, mMissionFeedBack);
        }
    }

    /**
     * This and the map and location callbacks below are required by the interfaces and do no work
     * in this layer.
     */
    @Override
    public void cameraChange(double cLat, double cLng) {

    }

    @Override
    public void cameraChangeFinish(double cLat, double cLng) {

    }

    @Override
    public void getMapClick(double[] location) {

    }


    @Override
    public void locationChange(Context context, Location location) {

    }


    @Override
    public void mqttConnect() {

    }

    /**
     * 将任务状态发送给云端
     *
     * @param mission
     */
    private void setInsafeAreaState(int mission) {
        // Changes the shared feedback builder in place and publishes it with error code 10000;
        // unlike sendMissionFeedback, no timestamp is set.
        MissionControl.MissionFeedback.Builder builder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
        builder.setState(mission);
        builder.setErrorcode(10000);
        String clientId = UCloudConfig.getInstance().getmClintId();
        mqttControl.sendMessage(builder.build().toByteArray(), "app-ser/" + clientId + "/mission", 2, false);
    }

    @Override
    public void zoomCameraMin(CameraZoomType cameraOptType) {

    }

    /**
     * Only the context and the singleton are cleared; injected callbacks and any running recovery
     * timer are untouched, and the next getInstance returns an instance that needs init and
     * injection again.
     */
    public void destroy() {
        mContext = null;
        mGeoFenceMissionLayer = null;
    }

}
