// Stand-in for the DJI Mobile SDK v4 RTK reference station source (simulated aircraft).
package dji.common.flightcontroller.rtk;

public enum ReferenceStationSource {
    NONE, BASE_STATION, NETWORK_RTK, CUSTOM_NETWORK_SERVICE, UNKNOWN;
}
