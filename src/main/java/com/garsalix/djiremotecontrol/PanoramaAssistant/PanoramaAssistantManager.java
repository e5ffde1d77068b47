package com.garsalix.djiremotecontrol.PanoramaAssistant;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.api.DJiFlyApi;
import com.telnovan.netlib.beans.BaseModel;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantFinishBean;
import com.garsalix.djiremotecontrol.callback.ui.DjiUIPanoramaCallback;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.dji.UCameraController;
import com.garsalix.djiremotecontrol.controller.dji.UMediaController;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.layer.RemoteCtlLayer;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.fslog.FsLog;

import dji.common.camera.StorageState;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.gimbal.Gimbal;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Coordinates a panorama capture session on the drone. initPanoramaPreparations checks lens, SD
 * card, free space, flight state and flight mode, asks for confirmation, stops any recording, then
 * calls startPanoramaAction. startPanoramaAction fetches parameters from the server, stores the
 * retry count and a new operation id, enables virtual stick control and hands the flight to
 * RemoteCtlLayer. cancelPanoramaAction reverses this. The isOpen flag outlives a single run while
 * captured panoramas still wait in UMediaController's upload list.
 */
public class PanoramaAssistantManager {
    /**
     * Lazily created singleton; being volatile, together with the double-checked lock in
     * getInstance, makes other threads see a fully built instance.
     */
    private static volatile PanoramaAssistantManager mPanoramaAssistantManager = null;
    /**
     * Cleared whenever setOpen(false) is called.
     */
    private volatile boolean isPanoramaStart = false;
    /**
     * Stays true while panoramas are pending in UMediaController.mPanoramaNeedToUploadList, even
     * after a cancel or a failed start.
     */
    private volatile boolean isOpen = false;
    /**
     * Must be set through init before setCurrentPanoramaNumber runs, because that setter calls it
     * without a null check.
     */
    private DjiUIPanoramaCallback mDjiUIPanoramaCallback;
    /**
     * Set to the current epoch milliseconds, as a string, each time a start request succeeds.
     */
    private String mPanoramaStartOperationId = "";
    /**
     * The yaw and pitch counts have no setters here, so they stay at these defaults.
     */
    private int mPanoramaYawCount = 8;
    private int mPanoramaPitchCount = 3;
    /**
     * Filled from the retryTimes field returned by the panorama parameter request.
     */
    private int mPanoramaRetryTimes = 0;

    private String newShepherdName = "";

    private PanoramaAssistantFinishBean mPanoramaAssistantFinishBean;

    private int currentPanoramaNumber = 0;
    /**
     * Fixed total; this class offers no setter for it.
     */
    private int panoramaTotalCount = 25;
    private boolean isRecordingVideo = false;

    public static PanoramaAssistantManager getInstance() {
        if (mPanoramaAssistantManager == null) {
            synchronized (PanoramaAssistantManager.class) {
                if (mPanoramaAssistantManager == null) {
                    mPanoramaAssistantManager = new PanoramaAssistantManager();
                }
            }
        }
        return mPanoramaAssistantManager;
    }

    /**
     * While true, initPanoramaPreparations refuses to start and shows the not-hovering message.
     */
    private boolean isInOperation = false;

    public boolean isInOperation() {
        return isInOperation;
    }

    public void setInOperation(boolean inOperation) {
        isInOperation = inOperation;
    }

    /**
     * Registers the UI callback that receives start, stop and progress-number updates.
     */
    public void init(DjiUIPanoramaCallback callback) {
        this.mDjiUIPanoramaCallback = callback;
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast and a log entry:
     * unsupported Z30 lens, missing storage state, no SD card, free space under 10%, not flying or
     * too low, an operation in progress, landing or going home. Only when all pass is the confirm
     * dialog shown.
     */
    public void initPanoramaPreparations() {
        if (DJiConfig.getInstance().isZ30()) {
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.the_current_lens_does_not_support_panorama));
            FsLog.e("当前镜头不支持全景");
            return;
        }
        StorageState storageState = DJiConfig.getInstance().getStorageState();
        if (storageState == null) {
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.the_current_camera_has_no_sd_card_or_the_sd_status_is_abnormal));
            FsLog.e("当前相机无SD卡或SD状态异常");
            return;
        }
        if (!storageState.isInserted()) {
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.the_current_sd_card_is_not_inserted_and_the_panorama_is_not_executed));
            FsLog.e("当前SD卡未插入，不执行全景");
            return;
        }

        int totalSpace = storageState.getTotalSpaceInMB();
        int remainingSpace = storageState.getRemainingSpaceInMB();

        FsLog.d("剩余空间为" + remainingSpace + "   总空间为" + totalSpace);
        // Both values are in MB; dividing as double keeps the fraction, e.g. 3000 of 32000 gives
        // 0.09375.
        double ratio = (double) remainingSpace / totalSpace;
        BigDecimal bigDecimal = null;
        try {
            // Rounded half-up to two decimals, so 0.09375 becomes 0.09 and is rejected, while
            // 3180/32000 = 0.099375 becomes 0.10 and passes. A zero total gives NaN or infinity,
            // which BigDecimal rejects, so the catch turns it into 0 and the low-space branch
            // runs.
            bigDecimal = new BigDecimal(ratio).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            bigDecimal = new BigDecimal(0);
        }
        if (bigDecimal.doubleValue() < 0.1) {
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.the_current_sd_card_free_space_is_less_than_10persent));
            FsLog.e("当前SD卡剩余空间不足10%");
            // Offers to format the card instead of starting; the panorama is not started after
            // formatting, so the user has to begin again.
            WarnDialog warnDialog = new WarnDialog(1)
                    .setMessage(StringUtils.getStringByApplication(R.string.whether_to_format_now))
                    .setConfirmListener(() -> {
                        DJiConfig.getInstance().getDJiCamera().formatSDCard(djiError -> {
                            if (djiError != null) {
                                String msg = StringUtils.getStringByApplication(R.string.sd_card_formatting_failed_due_to) + djiError.getDescription();
                                ToastUtils.showToast(msg);
                                FsLog.e(msg);
                            } else {
                                ToastUtils.showToast(StringUtils.getStringByApplication(R.string.sd_card_formatted_successfully));
                                FsLog.d("SD卡格式化成功");
                            }
                        });
                    });
            warnDialog.show();

            return;
        }

        FlightControllerState currentState = DJiConfig.getInstance().getDjiFlightControllerCurrentState();
        float altitude = DJiConfig.getInstance().getAltitude();
        FsLog.d("altitude=" + altitude);
        // && binds tighter than ||, so the start is refused if the state is known and not flying,
        // or if altitude is 2 or less whatever the state.
        if (currentState != null && !currentState.isFlying() || altitude <= 2) {
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.the_current_drone_status_is_abnormal_or_the_drone_has_not_taken_off));
            FsLog.e("当前无人机状态异常或无人机未起飞");
            return;
        }

        if (isInOperation()) {
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.the_current_drone_is_not_hovering));
            FsLog.e("当前无人机未悬停");
            return;

        }

        FlightMode currentMode = DJiConfig.getInstance().getCurrentFlightMode();
        // Landing and go-home modes block the start; a null mode passes this check.
        if (currentMode != null && (currentMode == FlightMode.AUTO_LANDING || currentMode == FlightMode.ATTI_LANDING
                || currentMode == FlightMode.GO_HOME || currentMode == FlightMode.CONFIRM_LANDING)) {
            ToastUtils.showToast("当前无人机正在返航");
            FsLog.e("当前无人机正在返航");
            return;
        }

        //如果正在录像，需要先停止录像再开始全景
        WarnDialog dialog = new WarnDialog(1)
                .setMessage(StringUtils.getStringByApplication(R.string.start_panoramic_message));
        // isRecordingVideo is kept by setRecordingVideo; a running recording must stop first, the
        // panorama starts only from a successful stop callback, and a stop failure leaves it
        // unstarted.
        dialog.setConfirmListener(() -> {
            if (isRecordingVideo) {
                DJiConfig.getInstance().getDJiCamera().stopRecordVideo((djiError) -> {
                    if (djiError != null) {
                        String str = StringUtils.getStringByApplication(R.string.the_current_camera_failed_to_stop_recording_the_reason_is) + djiError.getDescription();
                        ToastUtils.showToast(str);
                        FsLog.e(str);
                    } else {
                        startPanoramaAction();
                    }
                });
            } else {
                startPanoramaAction();
            }
        });
        dialog.show();
    }

    /**
     * 开始全景
     */
    private void startPanoramaAction() {
        FsLog.d("当前正在开始全景动作");
        // The photo type is switched before the parameter request; cancelPanoramaAction sets it
        // back to TAKE_PHOTO.
        UCloudConfig.getInstance().setPhotoType("PANORAMA");
        DJiFlyApi.getPanoramaInfomation().subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseModel baseModel) {
                FsLog.d(CommonUtil.toJson(baseModel));
                boolean success = baseModel.isSuccess();
                String resultExt = baseModel.getResultExt();

                if (success && resultExt != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultExt);
                        // optInt yields 0 when retryTimes is absent; if the JSON fails to parse,
                        // the previous retry count is kept.
                        mPanoramaRetryTimes = jsonObject.optInt("retryTimes");
                    } catch (Exception e) {
                        FsLog.e(e.toString());
                    }

                    mPanoramaStartOperationId = String.valueOf(System.currentTimeMillis());
                    setmPanoramaRetryTimes(mPanoramaRetryTimes);

                    // Guarded because setCurrentPanoramaNumber calls the UI callback without its
                    // own null check.
                    if (mDjiUIPanoramaCallback != null) {
                        setCurrentPanoramaNumber(0);
                    }

                    FlightController flightController = DJiConfig.getInstance().getmFlightController();
                    FlightControllerState flightControllerState = DJiConfig.getInstance().getDjiFlightControllerCurrentState();

                    if (flightController == null) {
                        ToastUtils.showToast(StringUtils.getStringByApplication(R.string.no_drone_class));
                        FsLog.e("没有无人机类");
                        return;
                    }
                    if (flightControllerState == null) {
                        ToastUtils.showToast(StringUtils.getStringByApplication(R.string.no_drone_status_class));
                        FsLog.e("没有无人机状态类");
                        return;
                    } else {
                        FsLog.d("全景任务开始，flightMode:" + flightControllerState.getFlightMode());
                    }

                    // Only a fresh session clears the collected panorama list and the finish bean;
                    // a start while still open, e.g. with uploads pending, keeps them.
                    if (!isOpen()) {
                        setOpen(true);
                        UMediaController.getInstance().clearPanoramaArrayList();
                        setPanoramaAssistantFinishBean(null);
                    }


                    // Enabling virtual stick is asynchronous; RemoteCtlLayer starts driving the
                    // panorama only after it succeeds.
                    flightController.setVirtualStickModeEnabled(true, djiError -> {
                        if (djiError == null) {
                            FsLog.d("开启虚拟控制权");
                            RemoteCtlLayer.getInstance().startPanorama();
                        } else {
                            String msg = djiError.getDescription();
                            ToastUtils.showToast(msg);
                            FsLog.e("虚拟控制权开启失败，原因：" + msg);
                        }
                    });

                    // The UI is told the panorama started right after the request is sent, without
                    // waiting for the virtual stick result.
                    if (mDjiUIPanoramaCallback != null) {
                        mDjiUIPanoramaCallback.startPanorama();
                    }

                } else {
                    // A failed start closes the session only if no uploads are pending.
                    if (UMediaController.mPanoramaNeedToUploadList.size() <= 0) {
                        setOpen(false);
                    }
                    // The reason is "parameters not obtained" when the call succeeded but returned
                    // no resultExt, otherwise "interface call failed".
                    String msg = String.format(StringUtils.getStringByApplication(R.string.failed_to_start_panorama_reason_s), success ? StringUtils.getStringByApplication(R.string.parameters_not_obtained) : StringUtils.getStringByApplication(R.string.interface_call_failed));
                    ToastUtils.showToast(msg);
                    FsLog.e(msg);
                }

            }

            @Override
            public void onError(Throwable e) {
                String str = StringUtils.getStringByApplication(R.string.failed_to_call_the_panoramic_parameter_interface) + e.getMessage();
                ToastUtils.showToast(str);
                FsLog.e(e.toString());
                if (UMediaController.mPanoramaNeedToUploadList.size() <= 0) {
                    setOpen(false);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 取消全景动作
     */
    public void cancelPanoramaAction() {
        // Tear-down order: release the remote-control panorama resources, restore photo type and
        // counter, recentre camera and gimbal, release virtual stick, stop the remote-control
        // panorama, then update the UI.
        RemoteCtlLayer.getInstance().resetPanoramaResource();

        UCloudConfig.getInstance().setPhotoType("TAKE_PHOTO");
        //停止全景
        currentPanoramaNumber = 0;
        //将相机缩回，将云台yaw回到中间值
        try {
            UCameraController.getInstance().setCameraZoomType(null);
            BaseProduct product = DJiConfig.getInstance().getDJiProduct();
            if (product != null) {
                Gimbal gimbal = product.getGimbal();
                if (gimbal != null) {
                    // Absolute zero pitch, yaw and roll with time 0 recentres the gimbal; any
                    // exception from the zoom reset or the gimbal is swallowed, so the rest of the
                    // cancel still runs.
                    Rotation rotation = new Rotation.Builder()
                            .mode(RotationMode.ABSOLUTE_ANGLE)
                            .pitch(0)
                            .yaw(0)
                            .roll(0)
                            .time(0)
                            .build();
                    gimbal.rotate(rotation, null);
                }
            }
        } catch (Exception e) {
        }


        FlightController flightController = DJiConfig.getInstance().getmFlightController();
        if (flightController != null) {
            // Hands control back to the pilot; the result is only logged.
            flightController.setVirtualStickModeEnabled(false, djiError -> {
                if (djiError == null) {
                    FsLog.d("关闭虚拟控制权");
                } else {
                    FsLog.e("虚拟控制权关闭失败，原因：" + djiError.getDescription());
                }
            });
        }


        RemoteCtlLayer.getInstance().stopPanorama(true);
        stopPanoramaActionAboutUI();

        if (UMediaController.mPanoramaNeedToUploadList.size() <= 0) {
            setOpen(false);
        }
    }

    /**
     * Notifies the UI and resets the counter without touching the drone; cancelPanoramaAction
     * calls it after its hardware steps.
     */
    public void stopPanoramaActionAboutUI() {
        if (mDjiUIPanoramaCallback != null) {
            mDjiUIPanoramaCallback.stopPanorama();
        }
        currentPanoramaNumber = 0;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Closing also clears isPanoramaStart; opening leaves that flag unchanged.
     */
    public void setOpen(boolean open) {
        isOpen = open;
        if (!open) {
            setPanoramaStart(false);
        }
    }

    public boolean isPanoramaStart() {
        return isPanoramaStart;
    }

    public void setPanoramaStart(boolean panoramaStart) {
        isPanoramaStart = panoramaStart;
    }

    public String getPanoramaStartOperationId() {
        return mPanoramaStartOperationId;
    }

    public void setPanoramaStartOperationId(String panoramaStartOperationId) {
        mPanoramaStartOperationId = panoramaStartOperationId;
    }

    public int getPanoramaYawCount() {
        return mPanoramaYawCount;
    }

    public int getPanoramaPitchCount() {
        return mPanoramaPitchCount;
    }

    public int getmPanoramaRetryTimes() {
        return mPanoramaRetryTimes;
    }

    public void setmPanoramaRetryTimes(int mPanoramaRetryTimes) {
        this.mPanoramaRetryTimes = mPanoramaRetryTimes;
    }

    public String getShepherdName() {
        // Falls back to the app name when EmptyUtils reports the stored name empty, and keeps that
        // fallback for later calls.
        if (EmptyUtils.isEmpty(newShepherdName)) {
            newShepherdName = StringUtils.getStringByApplication(R.string.app_name);
        }
        return newShepherdName;
    }

    public void setNewShepherdName(String mNewShepherdName) {
        newShepherdName = mNewShepherdName;
    }

    public PanoramaAssistantFinishBean getPanoramaAssistantFinishBean() {
        // Lazily creates an empty bean, so after the bean is set to null the next get returns a
        // new instance rather than null.
        if (mPanoramaAssistantFinishBean == null) {
            mPanoramaAssistantFinishBean = new PanoramaAssistantFinishBean();
        }
        return mPanoramaAssistantFinishBean;
    }

    public void setPanoramaAssistantFinishBean(PanoramaAssistantFinishBean panoramaAssistantFinishBean) {
        mPanoramaAssistantFinishBean = panoramaAssistantFinishBean;
    }

    public int getCurrentPanoramaNumber() {
        return currentPanoramaNumber;
    }

    public void setCurrentPanoramaNumber(int currentPanoramaNumber) {
        // Pushes the new value to the UI callback, which must already be registered through init.
        this.currentPanoramaNumber = currentPanoramaNumber;
        mDjiUIPanoramaCallback.updateCurrentPanotamaNumber(currentPanoramaNumber);
    }

    public int getPanoramaTotalCount() {
        return panoramaTotalCount;
    }

    public void setRecordingVideo(boolean recordingVideo) {
        isRecordingVideo = recordingVideo;
    }

    public boolean isRecordingVideo() {
        return isRecordingVideo;
    }
}
