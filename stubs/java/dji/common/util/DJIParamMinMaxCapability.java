// Stand-in for the DJI Mobile SDK v4 range capability (simulated aircraft).
package dji.common.util;

public class DJIParamMinMaxCapability extends DJIParamCapability {
    private final Number mMin;
    private final Number mMax;

    public DJIParamMinMaxCapability(boolean supported, Number min, Number max) {
        super(supported);
        mMin = min;
        mMax = max;
    }

    public Number getMin() {
        return mMin;
    }

    public Number getMax() {
        return mMax;
    }
}
