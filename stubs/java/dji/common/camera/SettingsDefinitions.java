// Stand-in for the DJI Mobile SDK v4 camera settings definitions (simulated aircraft).
package dji.common.camera;

public class SettingsDefinitions {
    public enum CameraMode {
        SHOOT_PHOTO(0), RECORD_VIDEO(1), PLAYBACK(2), MEDIA_DOWNLOAD(3), BROADCAST(4), UNKNOWN(255);

        private final int mValue;

        CameraMode(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }

    public enum ShootPhotoMode {
        SINGLE, HDR, BURST, AEB, INTERVAL, PANORAMA, UNKNOWN
    }

    public enum DisplayMode {
        VISUAL_ONLY, THERMAL_ONLY, PIP, MSX, UNKNOWN
    }

    public enum StorageLocation {
        SDCARD, INTERNAL_STORAGE, UNKNOWN
    }

    public enum ISO {
        AUTO(0), ISO_100(3), ISO_200(4), ISO_400(5), ISO_800(6), ISO_1600(7), ISO_3200(8), UNKNOWN(255);

        private final int mValue;

        ISO(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }

    public enum ZoomDirection {
        ZOOM_IN, ZOOM_OUT
    }

    public enum ZoomSpeed {
        SLOWEST, SLOW, MODERATELY_SLOW, NORMAL, MODERATELY_FAST, FAST, FASTEST
    }

    public enum ThermalDigitalZoomFactor {
        X_1(0), X_2(1), X_4(2), X_8(3), X_16(4), UNKNOWN(255);

        private final int mValue;

        ThermalDigitalZoomFactor(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }

    /** Focal lengths in 0.1 mm. */
    public static class OpticalZoomSpec {
        private final int mMaxFocalLength;
        private final int mMinFocalLength;
        private final int mFocalLengthStep;

        public OpticalZoomSpec(int maxFocalLength, int minFocalLength, int focalLengthStep) {
            mMaxFocalLength = maxFocalLength;
            mMinFocalLength = minFocalLength;
            mFocalLengthStep = focalLengthStep;
        }

        public int getMaxFocalLength() {
            return mMaxFocalLength;
        }

        public int getMinFocalLength() {
            return mMinFocalLength;
        }

        public int getFocalLengthStep() {
            return mFocalLengthStep;
        }
    }

    /** Focal lengths in 0.1 mm. */
    public static class HybridZoomSpec {
        private final int mMaxHybridFocalLength;
        private final int mMinHybridFocalLength;
        private final int mFocalLengthStep;

        public HybridZoomSpec(int maxHybridFocalLength, int minHybridFocalLength, int focalLengthStep) {
            mMaxHybridFocalLength = maxHybridFocalLength;
            mMinHybridFocalLength = minHybridFocalLength;
            mFocalLengthStep = focalLengthStep;
        }

        public int getMaxHybridFocalLength() {
            return mMaxHybridFocalLength;
        }

        public int getMinHybridFocalLength() {
            return mMinHybridFocalLength;
        }

        public int getFocalLengthStep() {
            return mFocalLengthStep;
        }
    }
}
