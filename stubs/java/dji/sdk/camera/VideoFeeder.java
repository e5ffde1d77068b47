// Stand-in for the DJI Mobile SDK v4 video feeder (plain: keeps listeners, delivers no frames).
package dji.sdk.camera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners are only stored in this stub and onReceive is never called, unlike the SDK, which
 * passes the aircraft's video data to them.
 */
public class VideoFeeder {
    public interface VideoDataListener {
        void onReceive(byte[] videoBuffer, int size);
    }

    public static class VideoFeed {
        private final List<VideoDataListener> mListeners = new CopyOnWriteArrayList<>();

        public boolean addVideoDataListener(VideoDataListener listener) {
            if (listener == null || mListeners.contains(listener)) return false;
            return mListeners.add(listener);
        }

        public void removeVideoDataListener(VideoDataListener listener) {
            mListeners.remove(listener);
        }
    }

    private static final VideoFeeder sInstance = new VideoFeeder();

    private final VideoFeed mSecondary = new VideoFeed();
    private final VideoFeed mTranscoded = new VideoFeed();

    private VideoFeeder() {
    }

    public static VideoFeeder getInstance() {
        return sInstance;
    }

    public VideoFeed getSecondaryVideoFeed() {
        return mSecondary;
    }

    public VideoFeed provideTranscodedVideoFeed() {
        return mTranscoded;
    }
}
