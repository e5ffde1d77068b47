/*
 * Integer codes 1 to 4 for the route state machine: idle, load, upload and ready to start. This is
 * a separate set from FFWayPointTypeState, where 3 rather than 4 means ready.
 */
package com.garsalix.djiremotecontrol.constances;

public class FFWaypointState {
    /**
     * 线路状态机状态 - 空闲
     */
    public static final int FF_WAYPOINT_STATE_IDLE = 1;

    /**
     * 线路状态机状态 - 加载
     */
    public static final int FF_WAYPOINT_STATE_INIT_LOAD = 2;

    /**
     * 线路状态机状态 - 初始化上传
     */
    public static final int FF_WAYPOINT_STATE_INIT_UPLOAD = 3;

    /**
     * 线路状态机状态 - 准备开始
     */
    public static final int FF_WAYPOINT_STATE_READYTOSTART = 4;
}
