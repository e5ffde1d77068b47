/*
 * Sends the drone's transcoded video feed to VideoMqttController while precise landing needs it.
 * startReceiveVideoData attaches one shared listener to the feed and sets mReceiving, and
 * stopReceiveVideoData detaches it and clears that state. Both methods are synchronized, so a
 * start and a stop never interleave. Each chunk from the feed is copied to exactly its reported
 * size before it is sent.
 */
package com.garsalix.djiremotecontrol.preciselanding;

import com.garsalix.djiremotecontrol.controller.VideoMqttController;
import com.garsalix.fslog.FsLog;

import java.util.Arrays;

import dji.sdk.camera.VideoFeeder;

/**
 * 精准降落视频：把无人机主相机的 H.264 视频流转发给机载电脑（VideoMqttController 的 video 主题），
 * 机载电脑识别标签后通过 PreciseLanding 主题回传结果。
 */
public class FreeSkyPreciseLandVideoManager {
    private static volatile FreeSkyPreciseLandVideoManager sInstance;

    /**
     * The feed the listener is attached to; null while not receiving.
     */
    private VideoFeeder.VideoFeed mVideoFeed;
    /**
     * volatile so that isReceivingVideoData can read it without taking the lock.
     */
    private volatile boolean mReceiving = false;

    /**
     * A single listener instance is used so that removeVideoDataListener matches the one that was
     * added. copyOf trims the buffer to size bytes; for example, a 1024-byte chunk yields exactly
     * 1024 bytes.
     */
    private final VideoFeeder.VideoDataListener mVideoDataListener = (videoBuffer, size) ->
            VideoMqttController.getInstance().sendVideoByte(Arrays.copyOf(videoBuffer, size));

    public static FreeSkyPreciseLandVideoManager getInstance() {
        if (sInstance == null) {
            synchronized (FreeSkyPreciseLandVideoManager.class) {
                if (sInstance == null) {
                    sInstance = new FreeSkyPreciseLandVideoManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isReceivingVideoData() {
        return mReceiving;
    }

    /**
     * 开始接收视频流；已在接收或没有视频源时不做任何事
     */
    public synchronized void startReceiveVideoData() {
        // Prevents the listener from being added twice.
        if (mReceiving) {
            return;
        }
        VideoFeeder videoFeeder = VideoFeeder.getInstance();
        // A missing VideoFeeder and a missing transcoded feed both leave mReceiving false, so a
        // later call can try again.
        mVideoFeed = videoFeeder == null ? null : videoFeeder.provideTranscodedVideoFeed();
        if (mVideoFeed == null) {
            FsLog.d(FreeSkyPreciseLandController.TAG, "精准降落视频源不可用");
            return;
        }
        mVideoFeed.addVideoDataListener(mVideoDataListener);
        mReceiving = true;
        FsLog.d(FreeSkyPreciseLandController.TAG, "精准降落开始接收视频");
    }

    /**
     * May also be called when not receiving; it then only clears the flag and logs.
     */
    public synchronized void stopReceiveVideoData() {
        if (mVideoFeed != null) {
            mVideoFeed.removeVideoDataListener(mVideoDataListener);
            mVideoFeed = null;
        }
        mReceiving = false;
        FsLog.d(FreeSkyPreciseLandController.TAG, "精准降落停止接收视频");
    }
}
