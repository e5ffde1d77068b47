/*
 * The signalling channel contract. connect and joinRoom bring the channel up, handleMessage takes
 * raw inbound messages, and the three send methods carry offers, answers and ICE candidates
 * addressed to one remote id.
 */
package com.garsalix.djiremotecontrol.webrtc;

import org.webrtc.IceCandidate;

/**
 * WebRTC 信令通道（由 WebRtcLayer 经 MQTT 实现）
 */
public interface IWebSocket {
    void connect(String url);

    boolean isOpen();

    void close();

    void joinRoom(String room);

    void handleMessage(String message);

    void sendIceCandidate(String remoteId, IceCandidate iceCandidate);

    void sendAnswer(String remoteId, String description, String type);

    void sendOffer(String remoteId, String description, String type);
}
