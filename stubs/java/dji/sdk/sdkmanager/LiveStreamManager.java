// Stand-in for the DJI Mobile SDK v4 live stream manager (plain: keeps the URL and a streaming flag, sends no video).
package dji.sdk.sdkmanager;

public class LiveStreamManager {
    private volatile String mLiveUrl;
    private volatile boolean mStreaming;

    LiveStreamManager() {
    }

    public void setLiveUrl(String liveUrl) {
        mLiveUrl = liveUrl;
    }

    /** 0 when streaming starts; -1 without an rtmp:// URL or without a connected aircraft. */
    public int startStream() {
        String url = mLiveUrl;
        if (url == null || !url.startsWith("rtmp://") || DJISDKManager.getInstance().getConnectedAircraft() == null) {
            return -1;
        }
        mStreaming = true;
        return 0;
    }

    public void stopStream() {
        mStreaming = false;
    }

    public boolean isStreaming() {
        return mStreaming && DJISDKManager.getInstance().getConnectedAircraft() != null;
    }
}
