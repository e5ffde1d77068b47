// Stand-in for the DJI Mobile SDK v4 Lightbridge link (the simulated M300 has none).
package dji.sdk.airlink;

import dji.common.airlink.LightbridgeFrequencyBand;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.Sim;

public class LightbridgeLink {
    private LightbridgeFrequencyBand mFrequencyBand = LightbridgeFrequencyBand.FREQUENCY_BAND_2_DOT_4_GHZ;

    public void setFrequencyBand(LightbridgeFrequencyBand band, CommonCallbacks.CompletionCallback callback) {
        DJIError error = null;
        if (band == null || band == LightbridgeFrequencyBand.UNKNOWN) {
            error = DJIError.paramIllegal("Unknown frequency band.");
        } else {
            synchronized (Sim.LOCK) {
                mFrequencyBand = band;
            }
        }
        Sim.answer(callback, error);
    }

    public void getFrequencyBand(CommonCallbacks.CompletionCallbackWith<LightbridgeFrequencyBand> callback) {
        LightbridgeFrequencyBand band;
        synchronized (Sim.LOCK) {
            band = mFrequencyBand;
        }
        Sim.answer(callback, band, null);
    }
}
