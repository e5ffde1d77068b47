// Stand-in for the DJI Mobile SDK v4 parameter capability (simulated aircraft).
package dji.common.util;

public class DJIParamCapability {
    private final boolean mSupported;

    public DJIParamCapability(boolean supported) {
        mSupported = supported;
    }

    public boolean isSupported() {
        return mSupported;
    }
}
