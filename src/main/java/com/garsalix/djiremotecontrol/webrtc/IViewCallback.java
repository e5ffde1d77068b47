/*
 * The callback through which the signalling layer reports local and remote streams and closed
 * connections to the UI, each keyed by the remote socket id.
 */
package com.garsalix.djiremotecontrol.webrtc;

import org.webrtc.MediaStream;

/**
 * 音视频画面回调
 */
public interface IViewCallback {
    void onSetLocalStream(MediaStream stream, String socketId);

    void onAddRemoteStream(MediaStream stream, String socketId);

    /**
     * 与 socketId 的连接已关闭
     */
    void onCloseWithId(String socketId);
}
