/*
 * A Runnable that performs one step of a panorama sequence, chosen by its type: turn the
 * aircraft's heading with virtual-stick yaw, rotate the gimbal to a pitch, shoot a photo, or reset
 * the gimbal. Results go to PanoramaController.getInstance().onTaskResult with a description and
 * either an error text or null; the photo step reports only errors. The yaw step sends stick data
 * from a Timer every 100 ms and stops it after mDelayTime through a Handler. The gimbal steps use
 * mDelayTime as the rotation duration and report success after it. Handlers are created at
 * construction, so the task must be built on a thread with a Looper.
 */
package com.garsalix.djiremotecontrol.bean;

import android.os.Handler;

import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.controller.dji.PanoramaController;

import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.gimbal.Gimbal;

import java.util.Timer;
import java.util.TimerTask;

public class PanoramaTask implements Runnable {

    public static final int PANORAMA_TASK_TYPE_REMOTE_YAW = 0;
    public static final int PANORAMA_TASK_TYPE_GIMBAL_PITCH = 1;
    public static final int PANORAMA_TASK_TYPE_TAKE_PHOTO = 2;
    public static final int PANORAMA_TASK_TYPE_GIMBAL_RESET = 3;

    public static final String REAL_ERROR = "GO_WRONG";

    private final FlightController mFlightController;

    private SendRemoteYawTask mSendRemoteYawTask;
    private final Handler mAircraftHandlerTimer;

    private int mType = -1;
    private float mFlightYaw;
    private float mPitch;

    /**
     * Milliseconds: 2000 for a reset built with the one-argument constructor or a pitch built with
     * the two-argument one, the caller's value for the three-argument one, otherwise 0.
     */
    private int mDelayTime = 0;

    private Timer mSendRemoteYawTimer = null;

    public PanoramaTask(int type) {
        mFlightController = DJiConfig.getInstance().getmFlightController();
        mAircraftHandlerTimer = new Handler();
        mType = type;
        mFlightYaw = 0;
        mPitch = 0;
        // Only a reset task gets a 2000 ms duration from this constructor; any other type keeps 0.
        if (type == PANORAMA_TASK_TYPE_GIMBAL_RESET)
            mDelayTime = 2000;
    }

    public PanoramaTask(int type, float pitch) {
        mFlightController = DJiConfig.getInstance().getmFlightController();
        mAircraftHandlerTimer = new Handler();
        mType = type;
        mFlightYaw = 0;
        mPitch = pitch;
        if (type == PANORAMA_TASK_TYPE_GIMBAL_PITCH)
            mDelayTime = 2000;
    }

    /**
     * delay_time is how long yaw data keeps being sent; for example 3000 ms at the 100 ms period
     * gives roughly 30 sends.
     */
    public PanoramaTask(int type, float flightYaw, int delay_time) {
        mFlightController = DJiConfig.getInstance().getmFlightController();
        mAircraftHandlerTimer = new Handler();
        mType = type;
        mFlightYaw = flightYaw;
        mPitch = 0;
        mDelayTime = delay_time;
    }


    @Override
    public void run() {
        // An unrecognised type does nothing and reports nothing.
        switch (mType) {
            case PANORAMA_TASK_TYPE_REMOTE_YAW:
                remoteYaw();
                break;
            case PANORAMA_TASK_TYPE_GIMBAL_PITCH:
                gimbalPitch();
                break;
            case PANORAMA_TASK_TYPE_TAKE_PHOTO:
                takePhoto();
                break;
            case PANORAMA_TASK_TYPE_GIMBAL_RESET:
                gimbalNormal();
                break;
        }
    }

    // 遥控器转动机头方法
    private void remoteYaw() {
        // The null check stops a repeated run from starting a second timer, although each run
        // still posts its own stop callback.
        if (mSendRemoteYawTimer == null) {
            mSendRemoteYawTask = new SendRemoteYawTask();
            mSendRemoteYawTimer = new Timer();
            // First send after 100 ms, then one every 100 ms on the Timer's background thread
            // until stopRemoteYawTask cancels it.
            mSendRemoteYawTimer.schedule(mSendRemoteYawTask, 100, 100);
        }
        // After mDelayTime, mTimeRunnable stops the timer and reports completion to the
        // controller.
        mAircraftHandlerTimer.postDelayed(mTimeRunnable, mDelayTime);
    }

    // 根据指定角度转动云台
    private void gimbalPitch() {

        final Gimbal gimbal = DJiConfig.getInstance().getDJiProduct().getGimbal();
        // A requested pitch of exactly 30 is sent as 16; any other value passes through unchanged.
        if (mPitch == 30) mPitch = 16;
        if (gimbal != null) {
            // The SDK takes the duration in seconds, so 2000 ms becomes 2.0 s. If there is no
            // gimbal, nothing is rotated or reported.
            gimbal.rotate(new Rotation.Builder().mode(RotationMode.ABSOLUTE_ANGLE)
                    .pitch(mPitch).time(mDelayTime / 1000f).build(),
                    e -> {
                        if (e != null) {
                            // 打印错误日志
                            PanoramaController.getInstance().onTaskResult("全景---云台角度(" + mPitch + ")转动出错", e.getDescription());
                        } else {
                            // Success is reported mDelayTime + 100 ms after the SDK callback, for
                            // example 2100 ms for the 2000 ms default.
                            mGimbalHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PanoramaController.getInstance().onTaskResult("全景---云台角度(" + mPitch + ")转动完成", null);
                                }
                            }, mDelayTime + 100);
                        }
                    });
        }
    }

    // 拍摄照片
    private void takePhoto() {
        // There is no success report here; the controller hears from this step only when shooting
        // fails.
        DJiConfig.getInstance().getDJiCamera().startShootPhoto(e -> {
            if (e != null) {
                // 打印错误日志
                PanoramaController.getInstance().onTaskResult("全景---拍照出错", e.getDescription());
            }
        });
    }

    /**
     * Shared by both gimbal steps to post their delayed success reports; like the other fields, it
     * is created when the task is constructed.
     */
    private final Handler mGimbalHandler = new Handler();

    // 摄像头回正
    private void gimbalNormal() {
        final Gimbal gimbal = DJiConfig.getInstance().getDJiProduct().getGimbal();
        if (gimbal != null) {
            // Absolute mode with pitch, yaw and roll all 0 returns the gimbal to centre over
            // mDelayTime seconds, which is 2 s for the one-argument constructor.
            gimbal.rotate(new Rotation.Builder().mode(RotationMode.ABSOLUTE_ANGLE)
                            .pitch(0).yaw(0).roll(0).time(mDelayTime / 1000f).build(),
                    e -> {
                        if (e != null) {
                            // 打印错误日志
                            PanoramaController.getInstance().onTaskResult("全景---云台回正出错", e.getDescription());
                        } else {
                            // Unlike the pitch step, success is reported after exactly mDelayTime,
                            // without the extra 100 ms.
                            mGimbalHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PanoramaController.getInstance().onTaskResult("全景---云台回正成功", null);
                                }
                            }, mDelayTime);
                        }
                    });
        }
    }

    public String getTaskTypeName() {
        switch (mType) {
            case PANORAMA_TASK_TYPE_REMOTE_YAW:
                return "机身转动";
            case PANORAMA_TASK_TYPE_GIMBAL_PITCH:
                return "云台转动";
            case PANORAMA_TASK_TYPE_TAKE_PHOTO:
                return "拍摄全景";
            case PANORAMA_TASK_TYPE_GIMBAL_RESET:
                return "云台回正";
            default:
                return "未知动作";
        }
    }

    public int getDelayTime() {
        return mDelayTime;
    }

    /**
     * Stops the stick data before reporting, so the controller's next step does not overlap with
     * the yaw still being sent.
     */
    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            stopRemoteYawTask();
            PanoramaController.getInstance().onTaskResult("停止虚拟摇杆", null);
        }
    };

    /**
     * 结束虚拟摇杆控制
     */
    private void stopRemoteYawTask() {
        // Nulling both fields makes a second call do nothing and lets a later remoteYaw start a
        // fresh timer.
        if (mSendRemoteYawTimer != null) {
            if (mSendRemoteYawTask != null) {
                mSendRemoteYawTask.cancel();
            }
            mSendRemoteYawTimer.cancel();
            // purge drops the cancelled task from the timer's queue.
            mSendRemoteYawTimer.purge();
            mSendRemoteYawTimer = null;
            mSendRemoteYawTask = null;
        }
    }

    // 设置虚拟摇杆信息
    private class SendRemoteYawTask extends TimerTask {
        @Override
        public void run() {
            // Only the yaw component is set and the other three are zero; send errors are ignored
            // by the empty callback.
            mFlightController.sendVirtualStickFlightControlData(new FlightControlData(0, 0, mFlightYaw, 0), e -> {});
        }
    }
}
