/*
 * Runs oblique photography missions sent over MQTT. Messages on the client's mission topic are
 * parsed, and for mission type 4 the action value picks one step: draw the route on the map, start
 * the mission, pause, resume, stop, or clear it through the registered waypoint callback. The
 * lifecycle callbacks first check that the mission type in the cloud config is oblique. They then
 * update the shared oblique state there and publish a feedback protobuf to the client's app-ser
 * mission topic. The MQTT, map and waypoint callbacks must be injected through the init methods
 * before incoming messages can be acted on. Drawn polylines are kept so they can be removed on
 * cancel, on clear, or when go-home completes.
 */
package com.garsalix.djiremotecontrol.layer;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.beans.task.TaskPoint;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.base.ContextHolder;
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
import com.garsalix.djiremotecontrol.constances.FFObliqueTypeState;
import com.garsalix.djiremotecontrol.constances.FlightMissionType;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.SpeechController;
import com.garsalix.djiremotecontrol.controller.dji.UCameraController;
import com.garsalix.djiremotecontrol.controller.dji.UMediaController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.utils.ui.ConfirmDialog;
import com.garsalix.fslog.FsLog;

import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.GoHomeExecutionState;

import java.util.ArrayList;
import java.util.List;

public class ObliqueMissionLayer extends BaseMissionLayer implements LayerBaseCallback, LayerMqttBaseCallback, LayerAMapBaseCallback, UWaypointStateCallback{
    /**
     * Lazily created singleton; volatile so that the double-checked locking in getInstance
     * publishes a fully constructed instance to other threads.
     */
    private static volatile ObliqueMissionLayer mObliqueMissionLayer;

        private Context mContext;
    private UMqttCallback mqttControl;
    /**
     * Map facade used to draw and remove route lines and move the camera; set by mapCallback and
     * checked for null only in clearPolyLines.
     */
    private UAMapCallback mMapControl;
    /**
     * Drone waypoint controller; it stays null unless initBaseController receives a
     * UWayPointCallback, and most actions call it without a null check.
     */
    private UWayPointCallback mWayPointCallback;
    /**
     * 任务开始确认弹窗
     */
    private ConfirmDialog mWayPointDialog;
    /**
     * Map objects returned by addLine, held so clearPolyLines can later remove each one from the
     * map.
     */
    private ArrayList<Object> mPolyLines;

    public ObliqueMissionLayer(Context p_context) {
        super(p_context);
        mContext = p_context;
        mPolyLines = new ArrayList<>();
    }

    /**
     * After the first call the context argument is ignored; a new instance is built only after
     * destroy has reset the field.
     */
    public static ObliqueMissionLayer getInstance(Context p_context) {

        if (mObliqueMissionLayer == null) {
            synchronized (ObliqueMissionLayer.class) {
                if (mObliqueMissionLayer == null) {
                    mObliqueMissionLayer = new ObliqueMissionLayer(p_context);
                }
            }
        }
        return mObliqueMissionLayer;
    }

    //region Description

    @Override
    public void initUMqttController(Context p_context, UMqttCallback p_MissionControl) {
        mqttControl = p_MissionControl;
    }

    @Override
    public void mapCallback(Context p_context, UAMapCallback missionControl) {
        mMapControl = missionControl;
    }

    @Override
    public void mqttConnect() {

    }



    //endregion

    //region MQTT

    /**
     * 接收消息
     *
     * @param topic   topic
     * @param payload data
     * @param qos     Qos
     */
    @Override
    public void messageArrived(String topic, byte[] payload, int qos) {
         // Only messages on "ser-app/<clientId>/mission" are handled, so a client id of "A1"
         // accepts "ser-app/A1/mission" and drops every other topic.
         if (topic.equals("ser-app/" + UCloudConfig.getInstance().getmClintId() + "/mission")) {
            try {
                // The base class sees the message before it is parsed here; a parse failure or any
                // exception from the handlers is only logged.
                super.messageArrived(topic, payload, qos);
                dataDeal(MissionControl.MissionControlItem.parseFrom(payload), UCloudConfig.getInstance().getmMissionFeedbackBuilder());

            } catch (Exception e) {
                FsLog.e("messageArrived obl", e);
            }
        }
    }

    /**
     * Acts only when the mission type value is 4. The photo type is set after the action runs, so
     * an exception thrown earlier skips it.
     */
    private void dataDeal(MissionControl.MissionControlItem item, MissionControl.MissionFeedback.Builder builder) {
        int missionType = item.getMissionTypeValue();
        if (missionType == 4) {
            int missionActionValue = item.getMissionActionValue();
            if (missionActionValue == 2) {
                // Only action 2 needs waypoint data, and it takes the first oblique waypoint item;
                // an empty list makes getObliqueWaypoints(0) throw, which messageArrived catches.
                MissionControl.WaypointMissionItem waypointsMission = item.getObliqueMission().getObliqueWaypoints(0);
                waypointDeal(item, waypointsMission);

            } else {
                waypointDeal(item);
            }
            UCloudConfig.getInstance().setPhotoType("ObliquePhotography");
        }
    }

    /**
     * Routes on the action value; values 7 and any unlisted value do nothing. waypointsMission is
     * null for every action except 2.
     */
    private void waypointDeal(MissionControl.MissionControlItem item, MissionControl.WaypointMissionItem
            waypointsMission) {
        int missionAction = item.getMissionActionValue();
        switch (missionAction) {
            case 1:
                // Old lines are removed before the new route is drawn, so repeated action 1
                // messages leave one route on the map.
                clearPolyLines();
                FsLog.e("waypointDeal 1");
                mapPointWay(item.getObliqueMission());
                // A null error message marks the init as done and sends feedback with the plain
                // error code.
                initDrawMission(null);
                try {
                    // Any failure while zooming out is swallowed so the draw step still counts as
                    // done.
                    UCameraController.getInstance().startZoomMin(CameraZoomType.OBLIQUE);
                } catch (Exception ex) {

                }
                break;
            case 2:
                FsLog.e("waypointDeal 2");
                startMission(waypointsMission);
                break;
            case 3:
                mWayPointCallback.pauseWaypointMission();
                break;
            case 4:
                mWayPointCallback.resumeWaypointMission();
                break;
            case 5:
                mWayPointCallback.stopWaypointMission();
                break;
            case 6:
                clearPolyLines();
                break;
            case 8:
                clearMission();
                break;
            default:
                break;
        }
    }

    /**
     * 处理航点
     *
     * @param item controlItem
     */
    private void waypointDeal(MissionControl.MissionControlItem item) {
        waypointDeal(item, null);
    }

    /**
     * Chooses how to start. With no flight controller state it shows a toast and stops. In the air
     * it hands the mission straight to the controller, skipping the media bean reset and the
     * speech prompt. On an apron project it starts with no prompt. Otherwise it asks the user
     * first.
     */
    private void startMission(MissionControl.WaypointMissionItem waypointsMission) {
        FsLog.e("startMission ");
        FlightControllerState djiFlightControllerCurrentState = DJiConfig.getInstance().getDjiFlightControllerCurrentState();
        if (djiFlightControllerCurrentState == null) {
            ToastUtils.showToast("任务起飞失败，未获取到无人机状态");
            return;
        }

        boolean flying = djiFlightControllerCurrentState.isFlying();
        if (flying) {
            FsLog.e("startMission a");
            mWayPointCallback.initWayPointMission(waypointsMission);
            return;
        }

        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            FsLog.e("startMission b");
            realStartMission(waypointsMission);
        } else {
            // A dialog that is still showing is dismissed first, so one confirm dialog is on
            // screen at a time.
            if ((mWayPointDialog != null) && (mWayPointDialog.isShowing())) {
                mWayPointDialog.dismiss();
                mWayPointDialog = null;
            }

            mWayPointDialog = new ConfirmDialog(ContextHolder.getCurrentActivity(), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    FsLog.e("startMission c");
                    realStartMission(waypointsMission);

                }

                @Override
                public void onCancel() {
                    // Declining cancels the mission in the controller and removes the drawn route.
                    mWayPointCallback.cancelWaypointMission();
                    clearPolyLines();
                }
            });
            mWayPointDialog.setContent("任务是否开始？");
            mWayPointDialog.show();
        }
    }

    private void realStartMission(MissionControl.WaypointMissionItem waypointsMission) {
        FsLog.e("realStartMission");
        // Resets the go-home media bean and then stamps the current mission id and client id onto
        // the bean the getter returns, before the mission starts.
        UCloudConfig.getInstance().setmFlyMediaGoHomeBean(null);
        UCloudConfig.getInstance().getmFlyMediaGoHomeBean().setTkId(UCloudConfig.getInstance().getMissionId());
        UCloudConfig.getInstance().getmFlyMediaGoHomeBean().setUavId(UCloudConfig.getInstance().getmClintId());

        mWayPointCallback.initWayPointMission(waypointsMission);

        SpeechController.getInstance().speech("起飞");
    }

    /**
     * 任务中线路绘制
     *
     * @param obliqueMissionItem 任务
     */
    private void mapPointWay(MissionControl.ObliqueMissionItem obliqueMissionItem) {
        FsLog.e("mapPointWay");
        if (obliqueMissionItem == null) {
            FsLog.e("obliqueMissionItem=null");
            return;
        }

        List<MissionControl.WaypointMissionItem> obliqueWaypointsList = obliqueMissionItem.getObliqueWaypointsList();
        if (EmptyUtils.isEmpty(obliqueWaypointsList)) {
            FsLog.e("obliqueWaypointsList=null");
            return;
        }

        int index;
        MissionControl.WaypointMissionItem waypointMissionItem;
        try {
            // Converts to a 0-based index: 1 picks element 0, while 0 gives -1 and the resulting
            // get exception is logged and the method returns.
            index = obliqueMissionItem.getCurrentMissionIndex() - 1;
            FsLog.d("index=" + index);
            waypointMissionItem = obliqueWaypointsList.get(index);
        } catch (Exception e) {
            e.printStackTrace();
            FsLog.e(e.toString());
            return;
        }

        if (waypointMissionItem == null) {
            FsLog.e("waypointMissionItem=mull");
            return;
        }

        List<MissionControl.Waypoint> list = waypointMissionItem.getWaypointsList();
        if (EmptyUtils.isEmpty(list)) {
            FsLog.e("list=null");
            return;
        }

        List<double[]> latlngs = getWaypointLatlngs(list);
        if (EmptyUtils.isEmpty(latlngs)) {
            FsLog.e("latlngs=null");
            return;
        }

        // The returned map object is stored so the line can be removed later; 5 is the line width
        // and 20 the padding passed for camera framing.
        Object polyline = mMapControl.addLine(latlngs, ContextCompat.getColor(mContext, R.color.custom_unlock_enabled), 5);
        mPolyLines.add(polyline);
        mMapControl.mapMoveCamera(latlngs, 20);

        UCloudConfig.getInstance().setMediaStatus(0);
        UCloudConfig.getInstance().setMissionMediaUpload(0);
    }

    /**
     * Maps each waypoint to a {lat, lng} pair in list order, so the polyline follows the waypoint
     * sequence.
     */
    private List<double[]> getWaypointLatlngs(List<MissionControl.Waypoint> list) {
        List<double[]> latlngs = new ArrayList<>();
        list.forEach(waypoint -> {
            double[] ds = {waypoint.getCoordinate().getLat(), waypoint.getCoordinate().getLng()};
            latlngs.add(ds);
        });
        return latlngs;
    }

    //endregion

    //region DJIController

    @Override
    public void initBaseController(Context p_context, UDJiCallback UDJiCallback) {
        // Other controller callbacks are ignored, leaving mWayPointCallback unchanged.
        if (UDJiCallback instanceof UWayPointCallback) {
            FsLog.d("Callback 初始化");
            //注册回调，上层代码实现该逻辑
            mWayPointCallback = (UWayPointCallback) UDJiCallback;
        }
    }

    //endregion

    //region 定位

    @Override
    public void locationChange(Context p_context, Location p_aMapLocation) {

    }

    @Override
    public void getMapClick(double[] latLng) {

    }

    @Override
    public void cameraChange(double p_zoom, double p_tilt) {

    }

    @Override
    public void cameraChangeFinish(double p_zoom, double p_tilt) {

    }

    //endregion

    //region ControllerCallback

    @Override
    public void zoomCameraMin(CameraZoomType p_missionType) {

    }

    /**
     * Drawn routes stay on the map until the drone reports a completed go-home, and then they are
     * cleared.
     */
    @Override
    public void djiFlightStateChange(FlightControllerState controllerState) {
        GoHomeExecutionState goHomeState = controllerState.getGoHomeExecutionState();
        if (GoHomeExecutionState.COMPLETED == goHomeState) {
            clearPolyLines();
        }
    }


    /**
     * 清理巡航上的轨迹
     */
    private void clearPolyLines() {
        // Objects are removed from the map only when the map facade is set, but the list is
        // cleared in either case, so without a map facade the references are dropped without
        // removal.
        if (null == mPolyLines) {
            return;
        }
        for (Object polyline : mPolyLines) {
            if (null != mMapControl) {
                mMapControl.removeObject(polyline);
            }
        }
        mPolyLines.clear();
    }

    //endregion

    //region Mqtt

    //启动初进行本地任务更新
    @Override
    public void recoverMission(TaskRecoverBean taskRecoverBean, MissionControl.MissionFeedback.Builder builder) {

        // Restores a stored task only when the configured mission type is oblique; the base class
        // handles the shared recovery first.
        if (!judgeMissionType()) {
            return;
        }

        super.recoverMission(taskRecoverBean, builder);
        UCloudConfig.getInstance().setPhotoType("ObliquePhotography");
        recoverWaypointRoute(taskRecoverBean);

    }

    private void recoverWaypointRoute(TaskRecoverBean clientBean) {
        // The route is redrawn only when the recovered feedback state is 2.
        if (clientBean.getFeedBack().getMissionState() == 2) {
            MissionControl.ObliqueMissionItem waypointsMission = getWaypointMission(clientBean);
            if (waypointsMission != null) {
                mapPointWay(waypointsMission);
            } else {
                FsLog.e("航点：waypointsMission=null");
            }
        }
    }

    /**
     * Rebuilds one oblique item containing a single waypoint mission from the stored task points,
     * with index 1 so that mapPointWay picks element 0. It returns null when there are no task
     * points.
     */
    private MissionControl.ObliqueMissionItem getWaypointMission(TaskRecoverBean taskRecoverBean) {
        if (taskRecoverBean.getTaskPoints() == null) {
            return null;
        }
        MissionControl.WaypointMissionItem.Builder waypointMissionItemBuilder = MissionControl.WaypointMissionItem.newBuilder();

        for (TaskPoint point : taskRecoverBean.getTaskPoints()) {
            MissionControl.Waypoint.Builder builder = MissionControl.Waypoint.newBuilder();
            Base.Coordinate.Builder coordinate = Base.Coordinate.newBuilder();
            // Coordinates are narrowed to float and altitude to int, which truncates, so 45.9 m
            // becomes 45.
            coordinate.setLat((float) point.getCoordinate().getLat());
            coordinate.setLng((float) point.getCoordinate().getLng());
            builder.setCoordinate(coordinate);
            builder.setAltitude((int) point.getAltitude());

            builder.setActionRepeatTimes(point.getActionRepeatTimes());
            builder.setActionTimeoutInSeconds(point.getActionTimeoutInSeconds());
            builder.setCornerRadiusInMeters((float) point.getCornerRadiusInMeters());
            builder.setGimbalPitch((float) point.getGimbalPitch());
            builder.setHeading((float) point.getHeading());
            builder.setShootPhotoDistanceInterval((float) point.getShootPhotoDistanceInterval());
            builder.setShootPhotoTimeInterval((float) point.getShootPhotoTimeInterval());
            builder.setSpeed((float) point.getSpeed());
            waypointMissionItemBuilder.addWaypoints(builder);
        }
        MissionControl.ObliqueMissionItem.Builder obliqueMissionItemBuilder = MissionControl.ObliqueMissionItem.newBuilder();
        obliqueMissionItemBuilder.addObliqueWaypoints(waypointMissionItemBuilder.build());
        obliqueMissionItemBuilder.setCurrentMissionIndex(1);
        return obliqueMissionItemBuilder.build();
    }

    public void initDrawMission(String errMsg) {
        if (!judgeMissionType()) {
            return;
        }

        if (TextUtils.isEmpty(errMsg)) {
            UCloudConfig.getInstance().setObliqueType(FFObliqueTypeState.FF_OBLIQUE_MISSION_STATE_INIT_SUCCESS);
        }
        UMediaController.getInstance().initMissionMedia();
        sendMissionFeedback(errMsg);
    }

    @Override
    public void initState(String errMsg, int recoverState) {
        if (!judgeMissionType()) {
            return;
        }
        setObliqueType(errMsg, recoverState);
    }

    @Override
    public void startMissionStart(String errMsg) {
        if (!judgeMissionType()) {
            return;
        }

        // The oblique state changes only when there is no error; feedback is sent in both cases
        // and carries the error instead.
        if (TextUtils.isEmpty(errMsg)) {
            UCloudConfig.getInstance().setObliqueType(FFObliqueTypeState.FF_OBLIQUE_MISSION_STATE_STARTING);
        }
        sendMissionFeedback(errMsg);
    }


    @Override
    public void pauseMission(String errMsg) {

        if (!judgeMissionType()) {
            return;
        }
        if (TextUtils.isEmpty(errMsg)) {
            UCloudConfig.getInstance().setObliqueType(FFObliqueTypeState.FF_OBLIQUE_MISSION_STATE_PAUSE);
        }
        sendMissionFeedback(errMsg);
    }

    @Override
    public void resumeMission(String errMsg) {
        if (!judgeMissionType()) {
            return;
        }

        if (TextUtils.isEmpty(errMsg)) {
            // A resume is reported with the same STARTING state as a start.
            UCloudConfig.getInstance().setObliqueType(FFObliqueTypeState.FF_OBLIQUE_MISSION_STATE_STARTING);
        }
        sendMissionFeedback(errMsg);
    }

    @Override
    public void stopMission(String errMsg) {
        if (!judgeMissionType()) {
            return;
        }

        if (TextUtils.isEmpty(errMsg)) {
            // Stop and cancel are both reported with the CANCELLED state.
            UCloudConfig.getInstance().setObliqueType(FFObliqueTypeState.FF_OBLIQUE_MISSION_STATE_CANCELLED);
        }
        sendMissionFeedback(errMsg);
    }

    @Override
    public void cancelMission(String errMsg) {
        if (!judgeMissionType()) {
            return;
        }

        if (TextUtils.isEmpty(errMsg)) {
            UCloudConfig.getInstance().setObliqueType(FFObliqueTypeState.FF_OBLIQUE_MISSION_STATE_CANCELLED);
        }
        sendMissionFeedback(errMsg);
    }

    @Override
    public void finishMission(String errMsg) {
        if (!judgeMissionType()) {
            return;
        }

        // While the drone is going home, the finish is neither recorded nor reported. Otherwise
        // the shared builder's action is set to FINISH before sending, and errMsg only affects the
        // error code.
        if (!DJiConfig.getInstance().isGoHoming()) {
            UCloudConfig.getInstance().setObliqueType(FFObliqueTypeState.FF_OBLIQUE_MISSION_STATE_SINGLE_FINISHED);
            UCloudConfig.getInstance().getmMissionFeedbackBuilder().setAction(MissionControl.MissionAction.FINISH);
            sendMissionFeedback(errMsg);
        }
    }

    public void setObliqueType(String errMsg, int recoverState) {
        switch (recoverState) {
            case 2:
            case 3:
                UCloudConfig.getInstance().setObliqueType(FFObliqueTypeState.FF_OBLIQUE_MISSION_STATE_UPLOADING);
                sendMissionFeedback(errMsg);
                break;
            case 4:
                mWayPointCallback.startWaypointMission(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Each lifecycle callback runs this check first, so a layer for another mission type receives
     * the same callbacks without changing the oblique state.
     */
    private boolean judgeMissionType() {
        return UCloudConfig.getInstance().getMissionType() == FlightMissionType.FLIGHT_MISSION_TYPE_OBLIQUE;
    }

    /**
     * Fills the shared feedback builder with the current oblique state, error code 10000 when
     * errMsg is empty (otherwise 66 plus the message), and a timestamp in whole seconds, for
     * example 12,345 ms gives 12. It then publishes to "app-ser/<clientId>/mission" with QoS 2;
     * nothing is sent while mqttControl is null.
     */
    protected void sendMissionFeedback(String errMsg) {
        MissionControl.MissionFeedback.Builder builder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
        builder.setState(UCloudConfig.getInstance().getObliqueType());
        if (TextUtils.isEmpty(errMsg)) {
            builder.setErrorcode(10000);
        } else {
            builder.setErrorcode(66);
            builder.setErrMsg(errMsg);
        }
        int newTime = (int) (System.currentTimeMillis() / 1000);
        builder.setTimestamp(newTime);
        String mssionTopic = UCloudConfig.getInstance().getmClintId();
        if (null != mqttControl) {
            mqttControl.sendMessage(builder.build().toByteArray(), "app-ser/" + mssionTopic + "/mission", 2, false);
        }
    }

    /**
     * Cancels the controller's mission when a controller is registered, and removes the drawn
     * routes in either case.
     */
    public void clearMission() {
        if (mWayPointCallback != null) {
            mWayPointCallback.cancelWaypointMission();
        }
        clearPolyLines();
    }

    /**
     * Clears the singleton so the next getInstance builds a fresh layer; any caller still holding
     * this instance keeps a null context.
     */
    public void destroy(){
        mContext = null;
        mObliqueMissionLayer = null;
    }
    //endregion
}
