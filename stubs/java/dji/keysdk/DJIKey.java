// Stand-in for the DJI Mobile SDK v4 key of the key-value interface (simulated aircraft).
package dji.keysdk;

public abstract class DJIKey {
    private final int mIndex;
    private final String mParam;

    protected DJIKey(int index, String param) {
        mIndex = index;
        mParam = param;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getParam() {
        return mParam;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "/" + mIndex + "/" + mParam;
    }
}
