// Stand-in for the DJI Mobile SDK v4 product base (simulated aircraft).
package dji.sdk.base;

import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.airlink.AirLink;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.gimbal.Gimbal;

public abstract class BaseProduct {
    public enum ComponentKey {
        FLIGHT_CONTROLLER, CAMERA, GIMBAL, BATTERY, AIR_LINK, REMOTE_CONTROLLER
    }

    public abstract Model getModel();

    public abstract boolean isConnected();

    public abstract void getName(CommonCallbacks.CompletionCallbackWith<String> callback);

    public abstract Camera getCamera();

    public abstract Gimbal getGimbal();

    public abstract Battery getBattery();

    public abstract AirLink getAirLink();

    public abstract void setDiagnosticsInformationCallback(DJIDiagnostics.DiagnosticsInformationCallback callback);
}
