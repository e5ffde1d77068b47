// Stand-in for the DJI Mobile SDK v4 OcuSync frequency band (simulated aircraft).
package dji.common.airlink;

public enum OcuSyncFrequencyBand {
    FREQUENCY_BAND_2_DOT_4_GHZ, FREQUENCY_BAND_5_DOT_8_GHZ, FREQUENCY_BAND_DUAL, UNKNOWN;
}
