/*
 * Connection status codes and upper-case model-family names for the aircraft.
 */
package com.garsalix.djiremotecontrol.constances;

public class UFlightConstance {
    public static final int UAV_CONNECT_STATUS_DONT_KNOWN   = 0;
    /**
     * Known-state codes start at 16 rather than following 0, so 1 to 15 have no meaning here.
     */
    public static final int UAV_CONNECT_STATUS_NO_DEVICES   = 16;
    public static final int UAV_CONNECT_STATUS_AIRCRAFT     = 17;
    public static final int UAV_CONNECT_STATUS_FLY          = 18;
    /**
     * Matching these against other strings with equals is case-sensitive.
     */
    public static final String DJI_UAV_INSPIRE               = "INSPIRE";
    public static final String DJI_UAV_MAVIC                 = "MAVIC";
    public static final String DJI_UAV_PHANTOM               = "PHANTOM";
    public static final String DJI_UAV_MATRICE               = "MATRICE";
    public static final String DJI_UAV_SPARK                 = "SPARK";
}
