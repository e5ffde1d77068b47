/*
 * Wraps a Paho asynchronous MQTT client so that a caller builds it once through Builder, calls
 * connect with an MqttCallBack, then subscribes, publishes and finally disconnects. Each Paho
 * event is posted to a main-looper Handler, so every MqttCallBack method runs on the main thread:
 * connect success or failure, lost connection, incoming messages and delivery notices. If the
 * client could not be created, mClient stays null and the exception is kept in mBuildError, which
 * connect later reports instead of throwing. Automatic reconnects call connectSuccess again with a
 * null token, so the caller resubscribes on the same path as the first connect.
 */
package com.garsalix.djiremotecontrol.mqtt;

import android.content.Context;
import android.os.Handler;

import com.garsalix.djiremotecontrol.callback.MqttCallBack;
import com.garsalix.fslog.FsLog;

import java.util.Arrays;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Mqtt 连接封装（Eclipse Paho mqttv3）。
 * 所有回调都转到主线程执行；自动重连成功后再次回调 connectSuccess（token 为 null），以便重新订阅。
 */
public class MyMqttService {
    /**
     * Handler bound to the main looper; every callback to MqttCallBack goes through it.
     */
    private final Handler mMainHandler;
    /**
     * Filled once in the constructor from the Builder and reused by every connect call.
     */
    private final MqttConnectOptions mOptions = new MqttConnectOptions();
    private MqttAsyncClient mClient;
    /**
     * Creation failure kept for connect to pass to connectFailed; null when the client was
     * created.
     */
    private MqttException mBuildError;
    /**
     * Set by each connect call; the listeners themselves capture the callBack argument directly.
     */
    private MqttCallBack mCallBack;

    private MyMqttService(Builder builder, Context context) {
        // The Context is used only to reach the main looper.
        mMainHandler = new Handler(context.getMainLooper());
        mOptions.setAutomaticReconnect(builder.autoReconnect);
        mOptions.setCleanSession(builder.cleanSession);
        mOptions.setKeepAliveInterval(builder.keepAliveInterval);
        mOptions.setConnectionTimeout(builder.timeOut);
        try {
            // MemoryPersistence keeps in-flight QoS 1 and 2 state only in memory, so that state is
            // lost when the process ends.
            mClient = new MqttAsyncClient(builder.serverUrl, builder.clientId, new MemoryPersistence());
        } catch (MqttException e) {
            // No exception leaves the constructor; the failure surfaces later through connect.
            mBuildError = e;
            FsLog.e("Mqtt创建失败：" + builder.serverUrl, e);
        }
    }

    public boolean isConnected() {
        // Returns false when creation failed as well as when the client is not connected.
        return mClient != null && mClient.isConnected();
    }

    /**
     * 连接服务器，结果和之后的消息都交给 callBack
     */
    public void connect(MqttCallBack callBack) {
        mCallBack = callBack;
        // No client exists, so report the stored creation error with a null token, posted like
        // every other outcome so it also arrives on the main thread.
        if (mClient == null) {
            mMainHandler.post(() -> callBack.connectFailed(null, mBuildError));
            return;
        }
        // The callback is installed before connect so that messages and reconnect notices arriving
        // right after the connection are delivered.
        mClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // 首次连接由 onSuccess 回调，这里只处理自动重连
                if (reconnect) {
                    FsLog.d("Mqtt重连成功：" + serverURI);
                    // An automatic reconnect has no action token, so receivers should treat a null
                    // token as the cue to subscribe again.
                    mMainHandler.post(() -> callBack.connectSuccess(null));
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                FsLog.d("Mqtt连接断开：" + cause);
                mMainHandler.post(() -> callBack.connectionLost(cause));
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // Payload and QoS are read on Paho's thread, so the posted lambda carries plain
                // values rather than the message object.
                byte[] payload = message.getPayload();
                int qos = message.getQos();
                mMainHandler.post(() -> callBack.messageArrived(topic, payload, qos));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                mMainHandler.post(() -> callBack.deliveryComplete(token));
            }
        });
        try {
            // The listener fires once for this attempt only; later automatic reconnects arrive
            // through connectComplete instead.
            mClient.connect(mOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    mMainHandler.post(() -> callBack.connectSuccess(asyncActionToken));
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    FsLog.e("Mqtt连接失败：" + mClient.getServerURI(), exception);
                    mMainHandler.post(() -> callBack.connectFailed(asyncActionToken, exception));
                }
            });
        } catch (MqttException e) {
            // Failures thrown synchronously by connect take the same connectFailed path, with a
            // null token.
            FsLog.e("Mqtt连接失败：" + mClient.getServerURI(), e);
            mMainHandler.post(() -> callBack.connectFailed(null, e));
        }
    }

    /**
     * 订阅，topics 与 qos 一一对应
     */
    public void subscribe(String[] topics, int[] qos) {
        // With no client the call does nothing and no callback is made.
        if (mClient == null) {
            return;
        }
        try {
            // topics[i] is subscribed at qos[i]; MQTT failures are only logged, and the caller
            // gets no callback.
            mClient.subscribe(topics, qos);
        } catch (MqttException e) {
            FsLog.e("Mqtt订阅失败：" + Arrays.toString(topics), e);
        }
    }

    /**
     * 发布消息；未连接时丢弃并记录日志
     */
    public void publish(String topic, byte[] payload, int qos, boolean retained) {
        // Messages sent while disconnected, including during an automatic reconnect, are dropped
        // rather than queued.
        if (!isConnected()) {
            FsLog.d("Mqtt未连接，消息未发送：" + topic);
            return;
        }
        try {
            mClient.publish(topic, payload, qos, retained);
        } catch (MqttException e) {
            FsLog.e("Mqtt发送失败：" + topic, e);
        }
    }

    /**
     * 断开并释放连接，之后不再自动重连，也不再回调
     */
    public void disconnect() {
        if (mClient == null) {
            return;
        }
        // The callback is cleared first so that connectionLost and other events raised by the
        // disconnect itself never reach the caller.
        mClient.setCallback(null);
        try {
            if (mClient.isConnected()) {
                // A quiesce timeout of 0 skips waiting for in-flight work, and waitForCompletion
                // blocks the calling thread for at most 1000 ms.
                mClient.disconnect(0).waitForCompletion(1000);
            }
        } catch (MqttException e) {
            FsLog.e("Mqtt断开失败", e);
        }
        try {
            // Close runs even when the disconnect failed; mClient stays non-null afterwards, so
            // isConnected then returns false.
            mClient.close(true);
        } catch (MqttException e) {
            FsLog.e("Mqtt关闭失败", e);
        }
    }

    /**
     * Defaults: cleanSession is true, autoReconnect is false, and keep-alive and timeout use the
     * Paho defaults; clientId and serverUrl have no default.
     */
    public static class Builder {
        private boolean autoReconnect;
        private boolean cleanSession = true;
        private String clientId;
        private String serverUrl;
        private int keepAliveInterval = MqttConnectOptions.KEEP_ALIVE_INTERVAL_DEFAULT;
        private int timeOut = MqttConnectOptions.CONNECTION_TIMEOUT_DEFAULT;

        public Builder setAutoReconnect(boolean autoReconnect) {
            this.autoReconnect = autoReconnect;
            return this;
        }

        public Builder setCleanSession(boolean cleanSession) {
            this.cleanSession = cleanSession;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setKeepAliveInterval(int keepAliveInterval) {
            this.keepAliveInterval = keepAliveInterval;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        /**
         * Client creation errors never throw here; they are reported by connect.
         */
        public MyMqttService bulid(Context context) {
            return new MyMqttService(this, context);
        }
    }
}
