// Stand-in for the DJI Mobile SDK v4 camera (simulated Zenmuse H20T).
package dji.sdk.camera;

import dji.common.camera.CameraStreamSettings;
import dji.common.camera.CameraVideoStreamSource;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.Sim;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.media.MediaFile;
import dji.sdk.media.MediaFileInfo;
import dji.sdk.media.MediaManager;
import dji.sdk.products.Aircraft;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A Zenmuse H20T: lens 0 zoom (hybrid zoom, 0.1 mm focal lengths 317..5562), lens 1 thermal
 * (display mode, digital zoom x1..x8), lens 2 wide. Camera-level zoom (hybrid and optical calls) acts on the
 * zoom lens; there is no digital or tap zoom at camera level. Photos and videos go to the simulated SD card
 * (MediaManager) and need the matching camera mode.
 */
public class Camera extends BaseComponent {
    public static final String DisplayNameZ30 = "Zenmuse Z30";
    public static final String DisplayNameZenmuseH20 = "Zenmuse H20";
    public static final String DisplayNameZenmuseH20T = "Zenmuse H20T";

    static final int HYBRID_MIN = 317;
    static final int HYBRID_MAX = 5562;
    static final int FOCAL_STEP = 10;

    private final Aircraft mAircraft;
    private final MediaManager mMediaManager;
    private final List<Lens> mLenses;

    private SystemState.Callback mSystemStateCallback;
    private StorageState.Callback mStorageStateCallback;
    private MediaFile.NewFileInfoCallback mNewFileInfoCallback;

    private SettingsDefinitions.CameraMode mMode = SettingsDefinitions.CameraMode.SHOOT_PHOTO;
    private SettingsDefinitions.ShootPhotoMode mShootPhotoMode = SettingsDefinitions.ShootPhotoMode.SINGLE;
    private SettingsDefinitions.DisplayMode mDisplayMode = SettingsDefinitions.DisplayMode.VISUAL_ONLY;
    private CameraVideoStreamSource mVideoStreamSource = CameraVideoStreamSource.ZOOM;
    private List<CameraVideoStreamSource> mCaptureSources =
            new ArrayList<>(Collections.singletonList(CameraVideoStreamSource.ZOOM));
    private boolean mRecording;
    private double mRecordingSeconds;
    private double mShootingLeft;
    private boolean mFormatting;
    private double mZoomRate; // continuous optical zoom of the zoom lens, 0.1 mm per second

    public Camera(Aircraft aircraft) {
        mAircraft = aircraft;
        mMediaManager = new MediaManager(this);
        mLenses = Arrays.asList(
                new Lens(this, 0, CameraVideoStreamSource.ZOOM),
                new Lens(this, 1, CameraVideoStreamSource.INFRARED_THERMAL),
                new Lens(this, 2, CameraVideoStreamSource.WIDE));
    }

    @Override
    public boolean isConnected() {
        return mAircraft.isConnected();
    }

    /**
     * Always answers the H20T name here, whatever is attached; the SDK reports the name of the
     * camera actually mounted on the aircraft.
     */
    public String getDisplayName() {
        return DisplayNameZenmuseH20T;
    }

    public MediaManager getMediaManager() {
        return mMediaManager;
    }

    /**
     * This method and the zoom support checks below return fixed values in this stub, whereas the
     * SDK answers them for the attached camera model.
     */
    public boolean isMultiLensCameraSupported() {
        return true;
    }

    public Lens getLens(int index) {
        return index >= 0 && index < mLenses.size() ? mLenses.get(index) : null;
    }

    public boolean isFlatCameraModeSupported() {
        return false;
    }

    public boolean isOpticalZoomSupported() {
        return false;
    }

    public boolean isHybridZoomSupported() {
        return true;
    }

    public boolean isDigitalZoomSupported() {
        return false;
    }

    public boolean isTapZoomSupported() {
        return false;
    }

    private DJIError checkConnected() {
        return isConnected() ? null : Sim.notConnected();
    }

    private static DJIError notSupported() {
        return DJIError.executionFailed("The command is not supported by this camera.");
    }

    static DJIError busy() {
        return DJIError.executionFailed("Camera is busy or the command is not supported in the camera's current mode.");
    }

    // ---------------------------------------------------------------- callbacks

    public void setSystemStateCallback(SystemState.Callback callback) {
        synchronized (Sim.LOCK) {
            mSystemStateCallback = callback;
        }
    }

    public void setStorageStateCallBack(StorageState.Callback callback) {
        synchronized (Sim.LOCK) {
            mStorageStateCallback = callback;
        }
    }

    public void setNewGeneratedMediaFileInfoCallback(MediaFile.NewFileInfoCallback callback) {
        synchronized (Sim.LOCK) {
            mNewFileInfoCallback = callback;
        }
    }

    // ---------------------------------------------------------------- modes and settings

    public void setMode(SettingsDefinitions.CameraMode mode, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        synchronized (Sim.LOCK) {
            if (error == null && (mode == null || mode == SettingsDefinitions.CameraMode.UNKNOWN
                    || mode == SettingsDefinitions.CameraMode.BROADCAST)) {
                error = DJIError.paramIllegal("Unsupported camera mode " + mode + ".");
            }
            if (error == null && mRecording && mode != SettingsDefinitions.CameraMode.RECORD_VIDEO) error = busy();
            if (error == null) mMode = mode;
        }
        Sim.answer(callback, error);
    }

    public void getMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode> callback) {
        SettingsDefinitions.CameraMode mode;
        synchronized (Sim.LOCK) {
            mode = mMode;
        }
        Sim.answer(callback, mode, checkConnected());
    }

    /** Leaves playback or media download for photo mode. */
    public void exitPlayback(CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        synchronized (Sim.LOCK) {
            if (error == null && (mMode == SettingsDefinitions.CameraMode.PLAYBACK
                    || mMode == SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD)) {
                mMode = SettingsDefinitions.CameraMode.SHOOT_PHOTO;
            }
        }
        Sim.answer(callback, error);
    }

    public void setShootPhotoMode(SettingsDefinitions.ShootPhotoMode mode, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        synchronized (Sim.LOCK) {
            if (error == null && (mode == null || mode == SettingsDefinitions.ShootPhotoMode.UNKNOWN)) {
                error = DJIError.paramIllegal("Unknown shoot photo mode.");
            }
            if (error == null && mMode != SettingsDefinitions.CameraMode.SHOOT_PHOTO) error = busy();
            if (error == null) mShootPhotoMode = mode;
        }
        Sim.answer(callback, error);
    }

    /**
     * ISO is fixed at AUTO here and nothing in this stub changes it; the SDK returns the ISO the
     * camera is currently set to.
     */
    public void getISO(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO> callback) {
        Sim.answer(callback, SettingsDefinitions.ISO.AUTO, checkConnected());
    }

    /**
     * The storage location is fixed at SDCARD here; the SDK reports the location the camera is
     * currently set to.
     */
    public void getStorageLocation(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.StorageLocation> callback) {
        Sim.answer(callback, SettingsDefinitions.StorageLocation.SDCARD, checkConnected());
    }

    /** The H20 series records to its SD card only. */
    public void setStorageLocation(SettingsDefinitions.StorageLocation location, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        if (error == null && location != SettingsDefinitions.StorageLocation.SDCARD) {
            error = DJIError.paramIllegal("This camera has no " + location + ".");
        }
        Sim.answer(callback, error);
    }

    public void setDisplayMode(SettingsDefinitions.DisplayMode mode, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        if (error == null && (mode == null || mode == SettingsDefinitions.DisplayMode.UNKNOWN)) {
            error = DJIError.paramIllegal("Unknown display mode.");
        }
        Sim.store(callback, error, () -> mDisplayMode = mode);
    }

    public void getDisplayMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.DisplayMode> callback) {
        SettingsDefinitions.DisplayMode mode;
        synchronized (Sim.LOCK) {
            mode = mDisplayMode;
        }
        Sim.answer(callback, mode, checkConnected());
    }

    public void setCameraVideoStreamSource(CameraVideoStreamSource source, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        if (error == null && (source == null || lensFor(source) == null)) {
            error = DJIError.paramIllegal("This camera has no " + source + " lens.");
        }
        Sim.store(callback, error, () -> mVideoStreamSource = source);
    }

    /** Which lenses a photo is taken with; every source must be one of this camera's lenses. */
    public void setCaptureCameraStreamSettings(CameraStreamSettings settings, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        if (error == null && (settings == null || settings.getStreamSources().isEmpty())) {
            error = DJIError.paramIllegal("No capture stream source.");
        }
        if (error == null) {
            for (CameraVideoStreamSource source : settings.getStreamSources()) {
                if (source == null || lensFor(source) == null) {
                    error = DJIError.paramIllegal("This camera has no " + source + " lens.");
                    break;
                }
            }
        }
        Sim.store(callback, error, () -> mCaptureSources = new ArrayList<>(settings.getStreamSources()));
    }

    private Lens lensFor(CameraVideoStreamSource source) {
        for (Lens lens : mLenses) {
            if (lens.simSource() == source) return lens;
        }
        return null;
    }

    // ---------------------------------------------------------------- zoom (the zoom lens)

    public void getOpticalZoomSpec(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.OpticalZoomSpec> callback) {
        Sim.answer(callback, new SettingsDefinitions.OpticalZoomSpec(HYBRID_MAX, HYBRID_MIN, FOCAL_STEP), checkConnected());
    }

    public void getOpticalZoomFocalLength(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        mLenses.get(0).getHybridZoomFocalLength(callback);
    }

    public void setOpticalZoomFocalLength(int focalLength, CommonCallbacks.CompletionCallback callback) {
        mLenses.get(0).setHybridZoomFocalLength(focalLength, callback);
    }

    /** Moves the zoom lens at 100 (slowest) to 700 (fastest) per second until stopped or at its end. */
    public void startContinuousOpticalZoom(SettingsDefinitions.ZoomDirection direction, SettingsDefinitions.ZoomSpeed speed,
                                           CommonCallbacks.CompletionCallback callback) {
        Sim.store(callback, checkConnected(), () -> mZoomRate = (direction == SettingsDefinitions.ZoomDirection.ZOOM_IN ? 100 : -100)
                * (speed.ordinal() + 1));
    }

    public void stopContinuousOpticalZoom(CommonCallbacks.CompletionCallback callback) {
        Sim.store(callback, checkConnected(), () -> mZoomRate = 0);
    }

    public void getDigitalZoomFactor(CommonCallbacks.CompletionCallbackWith<Float> callback) {
        Sim.answer(callback, null, checkConnected() != null ? checkConnected() : notSupported());
    }

    public void getTapZoomMultiplier(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        Sim.answer(callback, null, checkConnected() != null ? checkConnected() : notSupported());
    }

    public void getHybridZoomSpec(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.HybridZoomSpec> callback) {
        mLenses.get(0).getHybridZoomSpec(callback);
    }

    public void getHybridZoomFocalLength(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        mLenses.get(0).getHybridZoomFocalLength(callback);
    }

    public void setHybridZoomFocalLength(int focalLength, CommonCallbacks.CompletionCallback callback) {
        mLenses.get(0).setHybridZoomFocalLength(focalLength, callback);
    }

    // ---------------------------------------------------------------- shooting

    /** Writes one photo to the SD card; needs SHOOT_PHOTO mode, no recording and free space. */
    public void startShootPhoto(CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        double latitude;
        double longitude;
        float altitude;
        synchronized (Sim.LOCK) {
            if (error == null && (mMode != SettingsDefinitions.CameraMode.SHOOT_PHOTO || mRecording || mFormatting)) {
                error = busy();
            }
            if (error == null && MediaManager.remainingMB() < 10) error = DJIError.executionFailed("The SD card is full.");
            if (error == null) mShootingLeft = 0.5;
            FlightController fc = mAircraft.getFlightController();
            latitude = fc.simLatitude();
            longitude = fc.simLongitude();
            altitude = fc.simAltitude();
        }
        MediaFile file = null;
        if (error == null) {
            try {
                file = MediaManager.simWritePhoto(latitude, longitude, altitude);
            } catch (IOException e) {
                error = DJIError.executionFailed("Writing to the SD card failed: " + e.getMessage());
            }
        }
        Sim.answer(callback, error);
        if (file != null) announce(file);
    }

    public void startRecordVideo(CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        synchronized (Sim.LOCK) {
            if (error == null && (mMode != SettingsDefinitions.CameraMode.RECORD_VIDEO || mRecording || mFormatting)) {
                error = busy();
            }
            if (error == null && MediaManager.remainingMB() < 10) error = DJIError.executionFailed("The SD card is full.");
            if (error == null) {
                mRecording = true;
                mRecordingSeconds = 0;
            }
        }
        Sim.answer(callback, error);
    }

    public void stopRecordVideo(CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        int seconds = 0;
        synchronized (Sim.LOCK) {
            if (error == null && !mRecording) error = DJIError.executionFailed("The camera is not recording.");
            if (error == null) {
                mRecording = false;
                seconds = (int) Math.round(mRecordingSeconds);
            }
        }
        MediaFile file = null;
        if (error == null) {
            try {
                file = MediaManager.simWriteVideo(seconds);
            } catch (IOException e) {
                error = DJIError.executionFailed("Writing to the SD card failed: " + e.getMessage());
            }
        }
        Sim.answer(callback, error);
        if (file != null) announce(file);
    }

    /** Deletes every file of the SD card; not while recording. */
    public void formatSDCard(CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        synchronized (Sim.LOCK) {
            if (error == null && mRecording) error = busy();
            if (error == null) mFormatting = true;
        }
        if (error == null) {
            MediaManager.simFormat();
            synchronized (Sim.LOCK) {
                mFormatting = false;
            }
        }
        Sim.answer(callback, error);
    }

    private void announce(MediaFile file) {
        MediaFile.NewFileInfoCallback callback;
        synchronized (Sim.LOCK) {
            callback = mNewFileInfoCallback;
        }
        if (callback != null) {
            callback.onNewFileInfo(new MediaFileInfo(file.getIndex(), file.getFileSize(), file.getMediaType(),
                    file.getTimeCreated()));
        }
    }

    // ---------------------------------------------------------------- simulation (not SDK API)

    public SettingsDefinitions.CameraMode simMode() {
        synchronized (Sim.LOCK) {
            return mMode;
        }
    }

    /** Takes a photo for a mission action; answers the error or null. */
    public DJIError simShootForMission() {
        final DJIError[] result = new DJIError[1];
        synchronized (Sim.LOCK) {
            if (mMode != SettingsDefinitions.CameraMode.SHOOT_PHOTO && !mRecording) {
                mMode = SettingsDefinitions.CameraMode.SHOOT_PHOTO;
            }
        }
        startShootPhoto(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                result[0] = error;
            }
        });
        return result[0];
    }

    public DJIError simRecordForMission(boolean start) {
        final DJIError[] result = new DJIError[1];
        CommonCallbacks.CompletionCallback callback = new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                result[0] = error;
            }
        };
        if (start) {
            synchronized (Sim.LOCK) {
                if (!mRecording) mMode = SettingsDefinitions.CameraMode.RECORD_VIDEO;
            }
            startRecordVideo(callback);
        } else {
            stopRecordVideo(callback);
        }
        return result[0];
    }

    public void simTick(double dt) {
        if (mRecording) mRecordingSeconds += dt;
        if (mShootingLeft > 0) mShootingLeft = Math.max(0, mShootingLeft - dt);
        MediaManager.simTickDownloads(dt);
        if (mZoomRate != 0) mLenses.get(0).simZoomBy(mZoomRate * dt);
    }

    public void simQueueState(boolean slowTick) {
        final SystemState.Callback systemCallback = mSystemStateCallback;
        if (systemCallback != null) {
            final SystemState state = new SystemState(mMode, mRecording, mShootingLeft > 0, (int) mRecordingSeconds);
            Sim.post(new Runnable() {
                @Override
                public void run() {
                    systemCallback.onUpdate(state);
                }
            });
        }
        final StorageState.Callback storageCallback = mStorageStateCallback;
        if (storageCallback != null && slowTick) {
            Sim.post(new Runnable() {
                @Override
                public void run() {
                    storageCallback.onUpdate(new StorageState(SettingsDefinitions.StorageLocation.SDCARD, true,
                            MediaManager.SD_CARD_TOTAL_MB, MediaManager.remainingMB()));
                }
            });
        }
    }
}
