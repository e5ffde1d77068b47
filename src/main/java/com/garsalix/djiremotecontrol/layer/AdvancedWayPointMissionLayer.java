/*
 * Drives the advanced-waypoint mission type. It filters MQTT mission commands addressed to this
 * aircraft and lets the base class record each command and its feedback builder. Mission-type 8
 * actions (upload, start, pause, resume, stop, invalidate, clear) then go to the waypoint
 * controller set through initBaseController. Uploaded routes are drawn as polylines through the
 * map collaborator set by mapCallback, and are removed on clear, cancel, finish or landing.
 * Controller results come back through the UWaypointStateCallback methods, which, only for the
 * advanced-waypoint mission type, update the shared waypoint state in UCloudConfig and publish the
 * shared feedback builder over MQTT.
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
import com.garsalix.djiremotecontrol.constances.FFWayPointTypeState;
import com.garsalix.djiremotecontrol.constances.FlightMissionType;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.SpeechController;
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
 * @Description: 高级航点
 */
public class AdvancedWayPointMissionLayer extends BaseMissionLayer implements LayerBaseCallback, LayerMqttBaseCallback, LayerAMapBaseCallback, UWaypointStateCallback {
    /**
     * Lazily created singleton guarded by double-checked locking; volatile makes a fully built
     * instance visible to other threads, and destroy resets it to null.
     */
    private static volatile AdvancedWayPointMissionLayer mAdvancedWayPointMissionLayer;
    private Context mContext;
    private UMqttCallback mqttControl;
    private UAMapCallback mMapControl;
    private UWayPointCallback wayPointCallback;

    /**
     * At most one start-confirmation dialog is kept; startMission dismisses a showing one before
     * creating the next.
     */
    private ConfirmDialog mAdvancedWayPointDialog;

    /**
     * isFlying value from the previous flight-state update, used to detect the flying-to-landed
     * transition.
     */
    private boolean mLastFlyState = false;

    /**
     * Opaque handles returned by the map's addLine; they are only passed back to removeObject when
     * routes are cleared.
     */
    private final ArrayList<Object> mPolyLines;


    public AdvancedWayPointMissionLayer(Context context) {
        super(context);
        mContext = context;
        mPolyLines = new ArrayList<>();
    }

    /**
     * Only the context from the call that creates the instance is used; later callers' contexts
     * are ignored until destroy resets the singleton.
     */
    public static AdvancedWayPointMissionLayer getInstance(Context context) {
        if (mAdvancedWayPointMissionLayer == null) {
            synchronized (AdvancedWayPointMissionLayer.class) {
                if (mAdvancedWayPointMissionLayer == null) {
                    mAdvancedWayPointMissionLayer = new AdvancedWayPointMissionLayer(context);
                }
            }
        }
        return mAdvancedWayPointMissionLayer;
    }

    @Override
    public void initUMqttController(Context context, UMqttCallback mqttControl) {
        this.mqttControl = mqttControl;
    }

    @Override
    public void mapCallback(Context context, UAMapCallback mapControl) {
        mMapControl = mapControl;
    }

    @Override
    public void messageArrived(String topic, byte[] message, int qos) {
        // The topic is rebuilt from the current client id on every message, so a changed id takes
        // effect at once.
        String uavSubTopic = "ser-app/" + UCloudConfig.getInstance().getmClintId() + "/mission";
        if (topic.equals(uavSubTopic)) {
            try {
                // The base call must run first: it stores the new feedback builder and mission
                // type in UCloudConfig, which dataDeal and the feedback senders then read. The
                // payload is parsed twice, and any exception from either step is logged here and
                // the message dropped.
                super.messageArrived(topic, message, qos);
                MissionControl.MissionControlItem controlItem = MissionControl.MissionControlItem.parseFrom(message);
                dataDeal(controlItem, UCloudConfig.getInstance().getmMissionFeedbackBuilder());
            } catch (Exception e) {
                FsLog.e("高级航点messageArrived", e);
            }
        }
    }

    /**
     * Rebuilds the mission from a recovery bean and only redraws it; nothing is handed to the
     * waypoint controller here.
     */
    private void upLoadWayPoint(TaskRecoverBean bean) {
        final MissionControl.AdvancedWaypointMissionItem wayPointMission = getWayPointMission(bean);
        if (wayPointMission != null) {
            FsLog.d("==>高级航点类任务恢复");
            mapPointWay(wayPointMission);
        } else {
            FsLog.d("wayPointMission文件是空的");
        }
    }

    /**
     * Restores the saved mission state as the current waypoint state, redraws the route, and asks
     * the controller to recover unless that state is 1 or 8; wayPointCallback must already be set.
     */
    private void wayPointRecover(TaskRecoverBean bean) {
        UCloudConfig.getInstance().setWaypointType(bean.getFeedBack().getMissionState());
        //任务恢复，获取航点
        upLoadWayPoint(bean);
        FsLog.d("任务恢复，无人机状态：" + bean.getFeedBack().getMissionState() + "bean 详情的timingHistory.getTkId()  " + bean.getTkId());
        int state = bean.getFeedBack().getMissionState();
        if (state != 1 && state != 8) {
            wayPointCallback.recoverMission();

        }
    }

    /**
     * Returns null when the bean has no task points; an empty list yields a mission without
     * waypoints, which mapPointWay then declines to draw. Coordinates are narrowed to float and
     * altitude truncated to int, so 120.9 becomes 120.
     */
    private MissionControl.AdvancedWaypointMissionItem getWayPointMission(TaskRecoverBean bean) {
        List<TaskPoint> taskPoints = bean.getTaskPoints();
        if (taskPoints != null) {
            MissionControl.AdvancedWaypointMissionItem.Builder builder = MissionControl.AdvancedWaypointMissionItem.newBuilder();
            for (TaskPoint point : taskPoints) {
                MissionControl.AdvancedWaypoint.Builder waypoint = MissionControl.AdvancedWaypoint.newBuilder();
                CoordinateTransformUtil.transformGCJ02ToWGS84(point.getCoordinate().getLng(), point.getCoordinate().getLat());
                Base.Coordinate.Builder coordinate = Base.Coordinate.newBuilder();
                coordinate.setLng((float) point.getCoordinate().getLng());
                coordinate.setLat((float) point.getCoordinate().getLat());
                waypoint.setCoordinate(coordinate);
                waypoint.setAltitude((int) point.getAltitude());
                waypoint.setSpeed((float) point.getSpeed());
                builder.addWaypoints(waypoint);
            }
            return builder.build();
        }
        return null;
    }

    /**
     * Only mission type value 8 is handled; commands of any other type are ignored by this layer.
     */
    public void dataDeal(MissionControl.MissionControlItem controlItem, MissionControl.MissionFeedback.Builder mMissionFeedbackBuilder) {
        int missionTypeValue = controlItem.getMissionTypeValue();
        //高级航点
        if (missionTypeValue == 8) {
            //进航点拍摄照片
            UCloudConfig.getInstance().setPhotoType("TAKE_PHOTO");
            MissionControl.AdvancedWaypointMissionItem advancedWaypointMission = controlItem.getAdvancedWaypointMission();
            wayPointDeal(controlItem, advancedWaypointMission);
        }
    }

    /**
     * Dispatches on the numeric mission action; values not listed here, such as 7, do nothing. The
     * controller calls assume initBaseController has already supplied a UWayPointCallback.
     */
    public void wayPointDeal(MissionControl.MissionControlItem controlItem, MissionControl.AdvancedWaypointMissionItem advancedWaypointMission) {
        FsLog.d("高级航点任务：" + controlItem.getMissionActionValue());
        //航点
        switch (controlItem.getMissionActionValue()) {
            case 1://上传航点
                // Upload order: old routes are cleared first so only the new one is shown, media
                // state is reset, the mission goes to the controller, the route is drawn, then the
                // camera zoom is reset.
                clearPolyLines();
                //重置下载和上传状态(由于此时可能恢复任务)
                UMediaController.getInstance().initMissionMedia();
                wayPointCallback.initWayPointMission(advancedWaypointMission);
                FsLog.e("wayPointDeal");
                mapPointWay(advancedWaypointMission);
                //拍照准备重置变焦
                try {
                    // A zoom failure is only printed and does not undo the upload.
                    UCameraController.getInstance().startZoomMin(CameraZoomType.WAYPOINT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2://开始
                startMission(mContext);
                break;
            case 3://暂停
                wayPointCallback.pauseWaypointMission();
                break;
            case 4://恢复
                wayPointCallback.resumeWaypointMission();
                break;
            case 5://停止
                wayPointCallback.stopWaypointMission();
                break;
            case 6://无效
                clearPolyLines();
                break;
            case 8://清除
                clearMission();
                break;

        }
    }

    /**
     * In the apron-project debug mode the mission starts at once; otherwise the user must confirm
     * on the current activity, and cancelling tells the controller to cancel and removes the drawn
     * route.
     */
    private void startMission(final Context context) {
        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            realStartMission(context);
        } else {
            // Dismissing the previous dialog keeps repeated start commands from stacking
            // confirmation dialogs.
            if (mAdvancedWayPointDialog != null && mAdvancedWayPointDialog.isShowing()) {
                mAdvancedWayPointDialog.dismiss();
                mAdvancedWayPointDialog = null;
            }
            mAdvancedWayPointDialog = new ConfirmDialog(ContextHolder.getCurrentActivity(), new ConfirmDialog.ConfirmListener() {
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
            mAdvancedWayPointDialog.setContent("任务是否开始？");
            mAdvancedWayPointDialog.show();
        }

    }

    /**
     * Resets the shared return-home media record and stamps it with the current mission id and
     * client id before the controller starts, then announces takeoff by speech.
     */
    private void realStartMission(Context context) {
        FsLog.d("高级航点任务的开始");
        UCloudConfig.getInstance().setmFlyMediaGoHomeBean(null);
        UCloudConfig.getInstance().getmFlyMediaGoHomeBean().setTkId(UCloudConfig.getInstance().getMissionId());
        UCloudConfig.getInstance().getmFlyMediaGoHomeBean().setUavId(UCloudConfig.getInstance().getmClintId());
        wayPointCallback.startWaypointMission(context);
        SpeechController.getInstance().speech("起飞");
    }

    /**
     * Draws the route and resets the media counters; a null mission, an empty waypoint list or an
     * empty point list returns early, so nothing is drawn and the counters are left unchanged.
     */
    private void mapPointWay(final MissionControl.AdvancedWaypointMissionItem advancedWayPointsMission) {
        FsLog.e("mapPointWay");
        if (advancedWayPointsMission == null) {
            FsLog.e("advancedWayPointsMission=null");
            return;
        }

        final List<MissionControl.AdvancedWaypoint> list = advancedWayPointsMission.getWaypointsList();
        if (EmptyUtils.isEmpty(list)) {
            FsLog.e("list=null");
            return;
        }
        final List<double[]> latlngs = getAdvancedWayPointsLatLngs(list);
        if (EmptyUtils.isEmpty(latlngs)) {
            FsLog.e("latlngs=null");
            return;
        }
        // The handle is kept so clearPolyLines can remove this line later; mMapControl must
        // already be set by mapCallback.
        final Object polyLine = mMapControl.addLine(latlngs, ContextCompat.getColor(mContext, R.color.custom_unlock_enabled), 5);
        mPolyLines.add(polyLine);
        // Moves the map camera to take in all route points.
        mMapControl.mapMoveCamera(latlngs, 20);

        //清除照片视频
        UCloudConfig.getInstance().setMediaStatus(0);
        UCloudConfig.getInstance().setMissionMediaUpload(0);
    }

    /**
     * Produces one {lat, lng} pair per waypoint in list order, widening from the float fields; a
     * waypoint at lat 30.5, lng 114.3 gives {30.5, 114.3}.
     */
    private List<double[]> getAdvancedWayPointsLatLngs(List<MissionControl.AdvancedWaypoint> list) {
        ArrayList<double[]> latLngs = new ArrayList<>();
        for (MissionControl.AdvancedWaypoint data : list) {
            double[] latLng = new double[2];
            latLng[0] = data.getCoordinate().getLat();
            latLng[1] = data.getCoordinate().getLng();
            latLngs.add(latLng);
        }
        return latLngs;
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

    /**
     * Only a controller implementing UWayPointCallback is kept; any other controller leaves the
     * current one unchanged.
     */
    @Override
    public void initBaseController(Context context, UDJiCallback djiControl) {
        if (djiControl instanceof UWayPointCallback) {
            wayPointCallback = (UWayPointCallback) djiControl;
        }
    }

    @Override
    public void djiFlightStateChange(FlightControllerState state) {

        // Runs only when a go-home execution state is reported. If the previous update was flying
        // and this one is not (true then false), the route is cleared; the flag is then updated
        // for the next call.
        if (state.getGoHomeExecutionState() != null) {
            if (mLastFlyState && !state.isFlying()) {
                FsLog.d("降落时清除地图点");
                clearPolyLines();
            }
            mLastFlyState = state.isFlying();
        }

    }

    /**
     * Without a map control the handles are not removed from the map, but the list is still
     * emptied.
     */
    private void clearPolyLines() {
        if (mPolyLines == null) {
            return;
        }
        for (Object mPolyLine : mPolyLines) {
            if (mMapControl != null) {
                mMapControl.removeObject(mPolyLine);
            }
        }
        mPolyLines.clear();
    }


    /**
     * Publishes an aircraft status feedback; it returns silently when no product is connected, the
     * feedback can't be built or the client id is null.
     */
    private void sendProductDate() {
        BaseProduct baseProduct = DJiConfig.getInstance().getDJiProduct();
        if (baseProduct == null) {
            return;
        }

        // The waypoint state is reported only while the current mission is advanced waypoint;
        // otherwise 0 is sent.
        int waypointState = UCloudConfig.getInstance().getMissionType() == FlightMissionType.FLIGHT_MISSION_TYPE_ADVANCED_WAY_POINT ? UCloudConfig.getInstance().getWaypointType() : 0;

        double[] homeLocation = getHomeLocation();
        // getHomeLocation returns {lat, lon}, so the indices are swapped to pass longitude first
        // to the WGS84-to-GCJ02 conversion.
        double[] gcj02 = CoordinateTransformUtil.transformWGS84ToGCJ02(homeLocation[1],
                homeLocation[0]);
        SandCFeedData.Feedback feedback = FeedBackUtil.setFeedback(baseProduct, waypointState,
                gcj02);
        if (feedback == null) {
            return;
        }
        String uavID = UCloudConfig.getInstance().getmClintId();
        if (uavID == null) {
            return;
        }
        // Sent with QoS 2 and not retained; runtime errors during serialisation or sending are
        // only logged.
        try {
            byte[] bytes = feedback.toByteArray();
            if (mqttControl != null) {
                mqttControl.sendMessage(bytes, "app-ser/" + uavID + "/feedback", 2, false);
            }
        } catch (RuntimeException e) {
            FsLog.e("sendProductDate", e);
        }


    }

    /**
     * 获取初始经纬度
     */
    public double[] getHomeLocation() {
        // Reads the home point from the DJI KeyManager, using fixed fallback values when a key
        // does not yield a Double. With RTK enabled and an RTK home point available, that point
        // overrides both values. Returns {lat, lon}.
        Object homeLatitudeValue = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LATITUDE));
        Object homeLongitudeValue = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LONGITUDE));
        double[] locations = new double[2];
        Double lat = homeLatitudeValue instanceof Double ? (Double) homeLatitudeValue : 22.0;
        Double lon = homeLongitudeValue instanceof Double ? (Double) homeLongitudeValue : 113.0;
        if (DJiConfig.getInstance().isRtkAble()) {
            RTKState rtkState = DJiConfig.getInstance().getmRtkState();
            if (rtkState != null) {
                LocationCoordinate2D coordinate2D = rtkState.getHomePointLocation();
                if (coordinate2D != null) {
                    lat = coordinate2D.getLatitude();
                    lon = coordinate2D.getLongitude();
                }
            }
        }
        locations[0] = lat;
        locations[1] = lon;
        return locations;

    }

    @Override
    public void zoomCameraMin(CameraZoomType type) {

    }

    /**
     * mqtt反馈结果
     */
    private void sendMissionFeedBack(String msg) {
        // Mutates the shared builder in UCloudConfig, so action, type and mission id from the
        // latest command stay in place. An empty message sends error code 10000, otherwise 55 with
        // the message, stamped with the time in whole seconds and published with QoS 2 on the
        // mission feedback topic.
        MissionControl.MissionFeedback.Builder mMissionFeedbackBuilder = UCloudConfig.getInstance().getmMissionFeedbackBuilder();
        mMissionFeedbackBuilder.setState(UCloudConfig.getInstance().getWaypointType());
        if (TextUtils.isEmpty(msg)) {
            mMissionFeedbackBuilder.setErrorcode(10000);
        } else {
            mMissionFeedbackBuilder.setErrorcode(55);
            mMissionFeedbackBuilder.setErrMsg(msg);
        }
        mMissionFeedbackBuilder.setTimestamp((int) (System.currentTimeMillis() / 1000));
        String uavID = UCloudConfig.getInstance().getmClintId();
        if (mqttControl != null) {
            mqttControl.sendMessage(mMissionFeedbackBuilder.build().toByteArray(), "app-ser/" + uavID + "/mission", 2, false);
        }
    }

    @Override
    public void mqttConnect() {

    }

    @Override
    public void recoverMission(TaskRecoverBean bean, MissionControl.MissionFeedback.Builder mMissionFeedbackBuilder) {

    }

    @Override
    public void getMapClick(double[] location) {

    }

    /**
     * 判断任务类型
     */
    private boolean judgeMissionType() {
        // Every controller state callback is gated on this, so results from other mission types
        // are not reported by this layer.
        return UCloudConfig.getInstance().getMissionType() == FlightMissionType.FLIGHT_MISSION_TYPE_ADVANCED_WAY_POINT;
    }


    @Override
    public void initState(String errorMsg, int state) {
        if (!judgeMissionType()) {
            return;
        }
        setWayPointType(errorMsg, state);
    }

    @Override
    public void startMissionStart(String msg) {
        if (!judgeMissionType()) {
            return;
        }
        FsLog.d("开始任务回調:" + msg);
        // An empty message means success: the state becomes STARTING and, only for a timed task,
        // the timed-task layer is told. Feedback is sent in both cases.
        if (TextUtils.isEmpty(msg)) {
            FsLog.d("开始任务成功:");
            UCloudConfig.getInstance().setWaypointType(FFWayPointTypeState.FF_WAYPOINT_MISSION_STATE_STARTING);
            //定时任务需要记录开始
            if (TimedTaskWayPointMissionLayer.getInstance().isTimedTask()) {
                TimedTaskWayPointMissionLayer.getInstance().startMissionStart(msg);
            }
        }
        sendMissionFeedBack(msg);
    }

    @Override
    public void pauseMission(String msg) {
        if (!judgeMissionType()) {
            return;
        }
        //定时任务需要记录暂停
        TimedTaskWayPointMissionLayer.getInstance().pauseMission(msg);
        if (TextUtils.isEmpty(msg)) {
            UCloudConfig.getInstance().setWaypointType(FFWayPointTypeState.FF_WAYPOINT_MISSION_STATE_PAUSE);
        }
        sendMissionFeedBack(msg);
    }

    @Override
    public void resumeMission(String msg) {
        if (!judgeMissionType()) {
            return;
        }
        //定时任务需要记录恢复
        TimedTaskWayPointMissionLayer.getInstance().resumeMission(msg);
        if (TextUtils.isEmpty(msg)) {
            UCloudConfig.getInstance().setWaypointType(FFWayPointTypeState.FF_WAYPOINT_MISSION_STATE_STARTING);
        }
        sendMissionFeedBack(msg);
    }

    /**
     * 停止等于结束
     */
    @Override
    public void stopMission(String msg) {
        if (!judgeMissionType()) {
            return;
        }
        //定时任务需要记录停止
        TimedTaskWayPointMissionLayer.getInstance().stopMission(msg);
        if (TextUtils.isEmpty(msg)) {
            // Stop and cancel both record the CANCELLED state on success.
            UCloudConfig.getInstance().setWaypointType(FFWayPointTypeState.FF_WAYPOINT_MISSION_STATE_CANCELLED);
        }
        sendMissionFeedBack(msg);
    }

    @Override
    public void cancelMission(String msg) {
        if (!judgeMissionType()) {
            return;
        }
        //定时任务需要记录取消
        TimedTaskWayPointMissionLayer.getInstance().cancelMission(msg);
        if (TextUtils.isEmpty(msg)) {
            UCloudConfig.getInstance().setWaypointType(FFWayPointTypeState.FF_WAYPOINT_MISSION_STATE_CANCELLED);
        }
        sendMissionFeedBack(msg);
    }

    @Override
    public void finishMission(String msg) {
        // The route is cleared before the mission-type check, so it is removed whatever mission
        // type finished.
        clearPolyLines();
        if (!judgeMissionType()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            UCloudConfig.getInstance().setWaypointType(FFWayPointTypeState.FF_WAYPOINT_MISSION_STATE_LANDING);
        }
        sendMissionFeedBack(msg);
    }

    /**
     * Maps controller states onto waypoint types: 1 to 1, 2 and 3 to 2, 4 to 3, anything else to
     * -1; for example state 3 stores 2. It then sends feedback with the given message.
     */
    public void setWayPointType(String msg, int state) {
        FsLog.i("setWayPointType  state " + state);
        int type = 0;
        switch (state) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 2;
                break;
            case 4:
                type = 3;
                break;
            default:
                type = -1;
                break;
        }
        UCloudConfig.getInstance().setWaypointType(type);
        sendMissionFeedBack(msg);
    }

    /**
     * The controller is null-checked here, so clearing works even before initBaseController; the
     * drawn route is removed either way.
     */
    public void clearMission() {
        FsLog.d("航点取消任务");
        if (wayPointCallback != null) {
            wayPointCallback.cancelWaypointMission();
        }
        FsLog.d("测试21.2.5：任务取消时清除地图点");
        clearPolyLines();
    }


    /**
     * Drops the context and the singleton so the next getInstance builds a new layer;
     * collaborators held by the old instance are left as they are.
     */
    public void destroy() {
        mContext = null;
        mAdvancedWayPointMissionLayer = null;
    }


}
