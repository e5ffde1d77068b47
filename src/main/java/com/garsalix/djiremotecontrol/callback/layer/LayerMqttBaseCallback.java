/*
 * Receives MQTT events: connection, subscription success, setup with a UMqttCallback, raw messages
 * given as topic path, payload bytes and QoS, and mission recovery from a TaskRecoverBean together
 * with a feedback builder.
 */
package com.garsalix.djiremotecontrol.callback.layer;

import android.content.Context;

import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;

/**
 * 该接口用于传递指令集
 */
public interface LayerMqttBaseCallback {

    void mqttConnect();

    void uavSubscribeOk();

    void initUMqttController(final Context context, final UMqttCallback mqttCallback);

    void messageArrived(String paths, byte[] payload, int qos);

    void recoverMission(TaskRecoverBean taskRecoverBean, MissionControl.MissionFeedback.Builder taskCode);

}
