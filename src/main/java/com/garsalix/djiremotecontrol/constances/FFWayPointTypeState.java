/*
 * Integer codes 1 to 8 for the waypoint mission's state machine: idle, uploading, ready, starting,
 * pause, landing, finished and cancelled.
 */
package com.garsalix.djiremotecontrol.constances;

/**
 * FFSinglePointTypeState inherits these constants and adds hover as 9. Giving a new code 9 here
 * would therefore clash with hover, so new codes here should use numbers not yet taken.
 */
public class FFWayPointTypeState {
    /**
     * 航点状态机状态 - 空闲
     */
    public static final int FF_WAYPOINT_MISSION_STATE_IDLE  = 1;

    /**
     * 航点状态机状态 - 上传任务
     */
    public static final int FF_WAYPOINT_MISSION_STATE_UPLOADING  = 2;

    /**
     * 航点状态机状态 - 准备就绪
     */
    public static final int FF_WAYPOINT_MISSION_STATE_READYTOSTART  = 3;

    /**
     * 航点状态机状态 - 启动中
     */
    public static final int FF_WAYPOINT_MISSION_STATE_STARTING  = 4;

    /**
     * 航点状态机状态 - 暂停
     */
    public static final int FF_WAYPOINT_MISSION_STATE_PAUSE  = 5;

    /**
     * 航点状态机状态 - 降落中
     */
    public static final int FF_WAYPOINT_MISSION_STATE_LANDING  = 6;

    /**
     * 航点状态机状态 - 完成
     */
    public static final int FF_WAYPOINT_MISSION_STATE_FINISHED  = 7;

    /**
     * 航点状态机状态 - 取消
     */
    public static final int FF_WAYPOINT_MISSION_STATE_CANCELLED  = 8;
}
