// Stand-in for the DJI Mobile SDK v4 gimbal capability key (simulated aircraft).
package dji.common.gimbal;

public enum CapabilityKey {
    ADJUST_PITCH, ADJUST_ROLL, ADJUST_YAW;
}
