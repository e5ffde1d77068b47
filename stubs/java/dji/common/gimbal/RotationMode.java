// Stand-in for the DJI Mobile SDK v4 gimbal rotation mode (simulated aircraft).
package dji.common.gimbal;

public enum RotationMode {
    RELATIVE_ANGLE, ABSOLUTE_ANGLE, SPEED;
}
