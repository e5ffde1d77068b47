/*
 * Controller callback extended with MQTT publishing (payload bytes, topic, QoS, retain flag) and a
 * WebRTC channel subscription.
 */
package com.garsalix.djiremotecontrol.callback;

import com.garsalix.djiremotecontrol.callback.dji.UBaseControllerCallback;

public interface UMqttCallback extends UBaseControllerCallback {

    void subscribeWebRtc(String channelId);

    void sendMessage(byte[] message, String topic, int qos, boolean retain);
}
