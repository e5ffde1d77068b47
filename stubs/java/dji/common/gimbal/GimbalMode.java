// Stand-in for the DJI Mobile SDK v4 gimbal mode (simulated aircraft).
package dji.common.gimbal;

public enum GimbalMode {
    FREE, FPV, YAW_FOLLOW, UNKNOWN;
}
