/*
 * Integer codes naming the kind of flight mission. 0 means no type has been set, and 1 to 9 cover
 * route, hot point, panorama, oblique, geo-fence, multi-point/ortho, inspection, advanced waypoint
 * and single point. Each value is a distinct int, so a switch or an == test tells the types apart.
 * The numbers are not related to the state codes, which restart at 1 in each state class.
 */
package com.garsalix.djiremotecontrol.constances;

public class FlightMissionType {
    /**
     * 任务类型 - 未设置
     */
    public static final int FLIGHT_MISSION_TYPE_UNSET               = 0;

    /**
     * 任务类型 - 线路
     */
    public static final int FLIGHT_MISSION_TYPE_WAY_POINTS          = 1;

    /**
     * 任务类型 - 热点
     */
    public static final int FLIGHT_MISSION_TYPE_HOT_POINT           = 2;

    /**
     * 任务类型 - 全景
     */
    public static final int FLIGHT_MISSION_TYPE_PANORAMA            = 3;

    /**
     * 任务类型 - 斜拍
     */
    public static final int FLIGHT_MISSION_TYPE_OBLIQUE             = 4;

    /**
     * 任务类型 - 电子围栏
     */
    public static final int FLIGHT_MISSION_TYPE_GEO_FENCE           = 5;

    /**
     * 任务类型 - 多点/正射
     */
    public static final int FLIGHT_MISSION_TYPE_DOM_POINTS          = 6;

    /**
     * 任务类型 - 巡查
     */
    public static final int FLIGHT_MISSION_TYPE_INSPECTION          = 7;

    /**
     * 任务类型 - 高级航点
     */
    public static final int FLIGHT_MISSION_TYPE_ADVANCED_WAY_POINT  = 8;

    /**
     * 任务类型 - 单点
     */
    public static final int FLIGHT_MISSION_TYPE_SINGLE_POINT        = 9;
}
