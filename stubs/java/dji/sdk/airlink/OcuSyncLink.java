// Stand-in for the DJI Mobile SDK v4 OcuSync link (simulated).
package dji.sdk.airlink;

import dji.common.airlink.OcuSyncFrequencyBand;
import dji.common.airlink.PhysicalSource;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.Sim;
import dji.sdk.products.Aircraft;

public class OcuSyncLink {
    private final Aircraft mAircraft;
    private OcuSyncFrequencyBand mFrequencyBand = OcuSyncFrequencyBand.FREQUENCY_BAND_2_DOT_4_GHZ;
    private PhysicalSource mPrimarySource = PhysicalSource.LEFT_CAM;
    private PhysicalSource mSecondarySource = PhysicalSource.FPV_CAM;

    OcuSyncLink(Aircraft aircraft) {
        mAircraft = aircraft;
    }

    private DJIError checkConnected() {
        return mAircraft.isConnected() ? null : Sim.notConnected();
    }

    public void setFrequencyBand(OcuSyncFrequencyBand band, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        if (error == null && (band == null || band == OcuSyncFrequencyBand.UNKNOWN)) {
            error = DJIError.paramIllegal("Unknown frequency band.");
        }
        // The callback is answered on the calling thread before this method returns, whereas the
        // SDK answers asynchronously from its own thread.
        Sim.store(callback, error, () -> mFrequencyBand = band);
    }

    public void getFrequencyBand(CommonCallbacks.CompletionCallbackWith<OcuSyncFrequencyBand> callback) {
        OcuSyncFrequencyBand band;
        synchronized (Sim.LOCK) {
            band = mFrequencyBand;
        }
        Sim.answer(callback, band, checkConnected());
    }

    /** The M300 carries the gimbal camera on LEFT_CAM (or RIGHT_CAM, TOP_CAM) and its FPV camera. */
    public void assignSourceToPrimaryChannel(PhysicalSource primary, PhysicalSource secondary,
                                             CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        if (error == null && (primary == null || secondary == null || primary == secondary
                || primary == PhysicalSource.UNKNOWN || secondary == PhysicalSource.UNKNOWN
                || primary == PhysicalSource.MAIN_CAM || secondary == PhysicalSource.MAIN_CAM)) {
            error = DJIError.paramIllegal("Invalid video sources " + primary + ", " + secondary + ".");
        }
        Sim.store(callback, error, () -> {
            mPrimarySource = primary;
            mSecondarySource = secondary;
        });
    }
}
