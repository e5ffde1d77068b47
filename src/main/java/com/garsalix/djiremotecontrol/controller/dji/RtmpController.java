/*
 * Gets a streaming address for this client's id from a server and drives the DJI SDK's
 * LiveStreamManager to push video to it. The single shared instance keeps the last address in
 * mRtmpAddress, which initAndStart, startStream and the accessors all read or write. initAndStart
 * subscribes to the address request; on success it stores the address and either starts streaming
 * at once or leaves setmCallbackRtmp to stop and restart the stream. startStream and stopStream do
 * nothing unless the debug manager's flag in runRtmp is true.
 */
package com.garsalix.djiremotecontrol.controller.dji;

import android.os.SystemClock;

import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.telnovan.commonlib.utils.ThreadPool;
import com.telnovan.netlib.api.DjiMediaApi;
import com.telnovan.netlib.beans.BaseModel;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.fslog.FsLog;

import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdk.sdkmanager.LiveStreamManager;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class RtmpController {
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile RtmpController mRtmpController;
    /**
     * Holds the address from the last successful fetch or from setmRtmpAddress; startStream reads
     * it when it sets the live URL.
     */
    private String mRtmpAddress = "";
    public static RtmpController getInstance() {
        if (mRtmpController == null) {
            synchronized (RtmpController.class) {
                if (mRtmpController == null) {
                    mRtmpController = new RtmpController();
                }
            }
        }
        return mRtmpController;
    }

    private boolean runRtmp() {
        return DebugManager.getInstance().isFeilaipaiSys();
    }
    public void init(RtmpCallback rtmpCallback) {
        initAndStart(rtmpCallback, false);
    }

    /**
     * 向服务器获取本机（无人机序列号）的推流地址并开始推流
     */
    public void initAndStart(RtmpCallback rtmpCallback, boolean isSetOk2Skip) {
        // The request runs asynchronously and onError only logs, so on a failed request neither
        // the callback nor any stream start happens.
        DjiMediaApi.getRtmpUrl(UCloudConfig.getInstance().getmClintId()).subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseModel baseModel) {
                if (baseModel.isSuccess()) {
                    mRtmpAddress = baseModel.getResultExt();
                    // with isSetOk2Skip setmCallbackRtmp restarts the stream itself
                    if (!isSetOk2Skip) {
                        startStream();
                    }
                }
                // This also runs when the response is not successful, passing whatever address was
                // stored before; with isSetOk2Skip that old address is then restarted.
                setmCallbackRtmp(rtmpCallback, mRtmpAddress, isSetOk2Skip);
            }

            @Override
            public void onError(Throwable e) {
                FsLog.e("获取RTMP推流地址失败：" + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void setmCallbackRtmp(RtmpCallback rtmpCallback, String s, boolean isSetOk2Skip) {
        if (rtmpCallback != null) {
            // The callback is never given null; a missing address is passed on as an empty string.
            if (s == null) {
                s = "";
            }
            rtmpCallback.getRtmp(s);
        }
        // Stopping first makes the new address apply even if a stream is already running, since
        // startStream skips startStream calls while isStreaming is true.
        if (isSetOk2Skip) {
            stopStream();
            startStream();
        }
    }

    /**
     * 推流是否正常
     */
    public boolean isStreaming() {
        LiveStreamManager liveStreamManager = DJISDKManager.getInstance().getLiveStreamManager();
        if (liveStreamManager != null) {
            return liveStreamManager.isStreaming();
        }
        return false;
    }

    /**
     * 设置推流地址，并在后台最多重试5次开始推流
     */
    public void startStream() {
        // Gated by the debug manager flag, so on other systems the address is stored but never
        // used.
        if (!runRtmp()) {
            return;
        }
        FsLog.d("RTMP推流地址：" + mRtmpAddress);
        LiveStreamManager liveStreamManager = DJISDKManager.getInstance().getLiveStreamManager();
        if (liveStreamManager != null) {
            liveStreamManager.setLiveUrl(mRtmpAddress);
            // Retries on a pool thread so the caller isn't blocked: up to 5 attempts 2 s apart,
            // the first after a 2 s wait, so about 10 s at most; it exits as soon as isStreaming
            // reports true.
            ThreadPool.execute(() -> {
                for (int i = 0; i < 5; i++) {
                    SystemClock.sleep(2000);
                    // The SDK start is only called while not streaming, so a stream that comes up
                    // between attempts is left alone.
                    if (!liveStreamManager.isStreaming()) {
                        int result = liveStreamManager.startStream();
                        FsLog.d("设置推流结果：" + liveStreamManager.isStreaming() + "  " + result);
                    }
                    if (liveStreamManager.isStreaming()) {
                        return;
                    }
                }
            });
        }
    }

    /**
     * 停止推流
     */
    public void stopStream() {
        if (!runRtmp()) {
            return;
        }
        LiveStreamManager liveStreamManager = DJISDKManager.getInstance().getLiveStreamManager();
        if (liveStreamManager != null) {
            liveStreamManager.stopStream();
        }
    }

    public String getmRtmpAddress() {
        return this.mRtmpAddress;
    }

    public void setmRtmpAddress(String mRtmpAddress) {
        this.mRtmpAddress = mRtmpAddress;
    }

    public interface RtmpCallback {
        void getRtmp(String rtmp);
    }
}
