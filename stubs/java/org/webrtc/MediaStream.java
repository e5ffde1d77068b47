// Stand-in for the WebRTC engine's MediaStream (no media).
package org.webrtc;

/**
 * 媒体流，只有标识，没有音视频轨道。
 */
public class MediaStream {

    private final String mId;

    public MediaStream(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        return "MediaStream[" + mId + "]";
    }
}
