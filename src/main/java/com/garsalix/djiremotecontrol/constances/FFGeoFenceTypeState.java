/*
 * Integer codes for the states of the geo-fence mission's state machine, running from idle (1)
 * through launch, safe area, fence effecting, landing, finished and cancelled, up to
 * ready-to-start, mode change and going-to-point (9 to 11). The codes are plain int constants, so
 * callers compare them with ==.
 */
package com.garsalix.djiremotecontrol.constances;

/**
 * No code is 0. The numbers overlap with the other mission state classes: 4 means in-safe-area
 * here but ready-to-start in FFObliqueTypeState, so a code must be read together with its mission
 * type.
 */
public class FFGeoFenceTypeState {
    /**
     * 电子围栏状态机状态 - 空闲
     */
    public static final int FF_GEO_FENCE_MISSION_STATE_IDLE  = 1;

    /**
     * 电子围栏状态机状态 - 准备执行
     */
    public static final int FF_GEO_FENCE_MISSION_STATE_READY_TO_LAUNCH = 2;

    /**
     * 电子围栏状态机状态 - 启动
     */
    public static final int FF_GEO_FENCE_MISSION_STATE_LAUNCHING = 3;

    /**
     * 电子围栏状态机状态 - 安全区域
     */
    public static final int FF_GEO_FENCE_MISSION_STATE_IN_SAFE_AREA = 4;

    /**
     * 电子围栏状态机状态 - 围栏启动中
     */
    public static final int FF_GEO_FENCE_MISSION_STATE_FENCE_EFFECTING = 5;

    /**
     * 电子围栏状态机状态 - 降落中
     */
    public static final int FF_GEO_FENCE_MISSION_STATE_LANDING = 6;

    /**
     * 电子围栏状态机状态 - 完成
     */
    public static final int FF_GEO_FENCE_MISSION_STATE_FINISHED = 7;

    /**
     * 电子围栏状态机状态 - 取消
     */
    public static final int FF_GEO_FENCE_MISSION_STATE_CANCELLED = 8;

    /**
     * 电子围栏状态机状态 - 准备开始
     */
    public static final int FF_GEO_FENCE_MISSION_STATE_READY_TO_START = 9;

    /**
     * 电子围栏状态机状态 - 模式切换
     */
    public static final int FF_GEO_FENCE_MISSION_STATE_MODE_CHANGE = 10;

    /**
     * 电子围栏状态机状态 - 前往目标点
     */
    public static final int FF_GEO_FENCE_MISSION_STATE_GOING_TO_POINT = 11;
}
