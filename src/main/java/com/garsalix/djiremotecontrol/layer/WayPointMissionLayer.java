/*
 * Runs waypoint and orthophoto missions that arrive as protobuf mission-control messages over
 * MQTT. It passes each command to the injected waypoint controller, draws the route on the map and
 * publishes state feedback back over MQTT. Mission type, waypoint state, photo type and the
 * feedback builder live in the shared UCloudConfig singleton. Controller callbacks such as
 * startMissionStart update that state and then send feedback. Each flight-controller update
 * publishes telemetry, and a change from flying to not flying clears the route. The MQTT sender,
 * map control and waypoint controller must be injected through initUMqttController, mapCallback
 * and initBaseController before messages or recovery arrive.
 */
package com.garsalix.djiremotecontrol.layer;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.maplib.utils.CoordinateTransformUtil;
import com.telnovan.netlib.beans.task.TaskPoint;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.UAMapCallback;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.UWaypointStateCallback;
import com.garsalix.djiremotecontrol.callback.dji.UDJiCallback;
import com.garsalix.djiremotecontrol.callback.dji.UWayPointCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerAMapBaseCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerBaseCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.CameraZoomType;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.SpeechController;
import com.garsalix.djiremotecontrol.controller.UMqttController;
import com.garsalix.djiremotecontrol.controller.dji.UCameraController;
import com.garsalix.djiremotecontrol.controller.dji.UMediaController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;
import com.garsalix.djiremotecontrol.utils.FeedBackUtil;
import com.garsalix.djiremotecontrol.utils.ui.ConfirmDialog;
import com.garsalix.fslog.FsLog;

import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.RTKState;
import dji.common.model.LocationCoordinate2D;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.sdk.base.BaseProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * 航点执行
 */
public class WayPointMissionLayer extends BaseMissionLayer implements LayerBaseCallback,
        LayerMqttBaseCallback, LayerAMapBaseCallback, UWaypointStateCallback {

    /**
     * Map controller set by mapCallback. mapPointWay uses it without a null check, so a route can
     * only be drawn after it is set; clearPolyLines checks it first.
     */
    private UAMapCallback mMapControl;

    // 保存地图上所有绘制的线对象
    private final ArrayList<Object> mPolyLines = new ArrayList<>();
    //航点执行对象
    private UWayPointCallback wayPointCallback;

    /**
     * Built lazily by getInstance and reset to null by destroy. It is volatile so that
     * double-checked locking in getInstance publishes a fully built object to other threads.
     */
    private static volatile WayPointMissionLayer mWayPointMissionLayer;
    /**
     * MQTT sender set by initUMqttController. When it is null, sendMissionFeedback sends nothing
     * and sendProductDate registers this layer with UMqttController again instead of publishing.
     */
    private UMqttCallback mqttControl;

    /**
     * Used for the route colour lookup and passed to the start call. destroy sets it to null.
     */
    private Context mContext;
    // 二次确认弹窗
    private ConfirmDialog mWayPointDialog;

    public WayPointMissionLayer(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The unlocked check avoids locking on every call, and the locked check stops two threads from
     * both constructing an instance. Only the context from the first call is kept; later arguments
     * are ignored until destroy resets the instance.
     */
    public static WayPointMissionLayer getInstance(Context context) {
        if (mWayPointMissionLayer == null) {
            synchronized (WayPointMissionLayer.class) {
                if (mWayPointMissionLayer == null) {
                    mWayPointMissionLayer = new WayPointMissionLayer(context);
                }
            }
        }
        return mWayPointMissionLayer;
    }

    @Override
    public void cameraChange(double lat, double lng) {
    }

    @Override
    public void cameraChangeFinish(double lat, double lng) {

    }

    @Override
    public void locationChange(Context context, Location location) {

    }

    @Override
    public void zoomCameraMin(CameraZoomType cameraZoomType) {

    }

    @Override
    public void initUMqttController(Context mContext, UMqttCallback controller) {
        mqttControl = controller;
    }

    @Override
    public void finishMission(String errorMessage) {
    }

    @Override
    public void mapCallback(Context mContext, UAMapCallback control) {
        mMapControl = control;
    }
    // 航线恢复，重新打点
    private void upLoadWaypoint(TaskRecoverBean recoverBean) {
        // Recovery only rebuilds the mission and redraws it. Handing it back to the waypoint
        // controller is left to wayPointRecover.
        MissionControl.WaypointMissionItem wayPointsMission = getWaypointMission(recoverBean);
        if (wayPointsMission == null) {
            FsLog.e("wayPointsMission是空的");
            return;
        }
        mapPointWay(wayPointsMission);
    }

    /**
     * The reported mission state is copied into both the current waypoint type and the recovered
     * state before the redraw. States 1 and 8 stop after the redraw. Every other state calls
     * recoverMission on the waypoint controller, which must already have been set through
     * initBaseController.
     */
    private void wayPointRecover(TaskRecoverBean recoverBean) {
        UCloudConfig.getInstance().setWaypointType(recoverBean.getFeedBack().getMissionState());
        UCloudConfig.getInstance().setRecoveredMissionState(recoverBean.getFeedBack().getMissionState());
        FsLog.e("wayPointRecover");
        upLoadWaypoint(recoverBean);
        int missionState = recoverBean.getFeedBack().getMissionState();
        if (missionState == 1 || missionState == 8) {
            return;
        } else {
            wayPointCallback.recoverMission();
        }
    }


    /**
     * Returns null when the recovery has no task-point list, and upLoadWaypoint logs that and
     * stops. An empty list instead gives a mission with no waypoints, which mapPointWay rejects.
     * Doubles are narrowed to float for the protobuf fields, and altitude is truncated to int, so
     * 35.9 becomes 35.
     */
    private MissionControl.WaypointMissionItem getWaypointMission(TaskRecoverBean recoverBean) {
        if (recoverBean.getTaskPoints() == null) return null;
        MissionControl.WaypointMissionItem.Builder wayPointsMissionBuilder = MissionControl.WaypointMissionItem.newBuilder();

        wayPointsMissionBuilder.setFinishedActionValue(recoverBean.getFinishAction());
        wayPointsMissionBuilder.setHeadingModeValue(recoverBean.getHeadingMode());
        wayPointsMissionBuilder.setAutoFlightSpeed((float) recoverBean.getPredictSpeed());

        for (TaskPoint temp : recoverBean.getTaskPoints()) {
            MissionControl.Waypoint.Builder wayPoint = MissionControl.Waypoint.newBuilder();

            CoordinateTransformUtil.transformGCJ02ToWGS84(temp.getCoordinate().getLng(),
                    temp.getCoordinate().getLat());
            Base.Coordinate.Builder coordinate = Base.Coordinate.newBuilder();
            coordinate.setLat((float) temp.getCoordinate().getLat());
            coordinate.setLng((float) temp.getCoordinate().getLng());
            wayPoint.setCoordinate(coordinate);
            wayPoint.setAltitude((int) temp.getAltitude());
            wayPoint.setActionRepeatTimes(temp.getActionRepeatTimes());
            wayPoint.setActionTimeoutInSeconds(temp.getActionTimeoutInSeconds());
            wayPoint.setCornerRadiusInMeters((float) temp.getCornerRadiusInMeters());
            wayPoint.setGimbalPitch((float) temp.getGimbalPitch());
            wayPoint.setHeading((float) temp.getHeading());
            wayPoint.setShootPhotoDistanceInterval((float) temp.getShootPhotoDistanceInterval());
            wayPoint.setShootPhotoTimeInterval((float) temp.getShootPhotoTimeInterval());
            wayPoint.setSpeed((float) temp.getSpeed());
            wayPointsMissionBuilder.addWaypoints(wayPoint);
        }
        return wayPointsMissionBuilder.build();
    }

    /**
     * 收到mqtt消息
     */
    @Override
    public void messageArrived(String topic, byte[] message, int size) {
        // Only this client's mission topic is handled. With client id X the topic must equal
        // "ser-app/X/mission" exactly. Any exception from parsing or handling is logged and
        // swallowed, so a malformed message changes nothing further.
        if (topic.equals("ser-app/" + UCloudConfig.getInstance().getmClintId() + "/mission")) {
            try {
                super.messageArrived(topic, message, size);
                FsLog.d("收到任务消息:WayPointMissionLayer.messageArrived");
                // The shared feedback builder is passed along but not used by dataDeal itself.
                dataDeal(MissionControl.MissionControlItem.parseFrom(message), UCloudConfig.getInstance().getmMissionFeedbackBuilder());
            } catch (Exception e) {
                FsLog.e(e.toString());
            }
        }
    }

    /**
     * Type 6 reads its waypoints from the DOM mission field and marks photos as Orthophoto. Types
     * 1 and 9 read the waypoints mission field and use TAKE_PHOTO. Any other type is ignored, so
     * later state callbacks also stay silent for it.
     */
    private void dataDeal(MissionControl.MissionControlItem itemControl, MissionControl.MissionFeedback.Builder feedbackBuilder) {
        int missionTypeValue = itemControl.getMissionTypeValue();
        FsLog.e("dataDeal missionTypeValue=" + missionTypeValue);
        switch (missionTypeValue) {
            case 6://正射航拍
                FsLog.e("dataDeal b");
                UCloudConfig.getInstance().setPhotoType("Orthophoto");
                waypointDeal(itemControl, itemControl.getDomMission());

                break;
            case 1:
            case 9:
                FsLog.e("dataDeal a");
                UCloudConfig.getInstance().setPhotoType("TAKE_PHOTO");
                waypointDeal(itemControl, itemControl.getWaypointsMission());
                break;
        }
    }

    private void waypointDeal(MissionControl.MissionControlItem itemControl, MissionControl.WaypointMissionItem waypointsMission) {
        // The action value chooses the step. Command 7 and unknown values fall through the switch
        // and do nothing.
        int command = itemControl.getMissionActionValue();
        FsLog.d("航点任务命令：" + command);
        switch (command) {
            case 1: // 创建点对点飞行的地面站
                // Old lines are removed before the new mission is drawn, so routes from earlier
                // missions do not stay on the map.
                this.clearPolyLines();
                UMediaController.getInstance().initMissionMedia();
                wayPointCallback.initWayPointMission(waypointsMission);
                FsLog.e("waypointDeal");
                mapPointWay(waypointsMission);

                try {
                    // A failed zoom is swallowed so that it cannot undo mission creation, which
                    // has already been handed to the controller.
                    UCameraController.getInstance().startZoomMin(CameraZoomType.WAYPOINT);
                } catch (Exception ex) {
                }
                break;
            case 2: // 开始点对点飞行
                ApronLogUtil.d("开始航点任务","Start waypoint mission");

                // The start may wait for a user confirmation. The resulting state is reported
                // later through startMissionStart.
                startMission(mContext);


                break;
            case 3: // 暂停点到点飞行
                wayPointCallback.pauseWaypointMission();

                break;
            case 4: // 恢复暂停的点到点飞行
                wayPointCallback.resumeWaypointMission();
                break;
            case 5: // 停止点对点飞行
                wayPointCallback.stopWaypointMission();

                break;
            case 6: // 取消创建点对点飞行的地面站
                this.clearPolyLines();
                break;
            case 8://取消点对点飞行
                this.clearMission();
                break;
        }
    }

    /**
     * The apron project build starts the mission at once. Other builds show a confirm dialog on
     * the current activity. A dialog that is already showing is dismissed first, so only one
     * prompt is live. Cancelling tells the controller to cancel and erases the drawn route.
     */
    private void startMission(Context context) {
        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            realStartMission(context);
            return;
        }
        // 普通版：二次确认
        if (mWayPointDialog != null && mWayPointDialog.isShowing()) {
            mWayPointDialog.dismiss();
            mWayPointDialog = null;
        }

        mWayPointDialog = new ConfirmDialog(ContextHolder.getCurrentActivity(), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                realStartMission(context);
            }

            @Override
            public void onCancel() {
                wayPointCallback.cancelWaypointMission();
                clearPolyLines();
            }
        });
        mWayPointDialog.setContent("任务是否开始？");
        mWayPointDialog.show();
    }

    private void realStartMission(Context context) {

        // The go-home media record is set to null and then filled through its getter with the
        // current mission id and client id. This happens before the start call.
        UCloudConfig.getInstance().setmFlyMediaGoHomeBean(null);
        UCloudConfig.getInstance().getmFlyMediaGoHomeBean().setTkId(UCloudConfig.getInstance().getMissionId());
        UCloudConfig.getInstance().getmFlyMediaGoHomeBean().setUavId(UCloudConfig.getInstance().getmClintId());

        wayPointCallback.startWaypointMission(context);
        SpeechController.getInstance().speech("起飞");
    }

    /**
     * Draws the whole route as one polyline of width 5 and moves the camera over its points. It
     * returns early, drawing nothing, when the mission is null or has no waypoints. Media status
     * and mission media upload are set to 0 only after a line has been added.
     */
    private void mapPointWay(MissionControl.WaypointMissionItem waypointsMission) {
        FsLog.e("mapPointWay");
        if (waypointsMission == null) {
            FsLog.e("waypointsMission=null");
            return;
        }
        List<MissionControl.Waypoint> list = waypointsMission.getWaypointsList();
        if (EmptyUtils.isEmpty(list)) {
            FsLog.e("list=null");
            return;
        }
        List<double[]> latlngs = getWaypointLatlngs(list);
        if (EmptyUtils.isEmpty(latlngs)) {
            FsLog.e("latlngs=null");
            return;
        }
        Object line = mMapControl.addLine(
                latlngs,
                ContextCompat.getColor(mContext, R.color.custom_unlock_enabled),
                5
        );

        // Each drawn line is kept so clearPolyLines can remove it. Drawing again without clearing
        // stacks another line on the map.
        mPolyLines.add(line);
        mMapControl.mapMoveCamera(latlngs, 20);
        UCloudConfig.getInstance().setMediaStatus(0);
        UCloudConfig.getInstance().setMissionMediaUpload(0);
    }

    private List<double[]> getWaypointLatlngs(List<MissionControl.Waypoint> list) {
        // Keeps waypoint order and stores each point as {lat, lng}. A waypoint at lat 22.5, lng
        // 113.9 becomes {22.5, 113.9}, and its float fields are widened to double.
        List<double[]> latlngs = new ArrayList<>();
        list.forEach(waypoint -> latlngs.add(new double[]{waypoint.getCoordinate().getLat(),
                waypoint.getCoordinate().getLng()}));
        return latlngs;
    }

    @Override
    public void initBaseController(Context context, UDJiCallback djiCallback) {
        // Only a waypoint controller is taken. Any other controller passed in is ignored, and the
        // field keeps its previous value.
        if (djiCallback instanceof UWayPointCallback) {
            wayPointCallback = (UWayPointCallback) djiCallback;
        }
    }

    @Override
    public void getMapClick(double[] latLng) {

    }

    /**
     * The previous isFlying value, used to spot the edge from flying to landed. It starts false,
     * so the first update can never count as a landing.
     */
    private boolean mLastFlyState = false; // 初始状态：未飞行

    @Override
    public void djiFlightStateChange(FlightControllerState fcState) {
        // Telemetry is published on every update. The landing check runs only when a go-home
        // execution state is present; updates without one leave mLastFlyState unchanged. A
        // sequence of flying, flying, not flying clears the route once, on the third update.
        sendProductDate();
        if (fcState.getGoHomeExecutionState() != null) {
            boolean isCurrentFlying = fcState.isFlying(); // 获取当前飞行状态

            // 关键逻辑：检测到“飞行中 → 非飞行中”的变化，视为飞机已降落
            if (mLastFlyState && !isCurrentFlying) {
                FsLog.d("降落时清除地图点");
                // 清除地图上的点
                clearPolyLines();
            }

            // 更新上次飞行状态（为下一次状态变化做准备）
            mLastFlyState = isCurrentFlying;
        }
    }

    /**
     * 清除地图上绘制的航线
     */
    private void clearPolyLines() {
        // With no map control the lines cannot be removed from the map, but the list is still
        // emptied.
        for (Object line : mPolyLines) {
            if (mMapControl != null) {
                mMapControl.removeObject(line);
            }
        }
        mPolyLines.clear();
    }

    @Override
    public void recoverMission(TaskRecoverBean recoverBean, MissionControl.MissionFeedback.Builder feedbackBuilder) {
        // Types 1, 9 and 8 redraw the route, may resume it, and then set TAKE_PHOTO. Type 6 only
        // sets Orthophoto, without a redraw or resume. Other types reach only the base class.
        super.recoverMission(recoverBean, feedbackBuilder);
        if (recoverBean.getFeedBack().getMissionType() == 1 || recoverBean.getFeedBack().getMissionType() == 9 || recoverBean.getFeedBack().getMissionType() == 8){
            ApronLogUtil.d("航点类任务恢复");
            wayPointRecover(recoverBean);
            UCloudConfig.getInstance().setPhotoType("TAKE_PHOTO");
        }else if (recoverBean.getFeedBack().getMissionType() == 6){
            UCloudConfig.getInstance().setPhotoType("Orthophoto");
        }
    }
    /**
     * Picks the reported state by mission type: 5 uses the geofence type, 4 the oblique type, and
     * any other type the waypoint type. A missing product, feedback or client id stops the method
     * silently.
     */
    private void sendProductDate() {
        BaseProduct product = DJiConfig.getInstance().getDJiProduct();
        if (product == null) {
            return;
        }
        int state;
        if (UCloudConfig.getInstance().getMissionType() == 5) {//电子围栏
            state = UCloudConfig.getInstance().getGeofenceType();
        } else if (UCloudConfig.getInstance().getMissionType() == 4) {//倾斜摄影
            state = UCloudConfig.getInstance().getObliqueType();
        } else {
            if (UCloudConfig.getInstance().getMissionType() != 6) {
                UCloudConfig.getInstance().getMissionType();
            }
            state = UCloudConfig.getInstance().getWaypointType();
        }

        final double[] gps = getHomeLocation();
        SandCFeedData.Feedback feedback = FeedBackUtil.setFeedback(product, state,
                CoordinateTransformUtil.transformWGS84ToGCJ02(gps[1], gps[0]));
        if (feedback == null) {
            return;
        }
        String uavId = UCloudConfig.getInstance().getmClintId();
        if (uavId == null) {
            return;
        }
        try {
            byte[] msg = feedback.toByteArray();
            if (mqttControl != null && msg != null) {
                // Feedback goes to the "app-ser/<client id>/feedback" topic and is also handed to
                // JsonFeedbackMissionLayer.
                mqttControl.sendMessage(msg, "app-ser/" + uavId + "/feedback", 2, false);
                JsonFeedbackMissionLayer.getInstance().setUavFeedbackMsg(feedback);
            } else {
                // With no sender or no bytes, the layer is removed and added again and the UAV
                // topics are subscribed again instead of publishing.
                UMqttController.getInstance().removeLayer(this);
                UMqttController.getInstance().addLayer(this);
                UMqttController.getInstance().subscribeUav();
            }
        } catch (RuntimeException r) {
            FsLog.e(r.toString());
        }
    }

    /**
     * 获取home点
     *
     * @return 0位置：纬度  1位置：经度
     */
    public double[] getHomeLocation() {
        // The flight controller's home keys are read first. When RTK is enabled and reports a home
        // point, that point replaces them. A value that is not a Double, including null, falls
        // back to the fixed defaults 22 and 113.
        Object resLat = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LATITUDE));
        Object resLon = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LONGITUDE));
        if (DJiConfig.getInstance().isRtkAble()) {
            RTKState rtkState = DJiConfig.getInstance().getmRtkState();
            if (rtkState != null) {
                LocationCoordinate2D locationCoordinate2D = rtkState.getHomePointLocation();
                if (locationCoordinate2D != null) {
                    resLat = locationCoordinate2D.getLatitude();
                    resLon = locationCoordinate2D.getLongitude();
                }
            }
        }
        double lat = 22;
        if (resLat instanceof Double) {
            lat = (double) resLat;
        }
        double lon = 113;
        if (resLon instanceof Double) {
            lon = (double) resLon;
        }
        return new double[]{lat, lon};
    }

    protected void sendMissionFeedback(String errorMessage) {
        // The state comes from the current waypoint type. A null or empty message gives error code
        // 10000; otherwise the code is 55 and the message is attached. The timestamp is whole
        // seconds since the epoch. Nothing is sent when no MQTT sender has been injected.
        MissionControl.MissionFeedback.Builder feedbackBuilder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
        feedbackBuilder.setState(UCloudConfig.getInstance().getWaypointType());
        if (TextUtils.isEmpty(errorMessage)) {
            feedbackBuilder.setErrorcode(10000);
        } else {
            feedbackBuilder.setErrorcode(55);
            feedbackBuilder.setErrMsg(errorMessage);
        }
        int time = (int) (System.currentTimeMillis() / 1000);
        feedbackBuilder.setTimestamp(time);
        String uid = UCloudConfig.getInstance().getmClintId();
        if (mqttControl != null) {
            mqttControl.sendMessage(feedbackBuilder.build().toByteArray(), "app-ser/" + uid + "/mission", 2, false);
        }
    }

    @Override
    public void mqttConnect() {

    }

    @Override
    public void initState(String downloadError, int state) {
        // Only mission types 1, 6 and 9 are reported here; see judgeMissionType.
        if (!judgeMissionType()) {
            return;
        }
        setWaypointType(downloadError, state);
    }

    @Override
    public void startMissionStart(String errorMessage) {
        if (!judgeMissionType()) {
            return;
        }

        // Only a successful start moves the waypoint type to 4. On error the previous type stays
        // and the feedback carries the message.
        if (TextUtils.isEmpty(errorMessage)) {
            UCloudConfig.getInstance().setWaypointType(4);
        }
        sendMissionFeedback(errorMessage);
    }

    @Override
    public void pauseMission(String errorMessage) {
        if (!judgeMissionType()) {
            return;
        }

        if (TextUtils.isEmpty(errorMessage)) {
            // A successful pause sets type 5.
            UCloudConfig.getInstance().setWaypointType(5);
        }
        sendMissionFeedback(errorMessage);
    }

    @Override
    public void resumeMission(String errorMessage) {
        if (!judgeMissionType()) {
            return;
        }

        if (TextUtils.isEmpty(errorMessage)) {
            // A successful resume returns to type 4, the same value as a start.
            UCloudConfig.getInstance().setWaypointType(4);
        }
        sendMissionFeedback(errorMessage);
    }

    @Override
    public void stopMission(String errorMessage) {
        if (!judgeMissionType()) {
            return;
        }

        if (TextUtils.isEmpty(errorMessage)) {
            // Stop and cancel both set type 8 on success.
            UCloudConfig.getInstance().setWaypointType(8);
        }
        sendMissionFeedback(errorMessage);
    }

    @Override
    public void cancelMission(String errorMessage) {
        if (!judgeMissionType()) {
            return;
        }

        if (TextUtils.isEmpty(errorMessage)) {
            // The same value 8 as stop, so feedback cannot tell a cancel from a stop.
            UCloudConfig.getInstance().setWaypointType(8);
        }
        sendMissionFeedback(errorMessage);
    }


    /**
     * Types 1, 6 and 9 are the ones this layer drives. For any other type, such as 4 or 5, the
     * state callbacks do nothing.
     */
    private boolean judgeMissionType() {
        return UCloudConfig.getInstance().getMissionType() == 1 ||
                UCloudConfig.getInstance().getMissionType() == 6 ||
                UCloudConfig.getInstance().getMissionType() == 9;
    }

    /**
     * Maps command 1 to state 1, commands 2 and 3 to state 2, command 4 to state 3, and anything
     * else to -1. For example, command 3 gives state 2 and command 7 gives -1. Feedback is sent
     * whatever the mission type, so callers must do that check.
     */
    public void setWaypointType(String message, int command) {
        int state;
        switch (command) {
            case 1:
                state = 1;
                break;
            case 2:
            case 3:
                state = 2;
                break;
            case 4:
                state = 3;
                break;
            default:
                state = -1;
                break;
        }
        UCloudConfig.getInstance().setWaypointType(state);
        sendMissionFeedback(message);
    }

    /**
     * The route is cleared even when no waypoint controller has been injected.
     */
    public void clearMission() {
        ApronLogUtil.d("航点取消任务","Cancel waypoint task");
        if (wayPointCallback!=null) {
            wayPointCallback.cancelWaypointMission();
        }
        this.clearPolyLines();
    }

    /**
     * Clears the context and the static instance so the next getInstance builds a new layer. The
     * injected controllers on this object are left as they are.
     */
    public void destroy() {
        mContext = null;
        mWayPointMissionLayer = null;
    }
}
