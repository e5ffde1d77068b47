/*
 * Owns the app's single MQTT connection as a singleton and hands every incoming message to a list
 * of layer callbacks, which publish back through sendMessage. init records the context, sets the
 * apron id from the device UUID and the client id from the flight serial number, and builds a
 * fresh connection only when none is connected, which also starts a new, empty layer list. It then
 * registers the resident layers for the project type. On connect success it subscribes to the
 * apron, weather-station and UAV topics, or to the common mission, remote-control and WebRTC
 * topics, before calling mqttConnect on each layer. It also asks the server for an unfinished UAV
 * task and replays it to every layer through recoverMission.
 */
package com.garsalix.djiremotecontrol.controller;

import android.content.Context;
import android.text.TextUtils;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.api.SystemApi;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.telnovan.netlib.constances.NetLocalConfig;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.MqttCallBack;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.layer.JsonFeedbackMissionLayer;
import com.garsalix.djiremotecontrol.layer.ParkingApronLayer;
import com.garsalix.djiremotecontrol.layer.TimedTaskWayPointMissionLayer;
import com.garsalix.djiremotecontrol.layer.UpdateLayer;
import com.garsalix.djiremotecontrol.layer.WeatherStationMissionLayer;
import com.garsalix.djiremotecontrol.layer.WebRtcLayer;
import com.garsalix.djiremotecontrol.mqtt.MyMqttService;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.WebRTCProto;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.djiremotecontrol.utils.ui.UuidUtil;
import com.garsalix.fslog.FsLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class UMqttController implements UMqttCallback, MqttCallBack {

    private static volatile UMqttController mMqttController;
    private MyMqttService mMqttService;
    /**
     * Stays null until the first init and is replaced only when a new connection is built, so
     * addLayer and removeLayer are silent no-ops before init.
     */
    private List<LayerMqttBaseCallback> mLayerList;
    private Context mContext;
    private UpdateLayer mUpdateLayer;
    private WebRtcLayer mWebRtcLayer;
    /**
     * The client id the current connection was built with, reused by subscribeWebRtc so the join
     * message names the same client.
     */
    private String mMqttClientId;

    public static UMqttController getInstance() {
        if (null == mMqttController) {
            synchronized (UMqttController.class) {
                if (null == mMqttController) {
                    mMqttController = new UMqttController();
                }
            }
        }
        return mMqttController;
    }

    public void init(Context context) {
        this.mContext = context;
        //机场ID取本机UUID（虚拟机场时为虚拟机场SN），无人机ID取飞机序列号
        UCloudConfig.getInstance().setmApronId(UuidUtil.getUuid());
        // Only overrides the client id when a serial number is known; otherwise the previous value
        // stays.
        setUavClientId();
        // When a connected service already exists, both the connection and the registered layers
        // survive a repeated init.
        if (mMqttService == null || !mMqttService.isConnected()) {
            // A new list drops every layer registered against the previous connection.
            mLayerList = new ArrayList<>();
            //未连接时重新建立连接，旧连接先释放
            if (mMqttService != null) {
                mMqttService.disconnect();
            }
            buildMqttService();
        }
        // Re-hands the context and this controller to layers that survived; on a fresh list the
        // loop runs zero times.
        initCallBack();
        addResidentLayers();
    }

    /**
     * 不依赖界面的常驻通信层。机场版：机场、定时任务、气象站、JSON反馈、远程更新，并连接机载电脑；
     * 普通版：WebRTC。界面相关的层（远控、任务、视频、各控制器）由 DjiControlActivity 注册。
     */
    private void addResidentLayers() {
        if (mContext == null) {
            return;
        }
        // The two branches exclude each other; if neither project type is set, no resident layer
        // is added.
        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            addLayer(ParkingApronLayer.getInstance());
            addLayer(TimedTaskWayPointMissionLayer.getInstance());
            addLayer(WeatherStationMissionLayer.getInstance());
            addLayer(JsonFeedbackMissionLayer.getInstance());
            // Built and initialised once, then reused by later init calls; addLayer's contains
            // check keeps it from being listed twice.
            if (mUpdateLayer == null) {
                mUpdateLayer = new UpdateLayer();
                mUpdateLayer.init();
            }
            addLayer(mUpdateLayer);
            // Runs on every apron init, not only when the connection is rebuilt.
            VideoMqttController.getInstance().init(mContext);
        } else if (DebugManager.getInstance().isFreeSkyCommonProject()) {
            if (mWebRtcLayer == null) {
                mWebRtcLayer = new WebRtcLayer(mContext.getApplicationContext());
            }
            addLayer(mWebRtcLayer);
        }
    }

    private void setUavClientId() {
        String serialNumber = DJiConfig.getInstance().getmFlightSerialNumber();
        if (!TextUtils.isEmpty(serialNumber)) {
            UCloudConfig.getInstance().setmClintId(serialNumber);
        }
    }

    /**
     * Parses the server's JSON; a parse failure or missing feedback returns before any shared
     * state changes. The same builder object is stored in UCloudConfig and passed to each layer,
     * so all layers fill in one shared feedback. The recovering flag is raised before any layer
     * runs.
     */
    private void setMissionRecover(String str){
        TaskRecoverBean taskRecoverBean= CommonUtil.fromJsonStr(TaskRecoverBean.class,str);
        if (taskRecoverBean == null)return;
        if (taskRecoverBean.getFeedBack() == null)return;
        MissionControl.MissionFeedback.Builder missionFeedback=MissionControl.MissionFeedback.newBuilder();
        //反馈类型
        missionFeedback.setTypeValue(taskRecoverBean.getFeedBack().getMissionType());
        //绑定 missionFeedbackBuilder
        UCloudConfig.getInstance().setmMissionFeedbackBuilder(missionFeedback);
        //绑定当前任务类型
        UCloudConfig.getInstance().setMissionType(taskRecoverBean.getFeedBack().getMissionType());
        //打开正在恢复任务标志位
        UCloudConfig.getInstance().setRecoveringMission(true);
        // Layers recover in registration order.
        for(int i=0;i<mLayerList.size();i++){
            //恢复任务阶段
            mLayerList.get(i).recoverMission(taskRecoverBean,missionFeedback);
        }
    }

    private void initCallBack(){
        for(int i=0;i<mLayerList.size();i++){
            if(mContext != null){
                //将Context交给每个Mqtt子类
                mLayerList.get(i).initUMqttController(mContext,this);
            }
        }
    }

    /**
     * 关于Mqtt，层次添加的封装类
     *
     * @param layerCallBack
     */
    @Override
    public void addLayer(LayerMqttBaseCallback layerCallBack){
        // Ignored before init; a layer already present by equals is not added twice, and a new
        // layer gets the context and controller at once.
        if(mLayerList != null && mContext != null){
            if(!mLayerList.contains(layerCallBack)){
                //该逻辑处理添加到List中，并且基础赋值Mqtt相关，阶段的特殊逻辑处理交给每个阶段自己
                mLayerList.add(layerCallBack);
                //将当前 this,交给每个层次，提供调用
                layerCallBack.initUMqttController(mContext,this);
            }
        }
    }

    public void removeLayer(LayerMqttBaseCallback layerCallBack){
        if(mLayerList != null) {
            if(mLayerList.contains(layerCallBack)){
                mLayerList.remove(layerCallBack);
            }
        }
    }

    /**
     * 开启videoRtc的webrtc连接信道
     */
    @Override
    public void subscribeWebRtc(String clientId){
        // Apron builds never join a WebRTC room.
        if (DebugManager.getInstance().isFreeSkyApronProject()){
            return;
        }

        // Uses the client id the current connection was opened with.
        String clientIdUav = mMqttClientId != null ? mMqttClientId : getMqttUUID();

        //构建加入房间消息
        WebRTCProto.Join.Builder webBuilder= WebRTCProto.Join.newBuilder();
        webBuilder.setClientId(clientId);
        webBuilder.setMqttClientId(clientIdUav);
        WebRTCProto.Join join=webBuilder.build();
        // The room is the UAV client id, so for client id U the join goes to webRTC/room/U/U/join
        // at QoS 2, not retained.
        String room=UCloudConfig.getInstance().getmClintId();
        FsLog.d("加入房间："+ room);

        //加入房间
        sendMessage(join.toByteArray(), "webRTC/room/" + room + "/" + room + "/join", 2, false);
    }

    /**
     * Does nothing without a context. Each build generates a new client id, which includes a
     * random suffix, and records it in mMqttClientId before connecting.
     */
    private void buildMqttService() {
        if(mContext != null){
            String clientId = getMqttUUID();
            mMqttClientId = clientId;
            mMqttService = new MyMqttService.Builder()
                    //自动重连
                    .setAutoReconnect(true)
                    //保留session
                    .setCleanSession(false)
                    //设置唯一MQtt的ID
                    .setClientId(clientId)
                    //设置连接的地址
                    .setServerUrl("tcp://" + NetLocalConfig.getInstance().getIp() + ":" + NetLocalConfig.getInstance().getPort())
                    //设置发送心跳的时间
                    .setKeepAliveInterval(60)
                    //设置连接超时时间
                    .setTimeOut(10)
                    .bulid(mContext.getApplicationContext());
            //连接，回调交给当前类
            mMqttService.connect(this);
        }
    }

    /**
     * mqtt的消息接受处理
     *
     * @param topic
     * @param materials
     * @param qos
     */
    @Override
    public void messageArrived(String topic, byte[] materials, int qos) {
        // On a device configured as remote controller, every incoming message is dropped.
        if (!DJiConfig.getInstance().isRemoteController()) {

            for (int i = 0, l = mLayerList.size(); i < l; i++) {
                //循环交给每个Layer，对应Mqtt的messageArrived的方法
                mLayerList.get(i).messageArrived(topic, materials, qos);
            }
        }
    }

    @Override
    public void sendMessage(byte[] materials, String topic, int qos, boolean retained) {
        // Messages published while no service exists are silently dropped.
        if (mMqttService != null) {
            mMqttService.publish(topic, materials, qos, retained);
        }
    }

    /**
     * Mqtt连接成功的回调
     *
     * @param asyncActionToken
     */
    @Override
    public void connectSuccess(IMqttToken asyncActionToken) {
        ToastUtils.showToast(StringUtils.getStringByApplication(R.string.server_connection_success));
        ApronLogUtil.d("服务器MQTT连接成功", "Server MQTT connection succeeded");
        // Apron order is airport topic, weather station, then UAV; subscribeUav also starts the
        // task-recovery query.
        if (DebugManager.getInstance().isFreeSkyApronProject()){
            //无人机订阅
            subscribeApron();
            //订阅气象站
            subscribePark();
            subscribeUav();
        }else {
            //订阅
            subscribe();
            getRecover();
        }
        //调用层次的方法事件
        for (int i = 0, L = mLayerList.size(); i < L; i++) {
            mLayerList.get(i).mqttConnect();
        }
    }

    /**
     * Mqtt连接失败的回调
     *
     * @param asyncActionToken
     * @param exception
     */
    @Override
    public void connectFailed(IMqttToken asyncActionToken, Throwable exception) {
        ApronLogUtil.d("服务器通讯连接失败", "Server communication connection failed");
        ToastUtils.showToast(StringUtils.getStringByApplication(R.string.server_connection_failure));
    }

    /**
     * Mqtt断开连接的回调
     *
     * @param cause
     */
    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    private void subscribeApron() {
        String apronId = UCloudConfig.getInstance().getmApronId();
        if (apronId != null) {
            ApronLogUtil.d("注册机场ID：" + apronId, "Registered airport ID：" + apronId);
        }
        if (!TextUtils.isEmpty(apronId) && mMqttService != null) {
            // For apron id A this subscribes to the wildcard ser-app/A/# at QoS 2.
            String[] topics = {"ser-app/" + apronId + "/#"};
            int[] qos = {2};
            mMqttService.subscribe(topics, qos);
        }
    }

    /**
     * Refreshes the client id from the serial number first, so calling it again once the serial is
     * known subscribes the right topic. uavSubscribeOk reaches the layers only when a subscription
     * was actually made, while getRecover runs either way and returns on its own when no id is
     * known.
     */
    public void subscribeUav() {
        setUavClientId();
        String clientId = UCloudConfig.getInstance().getmClintId();
        if (!TextUtils.isEmpty(clientId) && mMqttService != null) {
            String[] topics = {"ser-app/" + clientId + "/#"};
            int[] qos = {2};
            mMqttService.subscribe(topics, qos);

            for (LayerMqttBaseCallback layer : mLayerList) {
                layer.uavSubscribeOk();//给都个阶段层次发送消息，说明无人机有通讯了
            }
        }
        getRecover();
    }

    private void subscribePark() {
        String apronId = UCloudConfig.getInstance().getmApronId();
        if (!TextUtils.isEmpty(apronId) && mMqttService != null) {
            ApronLogUtil.d("订阅气象站,机场id：" + apronId, "Subscription weather station, airport ID：" + apronId);
            // One exact topic, with no wildcard.
            String[] topics = {"park-ser/" + apronId + "/apron"};
            int[] qos = {2};
            mMqttService.subscribe(topics, qos);
        }
    }

    /**
     * 订阅协议
     */
    private void subscribe() {

        // Topics and QoS values pair by index. For client id U they are ser-app/U/mission,
        // ser-app/U/remoteControl, webRTC/room/U/# and webRTC/client/U/U/#.
        String[] topics = new String[4];
        String clientId = UCloudConfig.getInstance().getmClintId();
        FsLog.d("订阅：".concat(clientId));
        topics[0] = "ser-app/" + clientId + "/mission";
        topics[1] = "ser-app/" + clientId + "/remoteControl";
        topics[2] = "webRTC/room/" + clientId + "/#";
        topics[3] = "webRTC/client/" + clientId + "/" + clientId + "/#";
        int[] qos = {2, 2, 2,2};
        mMqttService.subscribe(topics, qos);
    }

    /**
     * Empties the layer list but leaves the connection untouched.
     */
    public void clear() {
        if (mLayerList != null) {
            mLayerList.clear();
        }
    }

    public void onDestroy() {
        FsLog.d("测试0724，销毁MqttControl");
        clear();
        if (mMqttService != null) {
            mMqttService.disconnect();
        }
        // With the service null, the next init always builds a new connection.
        mMqttService = null;
    }

    private String getMqttUUID(){
        String deviceId= UuidUtil.getUuid();
        String time;
        // An empty id or either spelling of unknown falls back to a 17-digit timestamp of the
        // current time.
        if(TextUtils.isEmpty(deviceId)||"unknown".equals(deviceId)||"unKnown".equals(deviceId)){
            time=new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(System.currentTimeMillis());
            deviceId=time;
        }
        // Math.random is in [0,1), so (r*9+1)*1000 lies in [1000,10000) and the cast gives 1000 to
        // 9999; for example, r = 0.5 gives 5500 and an id of Apron-<id>-5500.
        int random = (int) ((Math.random() * 9 + 1) * 1000);
        String clientId="Apron-"+deviceId+"-"+String.valueOf(random);
        String logClientId="服务器MQTT唯一ID："+clientId;
        ApronLogUtil.d(logClientId,"Server MQTT unique ID："+clientId);
        return clientId;
    }

    /**
     * Skipped when no UAV id is known. Otherwise it asks the server for that UAV's unfinished task
     * and only replays it when the call succeeds with a non-empty result; failures are only
     * logged.
     */
    private void getRecover() {
        String uavId = UCloudConfig.getInstance().getmClintId();
        if (TextUtils.isEmpty(uavId)) {
            return;
        }
        //查询无人机未完成的任务，有则恢复
        SystemApi.getUavTask(uavId).subscribe(model -> {
            if (model.isSuccess() && !TextUtils.isEmpty(model.getResultExt())) {
                setMissionRecover(model.getResultExt());
            }
        }, error -> FsLog.e("获取恢复任务失败", error));
    }
}
