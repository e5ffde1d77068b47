/*
 * Integer codes for apron hardware readings: cover, centering, charging and result types. Each
 * group restarts at 0, so a value only has meaning together with its group, and ApronConfig stores
 * the cover, centering and charging codes as plain ints.
 */
package com.garsalix.djiremotecontrol.constances.apron;

public class ParkingApronConstance {

    //舱盖状态
    public static final int COVER_STATE_UNKNOWN=0;

    public static final int COVER_STATE_CLOSE=1;
    public static final int COVER_STATE_OPEN=2;
    public static final int COVER_STATE_ERROR=3;
    public static final int COVER_STATE_OPEN_ING=4;
    public static final int COVER_STATE_CLOSE_ING=5;

    //归中
    public static final int GZJG_STATE_UNKNOWN=0;
    public static final int GZJG_STATE_UNLOCK=1;
    public static final int GZJG_STATE_LOCK=2;
    public static final int GZJG_STATE_INING1=3;
    public static final int GZJG_STATE_INING2=4;
    public static final int GZJG_STATE_OUT=5;

    //充电状态
    public static final int CHARGING_STATE_NOT=0;
    public static final int CHARGING_STATE_INIT=1;
    public static final int CHARGING_STATE_POWER_OFF=2;
    public static final int CHARGING_STATE_POWER_ON=3;
    public static final int CHARGING_STATE_COMPLETED=4;

    //    结果分类
    //起飞
    public static final int RESULT_TYPE_START_FLY=0x00;
    //任务结束
    public static final int RESULT_TYPE_OVER_FLY=0x01;
    //无人机关闭遥控器
    public static final int RESULT_TYPE_START_CLOSE_UAV_REMOTE=0x02;
    //充电中
    public static final int RESULT_TYPE_START_CHARGING_ON=0x03;
}
