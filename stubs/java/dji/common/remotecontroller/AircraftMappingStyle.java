// Stand-in for the DJI Mobile SDK v4 stick mapping style (simulated aircraft).
package dji.common.remotecontroller;

public enum AircraftMappingStyle {
    STYLE_1, STYLE_2, STYLE_3, STYLE_CUSTOM, UNKNOWN;
}
