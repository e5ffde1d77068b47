// Stand-in for the DJI Mobile SDK v4 camera lens (simulated Zenmuse H20T lenses).
package dji.sdk.camera;

import dji.common.camera.CameraVideoStreamSource;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.Sim;

/** Zoom lens: hybrid zoom; thermal lens: display mode and digital zoom; wide lens: neither. */
public class Lens {
    private final Camera mCamera;
    private final CameraVideoStreamSource mSource;
    private int mHybridFocalLength = Camera.HYBRID_MIN;
    private SettingsDefinitions.ThermalDigitalZoomFactor mThermalZoom = SettingsDefinitions.ThermalDigitalZoomFactor.X_1;
    private SettingsDefinitions.DisplayMode mDisplayMode = SettingsDefinitions.DisplayMode.THERMAL_ONLY;

    Lens(Camera camera, int index, CameraVideoStreamSource source) {
        mCamera = camera;
        mSource = source;
    }

    private DJIError check(boolean supported) {
        if (!mCamera.isConnected()) return Sim.notConnected();
        return supported ? null : DJIError.executionFailed("The command is not supported by the " + mSource + " lens.");
    }

    private boolean isZoom() {
        return mSource == CameraVideoStreamSource.ZOOM;
    }

    private boolean isThermal() {
        return mSource == CameraVideoStreamSource.INFRARED_THERMAL;
    }

    /**
     * The spec is built here from fixed H20T constants instead of being read from the camera, as
     * the SDK does.
     */
    public void getHybridZoomSpec(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.HybridZoomSpec> callback) {
        Sim.answer(callback, new SettingsDefinitions.HybridZoomSpec(Camera.HYBRID_MAX, Camera.HYBRID_MIN,
                Camera.FOCAL_STEP), check(isZoom()));
    }

    public void getHybridZoomFocalLength(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        Sim.answer(callback, Sim.locked(() -> mHybridFocalLength), check(isZoom()));
    }

    public void setHybridZoomFocalLength(int focalLength, CommonCallbacks.CompletionCallback callback) {
        DJIError error = check(isZoom());
        if (error == null && (focalLength < Camera.HYBRID_MIN || focalLength > Camera.HYBRID_MAX)) {
            error = DJIError.paramIllegal("The focal length must be between " + Camera.HYBRID_MIN + " and "
                    + Camera.HYBRID_MAX + ".");
        }
        Sim.store(callback, error, () -> mHybridFocalLength = focalLength);
    }

    public void getDisplayMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.DisplayMode> callback) {
        SettingsDefinitions.DisplayMode mode;
        synchronized (Sim.LOCK) {
            mode = mDisplayMode;
        }
        Sim.answer(callback, mode, check(isThermal()));
    }

    public void setDisplayMode(SettingsDefinitions.DisplayMode mode, CommonCallbacks.CompletionCallback callback) {
        DJIError error = check(isThermal());
        if (error == null && (mode == null || mode == SettingsDefinitions.DisplayMode.UNKNOWN)) {
            error = DJIError.paramIllegal("Unknown display mode.");
        }
        Sim.store(callback, error, () -> mDisplayMode = mode);
    }

    public void getThermalDigitalZoomFactor(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalDigitalZoomFactor> callback) {
        SettingsDefinitions.ThermalDigitalZoomFactor factor;
        synchronized (Sim.LOCK) {
            factor = mThermalZoom;
        }
        Sim.answer(callback, factor, check(isThermal()));
    }

    public void setThermalDigitalZoomFactor(SettingsDefinitions.ThermalDigitalZoomFactor factor,
                                            CommonCallbacks.CompletionCallback callback) {
        DJIError error = check(isThermal());
        if (error == null && (factor == null || factor == SettingsDefinitions.ThermalDigitalZoomFactor.UNKNOWN
                || factor == SettingsDefinitions.ThermalDigitalZoomFactor.X_16)) {
            error = DJIError.paramIllegal("The thermal lens zooms x1 to x8.");
        }
        Sim.store(callback, error, () -> mThermalZoom = factor);
    }

    void simZoomBy(double delta) {
        mHybridFocalLength = (int) Math.max(Camera.HYBRID_MIN, Math.min(Camera.HYBRID_MAX, Math.round(mHybridFocalLength + delta)));
    }

    CameraVideoStreamSource simSource() {
        return mSource;
    }
}
