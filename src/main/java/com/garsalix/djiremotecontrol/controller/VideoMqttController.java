/*
 * Keeps one MQTT connection to the onboard broker, whose address comes from NetLocalConfig, and
 * uses it to publish live data and answer requests. init must run first: it builds and connects
 * the service with this object as callback, and connectSuccess then sets isConnect and subscribes
 * to the request topics. Client-ID and apron-ID requests are answered from UCloudConfig, and
 * precise-landing messages are parsed as protobuf and forwarded to the registered IPreciseLanding.
 * Video bytes and UAV locations are published only while isConnect is true; onDestroy drops the
 * service so a later init rebuilds it.
 */
package com.garsalix.djiremotecontrol.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.constances.NetLocalConfig;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.MqttCallBack;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.mqtt.MyMqttService;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAPVideoData;
import com.garsalix.djiremotecontrol.preciselanding.IPreciseLanding;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.djiremotecontrol.utils.ui.UuidUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Optional;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class VideoMqttController implements MqttCallBack {

    public static final String TAG = "VideoMqttController";

    /**
     * Outgoing topics are published with QoS 0 through sendMessage; incoming ones are the four
     * subscribed in subscribeWebRtcParam.
     */
    public static final String TOPIC_SEND_VIDEO = "video";
    public static final String TOPIC_RECEIVE_VIDEO_RESULT = "video/result";
    public static final String TOPIC_RECEIVE_CLIENTID = "get/clientId";
    public static final String TOPIC_SEND_CLIENTID = "clientId";

    public static final String TOPIC_RECEIVE_APRON_ID = "get/apronId";
    public static final String TOPIC_SEND_APRONID = "apronId";

    //接收无人机经纬度导航
    public static final String TOPIC_RECEIVE_UAV_LOCATION = "apron-app/uav/location";

    //发送无人机经纬度
    public static final String TOPIC_SEND_UAV_LOCATION = "app-apron/uav/location";

    //==================== 精准降落 ========================
    //精准降落
    public static final String TOPIC_PRECISE_LANDING = "PreciseLanding";

    private static volatile VideoMqttController mMqttController;
    private MyMqttService mMqttService;
    /**
     * Held weakly so the singleton does not keep the context alive; if it has been collected,
     * buildMqttService builds nothing.
     */
    private WeakReference<Context> mWeakReference;
    /**
     * Set by connectSuccess and cleared by connectFailed; the send methods drop data while it is
     * false.
     */
    private boolean isConnect = false;

    private IPreciseLanding mPreciseLanding;

    public static VideoMqttController getInstance() {
        if (mMqttController == null) {
            synchronized (VideoMqttController.class) {
                if (mMqttController == null) {
                    mMqttController = new VideoMqttController();
                }
            }
        }
        return mMqttController;
    }

    public void init(Context context) {
        this.mWeakReference = new WeakReference<>(context);
        // A connected service is reused; otherwise any stale one is disconnected and replaced, so
        // repeated init calls keep a single connection.
        if (mMqttService == null || !mMqttService.isConnected()) {
            if (mMqttService != null) {
                mMqttService.disconnect();
            }
            buildMqttService();
        }
    }

    /**
     * 发送无人机经纬度
     */
    public void sendUavLocation(String locInfo) {
        if (isConnect) {
            sendMessage(locInfo.getBytes(), TOPIC_SEND_UAV_LOCATION);
        }
    }

    /**
     * 发送视频流的byte数组
     */
    public void sendVideoByte(byte[] bytes) {
        if (isConnect) {
            sendMessage(bytes, TOPIC_SEND_VIDEO);
        }
    }


    private void buildMqttService() {
        Context context = mWeakReference.get();
        if (context != null) {
            String mqttUUID = getMqttUUID();
            // Each build gets a fresh client ID from getMqttUUID; the server URL is assembled from
            // the configured onboard IP and port.
            mMqttService = new MyMqttService.Builder()
                    .setAutoReconnect(true)
                    .setCleanSession(false)
                    .setClientId(mqttUUID)
                    .setServerUrl("tcp://" + NetLocalConfig.getInstance().getOnboardIp() + ":" + NetLocalConfig.getInstance().getOnboardPort())
                    .setKeepAliveInterval(60)
                    .setTimeOut(10)
                    .bulid(context.getApplicationContext());
            // The outcome arrives in connectSuccess or connectFailed on this object.
            mMqttService.connect(this);
        }
    }


    private void sendMessage(byte[] sendData, String topic) {
        // 实时数据（位置、视频帧、ID应答）用 qos 0，不重发
        if (mMqttService != null) {
            // Non-retained; when the service is null, after onDestroy or a build with no context,
            // the data is silently dropped.
            mMqttService.publish(topic, sendData, 0, false);
        }
    }


    @Override
    public void messageArrived(String topic, byte[] body, int qos) {
        // Replies fall back to "unknown" when the configured ID is empty, so a requester always
        // gets a non-empty payload.
        String appId = "unknown";
        if (TOPIC_RECEIVE_CLIENTID.equals(topic)) {
            String clientId = UCloudConfig.getInstance().getmClintId();
            if (!TextUtils.isEmpty(clientId)) {
                appId = clientId;
            }
            sendMessage(appId.getBytes(), TOPIC_SEND_CLIENTID);
        } else if (TOPIC_RECEIVE_VIDEO_RESULT.equals(topic)) {

        } else if (TOPIC_RECEIVE_APRON_ID.equals(topic)) {
            //发送机场号给应用
            String apronId = UCloudConfig.getInstance().getmApronId();
            if (!TextUtils.isEmpty(apronId)) {
                appId = apronId;
            }
            sendMessage(appId.getBytes(), TOPIC_SEND_APRONID);
        } else if (TOPIC_PRECISE_LANDING.equals(topic)) {
            //接收精准降落信息
            try {
                // A malformed payload is logged and ignored; with no listener registered, the
                // parsed message is only logged.
                SandAPVideoData.PreciseLand preciseLand = SandAPVideoData.PreciseLand.parseFrom(body);

                Log.d(TAG, "messageArrived: preciseLand = " + preciseLand);
                if (mPreciseLanding != null) {
                    mPreciseLanding.onPreciseLandMessageArrive(preciseLand);
                }

            } catch (InvalidProtocolBufferException e) {
                Log.d(TAG, "精准降落解析 出现异常-" + e.getMessage());
                e.printStackTrace();
            }

        }

    }

    @Override
    public void connectSuccess(IMqttToken iMqttToken) {
        this.isConnect = true;
        ApronLogUtil.d("PC-MQTT连接成功！", "PC-MQTT connection succeeded!");
        // Subscribing on every successful connect registers the topics again on each new
        // connection.
        subscribeWebRtcParam();
    }

    @Override
    public void connectFailed(IMqttToken iMqttToken, Throwable throwable) {
        // A toast is shown on every failed attempt; exceptions from logging or the toast are
        // caught so this callback does not throw.
        this.isConnect = false;
        try {
            if (throwable != null) {
                ApronLogUtil.d("PC-MQTT连接失败！"
                        .concat(Optional.ofNullable(throwable.getMessage())
                                .orElse("")).concat(" ")
                        .concat(Optional.ofNullable(throwable.getCause()).map(Throwable::getMessage)
                                .orElse("")));
            }
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.mqtt_onboard_disconnect));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionLost(Throwable throwable) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }


    private void subscribeWebRtcParam() {

        String[] topics = {TOPIC_RECEIVE_CLIENTID,
                TOPIC_RECEIVE_APRON_ID,
                TOPIC_RECEIVE_VIDEO_RESULT,
                TOPIC_PRECISE_LANDING};

        // QoS 2 for each subscribed topic, matched to the topics array by index.
        int[] qos = {2,
                2,
                2,
                2};
        if (mMqttService != null) {
            mMqttService.subscribe(topics, qos);
        }
    }

    public void onDestroy() {
        if (mMqttService != null) {
            mMqttService.disconnect();
        }
        // Clearing the field makes the next init build a fresh service and makes sendMessage a
        // no-op until then.
        mMqttService = null;
    }

    private String getMqttUUID() {
        String uuid = UuidUtil.getUuid();
        // An empty value or either spelling of "unknown" falls back to a millisecond timestamp in
        // yyyyMMddHHmmssSSS form.
        if (TextUtils.isEmpty(uuid) || "unknown".equals(uuid) || "unKnown".equals(uuid)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            uuid = sdf.format(System.currentTimeMillis());
        }
        // Math.random() gives r in [0,1), so (r*9+1)*1000 lies in [1000,10000) and the suffix
        // always has four digits; r = 0.5 gives 5500 and an ID like Apron-<uuid>-5500.
        int randomCode = ((int) ((Math.random() * 9 + 1) * 1000));
        String uniqueId = "Apron-".concat(uuid).concat("-").concat(String.valueOf(randomCode));
        ApronLogUtil.d("底层MQTT唯一ID：".concat(uniqueId), "Underlying mqtt unique ID：".concat(uniqueId));
        return uniqueId;
    }


    /**
     * 设置精准降落
     *
     * @param mPreciseLanding
     */
    public void setPreciseLanding(IPreciseLanding mPreciseLanding) {
        // Only one listener is kept; a new call replaces it, and null stops forwarding of
        // precise-landing messages.
        this.mPreciseLanding = mPreciseLanding;
    }
}
