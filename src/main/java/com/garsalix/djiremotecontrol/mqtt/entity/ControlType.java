/*
 * Fixed int codes, 1 through 9 with no gaps or duplicates, naming remote-control events such as
 * waypoint reached, capture results, countdown and completion; a new code must take an unused
 * number.
 */
package com.garsalix.djiremotecontrol.mqtt.entity;

public class ControlType {
    /**
     * 到达航点
     */
    public static final int REACH_WAYPOINT = 1;
    /**
     * 拍照成功
     */
    public static final int TAKE_PICTURES_SUCCESS = 2;
    /**
     * 视频成功
     */
    public static final int VIDEO_SUCCESS = 3;
    /**
     * 错误和警报
     */
    public static final int FAIL = 4;
    /**
     * 倒计时开始
     */
    public static final int COUNTDOWN = 5;
    /**
     * 准备好了可以起飞
     */
    public static final int READY_TO_TAKE_OFF = 6;
    /**
     * 上传中
     */
    public static final int UPLOADING = 7;

    /**
     * 完成
     */
    public static final int COMPLETED = 8;

    /**
     * 准备好拍一点制定的点
     */
    public static final int READY_TO_ONE_POINT = 9;

}
