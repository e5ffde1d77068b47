/*
 * Drives the aircraft camera through the DJI SDK for remote-control commands and publishes the
 * camera's state. The lazily created singleton starts init() in its constructor. While no camera
 * is available, init retries on the main looper every 2 s; once a camera exists it reads the zoom
 * limits and registers state, storage and new-media callbacks. Command methods parse protobuf
 * custom data, act on the cached camera and report results through sendRemoteControl. Zoom clamps
 * rely on focal-length limits that stay -1 until a spec callback fills them. Timer-based zoom
 * stepping started by startContinuousOpticalZoom runs until stopZoom cancels the shared Timer.
 */
package com.garsalix.djiremotecontrol.controller.dji;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.ModelUtil;
import com.garsalix.djiremotecontrol.PanoramaAssistant.PanoramaAssistantManager;
import com.garsalix.djiremotecontrol.callback.dji.UCameraCallback;
import com.garsalix.djiremotecontrol.constances.CameraZoomType;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.layer.JsonFeedbackMissionLayer;
import com.garsalix.djiremotecontrol.layer.RemoteCtlLayer;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.SandARemoteCtlData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.fslog.FsLog;
import com.google.protobuf.InvalidProtocolBufferException;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.SystemState;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.camera.Camera;
import dji.sdk.camera.Lens;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.media.MediaFile;
import dji.sdk.media.MediaFileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description: 相机管理
 */
public class UCameraController extends UBaseController implements UCameraCallback {
    public static final String TAG = "UCameraController";

    /**
     * Held in a volatile field so that the double-checked locking in getInstance hands other
     * threads a fully constructed instance.
     */
    private static volatile UCameraController uCameraController = null;
    /**
     * Cached camera, filled lazily from DJiConfig by each method that needs it. Every assignment
     * happens only while it is still null, so once set it is not replaced by a later camera in
     * DJiConfig.
     */
    private Camera dJiCamera;//当前镜头
    /**
     * Non-null only while a ZoomTimerTask is scheduled. startContinuousOpticalZoom and
     * switchAdvancedZoomType build a timer only when this is null, and stopZoom nulls it so that
     * the next zoom command can start a fresh one.
     */
    private Timer mTimer;//定时器，用于光学变焦和混合变焦
    private ZoomTimerTask mZoomTimerTask;//执行任务
    /**
     * 接收新生成的资源信息
     */
    private final MediaFile.NewFileInfoCallback mNewFileInfoCallback = new MediaFile.NewFileInfoCallback() {
        // Called by the SDK for each newly generated media file. It drops a repeat of the previous
        // index and stamps an event ID. It then diverts small panorama and mapping files to the
        // not-to-upload list, advances the panorama count, and may end a gimbal-less panorama run
        // once the count reaches its total. Finally it announces video files. For a camera flagged
        // isZ30, only the event ID is stored.
        @Override
        public void onNewFileInfo(MediaFileInfo info) {
            int index = info.getIndex();
            // mLastIndex is static and starts at 0. A file whose index equals the previous one,
            // including a first file that reports index 0, is ignored entirely and gets no event
            // ID.
            if (mLastIndex == index) {
                FsLog.d("两次相同资源下标，不上报");
                return;
            }
            // Updated before any filtering, so files later rejected for size still count as the
            // last seen index. The event map below is keyed by media index and holds the arrival
            // time in milliseconds as a string.
            mLastIndex = index;
            //事件ID
            mEventIDMap.put(info.getIndex(), String.valueOf(System.currentTimeMillis()));
            //筛选掉Z30的新生成资源
            if (!DJiConfig.getInstance().isZ30()) {
                // The media type read here is used only by the switch at the end, to decide
                // whether video feedback is sent.
                MediaFile.MediaType mediaType = info.getMediaType();
                FsLog.d(TAG, "生成媒体资源下标：" + info.getIndex() + "  资源大小： " + info.getFileSize());
                FsLog.d(TAG, "生成媒体资源时间：" + info.getTimeCreated());
                //全景模式，暂存全景序列
                if (UCloudConfig.getInstance().getPhotoType() == "PANORAMA") {
                    //M2EA 全景上传过滤小于2M的文件
                    if (ModelUtil.isMavic2EnterpriseAdvanced() && info.getFileSize() < (2 << 20)) {
                        // 2 << 20 equals 2,097,152 bytes (2 MiB). An isMavic2EnterpriseAdvanced
                        // panorama file below that size is marked not to upload, and the method
                        // returns before the panorama list, the counter or the video feedback are
                        // touched.
                        UMediaController.mResourceNotToUploadList.add(info.getIndex());
                        FsLog.d(TAG, "全景文件小于2MB，不通知前端");
                        return;
                    }
                    // Every accepted panorama file is kept in the shared list, but the assistant's
                    // count moves only while the assistant is open or a panorama is being shot.
                    mPanoramaResourceList.add(info.getIndex());
                    PanoramaAssistantManager panoramaAssistantManager = PanoramaAssistantManager.getInstance();
                    if (panoramaAssistantManager.isOpen() || PanoramaController.getInstance().isPanoramaExecute()) {
                        int currentPanoramaNumber = panoramaAssistantManager.getCurrentPanoramaNumber();
                        panoramaAssistantManager.setCurrentPanoramaNumber(currentPanoramaNumber + 1);
                    }
                }
                //正射/倾斜摄影，小于2M 不存储
                else if (UCloudConfig.getInstance().getPhotoType() == "ObliquePhotography"
                        || UCloudConfig.getInstance().getPhotoType() == "Orthophoto") {
                    // The same 2 MiB threshold applies in oblique and orthophoto modes, and here
                    // it covers every model, not only isMavic2EnterpriseAdvanced. Panorama mode is
                    // handled by the branch above, so this check never runs for it.
                    if (info.getFileSize() < (2 << 20)) {
                        UMediaController.mResourceNotToUploadList.add(info.getIndex());
                        FsLog.d(TAG, "正射/倾斜，资源小于2M，不上传");
                        return;
                    }
                }
                FsLog.d(TAG, "mediaType: " + mediaType.toString());
                //全景助手手动拍照完成
                PanoramaAssistantManager panoramaAssistantManager = PanoramaAssistantManager.getInstance();
                // This second check runs for every non-isZ30 file that passed the size filters,
                // photo or video alike. Panorama feedback can therefore fire for a video file too.
                if (panoramaAssistantManager.isOpen() || PanoramaController.getInstance().isPanoramaExecute()) {
                    FsLog.d(TAG, "全景助手正在拍摄中");
                    //单次全景拍摄：拍照成功
                    if (PanoramaController.getInstance().isNotUseTimeline()) {
                        // In single-shot panorama mode (isNotUseTimeline), each accepted file is
                        // reported to PanoramaController as a successful capture.
                        PanoramaController.getInstance().onTaskResult("全景---拍照成功", null);
                    }
                    //多次全景拍摄：如果是Z30则判断当前全景次数是否已经拍摄完成（判断云台是否有能力转动，没有则是Z30）
                    if (!UGimbalController.getInstance().getCapabilities() && panoramaAssistantManager.getCurrentPanoramaNumber() >= panoramaAssistantManager.getPanoramaTotalCount()) {
                        //在UI主线程执行
                        ContextHolder.getCurrentActivity().runOnUiThread(new Runnable() {
                            // Reached only when getCapabilities() is false and the count has
                            // reached the total. For example, with a total of 4 and a count
                            // already advanced to 4 by the panorama branch above, 4 >= 4 ends the
                            // run. The teardown is posted to the UI thread and the callback
                            // returns right after posting it.
                            @Override
                            public void run() {
                                //关闭虚拟摇杆控制权
                                FlightController flightController = DJiConfig.getInstance().getAircraftInstance().getFlightController();
                                // The virtual-stick result is only logged. The panorama reset,
                                // stop and UI teardown below run immediately, without waiting for
                                // that callback.
                                if (flightController != null) {
                                    flightController.setVirtualStickModeEnabled(false, error -> {
                                        if (error == null) {
                                            FsLog.d(TAG, "关闭虚拟控制权");
                                        } else {
                                            FsLog.d(TAG, "虚拟控制权关闭失败，原因：" + error.getDescription());
                                        }
                                    });
                                }
                                // Order inside the UI task: panorama resources are reset first,
                                // then the panorama is stopped, and the assistant UI is closed
                                // last.
                                RemoteCtlLayer.getInstance().resetPanoramaResource();
                                RemoteCtlLayer.getInstance().stopPanorama(true);
                                PanoramaAssistantManager.getInstance().stopPanoramaActionAboutUI();
                            }
                        });
                        // Returning here also skips the MOV/MP4 switch below, so the file that
                        // completes the run sends no video feedback.
                        return;
                    }
                } else {
                    FsLog.d(TAG, "当前无返回feedback");
                }
                // Only MOV and MP4 trigger sendMediaVideo. Photos and every other type produce no
                // feedback from this callback.
                switch (mediaType) {
                    case MOV:
                    case MP4:
                        JsonFeedbackMissionLayer.getInstance().sendMediaVideo();
                        break;
                    default:
                        break;
                }
            } else {
                // For isZ30 cameras, photo and video completion is signalled from remoteShootPhoto
                // and remoteStopRecordVideo through sendMediaFileFinish instead.
                FsLog.d(TAG, "Z30镜头不会调用生成新资源API");
            }
        }
    };
    /**
     * Focal-length step, minimum and maximum used by the zoom clamps. -1 means the spec query has
     * not yet succeeded, and startZoomMin and the timer fallback test all three for -1 before
     * relying on them.
     */
    private int mFocalLengthStep = -1;
    private int mMinFocalLength = -1;
    private int mMaxFocalLength = -1;
    /**
     * Zoom kind chosen by initZoomParameter from the first capability the camera reports, in the
     * order optical, hybrid, digital, tap. The isMavic2EnterpriseAdvanced branch never assigns it,
     * so it stays -1 there. ZoomTimerTask acts only on 0 or 1.
     */
    private int mType = -1;//（0，光学；1，光学数码混合；2，数码；3，Tap）
    /**
     * Counts init retries while no camera is available. It is reset to 0 only when it passes 60,
     * so a successful attempt leaves the count where it stopped.
     */
    private int mCount = 0;//重试计数
    /**
     * Bound to the main looper, so retried init calls, and the SDK calls they make, run on the UI
     * thread whatever thread first called getInstance.
     */
    private Handler mMsgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_INIT: {
                    FsLog.d(TAG + " 初始化时为空，重试");
                    mCount++;
                    // Retry cap: messages 1 to 60 each call init again, and the 61st gives up.
                    // With 2 s delays, the camera is polled for roughly two minutes after the
                    // first attempt.
                    if (mCount > 60) {
                        mCount = 0;
                        FsLog.d(TAG + " 初始化失败");
                        return;
                    }
                    // If the camera is still missing, init schedules this same message again,
                    // which forms the retry loop.
                    init();
                }
                break;
            }
        }
    };
    /**
     * Message code for the delayed init retry. The handler ignores every other code.
     */
    private final int MSG_SEND_INIT = 100;//初始化重试消息
    /**
     * Requested zoom purpose. When it equals PANORAMA, initZoomParameter calls zoomMin after
     * picking its capability branch. This is how startZoomMin resumes after finding the limits
     * missing.
     */
    private CameraZoomType mCameraZoomType;

    /**
     * Construction starts setup at once: the first getInstance call either configures the camera
     * or schedules the 2 s retry loop.
     */
    public UCameraController() {
        initCallback(this);
        init();
    }

    /**
     * Double-checked locking. The unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads from each building a controller.
     */
    public static UCameraController getInstance() {
        if (uCameraController == null) {
            synchronized (UCameraController.class) {
                if (uCameraController == null) {
                    uCameraController = new UCameraController();
                }
            }
        }
        return uCameraController;
    }

    /**
     * Public, so it can be run again. Each pass that finds a camera repeats the zoom-spec queries
     * and all the callback registrations.
     */
    public void init() {
        // initZoomParameter runs before initCameraCallback. Each of them fetches the camera itself
        // if the cached field is still null.
        if (DJiConfig.getInstance().getDJiCamera() != null) {
            FsLog.d(TAG + " 初始化");
            initZoomParameter();
            initCameraCallback();
        } else {
            // Clearing pending messages first keeps at most one retry queued, even if init is
            // called several times while the camera is missing.
            mMsgHandler.removeCallbacksAndMessages(null);
            mMsgHandler.sendEmptyMessageDelayed(MSG_SEND_INIT, 2 * 1000);
        }
    }

    /**
     * 初始化相机的各项状态回调及一些参数回调
     */
    private void initCameraCallback() {
        // dJiCamera may already have been set by an earlier command, and it is only filled here
        // while still null.
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        if (dJiCamera != null) {
            DJiConfig.getInstance().setIsMultilensSupported(dJiCamera.isMultiLensCameraSupported());

            ApronLogUtil.d("当前相机是否支持多镜头： " + dJiCamera.isMultiLensCameraSupported());
            // Model-specific block: lens 1 supplies the display mode and lens 0 the hybrid zoom
            // spec. Other models go straight to the optical spec below.
            if (ModelUtil.isMavic2EnterpriseAdvanced()) {
                //获取当前显示模式
                Lens camera1 = dJiCamera.getLens(1);
                if (camera1 != null) {
                    // On success, the display mode is cached in DJiConfig and a fixed three-entry
                    // lens list is published. The zoom and IR entries report zoom support; PIP
                    // does not. The list is the same whatever mode is returned.
                    camera1.getDisplayMode(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.DisplayMode>() {
                        @Override
                        public void onSuccess(SettingsDefinitions.DisplayMode displayMode) {
                            ApronLogUtil.d("当前相机模式为： " + displayMode);
                            DJiConfig.getInstance().setDisplayMode(displayMode);
                            ArrayList<SandCFeedData.CameraFB.Lens> list = new ArrayList<>();
                            // i runs from 0 to 2, building one lens entry each, in the order zoom,
                            // IR, PIP.
                            for (int i = 0; i < 3; i++) {
                                SandCFeedData.CameraFB.Lens.Builder builder = SandCFeedData.CameraFB.Lens.newBuilder();
                                if (i == 0) {
                                    builder.setLensType(SandCFeedData.CameraFB.LensType.LENS_TYPE_ZOOM);
                                    builder.setIsZoomSupported(Base.CustomBool.BOOL_TRUE);
                                } else if (i == 1) {
                                    builder.setLensType(SandCFeedData.CameraFB.LensType.LENS_TYPE_IR);
                                    builder.setIsZoomSupported(Base.CustomBool.BOOL_TRUE);
                                } else if (i == 2) {
                                    builder.setLensType(SandCFeedData.CameraFB.LensType.LENS_TYPE_PIP);
                                    builder.setIsZoomSupported(Base.CustomBool.BOOL_FALSE);
                                }
                                list.add(builder.build());
                            }
                            DJiConfig.getInstance().setLens(list);
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            ApronLogUtil.d("获取当前相机模式失败");
                        }
                    });
                }
                //变焦参数，高级版
                Lens camera0 = dJiCamera.getLens(0);
                if (camera0 != null) {
                    // These hybrid limits go to DJiConfig. They are separate from the step, min
                    // and max fields that initZoomParameter fills for the clamps in this class.
                    camera0.getHybridZoomSpec(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.HybridZoomSpec>() {
                        @Override
                        public void onSuccess(SettingsDefinitions.HybridZoomSpec hybridZoomSpec) {
                            FsLog.d(TAG, "进阶版混合焦距上限为： " + hybridZoomSpec.getMaxHybridFocalLength());
                            FsLog.d(TAG, "进阶版混合焦距下限为： " + hybridZoomSpec.getMinHybridFocalLength());
                            FsLog.d(TAG, "进阶版混合焦距最小变化尺度为： " + hybridZoomSpec.getFocalLengthStep());
                            DJiConfig.getInstance().setCameraHybridZoomMaxLength(hybridZoomSpec.getMaxHybridFocalLength());
                            DJiConfig.getInstance().setCameraHybridZoomMinLength(hybridZoomSpec.getMinHybridFocalLength());
                            DJiConfig.getInstance().setCameraHybridStep(hybridZoomSpec.getFocalLengthStep());
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            FsLog.d(TAG, "进阶版镜头混合系数获取失败");
                        }
                    });
                }
            }

            //光学焦距变化范围
            dJiCamera.getOpticalZoomSpec(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.OpticalZoomSpec>() {
                // Optical limits are requested for every model, isMavic2EnterpriseAdvanced
                // included, and are stored only in DJiConfig. A failure is only logged.
                @Override
                public void onSuccess(SettingsDefinitions.OpticalZoomSpec opticalZoomSpec) {
                    FsLog.d(TAG, "光学焦距上限为： " + opticalZoomSpec.getMaxFocalLength());
                    FsLog.d(TAG, "光学焦距下限为： " + opticalZoomSpec.getMinFocalLength());
                    FsLog.d(TAG, "光学焦距变化的最小尺度： " + opticalZoomSpec.getFocalLengthStep());
                    DJiConfig.getInstance().setmCameraOpticalZoomMaxLength(opticalZoomSpec.getMaxFocalLength());
                    DJiConfig.getInstance().setmCameraOpticalZoomMinLength(opticalZoomSpec.getMinFocalLength());
                    DJiConfig.getInstance().setCameraOpticalStep(opticalZoomSpec.getFocalLengthStep());
                }

                @Override
                public void onFailure(DJIError djiError) {
                    FsLog.d(TAG, "获取光学焦距范围失败");
                }
            });

            // Each state update rewrites the shared camera feedback builder in UCloudConfig. It
            // sets the mode value when present, the recording and single-photo flags encoded as 1
            // for yes and 2 for no, and the recording time in seconds. A null state is ignored.
            dJiCamera.setSystemStateCallback(new SystemState.Callback() {
                @Override
                public void onUpdate(SystemState systemState) {
                    if (systemState != null) {
                        //相机模式
                        if (systemState.getMode() != null) {
                            UCloudConfig.getInstance().getmCameraBuilder().setCameraModeValue(systemState.getMode().value());
                        }
                        //录像状态（1，是；2，否）
                        UCloudConfig.getInstance().getmCameraBuilder().setIsRecordingValue(systemState.isRecording() ? 1 : 2);
                        //是否在拍照（1，是；2，否）
                        UCloudConfig.getInstance().getmCameraBuilder().setIsShootingSinglePhotoValue(systemState.isShootingSinglePhoto() ? 1 : 2);
                        //录像时间
                        UCloudConfig.getInstance().getmCameraBuilder().setRecordingTime(systemState.getCurrentVideoRecordingTimeInSeconds());
                        // The recording flag is also mirrored into the panorama assistant, as a
                        // plain boolean.
                        PanoramaAssistantManager.getInstance().setRecordingVideo(systemState.isRecording());
                    }
                }
            });

            //ISO
            dJiCamera.getISO(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO>() {
                // ISO is read once per init and stored as its numeric value. A failure leaves
                // whatever value the builder already held.
                @Override
                public void onSuccess(SettingsDefinitions.ISO iso) {
                    UCloudConfig.getInstance().getmCameraBuilder().setCameraIso(iso.value());
                }

                @Override
                public void onFailure(DJIError djiError) {

                }
            });

            // Attaches the new-file handler defined at the top. Without it, no event IDs, panorama
            // counting or video feedback happen.
            dJiCamera.setNewGeneratedMediaFileInfoCallback(mNewFileInfoCallback);
            //监听sd卡插入状态
            FsLog.d(TAG, "监听sd卡插入状态");
            // Only SD-card updates are cached; updates for other storage locations are dropped.
            // The cached state is what the storage-location check below reads.
            dJiCamera.setStorageStateCallBack(storageState -> {
                if (SettingsDefinitions.StorageLocation.SDCARD == storageState.getStorageLocation()) {
                    DJiConfig.getInstance().setmTotalSpaceInMB(storageState.getTotalSpaceInMB());
                    DJiConfig.getInstance().setmRemainingSpaceInMB(storageState.getRemainingSpaceInMB());
                    DJiConfig.getInstance().setStorageState(storageState);
                }

            });
            //获取当前存储位置
            FsLog.d(TAG, "获取当前无人机存储位置");
            dJiCamera.getStorageLocation(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.StorageLocation>() {
                @Override
                public void onSuccess(final SettingsDefinitions.StorageLocation storageLocation) {
                    DJiConfig.getInstance().setStorageLocation(storageLocation);
                    //如果sd卡已插入且sd卡不是存储位置,则设置为sd卡
                    FsLog.d(TAG, "当前存储位置是:" + storageLocation + " 当前sd卡存储状态是:" + CommonUtil.toJson(DJiConfig.getInstance().getStorageState()));
                    // Switches to the SD card only when the camera reports another location and
                    // the cached SD state says a card is inserted. If the state callback has not
                    // fired yet, getStorageState is null and no switch is attempted. DJiConfig is
                    // set to SDCARD only after the switch succeeds.
                    if (storageLocation != SettingsDefinitions.StorageLocation.SDCARD && DJiConfig.getInstance().getStorageState() != null && DJiConfig.getInstance().getStorageState().isInserted()) {
                        FsLog.d(TAG, "当前sd卡插入,sd卡不是默认存储位置");
                        dJiCamera.setStorageLocation(SettingsDefinitions.StorageLocation.SDCARD, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                if (djiError == null) {
                                    FsLog.d(TAG, "存储位置更改成功");
                                    DJiConfig.getInstance().setStorageLocation(SettingsDefinitions.StorageLocation.SDCARD);
                                } else {
                                    FsLog.d(TAG, "存储位置更改失败 " + djiError);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(DJIError djiError) {

                }
            });
        }
    }

    /**
     * 在创建镜头时，获取相应的变焦参数
     */
    private void initZoomParameter() {
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        if (dJiCamera != null) {
            FsLog.d(TAG, "拿到当前相机");
            // The isMavic2EnterpriseAdvanced path takes lens 0's hybrid limits and leaves mType
            // unset. Other models take the first supported zoom kind, and only optical and hybrid
            // fill the limit fields.
            if (ModelUtil.isMavic2EnterpriseAdvanced()) {
                Lens camera0 = dJiCamera.getLens(0);
                if (camera0 != null) {
                    camera0.getHybridZoomSpec(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.HybridZoomSpec>() {
                        @Override
                        public void onSuccess(SettingsDefinitions.HybridZoomSpec hybridZoomSpec) {
                            FsLog.d(TAG, "全景获取进阶版变焦参数成功");
                            mFocalLengthStep = hybridZoomSpec.getFocalLengthStep();
                            mMaxFocalLength = hybridZoomSpec.getMaxHybridFocalLength();
                            mMinFocalLength = hybridZoomSpec.getMinHybridFocalLength();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            FsLog.d(TAG, "全景进阶版获取变焦参数失败");
                        }
                    });
                }
            } else {
                if (dJiCamera.isOpticalZoomSupported()) {
                    FsLog.d(TAG, "光学变焦");
                    mType = 0;
                    dJiCamera.getOpticalZoomSpec(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.OpticalZoomSpec>() {
                        @Override
                        public void onSuccess(SettingsDefinitions.OpticalZoomSpec opticalZoomSpec) {
                            mFocalLengthStep = opticalZoomSpec.getFocalLengthStep();
                            mMaxFocalLength = opticalZoomSpec.getMaxFocalLength();
                            mMinFocalLength = opticalZoomSpec.getMinFocalLength();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            FsLog.d(TAG, "获取光学调焦参数失败");
                        }
                    });
                } else if (dJiCamera.isHybridZoomSupported()) {
                    FsLog.d(TAG, "光学数码混合变焦");
                    mType = 1;
                    dJiCamera.getHybridZoomSpec(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.HybridZoomSpec>() {
                        @Override
                        public void onSuccess(SettingsDefinitions.HybridZoomSpec hybridZoomSpec) {
                            mFocalLengthStep = hybridZoomSpec.getFocalLengthStep();
                            mMaxFocalLength = hybridZoomSpec.getMaxHybridFocalLength();
                            mMinFocalLength = hybridZoomSpec.getMinHybridFocalLength();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            FsLog.d(TAG, "获取光学数码调焦参数失败");
                        }
                    });
                } else if (dJiCamera.isDigitalZoomSupported()) {
                    FsLog.d(TAG, "数码变焦");
                    mType = 2;
                    // Digital and tap zoom only record mType, and their value callbacks only log.
                    // The limit fields therefore stay -1, and every startZoomMin call re-enters
                    // initZoomParameter for these cameras.
                    dJiCamera.getDigitalZoomFactor(new CommonCallbacks.CompletionCallbackWith<Float>() {
                        @Override
                        public void onSuccess(Float aFloat) {
                            FsLog.d(TAG, "正在获取数码变焦数据");
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            FsLog.d(TAG, "获取数码变焦数据失败");
                        }
                    });
                } else if (dJiCamera.isTapZoomSupported()) {
                    FsLog.d(TAG, "Tap变焦");
                    mType = 3;
                    dJiCamera.getTapZoomMultiplier(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            FsLog.d(TAG, "正在获取tap变焦数据");
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            FsLog.d(TAG, "获取tap变焦数据失败");
                        }
                    });
                }
            }
            // Runs right after the asynchronous spec requests are issued, not when they finish.
            // zoomMin may therefore run before the limit fields are filled.
            if (mCameraZoomType != null && mCameraZoomType.equals(CameraZoomType.PANORAMA)) {
                zoomMin(mCameraZoomType);
            }
        } else {
            FsLog.d(TAG, "未获取到相机");
        }
    }

    /**
     * Stores the zoom purpose, then drives the camera to its minimum focal length and calls
     * zoomMin when the camera answers. If any limit is still -1, it calls initZoomParameter
     * instead. That call invokes zoomMin itself when the stored type is PANORAMA; other types do
     * nothing until startZoomMin is called again.
     */
    public void startZoomMin(CameraZoomType pType) {
        mCameraZoomType = pType;
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        if (dJiCamera != null) {
            if (mFocalLengthStep != -1 && mMinFocalLength != -1 && mMaxFocalLength != -1) {
                FsLog.d(TAG, "收到，开始变焦调至最小");
                //高级版
                if (ModelUtil.isMavic2EnterpriseAdvanced()) {
                    Lens camera1 = dJiCamera.getLens(1);
                    if (camera1 != null) {
                        // Lens 1 is switched to visible light first. DJiConfig records
                        // VISUAL_ONLY, and the zoom step continues even if the switch failed.
                        camera1.setDisplayMode(SettingsDefinitions.DisplayMode.VISUAL_ONLY, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                if (djiError != null) {
                                    FsLog.d(TAG, "切换可见光失败: " + djiError.getDescription());
                                }
                                DJiConfig.getInstance().setDisplayMode(SettingsDefinitions.DisplayMode.VISUAL_ONLY);

                                //变焦镜头调至最小焦距
                                Lens camera0 = dJiCamera.getLens(0);
                                if (camera0 != null) {
                                    // Uses the cached mMinFocalLength, and zoomMin follows whether
                                    // or not the focal change succeeded.
                                    camera0.setHybridZoomFocalLength(mMinFocalLength, new CommonCallbacks.CompletionCallback() {
                                        @Override
                                        public void onResult(DJIError djiError) {
                                            if (djiError == null) {
                                                FsLog.d(TAG, "进阶版焦距变为最小焦距");
                                            } else {
                                                FsLog.d(TAG, "焦距切换失败： " + djiError.getDescription());
                                            }
                                            zoomMin(mCameraZoomType);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                //非进阶版
                else {
                    // Only types 0 and 1 have a case. Digital (2), tap (3) and -1 reach no case,
                    // so zoomMin is not called for them.
                    switch (mType) {
                        case 0: {
                            //光学
                            dJiCamera.setOpticalZoomFocalLength(mMinFocalLength, new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    if (djiError != null) {
                                        FsLog.d(TAG, "调焦失败：" + djiError.getDescription());
                                        // The description is blanked only after logging, and
                                        // zoomMin is called either way.
                                        djiError.setDescription("");
                                    }
                                    zoomMin(mCameraZoomType);
                                }
                            });
                        }
                        break;
                        case 1: {
                            //数码光学混合
                            dJiCamera.setHybridZoomFocalLength(mMinFocalLength, new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    if (djiError != null) {
                                        FsLog.d(TAG, "调焦失败：" + djiError.getDescription());
                                        djiError.setDescription("");
                                    }
                                    zoomMin(mCameraZoomType);
                                }
                            });
                        }
                        break;
                    }
                }

            } else {
                FsLog.d(TAG, "收到，开始初始化变焦");
                initZoomParameter();
            }
        }
    }

    /**
     * Sets the requested camera mode. The result is only logged and nothing is sent back to the
     * server.
     */
    @Override
    public void switchCameraMode(SettingsDefinitions.CameraMode cameraMode) {
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        if (dJiCamera != null) {
            dJiCamera.setMode(cameraMode, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError == null) {
                        FsLog.d(TAG, "Switch Camera Mode Succeeded");
                    } else {
                        FsLog.e(djiError.getDescription());
                    }
                }
            });
        }
    }

    /**
     * Parses the zoom interval from the command's custom data. A malformed payload is logged and
     * nothing else happens. The sign of the interval decides the zoom direction later on.
     */
    @Override
    public void startZoom(SandCRemoteCtlData.ControlFeedback pControl) {
        try {
            int intval = com.garsalix.djiremotecontrol.mqtt.proto.Camera.StartZoomingAction.parseFrom(pControl.getCustomData()).getRequest().getZoomLengthInterval();
            if (dJiCamera == null) {
                dJiCamera = DJiConfig.getInstance().getDJiCamera();
            }
            if (dJiCamera != null) {
                // Passes mType, which decides whether the timer fallback steps optically or by
                // hybrid zoom.
                startContinuousOpticalZoom(intval, dJiCamera, pControl, mType);
            }
        } catch (InvalidProtocolBufferException pE) {
            FsLog.e("调焦距", pE);
        }
    }

    /**
     * One optical step: reads the current focal length, adds intval and clamps the sum into
     * [mMinFocalLength, mMaxFocalLength]. For example, with limits 240–1200, current 1150 and
     * intval 100, the sum 1250 is clamped to 1200. With intval -100 at 300, the result 200 is
     * raised to 240. Only set errors with a description are reported; a failed read shows a toast.
     */
    private void startOpticalZoom(Camera pDJiCamera, int intval, SandCRemoteCtlData.ControlFeedback pControl) {
        pDJiCamera.getOpticalZoomFocalLength(new CommonCallbacks.CompletionCallbackWith<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                int focalLength = integer + intval;
                //调焦距到超过最大值，那么设置为最大值
                if (focalLength >= mMaxFocalLength) {
                    focalLength = mMaxFocalLength;
                }
                //调焦距到超过最小值，那么设置为最小值
                if (focalLength <= mMinFocalLength) {
                    focalLength = mMinFocalLength;
                }

                int finalFocalLength = focalLength;
                pDJiCamera.setOpticalZoomFocalLength(finalFocalLength, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError != null && !TextUtils.isEmpty(djiError.getDescription())) {
                            FsLog.d(TAG, "调焦失败：" + djiError.getDescription());
                            djiError.setDescription("");
                            // 如果有错误信息返回，则需要返回服务器
                            sendRemoteControl(pControl, djiError);
                        }
                    }
                });
            }

            @Override
            public void onFailure(DJIError djiError) {
                FsLog.d(TAG, "调焦失败 " + djiError.getDescription());
                ToastUtils.showToast("调焦失败 ");
            }
        });
    }

    /**
     * One hybrid step. On isMavic2EnterpriseAdvanced it uses lens 0 of the cached dJiCamera and
     * ignores the size of intval, moving a fixed 30 in its direction within 240..7680; an intval
     * of 0 counts as zooming out. Other models add intval and clamp to the stored limits, as
     * startOpticalZoom does.
     */
    private void startHybridZoom(Camera pDJiCamera, int intval, SandCRemoteCtlData.ControlFeedback pControl) {
        if (ModelUtil.isMavic2EnterpriseAdvanced()) {
            //高级版使用第一镜头
            Lens camera0 = dJiCamera.getLens(0);
            if (camera0 != null) {
                camera0.getHybridZoomFocalLength(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        FsLog.d(TAG, "进阶版当前混合焦距为： " + integer);
                        if (intval > 0) {
                            //调焦距到超过最大值，那么设置为最大值
                            if ((integer + 30) > 7680) {
                                // For example, at 7660 the sum 7690 exceeds 7680, so 7680 is set.
                                // At 7680, further zoom-in ticks keep setting 7680.
                                camera0.setHybridZoomFocalLength(7680, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError != null) {
                                            FsLog.d(TAG, "进阶版混合变焦失败： " + djiError.getDescription());
                                        }
                                    }
                                });
                            }
                            //正常焦距
                            else {
                                camera0.setHybridZoomFocalLength(integer + 30, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError != null) {
                                            FsLog.d(TAG, "进阶版混合变焦失败： " + djiError.getDescription());
                                        }
                                    }
                                });
                            }
                        }
                        //缩焦
                        else {
                            //调焦距到超过最小值，那么设置为最小值
                            if ((integer - 30) < 240) {
                                // For example, at 250 the difference 220 is below 240, so 240 is
                                // set.
                                camera0.setHybridZoomFocalLength(240, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError != null) {
                                            FsLog.d(TAG, "进阶版混合变焦失败： " + djiError.getDescription());
                                        }
                                    }
                                });
                            }
                            //正常焦距
                            else {
                                camera0.setHybridZoomFocalLength(integer - 30, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError != null) {
                                            FsLog.d(TAG, "进阶版混合变焦失败： " + djiError.getDescription());
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        FsLog.d(TAG, "进阶版获取混合焦距失败： " + djiError.getDescription());
                    }
                });
            }
        } else {
            pDJiCamera.getHybridZoomFocalLength(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    // Same add-and-clamp as the optical step, applied to the hybrid focal length.
                    int focalLength = integer + intval;
                    //调焦距到超过最大值，那么设置为最大值
                    if (focalLength >= mMaxFocalLength) {
                        focalLength = mMaxFocalLength;
                    }
                    //调焦距到超过最小值，那么设置为最小值
                    if (focalLength <= mMinFocalLength) {
                        focalLength = mMinFocalLength;
                    }

                    int finalFocalLength = focalLength;
                    pDJiCamera.setHybridZoomFocalLength(finalFocalLength, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null && !TextUtils.isEmpty(djiError.getDescription())) {
                                FsLog.d(TAG, "调焦失败：" + djiError.getDescription());
                                djiError.setDescription("");
                                // 如果有错误信息返回，则需要返回服务器
                                sendRemoteControl(pControl, djiError);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(DJIError djiError) {
                    FsLog.d(TAG, "调焦失败 " + djiError.getDescription());
                    ToastUtils.showToast("调焦失败 ");
                }
            });
        }
    }

    /**
     * Entry point for continuous zoom. isMavic2EnterpriseAdvanced reads the display mode and hands
     * over to switchAdvancedZoomType, ignoring pType. Other models must support optical or hybrid
     * zoom, or the command is answered with an error. They then try the SDK's continuous zoom and
     * fall back to a stepping ZoomTimerTask only if that call returns an error.
     */
    public void startContinuousOpticalZoom(int intval, Camera pDJiCamera, SandCRemoteCtlData.ControlFeedback pControl, int pType) {
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        if (dJiCamera != null) {
            if (ModelUtil.isMavic2EnterpriseAdvanced()) {
                //获取当前显示模式
                Lens camera1 = dJiCamera.getLens(1);
                if (camera1 != null) {
                    camera1.getDisplayMode(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.DisplayMode>() {
                        @Override
                        public void onSuccess(SettingsDefinitions.DisplayMode displayMode) {
                            FsLog.d(TAG, "御2进阶版变焦");
                            switchAdvancedZoomType(intval, displayMode, pControl);
                        }

                        @Override
                        public void onFailure(DJIError djiError) {

                        }
                    });
                }
            } else {
                boolean jspOpticalZoomSupported = dJiCamera.isOpticalZoomSupported();
                boolean isHybridZoomSupported = dJiCamera.isHybridZoomSupported();
                if (!(jspOpticalZoomSupported || isHybridZoomSupported)) {
                    // The message and code are sent back, and the method returns without touching
                    // the camera.
                    sendRemoteControl(pControl, "当前设备不支持光学/数码混合调焦", 6768);
                    return;
                }
                // A negative interval zooms out; zero or a positive interval zooms in, at normal
                // speed.
                dJiCamera.startContinuousOpticalZoom(intval < 0 ? SettingsDefinitions.ZoomDirection.ZOOM_OUT : SettingsDefinitions.ZoomDirection.ZOOM_IN, SettingsDefinitions.ZoomSpeed.NORMAL, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        // A successful start sends no response here; stopZoom ends the continuous
                        // zoom.
                        if (djiError != null) {
                            FsLog.d(TAG, "不支持持续变焦：" + djiError.getDescription());
                            // With limits missing, this command only triggers the spec request.
                            // The command has to arrive again before any zoom happens.
                            if (mFocalLengthStep == -1 || mMinFocalLength == -1 || mMaxFocalLength == -1) {
                                initZoomParameter();
                            } else {
                                // Starts at most one timer. It runs immediately and then every 600
                                // ms on the Timer thread, each run taking one step of size intval.
                                // A second start while a timer runs is ignored, so the first
                                // interval and direction stay in force.
                                if (mTimer == null) {
                                    mTimer = new Timer();
                                    mZoomTimerTask = new ZoomTimerTask(pDJiCamera, intval, pControl, pType, UCameraController.this);
                                    mTimer.schedule(mZoomTimerTask, 0, 600);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * M2EA 调焦
     *
     * @param intval    焦距缩放间隔
     * @param pControl  控制体
     * @param pValue    显示模式：可见光，热成像
     */
    private void switchAdvancedZoomType(int intval, SettingsDefinitions.DisplayMode pValue, SandCRemoteCtlData.ControlFeedback pControl) {
        // Forces photo mode, then zooms according to the display mode. The mode switch is
        // asynchronous and not awaited, so zooming starts in parallel whatever the current mode is
        // and whether or not the switch works.
        dJiCamera.getMode(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode>() {
            @Override
            public void onSuccess(SettingsDefinitions.CameraMode cameraMode) {
                //非拍照模式，先切换为拍照模式
                if (cameraMode != SettingsDefinitions.CameraMode.SHOOT_PHOTO) {
                    FsLog.d(TAG, "镜头当前模式为：" + cameraMode + "，切换为拍照模式");
                    dJiCamera.setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                FsLog.d(TAG, "切换失败：" + djiError);
                            } else {
                                FsLog.d(TAG, "切换成功");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(DJIError djiError) {

            }
        });

        switch (pValue) {
            //可见光变焦
            case VISUAL_ONLY: {
                // Visible light: a hybrid-step timer (type 1) at 100 ms. Each tick moves 30, so
                // about 300 per second until stopZoom.
                if (mTimer == null) {
                    mTimer = new Timer();
                    mZoomTimerTask = new ZoomTimerTask(dJiCamera, intval, pControl, 1, UCameraController.this);
                    mTimer.schedule(mZoomTimerTask, 0, 100);
                }
            }
            break;
            //红外变焦
            case THERMAL_ONLY: {
                // Thermal: one discrete factor step per command with no timer. A later stopZoom
                // therefore finds no timer and sends no response.
                Lens camera1 = dJiCamera.getLens(1);
                if (camera1 != null) {
                    camera1.getThermalDigitalZoomFactor(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ThermalDigitalZoomFactor>() {
                        @Override
                        public void onSuccess(SettingsDefinitions.ThermalDigitalZoomFactor currentFactor) {
                            SettingsDefinitions.ThermalDigitalZoomFactor nextFactor;
                            FsLog.d(TAG, "进阶版当前数字焦距为： " + currentFactor);
                            // The current factor's value() is treated as an index 0–4 that matches
                            // the switch below. A positive intval moves up one and anything else
                            // moves down one, clamped. For example, index 3 (X_8) zooming in
                            // becomes 4 (X_16); at 4 it stays at 4, and at 0 zooming out stays at
                            // 0.
                            int nextFactorIndex = 0;
                            if (intval > 0) {
                                //调焦距放大到当前 +1，放大到最大is 4
                                nextFactorIndex = currentFactor.value() + 1;
                                //放大到最大，返回
                                if (nextFactorIndex > 4) {
                                    nextFactorIndex = 4;
                                }
                            } else {
                                //调焦距缩小到当前 -1，最小退到 0
                                nextFactorIndex = currentFactor.value() - 1;
                                //缩小到最小，返回
                                if (nextFactorIndex < 0) {
                                    nextFactorIndex = 0;
                                }
                            }
                            switch (nextFactorIndex) {
                                case 0: {
                                    nextFactor = SettingsDefinitions.ThermalDigitalZoomFactor.X_1;
                                }
                                break;
                                case 1: {
                                    nextFactor = SettingsDefinitions.ThermalDigitalZoomFactor.X_2;
                                }
                                break;
                                case 2: {
                                    nextFactor = SettingsDefinitions.ThermalDigitalZoomFactor.X_4;
                                }
                                break;
                                case 3: {
                                    nextFactor = SettingsDefinitions.ThermalDigitalZoomFactor.X_8;
                                }
                                break;
                                case 4: {
                                    nextFactor = SettingsDefinitions.ThermalDigitalZoomFactor.X_16;
                                }
                                break;
                                // After the clamp above, nextFactorIndex is always between 0 and 4, so
                                // this branch is never reached.
                                default: {
                                    nextFactor = SettingsDefinitions.ThermalDigitalZoomFactor.UNKNOWN;
                                }
                            }
                            camera1.setThermalDigitalZoomFactor(nextFactor, new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    if (djiError != null) {
                                        FsLog.d(TAG, "进阶版数字变焦失败： " + djiError.getDescription());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            FsLog.d(TAG, "进阶版获取数字焦距失败： " + djiError.getDescription());
                        }
                    });
                }
            }
            break;
            // Any other display mode, PIP for example, gets no zoom.
            default: {
                FsLog.d(TAG, "当前镜头不支持变焦");
            }
        }
    }

    /**
     * Stops the SDK's continuous zoom and ignores the result. stopZoom calls it whether or not
     * continuous zoom was running.
     */
    public void stopContinuousOpticalZoom() {
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        if (dJiCamera != null) {
            dJiCamera.stopContinuousOpticalZoom(djiError -> {

            });
        }
    }

    /**
     * Stops both zoom mechanisms. The task is cancelled before the timer, purge then drops
     * cancelled tasks, and both fields are nulled so the next start can build a new timer. A
     * success response is sent only when a timer existed; stopping the SDK's continuous zoom sends
     * none.
     */
    @Override
    public void stopZoom(SandCRemoteCtlData.ControlFeedback pControl) {
        stopContinuousOpticalZoom();
        //定时器变焦时停止定时器
        if (mTimer != null) {
            if (mZoomTimerTask != null) {
                mZoomTimerTask.cancel();
            }
            mTimer.cancel();
            mTimer.purge();
            mZoomTimerTask = null;
            mTimer = null;
            sendRemoteControl(pControl, (DJIError) null); // 返回无错误的响应
        }
    }

    @Override
    public void setOpticalZoom(SandCRemoteCtlData.ControlFeedback pControl) {
        try {
            // The magnification field is passed unchanged as the focal length: lens 0 hybrid zoom
            // on isMavic2EnterpriseAdvanced, optical zoom otherwise. Both success and error are
            // answered.
            int anInt = com.garsalix.djiremotecontrol.mqtt.proto.Camera.CameraZoomAction.parseFrom(pControl.getCustomData()).getRequest().getMagnification();
            FsLog.d(TAG, "系数变焦： " + anInt);
            if (dJiCamera == null) {
                dJiCamera = DJiConfig.getInstance().getDJiCamera();
            }
            if (dJiCamera != null) {
                if (ModelUtil.isMavic2EnterpriseAdvanced()) {
                    Lens camera0 = dJiCamera.getLens(0);
                    if (camera0 != null) {
                        camera0.setHybridZoomFocalLength(anInt, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                if (djiError == null) {
                                    FsLog.d(TAG, "调整焦距： " + anInt);
                                    sendRemoteControl(pControl, (DJIError) null); // 返回无错误的响应
                                } else {
                                    FsLog.d(TAG, "进阶版系数变焦出错： " + djiError);
                                    sendRemoteControl(pControl, djiError); // 返回有错误的响应
                                }
                            }
                        });
                    }
                } else {
                    dJiCamera.setOpticalZoomFocalLength(anInt, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError == null) {
                                FsLog.d(TAG, "调整焦距： " + anInt);
                                sendRemoteControl(pControl, (DJIError) null); // 返回无错误的响应
                            } else {
                                FsLog.d(TAG, "调整焦距出错： " + djiError);
                                sendRemoteControl(pControl, djiError); // 返回有错误的响应
                            }
                        }
                    });
                }
            }
        } catch (InvalidProtocolBufferException pE) {
            FsLog.e("放大焦距出错： " + pE);
        }
    }

    /**
     * Reads the optical spec fresh and sets its minimum focal length. Only errors are reported.
     * resetZoomLength calls this with a null control.
     */
    @Override
    public void resetOpticalZoom(SandCRemoteCtlData.ControlFeedback pControl) {
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        if (dJiCamera != null) {
            dJiCamera.getOpticalZoomSpec(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.OpticalZoomSpec>() {
                @Override
                public void onSuccess(SettingsDefinitions.OpticalZoomSpec opticalZoomSpec) {
                    dJiCamera.setOpticalZoomFocalLength(opticalZoomSpec.getMinFocalLength(), new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                // 如果有错误信息返回，则需要返回服务器
                                sendRemoteControl(pControl, djiError);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(DJIError djiError) {
                    // 如果有错误信息返回，则需要返回服务器
                    sendRemoteControl(pControl, djiError);
                }
            });
        }
    }

    @Override
    public void changeLens(SandCRemoteCtlData.ControlFeedback pControl) {
        try {
            // Lens codes: 1 (visible) and 3 (thermal) act only on isMavic2EnterpriseAdvanced,
            // while 4 (picture-in-picture) acts on any camera with a lens 1. Other codes, or a
            // missing lens 1, do nothing. Success only updates DJiConfig; only failures are
            // answered.
            int lensType = com.garsalix.djiremotecontrol.mqtt.proto.Camera.ChangeLensTypeAction.parseFrom(pControl.getCustomData()).getRequest().getLensType();
            if (dJiCamera == null) {
                dJiCamera = DJiConfig.getInstance().getDJiCamera();
            }
            if (dJiCamera != null) {
                Lens camera1 = dJiCamera.getLens(1);
                if (camera1 != null) {
                    switch (lensType) {
                        case 1: {
                            //可见光
                            if (ModelUtil.isMavic2EnterpriseAdvanced()) {
                                camera1.setDisplayMode(SettingsDefinitions.DisplayMode.VISUAL_ONLY, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError == null) {
                                            ApronLogUtil.d("切换为变焦镜头");
                                            DJiConfig.getInstance().setDisplayMode(SettingsDefinitions.DisplayMode.VISUAL_ONLY);
                                        } else {
                                            FsLog.d(TAG, "切换失败：" + djiError.getDescription());
                                            sendRemoteControl(pControl, djiError);
                                        }
                                    }
                                });
                            }

                        }
                        break;
                        case 3: {
                            //热成像
                            if (ModelUtil.isMavic2EnterpriseAdvanced()) {
                                camera1.setDisplayMode(SettingsDefinitions.DisplayMode.THERMAL_ONLY, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError == null) {
                                            ApronLogUtil.d("切换为热成像镜头");
                                            DJiConfig.getInstance().setDisplayMode(SettingsDefinitions.DisplayMode.THERMAL_ONLY);
                                        } else {
                                            FsLog.d(TAG, "切换失败：" + djiError.getDescription());
                                            sendRemoteControl(pControl, djiError);
                                        }
                                    }
                                });
                            }
                        }
                        break;
                        case 4: {
                            //双联镜头
                            camera1.setDisplayMode(SettingsDefinitions.DisplayMode.PIP, new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    if (djiError == null) {
                                        ApronLogUtil.d("切换为双屏镜头");
                                        DJiConfig.getInstance().setDisplayMode(SettingsDefinitions.DisplayMode.PIP);
                                    } else {
                                        FsLog.d(TAG, "切换失败：" + djiError.getDescription());
                                        sendRemoteControl(pControl, djiError);
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            } else {
                FsLog.d(TAG, "切换镜头时未获取到相机组件");
            }
        } catch (InvalidProtocolBufferException pE) {
            // A malformed payload only prints a stack trace, and no response is sent.
            pE.printStackTrace();
        }
    }

    /**
     * Starts the SD-card format. The result is ignored and nothing is reported.
     */
    @Override
    public void formatSDCard(SandARemoteCtlData.ApronRemoteControl pControl) {
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        if (dJiCamera != null) {
            dJiCamera.formatSDCard(djiError -> {

            });
        }
    }

    /**
     * 远程拍照
     *
     * @param pControl --
     */
    @Override
    public void remoteShootPhoto(final SandCRemoteCtlData.ControlFeedback pControl) {
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        // Without a camera it returns silently, with no report to the server.
        if (dJiCamera == null) {
            return;
        }
        FsLog.d(TAG, "拍照模式：是否支持Zoom " + dJiCamera.isDigitalZoomSupported());
        // Photo mode is set first, and the shot starts only after that succeeds. A failed mode
        // switch is only logged, not reported.
        dJiCamera.setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError == null) {
                    dJiCamera.startShootPhoto(new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError pError) {
                            if (pError != null) {
                                FsLog.d(TAG, "拍照失败：" + pError.getDescription());
                                // 仅在拍照功能出错时再上报错误信息
                                sendRemoteControl(pControl, pError);
                            } else {
                                // 拍照成功
                                if (dJiCamera.getDisplayName() != null) {
                                    FsLog.d(TAG, "当前镜头为：" + dJiCamera.getDisplayName());
                                } else {
                                    FsLog.d(TAG, "没有拿到当前镜头啊");
                                }
                                ApronLogUtil.d("拍照成功");
                                // isZ30 cameras get no feedback from the new-file handler, so
                                // photo completion is announced here, with FALSE.
                                if (DJiConfig.getInstance().isZ30()) {
                                    UMediaController.getInstance().sendMediaFileFinish(Boolean.FALSE);
                                }
                            }
                        }
                    });
                } else {
                    FsLog.d(TAG, "拍照模式切换失败：" + djiError.getDescription());
                }
            }
        });
    }

    /**
     * 远程开始录像操作
     *
     * @param pControl --
     */
    @Override
    public void remoteStartRecordVideo(final SandCRemoteCtlData.ControlFeedback pControl) {
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        if (dJiCamera == null) {
            return;
        }
        FsLog.d(TAG, "视频录制：是否支持Zoom " + dJiCamera.isDigitalZoomSupported());
        // Recording starts only after video mode is set. The start result, null on success, is
        // always reported; a failed mode switch is not.
        dJiCamera.setMode(SettingsDefinitions.CameraMode.RECORD_VIDEO, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError == null) {
                    dJiCamera.startRecordVideo(new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError pError) {
                            sendRemoteControl(pControl, pError);
                        }
                    });
                }
            }
        });
    }

    /**
     * 远程停止录像操作
     *
     * @param pControl --
     */
    @Override
    public void remoteStopRecordVideo(final SandCRemoteCtlData.ControlFeedback pControl) {
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        if (dJiCamera == null) {
            return;
        }
        // Stops recording without changing mode first. A failure is reported with its error;
        // success only logs and, for isZ30, signals completion.
        dJiCamera.stopRecordVideo(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError != null) {
                    FsLog.d(TAG, "录像失败");
                    // 有错误需要回传错误信息
                    sendRemoteControl(pControl, djiError);
                } else {
                    // 停止录像成功
                    if (dJiCamera.getDisplayName() != null) {
                        FsLog.d(TAG, "当前镜头为：" + dJiCamera.getDisplayName());
                    } else {
                        FsLog.d(TAG, "没有拿到当前镜头啊");
                    }
                    // TRUE marks the completion of a video, the counterpart of FALSE in
                    // remoteShootPhoto.
                    if (DJiConfig.getInstance().isZ30()) {
                        UMediaController.getInstance().sendMediaFileFinish(Boolean.TRUE);
                    }
                }
            }
        });
    }

    /**
     * 重置变焦系数
     */
    public void resetZoomLength() {
        if (dJiCamera == null) {
            dJiCamera = DJiConfig.getInstance().getDJiCamera();
        }
        // On isMavic2EnterpriseAdvanced, the display switch and the minimum zoom are issued
        // together without waiting on each other. Other models reset optical zoom unless
        // isM300Product is true, in which case nothing happens.
        if (dJiCamera != null) {
            //高级版
            if (ModelUtil.isMavic2EnterpriseAdvanced()) {
                //可见光模式
                Lens camera1 = dJiCamera.getLens(1);
                if (camera1 != null) {
                    camera1.setDisplayMode(SettingsDefinitions.DisplayMode.VISUAL_ONLY, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError == null) {
                                DJiConfig.getInstance().setDisplayMode(SettingsDefinitions.DisplayMode.VISUAL_ONLY);
                            } else {
                                FsLog.d(TAG, "切换可见光失败: " + djiError.getDescription());
                            }
                        }
                    });
                }
                //变焦最小焦距
                resetAdvancedHybridMinZoom(dJiCamera);
            } else if (!ModelUtil.isM300Product()) {
                // Passing null means no command is tied to this reset.
                resetOpticalZoom(null);
            }
        }
    }

    /**
     * 重置进阶版混合焦距为最小焦距
     */
    private void resetAdvancedHybridMinZoom(Camera pDJiCamera) {
        // Reads the hybrid spec fresh on each call instead of using mMinFocalLength, so it works
        // even if initZoomParameter never succeeded.
        Lens camera0 = pDJiCamera.getLens(0);
        if (camera0 != null) {
            camera0.getHybridZoomSpec(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.HybridZoomSpec>() {
                @Override
                public void onSuccess(SettingsDefinitions.HybridZoomSpec hybridZoomSpec) {
                    int minFocalLength = hybridZoomSpec.getMinHybridFocalLength();
                    camera0.setHybridZoomFocalLength(minFocalLength, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError == null) {
                                FsLog.d(TAG, "切换为可见光，焦距变为最小焦距");
                            } else {
                                FsLog.d(TAG, "焦距切换失败： " + djiError.getDescription());
                            }
                        }
                    });
                }

                @Override
                public void onFailure(DJIError djiError) {
                    FsLog.d(TAG, "获取进阶版混合焦距参数失败： " + djiError.getDescription());
                }
            });
        }
    }

    /**
     * Only stores the type and starts no zoom. A later initZoomParameter still calls zoomMin if
     * the type is PANORAMA.
     */
    public void setCameraZoomType(CameraZoomType pCameraZoomType) {
        mCameraZoomType = pCameraZoomType;
    }

    /**
     * Static and starting at 0. The new-file handler uses it to skip a repeated index.
     */
    private static int mLastIndex = 0;

    /**
     * Indices of panorama files accepted by the new-file handler. It is public and static so that
     * other classes can reach it.
     */
    public static ArrayList<Integer> mPanoramaResourceList = new ArrayList<>();
    /**
     * Maps a media index to an event-ID string (arrival time in ms). It is written for every
     * non-repeated file, including isZ30 files and files filtered out as too small.
     */
    public static HashMap<Integer, String> mEventIDMap = new HashMap<>();

    /**
     * 定时器任务：处理连续变焦
     */
    private static class ZoomTimerTask extends TimerTask {
        /**
         * Fixed at creation: a running task keeps the camera, interval and control of the command
         * that started it, until stopZoom cancels it.
         */
        private final Camera mCamera;
        private final int mInterval;
        private final SandCRemoteCtlData.ControlFeedback mControl;
        /**
         * Uses the same codes as the controller's mType. Only 0 (optical) and 1 (hybrid) do
         * anything in run.
         */
        private final int mType;//变焦类型
        private final UCameraController mUCameraController;//管理器

        /**
         * 构造函数
         */
        ZoomTimerTask(Camera pCamera, int pInterval, SandCRemoteCtlData.ControlFeedback pControl, int pType, UCameraController pUCameraController) {
            mCamera = pCamera;
            mInterval = pInterval;
            mControl = pControl;
            mType = pType;
            mUCameraController = pUCameraController;
        }

        /**
         * Runs on the Timer thread. Each tick issues one asynchronous read-then-set step and does
         * not wait for the previous step's SDK callbacks.
         */
        @Override
        public void run() {
            if (mUCameraController != null) {
                if (mType == 0) {
                    mUCameraController.startOpticalZoom(mCamera, mInterval, mControl);
                } else if (mType == 1) {
                    mUCameraController.startHybridZoom(mCamera, mInterval, mControl);
                }
            }
        }
    }
}
