/*
 * Process-wide holder for precise-landing state. Whether the feature is enabled is read from
 * DebugManager on every call, while three volatile flags record whether precise landing and the
 * automatic waypoint return have run and whether tag detection is on. It has no logic of its own;
 * other code sets and reads the flags from any thread.
 */
package com.garsalix.djiremotecontrol.preciselanding;

import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.fslog.FsLog;

/**
 * 精准降落的开关与执行状态
 */
public class FreeSkyPreciseLandConfig {
    /**
     * 直接降落距离（米）：距返航点不超过该距离时不再低电量返航，自动降落改为航点返航
     */
    public static final float DEFAULT_DIRECT_LANDING_DISTANCE = 30f;

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile FreeSkyPreciseLandConfig sInstance;

    /**
     * The flags are volatile so that a write on one thread is seen by readers on others without
     * locking; each update is a single plain assignment.
     */
    private volatile boolean mExecute = false; // 是否已执行精准降落
    private volatile boolean mAutoWaypointExecuted = false; // 是否已执行自动航点返航
    private volatile boolean mStartDetect = false; // 是否正在探测标签

    public static FreeSkyPreciseLandConfig getInstance() {
        if (sInstance == null) {
            synchronized (FreeSkyPreciseLandConfig.class) {
                if (sInstance == null) {
                    sInstance = new FreeSkyPreciseLandConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * 精准降落是否开启（调试界面的开关）
     */
    public boolean isEnable() {
        // Not cached, so a change to the debug switch takes effect on the next call.
        return DebugManager.getInstance().isPreciseLandingEnable();
    }

    public boolean isExecute() {
        return mExecute;
    }

    public void setExecute(boolean execute) {
        mExecute = execute;
    }

    public boolean isAutoWaypointExecuted() {
        return mAutoWaypointExecuted;
    }

    public void setAutoWaypointExecuted(boolean autoWaypointExecuted) {
        mAutoWaypointExecuted = autoWaypointExecuted;
    }

    public float getDirectLandingDistance() {
        // Always returns the fixed 30 m constant.
        return DEFAULT_DIRECT_LANDING_DISTANCE;
    }

    public void setStartDetect(boolean startDetect) {
        // Each change is logged under the controller's tag before it is stored.
        FsLog.d(FreeSkyPreciseLandController.TAG, "标签探测：" + startDetect);
        mStartDetect = startDetect;
    }
}
