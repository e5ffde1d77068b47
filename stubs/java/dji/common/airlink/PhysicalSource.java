// Stand-in for the DJI Mobile SDK v4 video physical source (simulated aircraft).
package dji.common.airlink;

public enum PhysicalSource {
    MAIN_CAM, LEFT_CAM, RIGHT_CAM, TOP_CAM, FPV_CAM, UNKNOWN;
}
