// Stand-in for the DJI Mobile SDK v4 capture stream settings of a multi-lens camera (simulated aircraft).
package dji.common.camera;

import java.util.ArrayList;
import java.util.List;

public class CameraStreamSettings {
    private final List<CameraVideoStreamSource> mStreamSources;

    public CameraStreamSettings(boolean needCurrentLiveViewStream, List<CameraVideoStreamSource> streamSources) {
        mStreamSources = streamSources == null ? new ArrayList<CameraVideoStreamSource>() : new ArrayList<>(streamSources);
    }

    public List<CameraVideoStreamSource> getStreamSources() {
        return mStreamSources;
    }
}
