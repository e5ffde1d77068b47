/*
 * Lists the start-up stages of a timed task as int constants that rise by 10 in order, from IDLE
 * at 0 to START_FLY_SUCCESS at 80. TbTaskTimingHistory compares its taskStatus against these with
 * >=, so a new stage must be given a value that keeps this order.
 */
package com.telnovan.netlib.beans.task;

public class TimingStartStatus {
    public static final int IDLE              = 0;//未开始
    public static final int START             = 10;//开始
    public static final int SEND_SUCCESS      = 20;//任务向飞管平台发送成功
    public static final int CONNECT_SUCCESS   = 30;//连接飞管平台成功
    public static final int READY_TO_CHECK    = 40;//准备开始自检
    public static final int CHECK_SUCCESS     = 50;//自检成功
    public static final int INIT_TASK_SUCCESS = 60;//任务初始化成功
    public static final int TAKEOFF_ORDER_SUCCESS  = 70;//起飞指令发送成功
    public static final int START_FLY_SUCCESS = 80;//飞行成功
}
