/*
 * Listener for Eclipse Paho MQTT client events: connect outcome, lost connection, incoming
 * messages and delivery completion.
 */
package com.garsalix.djiremotecontrol.callback;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public interface MqttCallBack {
    //连接成功
    void connectSuccess(IMqttToken asyncActionToken);
    //连接失败
    void connectFailed(IMqttToken asyncActionToken, Throwable exception);
    //失去对服务器的连接
    void connectionLost(Throwable cause);
    //获取接受的MQTT信息和话题
    void messageArrived(String topic, byte[] message, int state);
    /**
     * Receives the Paho token once an outgoing message has been delivered.
     */
    void deliveryComplete(IMqttDeliveryToken token);
}
