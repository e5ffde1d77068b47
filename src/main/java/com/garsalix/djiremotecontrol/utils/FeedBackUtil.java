/*
 * Builds the protobuf status feedback sent from the aircraft side, reading live state from the DJI
 * SDK and from the DJiConfig and UCloudConfig singletons, and also turns protocol integers into
 * DJI waypoint mission enums. setFeedback is the entry point: it calls one helper per section
 * (camera, connection, flight, gimbal, mission, media), then adds diagnostics and a timestamp.
 * setFlight does more than fill a builder. It publishes a JSON location message, stores the home
 * distance, and keeps the reported waypoint index and an M300 error flag in UCloudConfig between
 * calls. switchFlightMode reads that flag before setFlight updates it, so the flag it sees comes
 * from the previous feedback cycle. The camera builder lives in UCloudConfig and is reused and
 * mutated on every call rather than created fresh.
 */
package com.garsalix.djiremotecontrol.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.maplib.utils.CoordinateTransformUtil;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.ModelUtil;
import com.garsalix.djiremotecontrol.bean.apron.UavLocationBean;
import com.garsalix.djiremotecontrol.bean.apron.UavLocationMessage;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.VideoMqttController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;
import com.garsalix.fslog.FsLog;
import com.google.gson.Gson;

import dji.common.battery.BatteryState;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.GoHomeExecutionState;
import dji.common.flightcontroller.RTKState;
import dji.common.gimbal.GimbalState;
import dji.common.mission.waypoint.WaypointActionType;
import dji.common.mission.waypoint.WaypointExecutionProgress;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.keysdk.CameraKey;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.GetCallback;
import dji.sdk.base.BaseProduct;
import dji.sdk.base.DJIDiagnostics;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.thirdparty.okhttp3.MediaType;
import dji.thirdparty.okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 组装feedback内容
 */
public class FeedBackUtil {

    /**
     * Assembles one complete Feedback message from the section builders. wpindex is not used for
     * the flight section; it is passed to setMisson and written as the mission's state field.
     * mHomeCoordinate is forwarded to setFlight, which reads index 0 as longitude and index 1 as
     * latitude. Battery data is taken from the builder already stored in UCloudConfig, not rebuilt
     * here.
     */
    public static SandCFeedData.Feedback setFeedback(BaseProduct aircraftInstance, int wpindex, double[] mHomeCoordinate) {
        SandCFeedData.Feedback.Builder builder = SandCFeedData.Feedback.newBuilder();
        // setCamera returns the shared UCloudConfig camera builder, so this feedback carries
        // whatever that builder holds, including values written earlier by asynchronous callbacks.
        SandCFeedData.CameraFB.Builder cameraBuilder = setCamera(DJiConfig.getInstance().getDJiCamera());
        SandCFeedData.ConnectStatusFB.Builder setConnect = setConnect();
        SandCFeedData.FlightFB.Builder flightFb = setFlight(mHomeCoordinate);
        SandCFeedData.GimbalFB.Builder gimbal = setGimbal();
        SandCFeedData.MissionFB.Builder missionFb = setMisson(wpindex);
        SandCFeedData.MediaFB.Builder mediaFB = setMediaFb();

        builder.setBattery(UCloudConfig.getInstance().getmBatteryBuilder());
        builder.setCamera(cameraBuilder);
        builder.setConnect(setConnect);
        builder.setFlight(flightFb);
        builder.setGimbal(gimbal);
        builder.setMission(missionFb);
        builder.setMedia(mediaFB);

        // Diagnostics come from the list cached in DJiConfig, not from getErrorlist. Each entry
        // becomes one DiagnosticsError carrying component index, code, reason and solution.
        List<DJIDiagnostics> errorlist = DJiConfig.getInstance().getmDJIDiagnosticsList();
        //判断错误列表不为空
        if (EmptyUtils.isNotEmpty(errorlist)) {
            int size = errorlist.size();
            for (int i = 0; i < size; i++) {
                DJIDiagnostics d = errorlist.get(i);
                // The first null entry ends the loop, so entries after a null are not reported.
                // For example, with entries [a, null, b], only a is added.
                if (d == null)
                    break;
                Base.DiagnosticsError.Builder errormessage = Base.DiagnosticsError.newBuilder();
                errormessage.setComponent(d.getComponentIndex());
                errormessage.setErrorCode(d.getCode());
                errormessage.setErrorMsg(d.getReason());
                errormessage.setSolution(d.getSolution());
                builder.addDiagnosticsError(errormessage);
            }
        }

        // Seconds since the Unix epoch, narrowed to int to fit the timestamp field.
        builder.setTimestamp((int) (System.currentTimeMillis() / 1000));

        return builder.build();
    }

    /**
     * 自检返回
     *
     * @return
     */
    public static FlightController.SelfCheckAction.Feedback.Builder getSelfCheckResponse() {
        // Reports the self-check result. If getErrorlist yields nothing, the builder is returned
        // with no diagnostics.
        FlightController.SelfCheckAction.Feedback.Builder response = FlightController.SelfCheckAction.Feedback.newBuilder();
        // getErrorlist returns a list that only its callback fills. This method copies whatever
        // entries the list holds at the moment the loop runs.
        List<DJIDiagnostics> errorlist = getErrorlist();
        if (EmptyUtils.isEmpty(errorlist))
            return response;
        int errorCount = errorlist.size();

        for (int j = 0; j < errorCount; j++) {
            // Unlike setFeedback, there is no null check here, so every entry is assumed to be
            // non-null.
            DJIDiagnostics d = errorlist.get(j);
            Base.DiagnosticsError.Builder errormessage = Base.DiagnosticsError.newBuilder();
            errormessage.setComponent(d.getComponentIndex());
            errormessage.setErrorCode(d.getCode());
            errormessage.setErrorMsg(d.getReason());
            errormessage.setSolution(d.getSolution());
            response.addDiagnosticsError(errormessage);
        }

        return response;
    }

    /**
     * 任务状态更新
     *
     * @return
     */
    private static SandCFeedData.MissionFB.Builder setMisson(int state) {
        // Maps the DJI waypoint operator state to the protocol's integer mission state. A null
        // operator gives 0. Otherwise the states map to 1 to 9 in the order UNKNOWN, DISCONNECTED,
        // RECOVERING, NOT_SUPPORTED, READY_TO_UPLOAD, UPLOADING, READY_TO_EXECUTE, EXECUTING,
        // EXECUTION_PAUSED. Any other state leaves the value unset.
        SandCFeedData.MissionFB.Builder missionFb = SandCFeedData.MissionFB.newBuilder();
        WaypointMissionOperator operator = MissionControl.getInstance().getWaypointMissionOperator();
        if (operator == null) {//没有任务状态
            // This early return skips setState, so the caller's wpindex is not written when no
            // operator exists.
            missionFb.setMissionStateValue(0);
            return missionFb;
        }
        WaypointMissionState currentState = operator.getCurrentState();
        if (WaypointMissionState.UNKNOWN.equals(currentState)) {
            missionFb.setMissionStateValue(1);
        } else if (WaypointMissionState.DISCONNECTED.equals(currentState)) {
            missionFb.setMissionStateValue(2);
        } else if (WaypointMissionState.RECOVERING.equals(currentState)) {
            missionFb.setMissionStateValue(3);
        } else if (WaypointMissionState.NOT_SUPPORTED.equals(currentState)) {
            missionFb.setMissionStateValue(4);
        } else if (WaypointMissionState.READY_TO_UPLOAD.equals(currentState)) {
            missionFb.setMissionStateValue(5);
        } else if (WaypointMissionState.UPLOADING.equals(currentState)) {
            missionFb.setMissionStateValue(6);
        } else if (WaypointMissionState.READY_TO_EXECUTE.equals(currentState)) {
            missionFb.setMissionStateValue(7);
        } else if (WaypointMissionState.EXECUTING.equals(currentState)) {
            missionFb.setMissionStateValue(8);

            //M300中，当任务处于EXECUTING状态时，也要判断当前飞行器是否是处于GoHome状态，
            //如果处于GoHome状态，那么向算法反馈任务状态值5。
            if (ModelUtil.isM300Product()) {
                GoHomeExecutionState goHomeExecutionState = DJiConfig.getInstance().getmFlightController().getState().getGoHomeExecutionState();
                if (goHomeExecutionState != null) {
                    if (!goHomeExecutionState.equals(GoHomeExecutionState.NOT_EXECUTING)) {
                        // The value 5 is the same one used for READY_TO_UPLOAD. On M300 products,
                        // executing while a go-home is active is reported with that value.
                        missionFb.setMissionStateValue(5);
                    }
                }
            }

        } else if (WaypointMissionState.EXECUTION_PAUSED.equals(currentState)) {
            missionFb.setMissionStateValue(9);
        }

        // state is the wpindex passed in by setFeedback. It is written on every path that reaches
        // this line.
        missionFb.setState(state);
        return missionFb;
    }

    /**
     * 设置多媒体状态
     */
    private static SandCFeedData.MediaFB.Builder setMediaFb() {
        // Both values are copied straight from UCloudConfig as raw enum numbers; nothing is
        // computed here.
        SandCFeedData.MediaFB.Builder mediaFB = SandCFeedData.MediaFB.newBuilder();
        mediaFB.setUploadStatusValue(UCloudConfig.getInstance().getMissionMediaUpload());
        mediaFB.setStatusValue(UCloudConfig.getInstance().getMediaStatus());
        return mediaFB;
    }

    /**
     * 获取设备自检的列表
     *
     * @return
     */
    public static List<DJIDiagnostics> getErrorlist() {
        // Registers a diagnostics callback on the current product and returns the list that
        // callback appends to. Each update adds all entries it receives to the list. The list
        // starts empty and only grows when the SDK calls onUpdate, and every call registers a new
        // callback on the product.
        BaseProduct aircraftInstance = DJiConfig.getInstance().getDJiProduct();
        final List<DJIDiagnostics> errors = new ArrayList<>();
        aircraftInstance.setDiagnosticsInformationCallback(new DJIDiagnostics.DiagnosticsInformationCallback() {
            @Override
            public void onUpdate(List<DJIDiagnostics> djiDiagnostics) {
                errors.addAll(djiDiagnostics);
            }
        });

        return errors;
    }

    /**
     * 云台状态反馈
     *
     * @return
     */
    private static SandCFeedData.GimbalFB.Builder setGimbal() {
        // Leaves the builder empty when no gimbal state is cached. Pitch and roll come from the
        // absolute attitude, while yaw is taken relative to the aircraft heading.
        SandCFeedData.GimbalFB.Builder gimbal = SandCFeedData.GimbalFB.newBuilder();
        GimbalState mGimbalState = DJiConfig.getInstance().getmGimbalState();
        if (mGimbalState != null) {
            gimbal.setGimbalPitch(mGimbalState.getAttitudeInDegrees().getPitch());
            gimbal.setGimbalRoll(mGimbalState.getAttitudeInDegrees().getRoll());
            gimbal.setGimbalYaw(mGimbalState.getYawRelativeToAircraftHeading());
        }

        return gimbal;
    }

    /**
     * 飞机基本状态反馈
     *
     * @return
     */
    private static SandCFeedData.FlightFB.Builder setFlight(double[] mHomeCoordinate) {
        // Fills the flight section and, along the way, updates shared state. It sends the MQTT
        // location message, sets the home distance in UCloudConfig, and sets the waypoint index,
        // error flag and recovery flag. If the flight controller state is missing, it returns an
        // empty builder and none of these side effects happen.
        SandCFeedData.FlightFB.Builder flight = SandCFeedData.FlightFB.newBuilder();
        FlightControllerState flightControllerCurrentState = DJiConfig.getInstance().getDjiFlightControllerCurrentState();
        if (flightControllerCurrentState == null) {
            ApronLogUtil.d("未获取到无人机状态", "UAV status not obtained");
            return flight;
        }
        double WorldX = flightControllerCurrentState.getAircraftLocation().getLongitude();
        double WorldY = flightControllerCurrentState.getAircraftLocation().getLatitude();

        //高德地图偏移纠正
        double[] transform = CoordinateTransformUtil.transformWGS84ToGCJ02(WorldX, WorldY);
        double dJIWorldX = transform[0];
        double dJIWorldY = transform[1];

        // A NaN coordinate (for example, before a position fix) is replaced with 0, so that the
        // scaled integer values below stay well defined.
        if (Double.isNaN(dJIWorldX)) {
            dJIWorldX = 0;
        }

        if (Double.isNaN(dJIWorldY)) {
            dJIWorldY = 0;
        }

        // switchFlightMode runs before the M300 error flag is updated further down in this method.
        // Modes 12 and 15 are therefore decided by the flag left by the previous call.
        flight.setFlightModeValue(switchFlightMode(flightControllerCurrentState.getFlightMode().value()));

        flight.setLatitude((float) dJIWorldY); //纬度
        flight.setLongitude((float) dJIWorldX); //经度
        flight.setVelocityX(flightControllerCurrentState.getVelocityX());
        flight.setVelocityY(flightControllerCurrentState.getVelocityY());
        flight.setVelocityZ(flightControllerCurrentState.getVelocityZ());
        // Read synchronously from KeyManager; the field is left unset when the key has no cached
        // value.
        Integer remainTime = (Integer) KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.REMAINING_FLIGHT_TIME));
        if (remainTime != null) {
            flight.setRemainingFlightTime(remainTime);
        }

        int gpsNum = flightControllerCurrentState.getSatelliteCount();

        //RTK可用时，使用RTK的卫星数
        if (DJiConfig.getInstance().isRtkAble()) {
            RTKState mRtkState = DJiConfig.getInstance().getmRtkState();
            if (mRtkState != null) {
                int rtkGpsNum = mRtkState.getSatelliteCount();
                gpsNum = rtkGpsNum;
            }
        }
        //是否有RTK，1 为存在，2 为不存在
        flight.setRtkIsExistedValue(DJiConfig.getInstance().isRtkExisted() ? 1 : 2);
        //如果rtk设备存在并强制在线，则反馈RTK可用
        if (DJiConfig.getInstance().isRtkExisted() && DebugManager.getInstance().isRTKForceOnline()) {
            flight.setRtkStateValue(DJiConfig.RTKConnectState.RTKConnectStateUsable.getStateValue());
        } else {
            flight.setRtkStateValue(DJiConfig.getInstance().getmRtkConnectState().getStateValue());
        }
        flight.setRtkErrorMsg(DJiConfig.getInstance().getmRtkErrorMsg());
        flight.setGpsNum(gpsNum); //GPS 信号
        float height = flightControllerCurrentState.getAircraftLocation().getAltitude();
        flight.setWorldZ(height);

        flight.setPitch((float) flightControllerCurrentState.getAttitude().pitch);
        flight.setYaw((float) flightControllerCurrentState.getAttitude().yaw);
        flight.setRoll((float) flightControllerCurrentState.getAttitude().roll);
        //飞行器当前位置
        UavLocationBean uavLocationBean = new UavLocationBean();
        // The location message uses fixed-point integers. Degrees are multiplied by 10^7 and
        // height by 1000. For example, latitude 30.5 becomes 305000000 and a height of 12.345
        // becomes 12345. The int cast truncates toward zero.
        uavLocationBean.setLat((int) (dJIWorldY * 10000000));
        uavLocationBean.setLon((int) (dJIWorldX * 10000000));
        uavLocationBean.setHeight((int) (height * 1000));
        uavLocationBean.setStarts(gpsNum);
        UavLocationMessage uavLocationMessage = new UavLocationMessage();
        // The message code 6 and the JSON shape are fixed here and sent as a string through
        // VideoMqttController on every flight update.
        uavLocationMessage.setCode(6);
        uavLocationMessage.setData(uavLocationBean);

        String json = new Gson().toJson(uavLocationMessage, UavLocationMessage.class);
        VideoMqttController.getInstance().sendUavLocation(json);

        // A first element of 0 counts as "no home set", so the distance is skipped and the
        // previous UCloudConfig home distance is kept. The home array is ordered longitude,
        // latitude, which is why the indexes are swapped when building LatLng.
        if (mHomeCoordinate != null && mHomeCoordinate[0] != 0) {
            //设置经纬度，通过高德地图计算距离home点的距离
            LatLng homeLatLng = new LatLng(mHomeCoordinate[1], mHomeCoordinate[0]);
            LatLng uavLatLng = new LatLng(dJIWorldY, dJIWorldX);
            // The straight-line distance comes from AMap using the GCJ-02 pair for both points.
            // NaN is stored in UCloudConfig as is, but reported as 0 in the feedback.
            float distance2home = AMapUtils.calculateLineDistance(homeLatLng, uavLatLng);
            UCloudConfig.getInstance().setmHomeDistance(distance2home);
            flight.setHomeDistance(Double.isNaN(distance2home) ? 0 : distance2home);//距离home点的距离
        }

        // Flying state takes one of three values: 1 when the motors are off, 2 when the motors are
        // on but the aircraft is not flying, and 3 when it is flying.
        if (!flightControllerCurrentState.areMotorsOn()) {
            // disarmed
            flight.setFlyingStateValue(1);
        } else {
            // armed：飞行中为 3，否则为 2
            flight.setFlyingStateValue(flightControllerCurrentState.isFlying() ? 3 : 2);
        }

        // The waypoint index is only computed while waypoint execution progress is cached. Any
        // progress update also clears the recovering-mission flag.
        WaypointExecutionProgress waypointExecutionProgress = DJiConfig.getInstance().getWaypointExecutionProgress();
        if (waypointExecutionProgress != null) {
            //在断点续飞的时候走这个逻辑
            if (UCloudConfig.getInstance().isRecoveringMission()) {
                UCloudConfig.getInstance().setRecoveringMission(false);
            }

            if (ModelUtil.isM300Product()) {
                //重要       当isWaypointReached为true时，表示已经到达航点
                //获取航线状态
                WaypointMissionOperator waypointMissionOperator = MissionControl.getInstance().getWaypointMissionOperator();
                if (waypointMissionOperator != null) {
                    FsLog.d("M300 当前任务状态为：" + String.valueOf(waypointMissionOperator.getCurrentState()));
                }

                // On M300 products, the index is a counter kept in UCloudConfig and advanced by at
                // most one per call, rather than copied from targetWaypointIndex. For example,
                // with a stored value of 0 and a target of 3 already reached, successive calls
                // report 1, then 2, and then stay at 2.
                int wpIndex = UCloudConfig.getInstance().getmM300WpIndex();

                int tempIndex = waypointExecutionProgress.targetWaypointIndex;
                if (waypointExecutionProgress.isWaypointReached) {

                    //只在落后于目标航点时加1
                    if (wpIndex < tempIndex - 1) {
                        wpIndex++;
                        flight.setWpIndex(wpIndex);
                        UCloudConfig.getInstance().setmM300WpIndex(wpIndex);
                    } else {
                        flight.setWpIndex(wpIndex);
                    }
                } else {
                    // When the waypoint is not reached, the counter can move only in the go-home
                    // case below. Every other path reports the stored value and clears the error
                    // flag, which lets a later go-home advance the counter again.
                    GoHomeExecutionState goHomeExecutionState = DJiConfig.getInstance().getmFlightController().getState().getGoHomeExecutionState();
                    if (waypointMissionOperator != null) {
                        if (waypointMissionOperator.getCurrentState() != null && goHomeExecutionState != null) {

                            //当航线处于Executing状态，并且飞行器处于返航过程中（GoHomeExecutionState不为NOT_EXECUTING），
                            //并且wpIndex不是最后一个航点时，wpindex需要加1
                            if (waypointMissionOperator.getCurrentState().equals(WaypointMissionState.EXECUTING)
                                    && !goHomeExecutionState.equals(GoHomeExecutionState.NOT_EXECUTING)
                                    && wpIndex != waypointExecutionProgress.totalWaypointCount - 1) {
                                // During EXECUTING with go-home active, one is added once, while
                                // the error flag is not yet set. The error flag set here makes
                                // switchFlightMode report modes 12 and 15 as 6.
                                if (!UCloudConfig.getInstance().isM300WpindexError()) {
                                    wpIndex++;
                                    UCloudConfig.getInstance().setmM300WpIndex(wpIndex);
                                }

                                flight.setWpIndex(wpIndex);
                                //在重启航线的情况下，设置wpindexError为true
                                UCloudConfig.getInstance().setM300WpindexError(true);
                            } else {
                                flight.setWpIndex(wpIndex);
                                UCloudConfig.getInstance().setM300WpindexError(false);
                            }
                        } else {
                            flight.setWpIndex(wpIndex);
                            UCloudConfig.getInstance().setM300WpindexError(false);
                        }
                    } else {
                        flight.setWpIndex(wpIndex);
                        UCloudConfig.getInstance().setM300WpindexError(false);
                    }
                }

            } else {
                // On other models, the index follows the SDK directly. A reached target is
                // reported as itself and saved under "lastWpindex" for recovery. An unreached
                // target reports the previous index: for example, target 4 gives 3, and target 0
                // gives -1.
                if (waypointExecutionProgress.isWaypointReached) {
                    //sava for data recover
                    int lastWpindex = waypointExecutionProgress.targetWaypointIndex;
                    SpUtil.putInt("lastWpindex", lastWpindex);
                    flight.setWpIndex(lastWpindex);
                    UCloudConfig.getInstance().setmWpIndex(lastWpindex);
                } else {
                    int wpIndex = waypointExecutionProgress.targetWaypointIndex - 1;
                    flight.setWpIndex(wpIndex);
                    UCloudConfig.getInstance().setmWpIndex(wpIndex);
                }

            }
        } else {
            // With no progress, a recovering mission re-reports the index saved in SpUtil, where
            // -1 means nothing was saved. Otherwise -1 is reported, and the model-specific counter
            // is reset so the next mission starts clean.
            if (UCloudConfig.getInstance().isRecoveringMission() && SpUtil.getInt("lastWpindex", -1) != -1) {
                flight.setWpIndex(SpUtil.getInt("lastWpindex", -1));
            } else {
                flight.setWpIndex(-1);
                if (ModelUtil.isM300Product()) {
                    UCloudConfig.getInstance().setmM300WpIndex(-1);
                    UCloudConfig.getInstance().setM300WpindexError(false);
                } else {
                    UCloudConfig.getInstance().setmWpIndex(-1);
                }
            }
        }

        return flight;
    }

    /**
     * 将大疆飞行模式值转换为协议中的飞行模式值
     */
    private static int switchFlightMode(int flightMode) {
        // Only the values listed below are translated. Any other DJI mode value is passed through
        // unchanged. For example, 6 becomes 3 and 14 becomes 6, while 13 stays 13.
        switch (flightMode) {
            case 6:
                flightMode = 3;
                break;

            case 41:
                flightMode = 26;
                break;

            case 11:
                flightMode = 4;
                break;

            case 12:
                //如果当前的判断是不准的，那么还原
                if (UCloudConfig.getInstance().isM300WpindexError()) {
                    flightMode = 6;
                } else {
                    flightMode = 5;
                }
                break;
            case 14:
                flightMode = 6;
                break;
            case 15:
                //如果当前的判断是不准的，那么还原
                if (UCloudConfig.getInstance().isM300WpindexError()) {
                    flightMode = 6;
                } else {
                    flightMode = 7;
                }
                break;
        }
        return flightMode;
    }

    /**
     * 飞机连接设置
     *
     * @return
     */
    private static SandCFeedData.ConnectStatusFB.Builder setConnect() {
        // Each connection state is reported as 1 for connected and 2 for not connected. The remote
        // controller counts as connected only if the aircraft, its controller and the controller's
        // isConnected all check out.
        SandCFeedData.ConnectStatusFB.Builder builder = SandCFeedData.ConnectStatusFB.newBuilder();
        //isAircraftConnect 是飞机连接状态，1 为连接，2 为断开连接
        builder.setIsAircraftConnectValue(DJiConfig.getInstance().getAircraftInstance() != null ? 1 : 2);

        //isRemotecontrolConnect 是遥控器连接状态，1 为连接，2 为断开连接
        builder.setIsRemotecontrolConnectValue(DJiConfig.getInstance().getAircraftInstance() != null && DJiConfig.getInstance().getAircraftInstance().getRemoteController() != null && DJiConfig.getInstance().getAircraftInstance().getRemoteController().isConnected() ? 1 : 2);

        return builder;
    }

    /**
     * 相机状态更新
     *
     * @param camera
     */
    private static SandCFeedData.CameraFB.Builder setCamera(Camera camera) {
        // Without a camera, the shared builder is returned as is, so the last known camera values
        // keep being reported.
        if (camera == null) {
            return UCloudConfig.getInstance().getmCameraBuilder();
        }
        if (camera.getDisplayName() != null) {
            UCloudConfig.getInstance().getmCameraBuilder().setDisplayName(camera.getDisplayName());
        }
        // The SD card state is read asynchronously from lens index 0. The result is written into
        // the shared builder once it arrives, so it can only show up in a feedback built after the
        // callback runs. On failure, the previous value is kept.
        KeyManager.getInstance().getValue(CameraKey.create(CameraKey.SDCARD_IS_INSERTED, 0), new GetCallback() {
            @Override
            public void onSuccess(Object model) {
                boolean isInsert = (boolean) model;
                UCloudConfig.getInstance().getmCameraBuilder().setIsSdcardInsertedValue(isInsert ? 1 : 2);
            }

            @Override
            public void onFailure(DJIError djiError) {

            }
        });

        SandCFeedData.CameraFB.Builder builder = UCloudConfig.getInstance().getmCameraBuilder();
        //是否支持双镜切换
        builder.setIsMultilensSupported(DJiConfig.getInstance().isMultilensSupported() ? Base.CustomBool.BOOL_TRUE : Base.CustomBool.BOOL_FALSE);
        if (ModelUtil.isMavic2EnterpriseAdvanced()) {
            //当前视频源镜头
            builder.setVideoStreamSource(switchLensType(DJiConfig.getInstance().getDisplayMode()));
            // The builder is shared across calls, so the lens list is cleared before being
            // refilled. Without this, each feedback would append another copy of every lens.
            builder.clearLenses();
            ArrayList<SandCFeedData.CameraFB.Lens> lens = DJiConfig.getInstance().getLens();
            if (EmptyUtils.isNotEmpty(lens)) {
                for (SandCFeedData.CameraFB.Lens len : lens) {
                    builder.addLenses(len);
                }
            }
            // The Mavic 2 Enterprise Advanced reports hybrid zoom limits. Every other model
            // reports optical zoom limits.
            builder.setCameraZoomMaxLength(DJiConfig.getInstance().getCameraHybridZoomMaxLength());
            builder.setCameraZoomMinLength(DJiConfig.getInstance().getCameraHybridZoomMinLength());
        } else {
            builder.setCameraZoomMaxLength(DJiConfig.getInstance().getCameraOpticalZoomMaxLength());
            builder.setCameraZoomMinLength(DJiConfig.getInstance().getCameraOpticalZoomMinLength());
        }

        builder.setIsPanorama(UCloudConfig.getInstance().isPanorama() ? Base.CustomBool.BOOL_TRUE : Base.CustomBool.BOOL_FALSE);

        return builder;
    }

    /**
     * 电池状态更新
     *
     * @param battery
     * @return
     */
    private static SandCFeedData.BatteryFB.Builder setBattery(Battery battery) {
        // Returns a fresh builder right away. The battery callback fills in level, temperature and
        // voltage only later, when the SDK calls onUpdate, and it keeps writing into this same
        // builder on every update.
        SandCFeedData.BatteryFB.Builder builder = SandCFeedData.BatteryFB.newBuilder();

        if (battery == null) {
            return builder;
        }

        battery.setStateCallback(new BatteryState.Callback() {
            @Override
            public void onUpdate(BatteryState batteryState) {
                //剩余电量百分比、电池温度、电池电压
                builder.setBatlevel(batteryState.getChargeRemainingInPercent());
                builder.setTemperature(batteryState.getTemperature());
                builder.setVlotage(batteryState.getVoltage());
            }
        });

        return builder;
    }

    /**
     * @des 组装json 体
     * @params [json]
     */
    public static RequestBody createJsonBody(String json) {
        // Wraps the given JSON string in an okhttp request body with a JSON UTF-8 content type.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    /**
     * 设置任务结束时动作
     *
     * @param finished
     */
    public static WaypointMissionFinishedAction getFinishAction(int finished) {
        // GO_HOME is the default, so both 2 and any value not listed below lead to a return home.
        WaypointMissionFinishedAction finishAction = WaypointMissionFinishedAction.GO_HOME;
        switch (finished) {
            case 1: //保持空中悬停
                finishAction = WaypointMissionFinishedAction.NO_ACTION;
                break;
            case 2: //任务结束后，返回起飞时的位置
                break;
            case 3: //原地降落
                finishAction = WaypointMissionFinishedAction.AUTO_LAND;
                break;
            case 4: //返回第一个航点
                finishAction = WaypointMissionFinishedAction.GO_FIRST_WAYPOINT;
                break;
            case 5: //按原始方式继续执行，直到任务结束
                finishAction = WaypointMissionFinishedAction.CONTINUE_UNTIL_END;
                break;
        }

        return finishAction;
    }

    /**
     * 通过协议判断任务的起飞头方向
     * @param headingMode
     * @return
     */
    public static WaypointMissionHeadingMode getHeadingMode(int headingMode) {
        // AUTO is the default, so 1 and any value not listed below give AUTO heading.
        WaypointMissionHeadingMode mode = WaypointMissionHeadingMode.AUTO;
        switch (headingMode) {
            case 2: //机头的朝向(不变)
                mode = WaypointMissionHeadingMode.USING_INITIAL_DIRECTION;
                break;
            case 3: //遥控器控制
                mode = WaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER;
                break;
            case 4: //设置指定航点的航向
                mode = WaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
                break;
            case 5: //指向感兴趣区域 (相机始终指向感兴趣区域，感兴趣区域是 经纬度+高度)
                mode = WaypointMissionHeadingMode.TOWARD_POINT_OF_INTEREST;
                break;
        }
        return mode;
    }

    /**
     * 航线飞行时的路径模式
     * @param flightPathMode
     * @return
     */
    public static WaypointMissionFlightPathMode getflightPathMode(int flightPathMode) {
        // Only 2 selects CURVED; every other value, including 1, gives NORMAL.
        WaypointMissionFlightPathMode waypointMissionFlightPathMode = WaypointMissionFlightPathMode.NORMAL;
        if (flightPathMode == 2) {
            waypointMissionFlightPathMode = WaypointMissionFlightPathMode.CURVED;
        }

        return waypointMissionFlightPathMode;
    }

    /**
     * 获取航线动作类型
     * @param actionTpye
     * @return
     */
    public static WaypointActionType getWaypointActionType(int actionTpye) {
        // Both 1 and any value not listed below fall back to STAY, which is the same result as 0.
        WaypointActionType waypointActionType;
        switch (actionTpye) {
            case 0:  //不动作
                waypointActionType = WaypointActionType.STAY;
                break;
            case 2:  //开始拍照
                waypointActionType = WaypointActionType.START_TAKE_PHOTO;
                break;
            case 3:  //开始摄影
                waypointActionType = WaypointActionType.START_RECORD;
                break;
            case 4: //停止摄影
                waypointActionType = WaypointActionType.STOP_RECORD;
                break;
            case 5: //飞行器旋转
                waypointActionType = WaypointActionType.ROTATE_AIRCRAFT;
                break;
            case 6: //云台
                waypointActionType = WaypointActionType.GIMBAL_PITCH;
                break;
            default:
                waypointActionType = WaypointActionType.STAY;
                break;

        }
        return waypointActionType;
    }

    /**
     * 自主镜头选择
     * @param lensType
     * @return
     */
    public static SandCFeedData.CameraFB.LensType switchLensType(SettingsDefinitions.DisplayMode lensType) {
        // A null mode, or a mode not listed below, gives LENS_TYPE_UNKNOWN. PIP and MSX both map
        // to the picture-in-picture lens type.
        SandCFeedData.CameraFB.LensType type = SandCFeedData.CameraFB.LensType.LENS_TYPE_UNKNOWN;
        if (lensType != null) {
            switch (lensType) {
                case VISUAL_ONLY:
                    type = SandCFeedData.CameraFB.LensType.LENS_TYPE_ZOOM;
                    break;
                case PIP:
                case MSX:
                    type = SandCFeedData.CameraFB.LensType.LENS_TYPE_PIP;
                    break;
                case THERMAL_ONLY:
                    type = SandCFeedData.CameraFB.LensType.LENS_TYPE_IR;
                    break;
            }
        }
        return type;
    }

    /**
     * 升级情况的回复
     * @param status
     * @param percentage
     * @param msg
     * @param software
     * @return
     */
    public static SandAFeedData.UpgradeInformation.Builder setUpdateFeedback(SandAFeedData.UpgradeInformation.UpgradeStatus status, int percentage, String msg, int software) {
        // Returns the builder without building it, so the caller can still change fields. msg is
        // passed straight to the protobuf setter.
        SandAFeedData.UpgradeInformation.Builder builder = SandAFeedData.UpgradeInformation.newBuilder();
        return builder.setUpgradeStatus(status).setPercentage(percentage).setMsg(msg).setSoftwareType(software);
    }
}
