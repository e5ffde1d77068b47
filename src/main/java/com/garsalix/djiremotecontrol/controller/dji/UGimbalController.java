/*
 * Receives remote gimbal commands, decodes their protobuf payload from the ControlFeedback custom
 * data, and drives the DJI SDK gimbal with them. An absolute-angle command is turned into one
 * Rotation and acknowledged from the SDK's completion callback. A speed command starts a Timer
 * that re-sends the same SPEED rotation every 100 ms until the stop command cancels it and
 * acknowledges. The cached gimbal is resolved lazily from the connected product, and its state
 * callback stores every state update in DJiConfig. Reset and the timer ticks take the gimbal from
 * DJiConfig's product rather than from the cached field.
 */
package com.garsalix.djiremotecontrol.controller.dji;

import com.garsalix.djiremotecontrol.callback.dji.UGimbalCallback;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.djiremotecontrol.utils.dj.ModuleVerificationUtil;
import com.garsalix.fslog.FsLog;
import com.google.protobuf.InvalidProtocolBufferException;

import dji.common.error.DJIError;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.sdk.base.BaseProduct;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UGimbalController extends UBaseController implements UGimbalCallback {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UGimbalController mGimbalController;
    /**
     * The task and mtimer are non-null together only while a speed rotation runs. remoteGimbalStop
     * returns both to null.
     */
    private GimbalRotateTimerTask mGimbalRotationTimerTask;
    private Timer mtimer;
    private Gimbal mGimbal = null;

    /**
     * 单例模式
     *
     * @return
     */
    public static UGimbalController getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // racing threads from each building one.
        if (mGimbalController == null) {
            synchronized (UGimbalController.class) {
                if (mGimbalController == null) {
                    mGimbalController = new UGimbalController();
                }
            }
        }
        return mGimbalController;
    }

    /**
     * Registers this object as the callback through the base class and tries to resolve the gimbal
     * at once. If no product is connected yet, mGimbal stays null until getGimbalInstance retries.
     */
    public UGimbalController() {
        initCallback(this);
        initGimbal();
    }

    /**
     * Retries the lookup on each call while mGimbal is null, so this still returns null if no
     * product is connected.
     */
    public Gimbal getGimbalInstance() {
        if (null == mGimbal) {
            initGimbal();
        }
        return mGimbal;
    }

    /**
     * 实例DJI的云台
     */
    public void initGimbal() {
        // Any exception during the lookup is swallowed, leaving mGimbal as it was.
        try {
            if (DJISDKManager.getInstance() != null) {
                BaseProduct baseProduct = DJISDKManager.getInstance().getProduct();
                if (baseProduct != null) {
                    if (baseProduct instanceof Aircraft) {
                        // For an aircraft the first entry of the gimbal list is used. Other
                        // products use their single getGimbal().
                        mGimbal = ((Aircraft) baseProduct).getGimbals().get(0);
                    } else {
                        mGimbal = baseProduct.getGimbal();
                    }
                    // Turns on yaw simultaneous follow each time the gimbal is resolved. The
                    // result of the call is ignored.
                    mGimbal.setYawSimultaneousFollowEnabled(true, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                        }
                    });
                    mGimbal.setStateCallback(gimbalState -> {
                        DJiConfig.getInstance().setmGimbalState(gimbalState);
                    });
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 控制云台的移动.APP SDK
     *
     * @param rotation
     * @param controlFeedback
     */
    private void sendRotateGimbalCommand(Rotation rotation, SandCRemoteCtlData.ControlFeedback controlFeedback) {
        // If no gimbal can be resolved the command is dropped and no feedback is sent.
        Gimbal gimbal = getGimbalInstance();
        if (null == gimbal) {
            return;
        }

        // The acknowledgement waits for the SDK, and the SDK's error object is passed on
        // unchanged.
        gimbal.rotate(rotation, (error) -> {
            sendRemoteControl(controlFeedback, error);
        });
    }

    /**
     * 控制云台角度.APP SDK
     *
     * @param controlFeedback
     */
    @Override
    public void remoteGimbal(SandCRemoteCtlData.ControlFeedback controlFeedback) {
        try {
            // A payload that fails to parse is only logged, and no feedback is sent.
            com.garsalix.djiremotecontrol.mqtt.proto.Gimbal.RotateGimbalAction rotateGimbalAction = com.garsalix.djiremotecontrol.mqtt.proto.Gimbal.RotateGimbalAction.parseFrom(controlFeedback.getCustomData());
            if (null == rotateGimbalAction) {
                return;
            }

            // ABSOLUTE_ANGLE mode with pitch, roll and yaw copied from the request attitude, and
            // the request's time as the duration of the move.
            Rotation.Builder builder = new Rotation.Builder().mode(RotationMode.ABSOLUTE_ANGLE);
            builder.pitch(rotateGimbalAction.getRequest().getAttitude().getPitch());
            builder.roll(rotateGimbalAction.getRequest().getAttitude().getRoll());
            builder.yaw(rotateGimbalAction.getRequest().getAttitude().getYaw());
            builder.time(rotateGimbalAction.getRequest().getTime());
            sendRotateGimbalCommand(builder.build(), controlFeedback);
        } catch (InvalidProtocolBufferException e) {
            FsLog.e("remoteGimbal", e);
        }
    }

    /**
     * 控制云台复位.APP SDK
     *
     * @param controlFeedback
     */
    @Override
    public void remoteGimbalReset(SandCRemoteCtlData.ControlFeedback controlFeedback) {
        // Rotates to pitch, yaw and roll 0 over time 2 with a null callback, so no feedback
        // reaches the sender.
        Gimbal gimbal = DJiConfig.getInstance().getDJiProduct().getGimbal();
        if (null != gimbal) {
            gimbal.rotate(
                    new Rotation.Builder().mode(RotationMode.ABSOLUTE_ANGLE)
                            .pitch(0).yaw(0).roll(0)
                            .time(2).build(),
                    null);
        }
    }

    /**
     * 控制云台移动
     *
     * @param controlFeedback
     */
    @Override
    public void remoteGimbalSpeed(SandCRemoteCtlData.ControlFeedback controlFeedback) {
        Gimbal gimbal = getGimbalInstance();
        // The follow flag is only queried and logged. It does not change what this method does.
        if (null != gimbal) gimbal.getYawSimultaneousFollowEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
            @Override
            public void onSuccess(Boolean enabled) {
                FsLog.d("------getYawSimultaneousFollowEnabled------" + enabled);
            }

            @Override
            public void onFailure(DJIError error) {
            }
        });

        try {
            com.garsalix.djiremotecontrol.mqtt.proto.Gimbal.StartRotateGimbalWithSpeedModeAction rotateGimbalAction = com.garsalix.djiremotecontrol.mqtt.proto.Gimbal.StartRotateGimbalWithSpeedModeAction.parseFrom(controlFeedback.getCustomData());
            com.garsalix.djiremotecontrol.mqtt.proto.Gimbal.StartRotateGimbalWithSpeedModeAction.Request request = rotateGimbalAction.getRequest();
            if (null == request) {
                return;
            }

            Base.Attitude attitude = request.getAttitude();

            // A speed command arrives while a timer is already running is acknowledged, but the
            // running task keeps its old speeds. For example, pitch 10 followed by pitch -5
            // without a stop keeps rotating at pitch 10.
            if (null == mtimer) {
                mtimer = new Timer();
                mGimbalRotationTimerTask = new GimbalRotateTimerTask(attitude.getPitch(), attitude.getYaw(), attitude.getRoll());
                // Delay 0 and period 100 ms give about ten SPEED rotate calls per second on the
                // timer's own thread.
                mtimer.schedule(mGimbalRotationTimerTask, 0, 100);
            }

            // Acknowledged at once with a null error, before any rotate call has completed.
            sendRemoteControl(controlFeedback, null);
        } catch (InvalidProtocolBufferException e) {
            FsLog.e("remoteGimbalSpeed", e);
        }
    }

    /**
     * 停止移动
     *
     * @param controlFeedback
     */
    @Override
    public void remoteGimbalStop(SandCRemoteCtlData.ControlFeedback controlFeedback) {
        // With no timer running, nothing happens and no feedback is sent.
        if (null != mtimer) {
            if (null != mGimbalRotationTimerTask) {
                mGimbalRotationTimerTask.cancel();
            }
            // A cancelled Timer cannot schedule again, so both references are cleared and the next
            // speed command builds a new Timer.
            mtimer.cancel();
            mtimer.purge();
            mGimbalRotationTimerTask = null;
            mtimer = null;

            sendRemoteControl(controlFeedback, null);
        }
    }

    /**
     * 检测云台是否支持偏航调整，且偏航范围大于50
     *
     * @return
     */
    public boolean getCapabilities() {
        boolean bCap = false;
        try {
            // Reads mGimbal directly. If it is null, the exception is caught and the result is
            // false.
            Map<CapabilityKey, DJIParamCapability> map = mGimbal.getCapabilities();
            DJIParamCapability cap = map.get(CapabilityKey.ADJUST_YAW);
            if (null != cap && cap.isSupported()) {
                DJIParamMinMaxCapability value = (DJIParamMinMaxCapability) cap;
                // Min and max are cast to Integer. For example, min -90 and max 90 give 180 > 50,
                // which returns true. A cast failure is caught and returns false.
                if ((Integer) value.getMax() - (Integer) value.getMin() > 50) {
                    bCap = true;
                }
            }
        } catch (Exception ex) {
        }
        return bCap;
    }


    private static class GimbalRotateTimerTask extends TimerTask {
        float pitchValue;
        float yawValue;
        float rollValue;

        GimbalRotateTimerTask(float pitchValue, float yawValue, float rollValue) {
            this.pitchValue = pitchValue;
            this.yawValue = yawValue;
            this.rollValue = rollValue;
        }

        @Override
        public void run() {
            // When the module is unavailable the tick is skipped, but the timer keeps firing.
            if (!ModuleVerificationUtil.isGimbalModuleAvailable()) {
                return;
            }
            // SPEED mode with time 0.0. Errors are only logged and never reach the remote sender.
            DJiConfig.getInstance().getDJiProduct().getGimbal().rotate(new Rotation.Builder().pitch(this.pitchValue).yaw(this.yawValue).roll(this.rollValue).mode(RotationMode.SPEED).time(0.0D).build(), (error) -> {
                if (error != null) {
                    FsLog.d("云台控制  :" + error.getDescription());
                }
            });
        }
    }

}
