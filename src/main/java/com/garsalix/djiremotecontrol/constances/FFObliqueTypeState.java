/*
 * Integer codes 1 to 11 for the oblique mission's state machine. In declaration order they run
 * from idle and init success through uploading, ready, starting and pause, then a
 * single-waypoint-finished step, landing, finished, cancelled and error.
 */
package com.garsalix.djiremotecontrol.constances;

/**
 * Unlike the waypoint states, this set has an init-success step (2), which shifts every later code
 * up by one: pause is 6 here but 5 in FFWayPointTypeState. A single-finished state (7) and an
 * error state (11) appear in no other mission state class in this package.
 */
public class FFObliqueTypeState {
    /**
     * 斜拍状态机状态 - 空闲
     */
    public static final int FF_OBLIQUE_MISSION_STATE_IDLE  = 1;

    /**
     * 斜拍状态机状态 - 初始化成功
     */
    public static final int FF_OBLIQUE_MISSION_STATE_INIT_SUCCESS  = 2;

    /**
     * 斜拍状态机状态 - 上传任务
     */
    public static final int FF_OBLIQUE_MISSION_STATE_UPLOADING  = 3;

    /**
     * 斜拍状态机状态 - 准备就绪
     */
    public static final int FF_OBLIQUE_MISSION_STATE_READYTOSTART  = 4;

    /**
     * 斜拍状态机状态 - 启动中
     */
    public static final int FF_OBLIQUE_MISSION_STATE_STARTING  = 5;

    /**
     * 斜拍状态机状态 - 暂停
     */
    public static final int FF_OBLIQUE_MISSION_STATE_PAUSE  = 6;

    /**
     * 斜拍状态机状态 - 单项航点完成
     */
    public static final int FF_OBLIQUE_MISSION_STATE_SINGLE_FINISHED  = 7;

    /**
     * 斜拍状态机状态 - 降落中
     */
    public static final int FF_OBLIQUE_MISSION_STATE_LANDING  = 8;

    /**
     * 斜拍状态机状态 - 完成
     */
    public static final int FF_OBLIQUE_MISSION_STATE_FINISHED  = 9;

    /**
     * 斜拍状态机状态 - 取消
     */
    public static final int FF_OBLIQUE_MISSION_STATE_CANCELLED  = 10;

    /**
     * 斜拍状态机状态 - 错误
     */
    public static final int FF_OBLIQUE_MISSION_STATE_ERROR  = 11;
}
