/*
 * Builds and runs a multi-photo panorama on a DJI aircraft in one of two modes chosen by
 * isNotUseTimeline(). In custom mode PanoramaTask runnables are queued and released one per
 * onTaskResult call on a Handler. In timeline mode a list of TimelineElement actions is handed to
 * the SDK's MissionControl. startPanoramaMission first fills the queue or list with a serpentine
 * grid of yaw turns, gimbal pitches and shots, then prepares the gimbal, camera and flight
 * controller and posts the start one second later. The isPanoramaExecute flag is shared by the
 * builders, the queue guards and the stop path; failures from a task result, a timeline error, a
 * refused virtual stick or a caught exception end in stopPanoramaMission.
 */
package com.garsalix.djiremotecontrol.controller.dji;

import android.os.Handler;
import android.os.SystemClock;

import com.telnovan.commonlib.utils.EmptyUtils;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ModelUtil;
import com.garsalix.djiremotecontrol.PanoramaAssistant.PanoramaAssistantManager;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.PanoramaTask;
import com.garsalix.djiremotecontrol.constances.CameraZoomType;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.layer.RemoteCtlLayer;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.fslog.FsLog;

import dji.common.camera.CameraStreamSettings;
import dji.common.camera.CameraVideoStreamSource;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.mission.timeline.TimelineEvent;
import dji.sdk.mission.timeline.TimelineMission;
import dji.sdk.mission.timeline.actions.AircraftYawAction;
import dji.sdk.mission.timeline.actions.GimbalAttitudeAction;
import dji.sdk.mission.timeline.actions.ShootPhotoAction;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PanoramaController {

    private static final String TAG = "PanoramaController";
    /**
     * Lazily created single instance; volatile so the double-checked locking in getInstance
     * publishes a fully built object to other threads.
     */
    private static volatile PanoramaController mPanoramaController;

    /**
     * True from the end of createPanoramaMission until stopPanoramaMission; while true, addTask
     * and clearTask do nothing, and onTaskResult only advances the queue while it is true.
     */
    private boolean isPanoramaExecute = false;

    /**
     * Custom-mode steps in run order; filled only while isPanoramaExecute is false and drained one
     * per onTaskResult call.
     */
    private ArrayDeque<PanoramaTask> mTaskQueue = new ArrayDeque<>();
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * first calls getInstance; queued tasks and the delayed start run there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Kept as one instance so the delayed start posted by initPanoramaMission is a plain callback
     * that removeCallbacksAndMessages in stopPanoramaMission cancels.
     */
    private final Runnable mExecuteRunnable = new Runnable() {
        @Override
        public void run() {
            executePanoramaMission();
        }
    };


    /**
     * The unsynchronized check avoids locking once the instance exists, and the second check
     * inside the lock stops two threads from each creating one.
     */
    public static PanoramaController getInstance() {
        if (mPanoramaController == null) {
            synchronized (PanoramaController.class) {
                if (mPanoramaController == null) {
                    mPanoramaController = new PanoramaController();
                }
            }
        }
        return mPanoramaController;
    }

    /**
     * Advances the custom-mode run by one step per call without failure text. A non-empty failText
     * aborts the panorama with the warning dialog, a call while no panorama runs is ignored, and
     * otherwise the next task is polled and posted. An already empty queue means the run is
     * finished, so resources are reset and stopped, and only when the assistant is not open is the
     * remote side sent the panorama feedback.
     */
    public void onTaskResult(String successText, String failText) {
        if (EmptyUtils.isNotEmpty(successText)) {
            FsLog.d(TAG, successText);
        }
        if (EmptyUtils.isNotEmpty(failText)) {
            FsLog.d(TAG, "当前全景执行失败，原因为：" + failText);
            filmingMissionFail();
            return;
        }

        if (!isPanoramaExecute()) {
            FsLog.d(TAG, "isPanoramaExecute() ： false");
            return;
        }

        if (!mTaskQueue.isEmpty()) {
            FsLog.d(TAG, "全景执行, queue size : " + mTaskQueue.size());
            PanoramaTask task = mTaskQueue.pollFirst();
            if (task != null) {
                FsLog.d(TAG, "当前动作为：" + task.getTaskTypeName() + "  当前延迟时间为：" + task.getDelayTime());
                // The task runs later on the Handler's thread, not inside this call.
                mHandler.post(task);
            } else {
                FsLog.d(TAG, "全景执行完毕");
                setPanoramaExecute(false);
            }
        } else {
            FsLog.d(TAG, "mTaskQueue.isEmpty() ： true");
            RemoteCtlLayer.getInstance().resetPanoramaResource();
            stopPanoramaMission();
            if (!PanoramaAssistantManager.getInstance().isOpen()) {
                // 远程全景结束：收起计数并回复开始指令
                PanoramaAssistantManager.getInstance().stopPanoramaActionAboutUI();
                UCameraController.getInstance().sendRemoteControl(UCloudConfig.getInstance().getPanoramaControlFeedback(), null);
            }
        }
    }

    /**
     * Last logged element, event and error; updateTimelineLog compares against them by reference
     * so a repeated identical callback is logged once.
     */
    private TimelineElement preElement;
    private TimelineEvent preEvent;
    private DJIError preError;


    /**
     * Held in a field so the same listener reference can be removed in stopPanoramaMission; a new
     * method reference would be a different object.
     */
    private final MissionControl.Listener timelineListener = this::updateTimelineLog;

    /**
     * Any non-null error aborts the panorama at once, so the logging below only runs for
     * error-free callbacks.
     */
    private void updateTimelineLog(TimelineElement element, TimelineEvent event, DJIError error) {
        if (error != null) {
            FsLog.d("精灵全景失败原因：" + error.getDescription());
            filmingMissionFail();
            return;
        }

        if (element != preElement || event != preEvent || error != preError) {
            if (element != null) {
                if (element instanceof TimelineMission) {
                    FsLog.d(TAG, "TimelineMission --- 精灵全景正在执行：" + ((TimelineMission) element).getMissionObject().getClass().getSimpleName() + "---event is " + event.toString() + "---" + (error != null ? error.getDescription() : ""));
                } else if (element instanceof GimbalAttitudeAction) {
                    FsLog.d(TAG, "精灵全景正在执行：GimbalAttitudeAction pitch：" + ((GimbalAttitudeAction) element).getTargetAttitude().getPitch() + "---event is：" + event.toString() + "---result：" + (error != null ? error.getDescription() : ""));
                } else {
                    FsLog.d(TAG, "精灵全景正在执行：" + element.getClass().getSimpleName() + "---event is：" + event.toString() + "---result：" + (error != null ? error.getDescription() : ""));
                }
            } else {
                FsLog.d(TAG, "精灵全景正在执行：Timeline Event is " +
                        event.toString() +
                        " " +
                        (error == null ? "---" : "---Failed:" + error.getDescription()));
            }
            preEvent = event;
            preElement = element;
            preError = error;
        }
    }

    /**
     * 全景失败
     */
    private void filmingMissionFail() {
        // Stops first so queue, timeline and gimbal are reset; the dialog is built inside
        // runOnUiThread, so this can be reached from Handler or SDK callback threads.
        stopPanoramaMission();
        ContextHolder.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new WarnDialog(3)
                        .setTitle(StringUtils.getStringByApplication(R.string.app_tip))
                        .setMessage(StringUtils.getStringByApplication(R.string.filming_failed_please_try_reshooting))
                        .show();
            }
        });
    }

    /**
     * Order matters: the grid must be built and isPanoramaExecute set before initialization posts
     * the delayed executePanoramaMission.
     */
    public void startPanoramaMission() {
        createPanoramaMission();
        initPanoramaMission();
    }

    /**
     * Custom mode only starts a camera zoom here; queued tasks are then released through
     * onTaskResult. Timeline mode replaces anything still scheduled, including the pre-tilt from
     * initPhantomGimbal, with the built elements and starts them.
     */
    private void executePanoramaMission() {
        try {
            if (isNotUseTimeline()) {
                FsLog.d(TAG, "自定义全景开始执行");
                UCameraController.getInstance().startZoomMin(CameraZoomType.PANORAMA);
            } else {
                FsLog.d(TAG, "timeline全景开始执行");
                MissionControl missionControl = MissionControl.getInstance();
                if (missionControl == null) {
                    FsLog.d(TAG, "dji.sdk.mission.MissionControl.getInstance()=null");
                    return;
                }
                // The list can be empty here when stopPanoramaMission cleared it before this
                // delayed run.
                if (EmptyUtils.isEmpty(elements)) {
                    FsLog.d(TAG, "全景算法生成失败，请重试");
                    return;
                }
                // removeAllListeners drops every listener, not only timelineListener, which is
                // added back right after scheduling.
                if (missionControl.scheduledCount() > 0) {
                    missionControl.unscheduleEverything();
                    missionControl.removeAllListeners();
                }
                missionControl.scheduleElements(elements);
                missionControl.addListener(timelineListener);
                missionControl.startTimeline();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            stopPanoramaMission();
        }
    }

    public void stopPanoramaMission() {
        FsLog.d(TAG, "正在停止全景");
        // Read before the flag is reset; it decides whether the timeline is stopped and whether
        // virtual stick is released.
        boolean wasExecuting = isPanoramaExecute();
        // The flag must be false before clearTask, which only clears while no panorama runs.
        setPanoramaExecute(false);
        clearTask();
        if (elements != null && elements.size() > 0) {
            elements.clear();
        }

        // Cancels the pending delayed start and any task posted but not yet run.
        mHandler.removeCallbacksAndMessages(null);

        if (wasExecuting && !isNotUseTimeline()) {
            try {
                MissionControl missionControl = MissionControl.getInstance();
                if (missionControl != null) {
                    missionControl.removeListener(timelineListener);
                    missionControl.stopTimeline();
                    missionControl.unscheduleEverything();
                }
            } catch (Exception ignore) {
            }
        }

        try {
            BaseProduct product = DJiConfig.getInstance().getDJiProduct();
            if (product != null) {
                Gimbal gimbal = product.getGimbal();
                if (gimbal != null) {
                    // Returns the gimbal to absolute zero pitch, yaw and roll with no callback;
                    // exceptions are caught and not reported.
                    gimbal.rotate(new Rotation.Builder()
                            .mode(RotationMode.ABSOLUTE_ANGLE)
                            .pitch(0F)
                            .yaw(0F)
                            .roll(0F)
                            .time(0).build(), null);
                }
            }
        } catch (Exception ignore) {
        }

        // Blocks the calling thread, including the main thread when called from there, for one
        // second before camera and stream settings are reset.
        SystemClock.sleep(1000);

        UCloudConfig.getInstance().setPhotoType("TAKE_PHOTO");
        UCameraController.getInstance().setCameraZoomType(null);

        // Restores the H20 capture streams to zoom and wide, plus infrared thermal on the H20T,
        // undoing the wide-only setting made in initPanoramaMission.
        if (ModelUtil.isCameraH20Series() && DJiConfig.getInstance().getDJiCamera() != null) {
            ArrayList<CameraVideoStreamSource> arrayList = new ArrayList<>();
            arrayList.add(CameraVideoStreamSource.ZOOM);
            arrayList.add(CameraVideoStreamSource.WIDE);
            if (ModelUtil.isCameraH20T()) {
                arrayList.add(CameraVideoStreamSource.INFRARED_THERMAL);
            }
            DJiConfig.getInstance().getDJiCamera().setCaptureCameraStreamSettings(new CameraStreamSettings(false, arrayList), new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        FsLog.d("切换拍摄镜头失败：" + djiError);
                    } else {
                        FsLog.d("H20系列切换到回全镜头模式");
                    }
                }
            });
        }

        // Virtual stick is only handed back in custom mode, since only that mode enabled it, and
        // only after a panorama ran or while the assistant is open.
        if (isNotUseTimeline() && (wasExecuting || PanoramaAssistantManager.getInstance().isOpen())) {
            FlightController flightController = DJiConfig.getInstance().getmFlightController();
            if (flightController != null) {
                flightController.setVirtualStickModeEnabled(false, djiError -> {
                    if (djiError == null) {
                        FsLog.d(TAG, "关闭虚拟控制权");
                    } else {
                        FsLog.d(TAG, "虚拟控制权关闭失败，原因：" + djiError.getDescription());
                    }
                });
            }
        }
        if (PanoramaAssistantManager.getInstance().isOpen()) {
            PanoramaAssistantManager.getInstance().stopPanoramaActionAboutUI();
        }
    }

    /**
     * In custom mode the flight controller and camera are set up and virtual stick is requested;
     * the delayed start is posted only from its success callback, and a null flight controller or
     * a refused switch stops the run. In timeline mode the gimbal is tilted through a one-element
     * timeline and the start is posted after one second regardless.
     */
    public void initPanoramaMission() {
        Gimbal gimbal = UGimbalController.getInstance().getGimbalInstance();
        if (gimbal != null) {
            Map<CapabilityKey, DJIParamCapability> capabilities = gimbal.getCapabilities();
            if (capabilities != null) {
                Object capabilityKey = capabilities.get(CapabilityKey.ADJUST_PITCH);
                // The capability is cast to the min/max subtype only once it is known to be
                // supported; the range is only logged.
                if (capabilityKey != null && ((DJIParamCapability) capabilityKey).isSupported()) {
                    FsLog.d("当前机型 云台 pitch：（" + ((DJIParamMinMaxCapability) capabilityKey).getMin() + ", " + ((DJIParamMinMaxCapability) capabilityKey).getMax() + "）");
                } else {
                    FsLog.d("当前机型 云台 pitch：（0, 0）");
                }
            }

            gimbal.setPitchRangeExtensionEnabled(true, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    FsLog.d("正在打开无人机云台限位，结果：" + error);
                }
            });
        }

        FsLog.d(TAG, "开始初始化飞控、相机、云台等模块状态，准备开始全景");
        if (isNotUseTimeline()) {
            FlightController flightController = DJiConfig.getInstance().getAircraftInstance().getFlightController();
            if (flightController != null) {
                // With yaw in ANGLE mode yaw targets are headings, which is why
                // addAircraftYawAction turns each step into an absolute heading in this mode.
                flightController.setYawControlMode(YawControlMode.ANGLE);
                flightController.setRollPitchCoordinateSystem(FlightCoordinateSystem.BODY);
                flightController.setVerticalControlMode(VerticalControlMode.VELOCITY);
                flightController.setRollPitchControlMode(RollPitchControlMode.VELOCITY);
                flightController.setCinematicYawSpeed(6, djiError -> {

                });

                Camera camera = DJiConfig.getInstance().getDJiCamera();
                if (camera != null) {
                    // Single-shot mode is set inside the mode callback so it follows the switch to
                    // photo mode, and it is attempted even when that switch reported an error.
                    camera.setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, djiError -> {
                        if (djiError != null) {
                            FsLog.d(TAG, "设置相机模式失败 " + djiError.getDescription());
                        }

                        camera.setShootPhotoMode(SettingsDefinitions.ShootPhotoMode.SINGLE, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                if (djiError != null) {
                                    FsLog.d(TAG, "设置拍照模式失败 " + djiError.getDescription());
                                }
                            }
                        });
                    });

                    if (ModelUtil.isCameraH20Series()) {
                        ArrayList<CameraVideoStreamSource> arrayList = new ArrayList<>();
                        arrayList.add(CameraVideoStreamSource.WIDE);
                        camera.setCaptureCameraStreamSettings(new CameraStreamSettings(false, arrayList), new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                if (djiError != null) {
                                    FsLog.d("切换拍摄镜头失败：" + djiError);
                                } else {
                                    FsLog.d("H20系列切换到只有WIDE镜头拍摄全景");
                                }
                            }
                        });
                    }
                }

                // Only a successful switch posts the start, one second later.
                flightController.setVirtualStickModeEnabled(true, djiError -> {
                    if (djiError == null) {
                        mHandler.postDelayed(mExecuteRunnable, 1000);
                    } else {
                        FsLog.d(TAG, "虚拟摇杆开启失败，原因为：" + djiError.getDescription());
                        stopPanoramaMission();
                    }
                });
            } else {
                FsLog.d(TAG, "初始化全景时飞控为空");
                stopPanoramaMission();
            }
        } else {
            initPhantomGimbal();
            // Posted without waiting for the pre-tilt timeline to finish; executePanoramaMission
            // unschedules it if it is still scheduled.
            mHandler.postDelayed(mExecuteRunnable, 1000);
        }
    }

    public void initPhantomGimbal() {
        try {
            MissionControl missionControl = MissionControl.getInstance();
            if (missionControl == null) {
                FsLog.d("dji.sdk.mission.MissionControl.getInstance()=null");
                return;
            }
            if (missionControl.scheduledCount() > 0) {
                missionControl.unscheduleEverything();
                missionControl.removeAllListeners();
            }

            // A single action targeting gimbal pitch only; any error comes back through
            // timelineListener and aborts the panorama.
            missionControl.scheduleElement(new GimbalAttitudeAction(new Attitude(-0.1F, Float.MAX_VALUE, Float.MAX_VALUE)));
            missionControl.addListener(timelineListener);
            missionControl.startTimeline();
        } catch (Exception exception) {
            exception.printStackTrace();
            stopPanoramaMission();
        }
    }

    private void createPanoramaMission() {
        FsLog.d(TAG, "全景任务正在生成中");
        // Heading read once at build time; every custom-mode yaw target is computed from it.
        double initialYaw = DJiConfig.getInstance().getDjiFlightControllerCurrentState().getAttitude().yaw;

        // Only the container for the current mode is reset; the other keeps whatever it held.
        if (isNotUseTimeline()) {
            if (mTaskQueue == null) {
                mTaskQueue = new ArrayDeque<>();
            } else {
                mTaskQueue.clear();
            }
        } else if (elements == null) {
            elements = new ArrayList<>();
        } else {
            elements.clear();
        }

        int yawCount = UCloudConfig.getInstance().getPanoramaYawCount();
        int pitchCount = UCloudConfig.getInstance().getPanoramaPitchCount();

        // Example with yawCount 4 and pitchCount 4: group 0 shoots at four pitches plus the extra
        // downward shot, then three yaw turns each shoot four, 17 photos in all; in custom mode
        // the queue holds 3 yaw, 15 pitch, 17 photo and 1 return task, 36 in total.
        for (int yawIndex = 0; yawIndex < yawCount; yawIndex++) {
            if (yawIndex != 0) {
                addAircraftYawAction((float) initialYaw, yawIndex);
            }

            for (int pitchIndex = 0; pitchIndex < pitchCount; pitchIndex++) {
                // From the third group on, the first pitch is skipped because the alternating
                // order makes it equal the last pitch of the previous group, where the gimbal
                // already is: group 1 ends at entry 0 and group 2 starts at entry 0. Groups 0 and
                // 1 set every pitch.
                if (yawIndex == 0 || yawIndex == 1 || pitchIndex != 0) {
                    addGimbalPitchAction(yawIndex, pitchIndex);
                }

                addTakePhotoAction();

                if (yawIndex == 0 && pitchIndex == pitchCount - 1) {
                    // 第一组结束后额外拍摄一张垂直向下的照片
                    createGimbalPitchAction(-90.0F);
                    addTakePhotoAction();
                }
            }
        }

        //一键全景完成时让云台回中
        gimbalReturnInitialState();

        FsLog.d(TAG, "setPanoramaExecute : true");
        // Set only after every add, since addTask ignores tasks once this is true; a build started
        // while a run is still flagged clears the queue and then adds nothing to it.
        setPanoramaExecute(true);

        FsLog.d(TAG, "全景任务已生成，可以准备执行");
    }


    /**
     * Read on every call; the builders, start and stop path each consult it separately, so one run
     * needs the same answer throughout for its steps to land in one container.
     */
    public boolean isNotUseTimeline() {
        return UGimbalController.getInstance().getCapabilities();
    }


    /**
     * 添加飞机旋转动作
     */
    private void addAircraftYawAction(float initialYaw, int yawIndex) {
        // Example with initial heading 10 and yawCount 4: step 90, so custom targets are -80, -170
        // and -260, the last wrapped to 100; timeline mode passes 90 for every turn.
        float stepYawAngle = 360.0F / UCloudConfig.getInstance().getPanoramaYawCount();
        if (isNotUseTimeline()) {
            // 自定义模式下换算为目标航向角
            stepYawAngle = initialYaw - stepYawAngle * yawIndex;
            // Steps only subtract from initialYaw, so only the lower end is wrapped back by 360.
            if (stepYawAngle < -180) {
                stepYawAngle = stepYawAngle + 360;
            }
        }
        createAircraftYawAction(stepYawAngle);
    }

    private void createAircraftYawAction(float stepYawAngle) {
        if (isNotUseTimeline()) {
            PanoramaTask task = new PanoramaTask(0, stepYawAngle, 2500);
            addTask(task);
        } else {
            AircraftYawAction aircraftYawAction = new AircraftYawAction(stepYawAngle, false);
            if (elements != null) {
                elements.add(aircraftYawAction);
            }
        }
    }


    private void addTakePhotoAction() {
        if (isNotUseTimeline()) {
            PanoramaTask task = new PanoramaTask(2);
            addTask(task);
        } else {
            ShootPhotoAction action = ShootPhotoAction.newShootSinglePhotoAction();
            if (elements != null) {
                elements.add(action);
            }
        }
    }

    private void addGimbalPitchAction(int yawIndex, int pitchIndex) {
        float[] gimbalPitchList = gimbalPitchList();
        int pitchCount = UCloudConfig.getInstance().getPanoramaPitchCount();
        // A pitchIndex of four or more is skipped with a log, while the caller still adds its
        // photo.
        if (pitchIndex >= gimbalPitchList.length) {
            FsLog.d(TAG, "云台转动次数太多了");
            return;
        }

        // 偶数组自上而下，奇数组自下而上
        float targetPitch;
        if (yawIndex % 2 == 0) {
            targetPitch = gimbalPitchList[pitchIndex];
        } else {
            // Mirrored index: with pitchCount 4, pitchIndex 0 reads entry 3 (-90) and pitchIndex 3
            // reads entry 0.
            targetPitch = gimbalPitchList[pitchCount - 1 - pitchIndex];
        }

        createGimbalPitchAction(targetPitch);
    }

    private void createGimbalPitchAction(float targetPitch) {
        FsLog.d(TAG, "panorama Gimbal Pitch : " + targetPitch);
        if (isNotUseTimeline()) {
            PanoramaTask task = new PanoramaTask(1, targetPitch);
            addTask(task);
        } else {
            // Timeline pitch actions each get setDelayTime(2500); custom pitch tasks carry no
            // delay argument.
            GimbalAttitudeAction targetAttitude = new GimbalAttitudeAction(new Attitude(targetPitch, Float.MAX_VALUE, Float.MAX_VALUE));
            targetAttitude.setDelayTime(2500);
            if (elements != null) {
                elements.add(targetAttitude);
            }
        }
    }

    /**
     * 全景结束时使云台回正
     */
    private void gimbalReturnInitialState() {
        // 不使用timeline
        if (isNotUseTimeline()) {
            PanoramaTask task = new PanoramaTask(3);
            addTask(task);
        } else {
            GimbalAttitudeAction targetAttitude = new GimbalAttitudeAction(new Attitude(0, Float.MAX_VALUE, Float.MAX_VALUE));
            targetAttitude.setDelayTime(2500);
            // elements was created or cleared at the start of createPanoramaMission, the only
            // caller, so it is not null here.
            elements.add(targetAttitude);
        }
    }

    private float[] gimbalPitchList() {
        if (isNotUseTimeline()) {
            // Custom mode starts each even group at 15 above horizontal, timeline mode at 0; both
            // lists end at -90, straight down.
            return new float[]{15.0F, -18.0F, -55.0F, -90.0F};
        } else {
            return new float[]{0.0F, -18.0F, -55.0F, -90.0F};
        }
    }

    /**
     * Timeline-mode actions in run order; null until the first timeline build, then reused, and
     * cleared by stopPanoramaMission.
     */
    private List<TimelineElement> elements = null;

    /**
     * Ignored while a panorama runs, so only the builder, before setPanoramaExecute(true), can add
     * steps.
     */
    public void addTask(PanoramaTask task) {
        if (!isPanoramaExecute()) {
            mTaskQueue.add(task);
        }
    }

    /**
     * Does nothing while a panorama runs; stopPanoramaMission resets the flag first so its call
     * takes effect.
     */
    public void clearTask() {
        if (!isPanoramaExecute()) {
            mTaskQueue.clear();
        }
    }

    public boolean isPanoramaExecute() {
        return isPanoramaExecute;
    }

    public void setPanoramaExecute(boolean panoramaExecute) {
        this.isPanoramaExecute = panoramaExecute;
    }
}
