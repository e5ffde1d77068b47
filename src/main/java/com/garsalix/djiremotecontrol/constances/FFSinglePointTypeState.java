/*
 * Waypoint mission states, plus a hover state numbered 9 after CANCELLED's 8.
 */
package com.garsalix.djiremotecontrol.constances;

public class FFSinglePointTypeState extends FFWayPointTypeState {
    /**
     * 单点状态机状态 - 悬停
     */
    public static final int FF_SINGLE_POINT_STATE_HOVER = 9;
}
