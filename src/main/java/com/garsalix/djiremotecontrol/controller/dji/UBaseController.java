/*
 * Shared base for controllers: it keeps a list of communication layers, forwards DJI flight-state
 * changes to them, and sends command and mission feedback as protobuf bytes over the MQTT
 * callback. Subclasses call initCallback to hand each layer the DJI callback, and
 * initUMqttController must run first so the send methods have an MQTT target. Feedback goes to
 * "app-ser/<client id>/remoteControl" or ".../mission" with QoS 2 and no retain. A null DJIError
 * is reported with code 10000; otherwise the error's hashCode becomes the code.
 */
package com.garsalix.djiremotecontrol.controller.dji;

import android.content.Context;

import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.dji.UDJiCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerBaseCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.CameraZoomType;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.layer.RemoteCtlLayer;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.fslog.FsLog;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;

import java.util.ArrayList;
import java.util.List;

/**
 * 作为统一初始化回调接口的父类
 */
public class UBaseController implements LayerMqttBaseCallback, UDJiCallback {
    /**
     * Registered layers in insertion order; addLayer keeps them unique and removeLayer drops them.
     */
    private List<LayerBaseCallback> mLayerList = new ArrayList<>();
    /**
     * Set only in initCallback, so it is null before that call; addLayer passes it on as is.
     */
    private Context mContext;
    /**
     * mqtt 控制器
     */
    private UMqttCallback mMqttControl;

    /**
     * 初始化 mqtt控制器
     */
    @Override
    public void initUMqttController(Context context, UMqttCallback callback) {
        mMqttControl = callback;
    }

    /**
     * 初始化 大疆回调接口
     */
    protected void initCallback(UDJiCallback callbackNativeDjiFlight) {
        mContext = ContextHolder.applicationContext();
        // Each layer gets the subclass's callback here, replacing the this reference it was given
        // in addLayer.
        for (int i = 0; i < mLayerList.size(); i++) {
            mLayerList.get(i).initBaseController(mContext, callbackNativeDjiFlight);
        }
    }

    protected void initStateChangeCallback(FlightControllerState flightControllerState) {
        if (mLayerList == null) {
            return;
        }
        for (int i = 0; i < mLayerList.size(); i++) {
            mLayerList.get(i).djiFlightStateChange(flightControllerState);
        }
    }

    /**
     * 给飞行器发送回到最小焦距
     */
    protected void zoomMin(CameraZoomType cameraType) {
        FsLog.d("正在变焦");
        RemoteCtlLayer.getInstance().zoomCameraMin(cameraType);
    }


    /**
     * 添加通信层
     *
     * @see LayerBaseCallback
     */
    @Override
    public void addLayer(LayerBaseCallback layerBaseCallback) {
        // A layer already present is not added twice, but initBaseController still runs again on
        // every call.
        if (!mLayerList.contains(layerBaseCallback)) {
            mLayerList.add(layerBaseCallback);
        }
        layerBaseCallback.initBaseController(mContext, this);
    }

    /**
     * 移除通信层，界面销毁时调用，之后该层不再收到回调
     */
    public void removeLayer(LayerBaseCallback layerBaseCallback) {
        mLayerList.remove(layerBaseCallback);
    }

    /**
     * 根据大疆的执行结果设置反馈的错误码和错误信息
     *
     * @param controlFeedback 地空传入的基础指令
     */
    public void sendRemoteControl(SandCRemoteCtlData.ControlFeedback controlFeedback, DJIError error) {
        if (controlFeedback == null) {
            return;
        }
        SandCRemoteCtlData.ControlFeedback.Builder builder = controlFeedback.toBuilder();
        if (builder == null) {
            return;
        }
        if (error == null) {
            builder.setErrCode(10000);
        } else {
            // The error object's hashCode is used as the numeric code, so the value is tied to
            // that instance, not to a fixed table.
            builder.setErrCode(error.hashCode());

            String msg = error.getDescription();
            // This branch swaps the SDK text for a localized string and needs mContext, so
            // initCallback must have run first.
            if (msg.contains("Camera is busy")) {
                FsLog.d("摄像头故障：" + msg);

                msg = mContext.getString(R.string.camera_busy);
            }

            builder.setErrMsg(msg);
            ApronLogUtil.d("拍照/录像结果:" + "builder:" + error.getDescription());
        }
        // With no MQTT controller set, the feedback is built but silently dropped.
        if (mMqttControl != null) {
            mMqttControl.sendMessage(builder.build().toByteArray(), "app-ser/" + UCloudConfig.getInstance().getmClintId() + "/remoteControl", 2, false);
        }
    }


    /**
     * 给地空站 的请求 反馈结果
     *
     * @param errorCode       错误码
     */
    protected void sendRemoteControl(SandCRemoteCtlData.ControlFeedback controlFeedback, String msg, int errorCode) {
        if (controlFeedback == null) {
            return;
        }
        SandCRemoteCtlData.ControlFeedback.Builder builder = controlFeedback.toBuilder();
        if (builder == null) {
            return;
        }

        builder.setErrCode(errorCode);
        builder.setErrMsg(msg);
        String clintId = UCloudConfig.getInstance().getmClintId();
        // Unlike the overload above, there is no null check here, so initUMqttController must have
        // set mMqttControl beforehand.
        mMqttControl.sendMessage(builder.build().toByteArray(), "app-ser/" + clintId + "/remoteControl", 2, false);
    }

    @Override
    public void messageArrived(String topic, byte[] payload, int qos) {

    }

    /**
     * current must be non-null, since toBuilder is called on it directly.
     */
    protected void sendMissionFeedback(MissionControl.MissionFeedback current, DJIError error) {
        MissionControl.MissionFeedback.Builder builder = current.toBuilder();
        if (error == null) {
            builder.setErrorcode(10000);
        } else {
            builder.setErrorcode(error.hashCode());
            builder.setErrMsg(error.getDescription());
        }
        // Seconds since the epoch, cast to int for the protobuf field.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        builder.setTimestamp(timeStamp);
        String clintId = UCloudConfig.getInstance().getmClintId();
        mMqttControl.sendMessage(builder.build().toByteArray(), "app-ser/" + clintId + "/mission", 2, false);
    }

    @Override
    public void uavSubscribeOk() {

    }

    @Override
    public void mqttConnect() {

    }


    @Override
    public void recoverMission(TaskRecoverBean taskRecoverBean, MissionControl.MissionFeedback.Builder builder) {

    }
}
