/*
 * Wraps the DJI flight controller as a lazily created singleton that mirrors live aircraft state
 * into DJiConfig and executes remote flight commands. initFlightController takes the controller
 * from DJiConfig, records whether RTK is usable and registers a state callback. That callback
 * stores altitude on every update, and at most once a second it tracks flight-mode changes and
 * drives media, precise landing, apron video and voice prompts. The remote-command methods re-read
 * the controller from DJiConfig, call the SDK and pass the SDK error to sendRemoteControl. If the
 * controller is missing, they re-run initialization and send no reply.
 */
package com.garsalix.djiremotecontrol.controller.dji;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.callback.dji.UFlightCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.SpeechController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.djiremotecontrol.preciselanding.FreeSkyPreciseLandConfig;
import com.garsalix.djiremotecontrol.preciselanding.FreeSkyPreciseLandController;
import com.garsalix.djiremotecontrol.preciselanding.FreeSkyPreciseLandVideoManager;
import com.garsalix.fslog.FsLog;
import com.umeng.analytics.MobclickAgent;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.flightcontroller.RTKState;
import dji.common.flightcontroller.simulator.InitializationData;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightAssistant;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.flightcontroller.Simulator;

public class UFlightController extends UBaseController implements UFlightCallback, LayerMqttBaseCallback {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile UFlightController uFlightController = null;

    /**
     * Re-read from DJiConfig by each remote command, so it follows whatever controller DJiConfig
     * currently holds rather than the one seen at construction.
     */
    private FlightController mFlightController;

    /**
     * Time of the last throttled pass of the state callback. It starts at 0, so the first update
     * after registration always takes the full pass.
     */
    private long mLastTime = 0;

    /**
     * Initializes the controller and then passes this instance to the base class's initCallback,
     * so commands can be routed here.
     */
    public UFlightController() {
        if (mFlightController == null) {
            initFlightController();
        }
        initCallback(this);
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static UFlightController getInstance() {
        if (uFlightController == null) {
            synchronized (UCameraController.class) {
                if (uFlightController == null) {
                    uFlightController = new UFlightController();
                }
            }
        }
        return uFlightController;
    }

    /**
     * Can run more than once, because the remote commands call it whenever the controller is null.
     * Each successful run re-registers the state callback and re-applies the simulator setting.
     * With no controller it only logs.
     */
    public void initFlightController() {
        FsLog.d("UFlightController 初始化");
        if (mFlightController == null) {
            mFlightController = DJiConfig.getInstance().getmFlightController();
        }

        if (mFlightController != null) {
            // RTK counts as present only when the SDK exposes an RTK object and the debug setting
            // allows RTK. Both branches clear the stored RTK state to null, so a stale state from
            // an earlier aircraft is not reused.
            if (mFlightController.getRTK() != null && DebugManager.getInstance().isRTKEnable()) {
                FsLog.d("RTK模块存在");
                DJiConfig.getInstance().setRtkExisted(true);
                DJiConfig.getInstance().setmRtkConnectState(DJiConfig.RTKConnectState.RTKConnectStateDisable);
                DJiConfig.getInstance().setmRtkErrorMsg("");
                DJiConfig.getInstance().setmRtkState(null);
            } else {
                DJiConfig.getInstance().setRtkExisted(false);
                DJiConfig.getInstance().setmRtkConnectState(DJiConfig.RTKConnectState.RTKConnectStateUnknown);
                DJiConfig.getInstance().setmRtkErrorMsg("该机型不存在RTK模块");
                DJiConfig.getInstance().setmRtkState(null);
            }
            // Called by the SDK on every state update. The altitude stores below run on every
            // call, while the rest is throttled.
            mFlightController.setStateCallback(djiFlightControllerCurrentState -> {
                try {
                    float height;
                    LocationCoordinate3D locationCoordinate3D = djiFlightControllerCurrentState.getAircraftLocation();
                    if (locationCoordinate3D != null) {
                        height = locationCoordinate3D.getAltitude();
                    } else {
                        FsLog.d("initFlightController 高度获取失败");
                        // -1 marks a missing location. Because -1 is at most 5, an active
                        // ultrasonic sensor can still replace it in the next step.
                        height = -1;
                    }
                    DJiConfig.getInstance().setAltitude(height);

                    // Near the ground the ultrasonic reading wins. For example, a location
                    // altitude of 3.2 with the ultrasonic sensor in use and reading 0.8 stores
                    // 0.8. The local height stays 3.2, and that is the value the later height == 0
                    // check uses.
                    if (height <= 5 && djiFlightControllerCurrentState.isUltrasonicBeingUsed()) {
                        float ultrasonicHeight = djiFlightControllerCurrentState.getUltrasonicHeightInMeters();
                        DJiConfig.getInstance().setAltitude(ultrasonicHeight);
                    }

                    // The remaining state handling runs at most once per second
                    long currentTime = System.currentTimeMillis();
                    // mLastTime is written only once this pass reaches its end. For example,
                    // updates at t, t+400 and t+1000 run the full pass at t and t+1000. If an
                    // exception interrupts a pass, the next update tries the pass again.
                    if (currentTime - mLastTime >= 1000) {
                        DJiConfig.getInstance().setDjiFlightControllerCurrentState(djiFlightControllerCurrentState);
                        djiFlightControllerCurrentState.setIslandingConfirmationNeeded(true);

                        initStateChangeCallback(djiFlightControllerCurrentState);

                        // The previous mode must be read before setCurrentFlightMode overwrites
                        // it. Media initialization and the fly-count event then fire once on entry
                        // into AUTO_TAKEOFF or ASSISTED_TAKEOFF, including a direct switch from
                        // one of these to the other.
                        FlightMode newFlightMode = djiFlightControllerCurrentState.getFlightMode();
                        FlightMode currentFlightMode = DJiConfig.getInstance().getCurrentFlightMode();
                        if ((newFlightMode == FlightMode.AUTO_TAKEOFF && currentFlightMode != FlightMode.AUTO_TAKEOFF)
                                || (newFlightMode == FlightMode.ASSISTED_TAKEOFF && currentFlightMode != FlightMode.ASSISTED_TAKEOFF)) {
                            UMediaController.getInstance().initMissionMedia();
                            MobclickAgent.onEvent(ContextHolder.getCurrentActivity(), "event_uav_flyCount");
                        }

                        DJiConfig.getInstance().setCurrentFlightMode(newFlightMode);
                        DJiConfig.getInstance().setCurrentMotorsOn(djiFlightControllerCurrentState.areMotorsOn());

                        // Runs on every throttled pass whatever the project. The apron-specific
                        // checks below run only when the apron project flag is set.
                        FreeSkyPreciseLandController.getInstance().handleAutoLanding();

                        if (DebugManager.getInstance().isFreeSkyApronProject()) {
                            FreeSkyPreciseLandController.getInstance().checkLowPowerAutoGoHome();
                            FreeSkyPreciseLandController.getInstance().handlePreciseLandingWhenAircraftLanding();

                            // Stops the apron video stream once the motors have just stopped and
                            // the location altitude is exactly 0. A missing location gives -1 and
                            // does not trigger this.
                            if (DJiConfig.getInstance().isMotorJustOff() && height == 0) {
                                if (FreeSkyPreciseLandVideoManager.getInstance().isReceivingVideoData()) {
                                    FreeSkyPreciseLandVideoManager.getInstance().stopReceiveVideoData();
                                }
                            }

                            // Restarts the stream while the motors run, so a stream stopped by any
                            // path comes back on the next throttled pass.
                            if (djiFlightControllerCurrentState.areMotorsOn()
                                    && !FreeSkyPreciseLandVideoManager.getInstance().isReceivingVideoData()) {
                                FreeSkyPreciseLandVideoManager.getInstance().startReceiveVideoData();
                            }
                        }

                        mLastTime = currentTime;

                        // isLanding makes the landing actions one-shot. It is set on the first
                        // AUTO_LANDING pass and cleared by any pass in another mode, so each
                        // landing announces only once.
                        if (newFlightMode == FlightMode.AUTO_LANDING) {
                            if (!DJiConfig.getInstance().isLanding()) {
                                DJiConfig.getInstance().setLanding(true);
                                FreeSkyPreciseLandController.getInstance().gimbalDown();

                                // Uses the cloud-reported home distance, or the RTK distance to
                                // the home point when RTK is usable and a state has arrived. For
                                // example, 1.5 triggers the spoken and toast warning, while 0.8
                                // gives only the short landing announcement.
                                float distance = UCloudConfig.getInstance().getmHomeDistance();
                                if (DJiConfig.getInstance().isRtkAble()) {
                                    RTKState state = DJiConfig.getInstance().getmRtkState();
                                    if (state != null) {
                                        distance = state.getDistanceToHomePoint();
                                    }
                                }
                                FsLog.d("返航点距离：" + distance);
                                if (distance > 1) {
                                    SpeechController.getInstance().speech("降落点距离起飞点过远，请注意返航安全");
                                    ToastUtils.showToast("降落点距离起飞点过远，请注意返航安全");
                                } else {
                                    SpeechController.getInstance().speech("降落");
                                }
                            }
                        } else {
                            // A new motor start resets the waypoint and execution flags from the
                            // previous flight. It then turns on collision avoidance, vision
                            // positioning, precision landing and upward obstacle avoidance,
                            // ignoring the results of those requests.
                            if (newFlightMode == FlightMode.MOTORS_JUST_STARTED) {
                                FreeSkyPreciseLandConfig.getInstance().setAutoWaypointExecuted(false);
                                FreeSkyPreciseLandConfig.getInstance().setExecute(false);

                                if (DebugManager.getInstance().isFreeSkyApronProject()) {
                                    FreeSkyPreciseLandController.getInstance().release();
                                    FreeSkyPreciseLandVideoManager.getInstance().startReceiveVideoData();
                                }

                                FlightController controller = DJiConfig.getInstance().getmFlightController();
                                if (controller != null) {
                                    FlightAssistant assistant = controller.getFlightAssistant();
                                    if (assistant != null) {
                                        assistant.setCollisionAvoidanceEnabled(true, error -> {
                                        });
                                        assistant.setVisionAssistedPositioningEnabled(true, error -> {
                                        });
                                        assistant.setPrecisionLandingEnabled(true, error -> {
                                        });
                                        assistant.setUpwardVisionObstacleAvoidanceEnabled(true, error -> {
                                        });
                                    }
                                }
                            }
                            // Cleared in every mode other than AUTO_LANDING, including
                            // MOTORS_JUST_STARTED, which re-arms the landing announcement for the
                            // next landing.
                            DJiConfig.getInstance().setLanding(false);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are printed and swallowed, so a failing helper does not propagate
                    // out of the SDK's callback thread.
                    e.printStackTrace();
                }
            });
            startSimulator();

        } else {
            FsLog.d("飞控模块为空，请检查无人机是否开机并连接");
        }
    }

    /**
     * When the debug setting enables the simulator, an active simulator is stopped and then
     * started again, and an inactive one is simply started. Both starts use the debug latitude and
     * longitude together with the 10 and 15 arguments. When the setting is off, an active
     * simulator is stopped. Every outcome is only logged.
     */
    private void startSimulator() {
        FsLog.d("尝试启动APP内模拟飞行模块");
        Simulator simulator = mFlightController.getSimulator();
        FsLog.d("当前是否开启了APP内模拟飞行模块：" + (DebugManager.getInstance().isDefaultOpenSimulator() ? "是" : "否"));
        if (DebugManager.getInstance().isDefaultOpenSimulator()) {
            if (simulator != null) {
                if (simulator.isSimulatorActive()) {
                    FsLog.d("模拟飞行模块处于活跃状态，需要重启该模块");
                    simulator.stop(new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                FsLog.d("APP内模拟飞行模块停止失败，原因为：" + djiError.getDescription());
                            } else {
                                FsLog.d("APP内模拟飞行模块停止成功");
                                // Start is issued inside the stop callback, only after the stop
                                // succeeded. If the stop fails, the simulator is left as it was.
                                simulator.start(InitializationData.createInstance(
                                        new LocationCoordinate2D(DebugManager.getInstance().getSimulatorLocationLatitude(), DebugManager.getInstance().getSimulatorLocationLongitude()), 10, 15),
                                        new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError != null) {
                                                    FsLog.d("APP内模拟飞行模块重启失败，原因为：" + djiError.getDescription());
                                                } else {
                                                    FsLog.d("APP内模拟飞行模块重启成功");
                                                }
                                            }
                                        });
                            }
                        }
                    });
                } else {
                    simulator.start(InitializationData.createInstance(
                            new LocationCoordinate2D(DebugManager.getInstance().getSimulatorLocationLatitude(), DebugManager.getInstance().getSimulatorLocationLongitude()), 10, 15),
                            new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    if (djiError != null) {
                                        FsLog.d("APP内模拟飞行模块开启失败，原因为：" + djiError.getDescription());
                                    } else {
                                        FsLog.d("APP内模拟飞行模块开启成功");
                                        ToastUtils.showToast("APP内模拟飞行已开启，可以进行室内模拟飞行");
                                    }
                                }
                            });
                }
            } else {
                FsLog.d("启动APP内模拟飞行模块失败，原因为：模拟飞行模块获取异常");
            }
        } else {
            FsLog.d("当前未开启APP内模拟飞行模块，需要停止活跃状态的模拟飞行模块");
            if (simulator != null) {
                if (simulator.isSimulatorActive()) {
                    simulator.stop(new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                FsLog.d("APP内模拟飞行模块停止失败，原因为：" + djiError.getDescription());
                            } else {
                                FsLog.d("APP内模拟飞行模块停止成功");
                            }
                        }
                    });
                } else {
                    FsLog.d("停止APP内模拟飞行模块失败，原因为：模拟飞行模块为处于非活跃状态，不需要关闭");
                }
            } else {
                FsLog.d("停止APP内模拟飞行模块失败，原因为：模拟飞行模块获取异常");
            }
        }

    }

    /**
     * Applies the altitude from the request and replies with the original feedback plus the SDK
     * error, which is null on success. Without a controller or feedback it does nothing and sends
     * no reply.
     */
    @Override
    public void sendGoHomeHeight(SandCRemoteCtlData.ControlFeedback mControlFeedback,
                                 com.garsalix.djiremotecontrol.mqtt.proto.FlightController.SetGoHomeAltitudeAction setGoHomeAltitudeAction) {
        if ((mFlightController != null) && mControlFeedback != null) {
            SandCRemoteCtlData.ControlFeedback.Builder controlFeedback =
                    mControlFeedback.toBuilder();
            controlFeedback.setCustomData(setGoHomeAltitudeAction.toByteString());
            mFlightController.setGoHomeHeightInMeters(
                    setGoHomeAltitudeAction.getRequest().getAltitude(),
                    new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                ApronLogUtil.d("返航高度参数错误" + djiError.getDescription());
                            }
                            sendRemoteControl(mControlFeedback, djiError);
                        }
                    });
        }
    }

    @Override
    public void remoteTakeoff(SandCRemoteCtlData.ControlFeedback mControlFeedback) {
        // The controller is re-read from DJiConfig on each command. When it is null the takeoff is
        // dropped after re-initialization, and the caller receives no feedback.
        mFlightController = DJiConfig.getInstance().getmFlightController();
        if (mFlightController == null) {
            ApronLogUtil.d("起飞时飞控为空，起飞失败");
            initFlightController();
            return;
        }

        mFlightController.startTakeoff(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                sendRemoteControl(mControlFeedback, djiError);
            }
        });
    }

    @Override
    public void remoteLand(SandCRemoteCtlData.ControlFeedback mControlFeedback) {
        // Same null handling as takeoff, but without a log line.
        mFlightController = DJiConfig.getInstance().getmFlightController();
        if (mFlightController == null) {
            initFlightController();
            return;
        }

        mFlightController.startLanding(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                sendRemoteControl(mControlFeedback, djiError);
            }
        });
    }

    @Override
    public void remoteGoHome(SandCRemoteCtlData.ControlFeedback mControlFeedback) {
        mFlightController = DJiConfig.getInstance().getmFlightController();
        if (mFlightController == null) {
            ApronLogUtil.d("返航时飞控为空");
            initFlightController();
            return;
        }

        // Virtual sticks are switched off before go-home is requested. That request is
        // fire-and-forget, and its result is not awaited.
        setVirtualStickEnable(false);

        mFlightController.startGoHome(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError != null) {
                    ApronLogUtil.d("当前返航命令失败" + djiError.getDescription());
                } else {
                    ApronLogUtil.d("执行返航");
                    // The go-home flag in DJiConfig is set only when the SDK accepts the command.
                    DJiConfig.getInstance().setGoHoming(true);
                }
                sendRemoteControl(mControlFeedback, djiError);
            }
        });
    }

    @Override
    public void remoteHover(SandCRemoteCtlData.ControlFeedback mControlFeedback) {
        mFlightController = DJiConfig.getInstance().getmFlightController();
        if (mFlightController == null) {
            initFlightController();
            return;
        }

        // Going home or landing is cancelled; the aircraft then hovers where it is. Otherwise it
        // already hovers and the command is answered as done.
        CommonCallbacks.CompletionCallback callback = djiError -> sendRemoteControl(mControlFeedback, djiError);
        // Go-home is checked first, so if a go-home is executing while the mode is AUTO_LANDING,
        // only the go-home is cancelled. In the default case the reply is sent with a null error,
        // the same value the SDK callbacks pass on success.
        if (mFlightController.getState().getGoHomeExecutionState() != dji.common.flightcontroller.GoHomeExecutionState.NOT_EXECUTING) {
            mFlightController.cancelGoHome(callback);
        } else if (mFlightController.getState().getFlightMode() == FlightMode.AUTO_LANDING) {
            mFlightController.cancelLanding(callback);
        } else {
            callback.onResult(null);
        }
    }

    @Override
    public void setVirtualStickEnable(boolean isEnable) {
        // Also refreshes the shared controller field that the other commands use. The SDK result
        // is ignored, so callers cannot tell whether the mode change took effect.
        mFlightController = DJiConfig.getInstance().getmFlightController();
        if (mFlightController == null) {
            FsLog.d("飞控为空,设置虚拟摇杆失败");
            return;
        }

        FsLog.d("UFlightController setVirtualStickEnable=" + isEnable);
        mFlightController.setVirtualStickModeEnabled(isEnable, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
            }
        });
    }
}
