// Stand-in for the DJI Mobile SDK v4 codec manager's YUV callback (plain: no frames are decoded).
package dji.sdk.codec;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class DJICodecManager {
    public interface YuvDataCallback {
        void onYuvDataReceived(MediaFormat format, ByteBuffer yuvFrame, int dataSize, int width, int height);
    }
}
