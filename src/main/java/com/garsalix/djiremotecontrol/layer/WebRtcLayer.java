/*
 * Carries WebRTC signalling over MQTT for WebRTCManager. Incoming MQTT messages are routed by
 * topic to protobuf parsers, which hand peers, joins, leaves, offers, answers and ICE candidates
 * to the manager. The manager calls back through the IWebSocket methods here to publish offers,
 * answers and candidates. The constructor initialises the manager with the ICE server list and
 * joins its room at once, while the MQTT subscription happens later, when mqttConnect calls
 * JoinRoom. The client id from UCloudConfig identifies this device in every message and topic, and
 * initUMqttController must be called before mqttConnect or any send.
 */
package com.garsalix.djiremotecontrol.layer;

import android.content.Context;
import android.util.Log;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.WebRTCProto;
import com.garsalix.djiremotecontrol.webrtc.IViewCallback;
import com.garsalix.djiremotecontrol.webrtc.IWebSocket;
import com.garsalix.djiremotecontrol.webrtc.MyIceServer;
import com.garsalix.djiremotecontrol.webrtc.WebRTCManager;
import com.garsalix.fslog.FsLog;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;

public class WebRtcLayer implements LayerMqttBaseCallback, IWebSocket {

    private UMqttCallback mMqttControl;
    private WebRTCManager mWebRTCManager;

    // 添加stun，turn服务器地址
    private MyIceServer[] mIceServers = new MyIceServer[]{
            new MyIceServer("stun:203.0.113.1:3478"),
            new MyIceServer("stun:203.0.113.2:3478"),
            new MyIceServer("turn:203.0.113.1:3478", "TURN_USERNAME", "TURN_PASSWORD"),
            new MyIceServer("turn:203.0.113.2:3478", "TURN_USERNAME", "TURN_PASSWORD")
    };

    public WebRtcLayer(Context context) {

        Log.d("xss", "WebRtcLayer: create");
        mWebRTCManager = WebRTCManager.getInstance();
        EglBase mRootEglBase = EglBase.create();
        // Passing this makes this layer the manager's signalling channel, so its sendOffer,
        // sendAnswer and sendIceCandidate are what publish over MQTT.
        mWebRTCManager.init(mIceServers, this);
        mWebRTCManager.connect(2);
        mWebRTCManager.joinRoom(context, mRootEglBase);

        // Every view callback is empty, so this layer attaches no local or remote stream to any
        // view.
        mWebRTCManager.setCallback(new IViewCallback() {
            @Override
            public void onSetLocalStream(MediaStream stream, String socketId) {
            }

            @Override
            public void onAddRemoteStream(MediaStream stream, String socketId) {
            }

            @Override
            public void onCloseWithId(String socketId) {

            }
        });

    }


    /**
     * The first substring that matches decides the handler, so the order of these checks matters,
     * and a topic matching none is ignored. The client id is read fresh for each message and used
     * by the handlers to recognise our own messages.
     */
    private void dealTopic(String topic, byte[] message) {
        String id = UCloudConfig.getInstance().getmClintId();
        if (topic.contains("peers")){
            dealPeers(message, id);
        }else if (topic.contains("join")){
            dealJoin(message, id);
        }else if (topic.contains("leave")){
            dealLeave(message, id);
        }else if (topic.contains("answer")){
            dealAnswer(message, id);
        }else if (topic.contains("offer")){
            dealOffer(message, id);
        }else if (topic.contains("iceCandidate")){
            dealIceCandidate(message, id);
        }
    }


    /**
     * Leave messages are passed on without comparing the client id to our own.
     */
    private void dealLeave(byte[] message, String id) {
        try {
            WebRTCProto.Leave leave = WebRTCProto.Leave.parseFrom(message);
            mWebRTCManager.onRemoteOutRoom(leave.getClientId());
        } catch (InvalidProtocolBufferException e) {
            FsLog.e(e.toString());
        }
    }

    private void dealJoin(byte[] message, String id) {
        try {
            WebRTCProto.Join join = WebRTCProto.Join.parseFrom(message);
            // Our own join, echoed back, is ignored so that we do not connect to ourselves.
            if (id.equals(join.getClientId())){
                return;
            }
            FsLog.d("收到join：" + join.getClientId());
            mWebRTCManager.onRemoteJoinToRoom(join.getClientId());
        } catch (InvalidProtocolBufferException e) {
            FsLog.e(e.toString());
        }
    }

    private void dealIceCandidate(byte[] message, String id) {
        try {
            WebRTCProto.IceCandidate iceCandidate = WebRTCProto.IceCandidate.parseFrom(message);
            FsLog.d("收到IceCandidate：" + iceCandidate.getClientId());
            // The same id is used as sdpMid and, parsed as a number and truncated, as the m-line
            // index. For example, "0" gives index 0. A non-numeric id such as "audio" gives index
            // 0; the mid is then what matches the m-line.
            int mLineIndex;
            try {
                mLineIndex = (int) Double.parseDouble(iceCandidate.getId());
            } catch (NumberFormatException e) {
                mLineIndex = 0;
            }
            org.webrtc.IceCandidate candidate = new org.webrtc.IceCandidate(iceCandidate.getId(), mLineIndex, iceCandidate.getCandidate());
            mWebRTCManager.onRemoteIceCandidate(iceCandidate.getClientId(), candidate);
        } catch (InvalidProtocolBufferException e) {
            FsLog.e(e.toString());
        }
    }

    /**
     * Only the SDP text is passed on; the type field of the session description is not read.
     * dealAnswer does the same.
     */
    private void dealOffer(byte[] message, String id) {
        try {
            WebRTCProto.Offer offer = WebRTCProto.Offer.parseFrom(message);
            FsLog.d("收到offer：" + offer.getClientId());
            mWebRTCManager.onReceiveOffer(offer.getClientId(), offer.getSdp().getSdp());
        } catch (InvalidProtocolBufferException e) {
            FsLog.e(e.toString());
        }
    }

    private void dealAnswer(byte[] message, String id) {
        try {
            WebRTCProto.Answer answer = WebRTCProto.Answer.parseFrom(message);
            FsLog.d("收到answer  : " + answer.getClientId());
            mWebRTCManager.onReceiverAnswer(answer.getClientId(), answer.getSdp().getSdp());
        } catch (InvalidProtocolBufferException e) {
            FsLog.e(e.toString());
        }
    }


    /**
     * Builds the list of other peers; for example, connections [A, self, B] give [A, B]. If only
     * our own id is listed, or none at all, no offer is started.
     */
    private void dealPeers(byte[] message, String id) {

        try {
            WebRTCProto.Peers peers = WebRTCProto.Peers.parseFrom(message);
            ArrayList<String> peerList = new ArrayList<>();
            FsLog.d("收到peers:" + peers.toString());
            String mIdString;
            for (int i = 0; i < peers.getConnectionCount(); i++) {
                mIdString = peers.getConnection(i);
                if (id.equals(mIdString)) {
                    continue;
                }
                peerList.add(mIdString);
            }

            if (peerList.size() < 1) {
                return;
            }

            generateOffer(peerList, id);

        } catch (InvalidProtocolBufferException e) {
            FsLog.e(e.toString());
        }
    }

    private void generateOffer(ArrayList<String> peerList, String id) {
        mWebRTCManager.onJoinToRoom(peerList, id);
    }

    /**
     * Needs a client id and an mMqttControl already set by initUMqttController. Without the id it
     * shows a toast and subscribes to nothing.
     */
    public void JoinRoom() {
        Log.d("xss", "JoinRoom: ");
        String clientId = UCloudConfig.getInstance().getmClintId();
        if (clientId == null){
            ToastUtils.showToast("未获取到设备序列号");
            return;
        }
        mMqttControl.subscribeWebRtc(clientId);
    }


    @Override
    public void initUMqttController(Context context, UMqttCallback mMqttControl) {
        this.mMqttControl = mMqttControl;
    }

    @Override
    public void messageArrived(String topic, byte[] message, int qos) {
        dealTopic(topic, message);
    }

    /**
     * JoinRoom runs on each MQTT connection, so the WebRTC subscription is made again after every
     * reconnect.
     */
    @Override
    public void mqttConnect() {
        FsLog.d("webrtc - mqtt连接成功");
        Log.d("xss", "webrtc - mqtt连接成功");
        JoinRoom();
    }

    @Override
    public void uavSubscribeOk() {
        FsLog.d("webrtc - uavSubscribeOk");
    }

    @Override
    public void close() {

        // After this the manager is gone: setVoiceSpeaker does nothing and getVoiceSpeakerState
        // returns false.
        if (mWebRTCManager != null) {
            mWebRTCManager.exitRoom();
            mWebRTCManager = null;
        }
    }

    @Override
    public void sendIceCandidate(String remoteId, org.webrtc.IceCandidate iceCandidate) {
        String id = UCloudConfig.getInstance().getmClintId();
        // The candidate's sdpMid is sent as id, which dealIceCandidate reads back as both mid and
        // m-line index.
        WebRTCProto.IceCandidate.Builder iceCandidate_proto = WebRTCProto.IceCandidate.newBuilder();
        iceCandidate_proto.setId(iceCandidate.sdpMid);
        iceCandidate_proto.setCandidate(iceCandidate.sdp);
        iceCandidate_proto.setClientId(id);
        // Topics take the form webRTC/client/<own id>/<remote id>/<kind>. Sending is skipped when
        // the remote id equals our id. Messages go out with QoS 2 and are not
        // retained. The same rule applies in sendAnswer and sendOffer.
        String Topic = "webRTC/client/" + id + "/" + remoteId + "/iceCandidate";
        if (Topic.contains("client/" + id + "/" + id + "/")) {
            return;
        }
        mMqttControl.sendMessage(iceCandidate_proto.build().toByteArray(), Topic, 2, false);
    }

    @Override
    public void sendAnswer(String remoteId, String description, String type) {
        String id = UCloudConfig.getInstance().getmClintId();
        WebRTCProto.Answer.Builder answer = WebRTCProto.Answer.newBuilder();
        WebRTCProto.SessionDesc.Builder sessionDesc = WebRTCProto.SessionDesc.newBuilder();
        sessionDesc.setSdp(description);
        sessionDesc.setType(type);
        answer.setSdp(sessionDesc);
        // Our own id goes into the message; dealAnswer and dealOffer on the receiving side read it
        // as the remote id to reply to.
        answer.setClientId(id);
        String Topic = "webRTC/client/" + id + "/" + remoteId + "/answer";
        if (Topic.contains("client/" + id + "/" + id + "/")) {
            return;
        }
        mMqttControl.sendMessage(answer.build().toByteArray(), Topic, 2, false);
    }

    @Override
    public void sendOffer(String remoteId, String description, String type) {
        String id = UCloudConfig.getInstance().getmClintId();
        WebRTCProto.Offer.Builder offer = WebRTCProto.Offer.newBuilder();
        WebRTCProto.SessionDesc.Builder sessionDesc = WebRTCProto.SessionDesc.newBuilder();
        sessionDesc.setSdp(description);
        sessionDesc.setType(type);
        offer.setSdp(sessionDesc);
        offer.setClientId(id);
        String Topic = "webRTC/client/" + id + "/" + remoteId + "/offer";
        if (Topic.contains("client/" + id + "/" + id + "/")) {
            return;
        }
        mMqttControl.sendMessage(offer.build().toByteArray(), Topic, 2, false);
    }

    /**
     * The WebSocket-side methods are empty and isOpen always returns false; all signalling goes
     * through the MQTT methods above.
     */
    @Override
    public void connect(String url) {

    }

    @Override
    public void joinRoom(String room) {

    }

    @Override
    public void handleMessage(String message) {

    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void recoverMission(TaskRecoverBean bean, MissionControl.MissionFeedback.Builder missionFeedbackBean) {

    }

    /**
     * 打开/关闭扬声器
     *
     */
    public void setVoiceSpeaker(boolean enable) {
        // Does nothing once close has cleared the manager.
        if (mWebRTCManager != null) {
            mWebRTCManager.openSpeaker(enable);
        }
    }

    /**
     * 获取当前扬声器功能状态
     */
    public boolean getVoiceSpeakerState() {
        boolean enable = false;
        if (mWebRTCManager != null) {
            enable = mWebRTCManager.getToggleSpeaker();
        }
        return enable;
    }

}
