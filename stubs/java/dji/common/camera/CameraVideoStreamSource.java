// Stand-in for the DJI Mobile SDK v4 camera video stream source (simulated aircraft).
package dji.common.camera;

public enum CameraVideoStreamSource {
    DEFAULT, WIDE, ZOOM, INFRARED_THERMAL, UNKNOWN;
}
