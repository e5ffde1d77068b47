/*
 * Enum of panorama, oblique and waypoint modes plus UNKNOWN, each declared with a small hex code
 * through the constructor.
 */
package com.garsalix.djiremotecontrol.constances;

import dji.common.gimbal.GimbalMode;

public enum CameraZoomType {
    /**
     * Panorama
     */
    PANORAMA(0x01),

    /**
     * Oblique
     */
    OBLIQUE(0x02),

    /**
     * Way point
     */
    WAYPOINT(0x03),

    /**
     * UNKNOWN is declared with 0xFF, apart from the 0x01 to 0x03 used by the other entries.
     */
    UNKNOWN(0xFF);
    private int value;

    CameraZoomType(int value) {
    }

    public int value() {
        return 0;
    }

    public static GimbalMode find(int type) {
        return null;
    }

    public boolean _equals(int type) {
        return false;
    }
}
