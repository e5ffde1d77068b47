/*
 * Integer codes for the stages of an apron mission, from 0 for the initial state to 5. They are
 * plain int constants, so callers compare against them directly and nothing in this class enforces
 * their order.
 */
package com.garsalix.djiremotecontrol.constances.apron;

public class ApronMissionStatus {


    /**
     * 初始状态
     */
    public static final int APRON_MISSION_STATUS_INIT = 0;
    /**
     * 发起开始任务指令
     */
    public static final int APRON_MISSION_STATUS_STARTING = 1;
    /**
     * 开始任务指令通过
     */
    public static final int APRON_MISSION_STATUS_START_OK = 2;
    /**
     * 任务执行中
     */
    public static final int APRON_MISSION_STATUS_EXECUTING = 3;
    /**
     * 任务结束中
     */
    public static final int APRON_MISSION_STATUS_CLOSING = 4;
    /**
     * 飞机通断过程中
     */
    public static final int APRON_MISSION_STATUS_UAV_CLOSING = 5;
}
