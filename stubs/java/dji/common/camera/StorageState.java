// Stand-in for the DJI Mobile SDK v4 camera storage state snapshot (simulated aircraft).
package dji.common.camera;

public class StorageState {
    public interface Callback {
        void onUpdate(StorageState state);
    }

    private final SettingsDefinitions.StorageLocation mStorageLocation;
    private final boolean mInserted;
    private final int mTotalSpaceInMB;
    private final int mRemainingSpaceInMB;

    public StorageState(SettingsDefinitions.StorageLocation storageLocation, boolean inserted, int totalSpaceInMB,
                        int remainingSpaceInMB) {
        mStorageLocation = storageLocation;
        mInserted = inserted;
        mTotalSpaceInMB = totalSpaceInMB;
        mRemainingSpaceInMB = remainingSpaceInMB;
    }

    public SettingsDefinitions.StorageLocation getStorageLocation() {
        return mStorageLocation;
    }

    public boolean isInserted() {
        return mInserted;
    }

    /** Full when less than 10 MB remain. */
    public boolean isFull() {
        return mInserted && mRemainingSpaceInMB < 10;
    }

    public int getTotalSpaceInMB() {
        return mTotalSpaceInMB;
    }

    public int getRemainingSpaceInMB() {
        return mRemainingSpaceInMB;
    }
}
