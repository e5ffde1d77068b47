/*
 * Downloads a mission's media from the aircraft and uploads it file by file to OSS, then posts the
 * collected upload results to the server as an achievement list. A mission request, apron request
 * or panorama-assistant list is flattened into mResourceList and grouped into mGroupBeanList. The
 * SD-card listing arrives in getMediaFileList, which starts the download. onDownloadSuccess maps
 * each file name to its local path and, on the completion call, starts the first OSS upload. Each
 * onUploadResult then records that file's result and starts the next, using the shared group and
 * item counters, until every group is submitted.
 */
package com.garsalix.djiremotecontrol.controller;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.api.DjiMediaApi;
import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.beans.oss.OssResultBean;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.PanoramaAssistant.PanoramaAssistantManager;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantMediaBean;
import com.garsalix.djiremotecontrol.callback.UploadFileCallback;
import com.garsalix.djiremotecontrol.callback.dji.UCameraCallback;
import com.garsalix.djiremotecontrol.callback.dji.UMediaFileCallback;
import com.garsalix.djiremotecontrol.callback.dji.UMediaMissionUploadCallback;
import com.garsalix.djiremotecontrol.callback.dji.UResourceCallback;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.dji.UMediaController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.mqtt.proto.MediaOuterClass;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.djiremotecontrol.utils.media.MediaUtil;
import com.garsalix.fslog.FsLog;
import com.garsalix.fslog.ZipUtil;
import com.umeng.analytics.MobclickAgent;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.sdk.media.MediaFile;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the callback for the SD-card listing, the download progress, the OSS config and
 * the upload results, so all of these calls land on this one instance and share its counters and
 * collections.
 */
public class ResourceUploadController implements UploadFileCallback,
        UResourceCallback, UMediaMissionUploadCallback, UMediaFileCallback.MediaCallback {
    private final Activity mActivity;
    private final UCameraCallback mCameraCallback;
    /**
     * The camera's media files from the last listing; the download call matches the wanted names
     * in mResourceList against these.
     */
    private final ArrayList<MediaFile> mMediaFileList = new ArrayList<>();
    /**
     * Maps a downloaded file name to its local path, filled in onDownloadSuccess and read when
     * each file is uploaded and when its EXIF location is extracted.
     */
    private final HashMap<String, String> mResourceAddressMap = new HashMap<>();
    /**
     * One entry per media group to upload, each with its file names and, after each success, the
     * upload result strings; this list itself is the body of the final submission.
     */
    private final ArrayList<OssResultBean.AchievementGroupBean> mGroupBeanList = new ArrayList<>();
    /**
     * Flat list of every wanted file name or media id across all groups, used only to pick which
     * camera files to download.
     */
    private final List<String> mResourceList = new ArrayList<>();
    /**
     * Bound to the main looper so the failure dialogs posted from download and upload callbacks
     * are built on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WarnDialog mResourceDialog;
    /**
     * Index into mGroupBeanList of the group being uploaded.
     */
    private int mGroupNowSum = 0;
    /**
     * Number of files in the current group already handed to OSS, so the file just finished is at
     * index mUpdateNowSum - 1 and the next to send is at mUpdateNowSum.
     */
    private int mUpdateNowSum = 0;
    private UploadSuccessListener uploadSuccessListener;
    /**
     * Set to the request's record id while parsing mission groups.
     */
    private String resourceId = "";
    private int mVideoUploadedSum = 0;
    private int mPhotoUploadedSum = 0;
    private WarnDialog warnCancelUpLoadDialog = null;
    private WarnDialog warnCancelDownLoadDialog = null;


    public ResourceUploadController(Activity activity, UCameraCallback cameraCallback) {
        mActivity = activity;
        mCameraCallback = cameraCallback;
    }

    /**
     * Can be called without an instance: it sets the global cancel flag, which onDownloadError and
     * setCancelUpLoad read later to pick status 5 over 7, then stops the download and OSS task.
     * Any exception from these steps is swallowed, so the toast may not appear if an earlier step
     * throws.
     */
    public static void cancelUploadResource() {
        try {
            UCloudConfig.getInstance().setCancelUpload(true);
            UCloudConfig.getInstance().setMediaStatus(5);
            UMediaController.getInstance().cancelDownloadResource();
            OssController.getInstance().cancelOssUploadTask();
            UMediaController.getInstance().sendRemoteController(5, 104);
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.upload_task_canceled));
        } catch (Exception ignored) {
        }
    }

    /**
     * 航空器上传资源
     */
    @Override
    public void mediaMissionUploadResult(MediaOuterClass.UploadMissionResultsAction uploadMissionResult) {
        // A null action does nothing and leaves the previous groups in place, since the clear
        // below is skipped.
        if (uploadMissionResult == null) {
            return;
        }
        mGroupBeanList.clear();
        // Apron builds skip the progress dialog and use the shorter handler below.
        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            handleMediaMissionUploadResultForApron(uploadMissionResult);
        } else {
            handleMediaMissionUploadResultForCommon(uploadMissionResult);
        }
    }

    /**
     * 全景助手上传资源
     */
    @Override
    public void panoramaAssistantUploadResult(List<PanoramaAssistantMediaBean> mediaBeanArrayList) {
        // Both lists are cleared here before parsing, unlike the mission path, where the common or
        // apron handler clears mResourceList itself.
        mGroupBeanList.clear();
        mResourceList.clear();
        FsLog.d("panoramaAssistantUploadResult");
        handleMediaMissionUploadResultForPanoramaAssistant(mediaBeanArrayList);
    }

    /**
     * 通用上传资源
     */
    private void handleMediaMissionUploadResultForCommon(MediaOuterClass.UploadMissionResultsAction uploadMissionResult) {
        // Any dialog still open from an earlier run is closed and replaced, so mResourceDialog
        // always refers to the dialog of the current run.
        UCloudConfig.getInstance().setMediaStatus(1);
        if (mResourceDialog != null && mResourceDialog.isShowing()) {
            mResourceDialog.dismiss();
        }
        mResourceDialog = new WarnDialog(3);
        mResourceDialog.setConfirmListener(() -> {
            mUpdateNowSum = 0;
            mGroupNowSum = 0;
            // The confirm text reads as cancel while work is running; once the completion message
            // swaps in the confirm text, pressing the button only resets the counters and switches
            // the camera back to photo mode, without cancelling anything.
            if (mResourceDialog.getConfirmText().contains(mActivity.getString(R.string.text_cancel))) {
                UCloudConfig.getInstance().setMediaStatus(5);
                ///TD 取消下载命令
                UMediaController.getInstance().cancelDownloadResource();
                ///TD 取消上传命令
                OssController.getInstance().cancelOssUploadTask();

                UMediaController.getInstance().sendRemoteController(5, 104);
            }
            if (mCameraCallback != null) {
                mCameraCallback.switchCameraMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO);
            }
        }).setMessage(mActivity.getString(R.string.obtaining_sd_card_resource_information))
                .setConfirmText(mActivity.getString(R.string.text_cancel));
        // The dialog was just created, so this check only matters if WarnDialog shows itself in
        // its constructor.
        if (mResourceDialog.isShowing()) {
            mResourceDialog.dismiss();
        }
        mResourceDialog.show();
        ///TD 获取各相机资源信息
        UMediaController.getInstance().getNewDjiSDCardMediaFiles(this);
        ///TD 获取 拆分资源
        mResourceList.clear();
        // mResourceList is filled after the listing request has gone out; it is only read later,
        // in getMediaFileList, when the download is started.
        if (uploadMissionResult != null) {
            MediaOuterClass.UploadMissionResultsAction.Request request = uploadMissionResult.getRequest();
            if (request != null) {
                List<MediaOuterClass.MediaGroup> mediaGroupsList = request.getMediaGroupsList();
                if (EmptyUtils.isNotEmpty(mediaGroupsList)) {
                    for (MediaOuterClass.MediaGroup mediaGroup : mediaGroupsList) {
                        // Each pass writes the same request record id, so resourceId ends up
                        // holding it whenever there is at least one group.
                        resourceId = request.getRecordId();
                        OssResultBean.AchievementGroupBean bean = new OssResultBean.AchievementGroupBean();
                        bean.setEventId(mediaGroup.getEventId());
                        bean.setAchievementType(mediaGroup.getType());
                        bean.setId(mediaGroup.getGroupId());
                        List<MediaOuterClass.Media> mediasList = mediaGroup.getMediasList();
                        // A group with no media is still added, with an empty file list.
                        if (EmptyUtils.isNotEmpty(mediasList)) {
                            for (MediaOuterClass.Media media : mediasList) {
                                String fileName = media.getFileName();
                                mResourceList.add(fileName);
                                bean.getFileNameList().add(fileName);
                            }
                        } else {
                            FsLog.e(" mediasList=null");
                        }
                        mGroupBeanList.add(bean);
                    }
                } else {
                    FsLog.e(" mResourceList=null");
                }
            } else {
                FsLog.e("request=null");
            }
            // The OSS config is requested whenever the action is non-null, even if the request had
            // no groups.
            OssController.getInstance().getConfig(this);
        } else {
            FsLog.e(" uploadMissionResult=null");
        }

        SpeechController.getInstance().speech("任务资源上传");
    }

    /**
     * 机库项目上传资源
     */
    private void handleMediaMissionUploadResultForApron(MediaOuterClass.UploadMissionResultsAction uploadMissionResult) {
        // Unlike the common path, the listing is requested before the status is set, no dialog is
        // shown, and the request and its group lists are read without empty checks.
        UMediaController.getInstance().getNewDjiSDCardMediaFiles(this);
        UCloudConfig.getInstance().setMediaStatus(1);
        UMediaController.getInstance().sendRemoteController(5, 103);
        ///TD 获取 拆分资源
        mResourceList.clear();
        if (uploadMissionResult != null) {
            MediaOuterClass.UploadMissionResultsAction.Request request = uploadMissionResult.getRequest();
            List<MediaOuterClass.MediaGroup> mediaGroupsList = request.getMediaGroupsList();
            for (MediaOuterClass.MediaGroup mediaGroup : mediaGroupsList) {
                resourceId = request.getRecordId();
                OssResultBean.AchievementGroupBean bean = new OssResultBean.AchievementGroupBean();
                bean.setEventId(mediaGroup.getEventId());
                bean.setAchievementType(mediaGroup.getType());
                bean.setId(mediaGroup.getGroupId());
                for (MediaOuterClass.Media media : mediaGroup.getMediasList()) {
                    String fileName = media.getFileName();
                    mResourceList.add(fileName);
                    bean.getFileNameList().add(fileName);
                }
                mGroupBeanList.add(bean);
            }
            OssController.getInstance().getConfig(this);
        }
        SpeechController.getInstance().speech("任务资源上传");
    }

    /**
     * 全景助手上传资源
     */
    private void handleMediaMissionUploadResultForPanoramaAssistant(List<PanoramaAssistantMediaBean> mediaBeanArrayList) {
        // Same dialog and listing steps as the common path, but pressing cancel here sends no
        // remote-controller command and does not switch the camera mode.
        UCloudConfig.getInstance().setMediaStatus(1);
        if (mResourceDialog != null && mResourceDialog.isShowing()) {
            mResourceDialog.dismiss();
        }
        mResourceDialog = new WarnDialog(3);
        mResourceDialog.setConfirmListener(() -> {
            mUpdateNowSum = 0;
            mGroupNowSum = 0;
            if (mResourceDialog.getConfirmText().contains(mActivity.getString(R.string.text_cancel))) {
                UCloudConfig.getInstance().setMediaStatus(5);
                ///TD 取消下载命令
                UMediaController.getInstance().cancelDownloadResource();
                ///TD 取消上传命令
                OssController.getInstance().cancelOssUploadTask();
            }
        }).setMessage(mActivity.getString(R.string.obtaining_sd_card_resource_information))
                .setConfirmText(mActivity.getString(R.string.text_cancel));
        if (mResourceDialog.isShowing()) {
            mResourceDialog.dismiss();
        }
        mResourceDialog.show();
        ///TD 获取各相机资源信息
        UMediaController.getInstance().getNewDjiSDCardMediaFiles(this);
        ///TD 获取 全景拍摄资源
        if (!mediaBeanArrayList.isEmpty()) {
            for (PanoramaAssistantMediaBean mediaBean : mediaBeanArrayList) {
                OssResultBean.AchievementGroupBean achievementListBean = new OssResultBean.AchievementGroupBean();
                achievementListBean.setEventId(mediaBean.getEventId());
                achievementListBean.setAchievementType(mediaBean.getAchievementType());
                achievementListBean.setId(mediaBean.getId());
                List<PanoramaAssistantMediaBean.MediaInfosBean> mediaInfos = mediaBean.getMediaInfos();
                if (EmptyUtils.isNotEmpty(mediaInfos)) {
                    for (PanoramaAssistantMediaBean.MediaInfosBean mediaInfosBean : mediaInfos) {
                        String mediaId = mediaInfosBean.getMediaId();
                        if (EmptyUtils.isNotEmpty(mediaId)) {
                            mResourceList.add(mediaId);
                            achievementListBean.getFileNameList().add(mediaId);
                        }
                    }
                } else {
                    FsLog.e(" mediaInfos=null");
                }
                mGroupBeanList.add(achievementListBean);
            }
            // The OSS config is only requested when there is at least one panorama group; an empty
            // list logs and stops after the listing request.
            OssController.getInstance().getConfig(this);
        } else {
            FsLog.e(" mediaBeanArrayList为空");
        }
    }

    /**
     * Called with the camera's media listing; the storage label is the SD card or the onboard
     * cache text according to isSdCard.
     */
    @Override
    public void getMediaFileList(List<MediaFile> mediaFileList, DJIError error, Boolean isSdCard) {
        String str = isSdCard ? mActivity.getString(R.string.camera_storage_location_sd_card) :
                mActivity.getString(R.string.onboard_cache);
        // An empty or null listing ends the run here: the failure text goes to the dialog, the
        // panorama assistant is closed and no download starts.
        if (EmptyUtils.isEmpty(mediaFileList)) {
            String errorMessage = str + mActivity.getString(R.string.resource_acquisition_failure_exclamation_mark);
            ApronLogUtil.d(errorMessage);
            updateDialogMessage(errorMessage);
            closeUavRemote();
            PanoramaAssistantManager.getInstance().setOpen(false);
            return;
        }
        // A non-empty listing that also carries an error still goes on to download; the error text
        // is shown but is replaced by the count message just below.
        if (error != null) {
            String errorMessage = str + mActivity.getString(R.string.get_resource_exception_colon) + error.getDescription();
            updateDialogMessage(errorMessage);
            ApronLogUtil.d(errorMessage);
            PanoramaAssistantManager.getInstance().setOpen(false);
        }
        mMediaFileList.clear();
        mMediaFileList.addAll(mediaFileList);
        // For a listing of 12 files on the SD card the dialog shows the SD card label, the
        // resource-count label and 12.
        String message = str + mActivity.getString(R.string.number_of_resources_colon) + mMediaFileList.size();
        updateDialogMessage(message);
        ApronLogUtil.d(message);
        // Hands over the wanted names and the full listing; progress and errors come back through
        // onDownloadSuccess and onDownloadError.
        UMediaController.getInstance().downloadAllDjiResource(mResourceList, mMediaFileList, this);
    }


    private void closeUavRemote() {
    }

    /**
     * 下载失败的回调，关闭dialog,释放遥控器，删除本地存储文件
     */
    @Override
    public void onDownloadError(String errorTypeName, String errorMsg) {
        // The global cancel flag decides whether a download failure is recorded as a user cancel
        // (status 5) or a failure (status 7).
        if (UCloudConfig.getInstance().isCancelUpload()) {
            FsLog.d("下载时取消上传，状态变为取消上传");
            UCloudConfig.getInstance().setMediaStatus(5);
        } else {
            UCloudConfig.getInstance().setMediaStatus(7);
        }
        FsLog.d("[onDownloadError]:error type name:" + errorTypeName + "errorMsg:" + errorMsg);
        ///TD 下载失败
        if (!errorMsg.contains("the client aborts the downloading")) {
            // Aborts the client itself started are not reported; any other failure posts the retry
            // dialog to the main thread.
            mHandler.post(this::cancelDownLoad);
        }
        PanoramaAssistantManager.getInstance().setOpen(false);
    }

    /**
     * The dialog is created once and reused; its confirm button closes the progress dialog, stops
     * the download, sends the remote-controller command and deletes the local media folder.
     */
    private void cancelDownLoad() {
        if (warnCancelDownLoadDialog == null) {
            warnCancelDownLoadDialog = new WarnDialog(3);
        }
        warnCancelDownLoadDialog.setTitle(getResourceInfo(R.string.app_tip));
        warnCancelDownLoadDialog.setMessage(getResourceInfo(R.string.upload_failed_please_try_to_upload_again));
        warnCancelDownLoadDialog.setConfirmText(getResourceInfo(R.string.text_confirm));
        warnCancelDownLoadDialog.setConfirmListener(() -> {
            if (mResourceDialog != null) {
                mResourceDialog.dismiss();
                mResourceDialog.cancel();
            }
            UMediaController.getInstance().cancelDownloadResource();
            UMediaController.getInstance().sendRemoteController(5, 104);
            FsLog.d("删除文件：" + ZipUtil.getMediaSaveAddress());
            ZipUtil.deleteFile(ZipUtil.getMediaSaveAddress());
        });
        if (!warnCancelDownLoadDialog.isShowing()) {
            warnCancelDownLoadDialog.show();
        }
    }

    /**
     * 当下载进度更新的时候调用
     */
    @Override
    public void onDownloadSuccess(String filePathName, String resourcePath,
                                  int currentProgress, int total) {
        // Each call carries the running count; only the final call, where currentProgress equals
        // total + 1, starts uploading, e.g. with total 5 a call with 6 starts uploading, while a
        // call with 3 only updates the text to 3/5.
        try {
            // Calls without a local path still update progress but add nothing to the address map.
            if (!TextUtils.isEmpty(resourcePath)) {
                mResourceAddressMap.put(filePathName, resourcePath);
            }
            // This resets all counters, so the upload always starts at the first file of the first
            // group.
            if (currentProgress == total + 1) {
                UMediaController.getInstance().exitCameraDownloadMode();
                UCloudConfig.getInstance().setMediaStatus(2);
                mUpdateNowSum = 0;
                mGroupNowSum = 0;
                mVideoUploadedSum = 0;
                mPhotoUploadedSum = 0;
                int groupLength = mGroupBeanList.size();
                if (groupLength == 0) {
                    FsLog.d("当前下载的资源数组为空，无法进行上传");
                }
                // The log checks above do not stop the method; a missing group or file list leads
                // to an exception that the catch below turns into a failed upload with status 7.
                OssResultBean.AchievementGroupBean groupBean = mGroupBeanList.get(mGroupNowSum);
                if (groupBean == null) {
                    FsLog.d("当前资源组数据为空，无法进行上传");
                }
                ArrayList<String> fileNameList = groupBean.getFileNameList();
                if (fileNameList == null) {
                    FsLog.d("当前资源组数据文件名列表为空，无法进行上传");
                }
                String oneFileName = fileNameList.get(mUpdateNowSum);
                int itemLength = fileNameList.size();
                // Incremented before sending, so onUploadResult finds this file at mUpdateNowSum -
                // 1.
                mUpdateNowSum++;
                uploadingMsg(mGroupNowSum + 1, groupLength, mUpdateNowSum,
                        itemLength, groupBean.getAchievementType());
                UCloudConfig.getInstance().setMediaStatus(4);
                // The address is looked up by the group's file name, so it is found only if the
                // download reported the file under that same name.
                String address = mResourceAddressMap.get(oneFileName);
                FsLog.d("oss上传的文件的名字:".concat(oneFileName));
                // A false return means the upload could not be started; it sets status 7 and sends
                // the remote-controller command, and no onUploadResult follows to continue the
                // chain.
                if (!OssController.getInstance().uploadOssFile(address, oneFileName)) {
                    FsLog.d("上传参数错误！\n请再次尝试，或手动上传");
                    UCloudConfig.getInstance().setMediaStatus(7);
                    closeUavRemote();
                    UMediaController.getInstance().sendRemoteController(5, 106);
                    PanoramaAssistantManager.getInstance().setOpen(false);
                }
            } else {
                /// TD 正在下载进度
                String currentProgressStr = mActivity.getString(R.string.the_job_data_is_being_downloaded_from_the_drone_please_do_not_turn_off_the_drone) + currentProgress + "/" + total;
                updateDialogMessage(currentProgressStr);
                FsLog.d(currentProgressStr);
            }
        } catch (Exception e) {
            FsLog.e(e.toString());
            UCloudConfig.getInstance().setMediaStatus(7);
            updateDialogMessage(mActivity.getString(R.string.upload_failed_please_try_to_upload_again));
            UMediaController.getInstance().sendRemoteController(5, 106);
            PanoramaAssistantManager.getInstance().setOpen(false);
        }

    }

    /**
     * 当上传进度更新的时候调用
     */
    @Override
    public void onUploadResult(String oResult, String oResultReason, boolean result) {
        if (oResult != null) {
            FsLog.d("当前上传结果为：" + oResult + " 是否成功：" + result);
        }
        ///TD 判断oss是否上传成功
        if (!result) {
            ApronLogUtil.d("作业数据上传失败\n失败原因：".concat(oResultReason));
            mHandler.post(this::setCancelUpLoad);
        } else {
            OssResultBean.AchievementGroupBean disassembleBean = mGroupBeanList.get(mGroupNowSum);
            ArrayList<String> group = disassembleBean.getFileNameList();
            // videoTotalPhoto is the group count and totalPhotoPerTime the current group's file
            // count, captured before the counters advance.
            int videoTotalPhoto = mGroupBeanList.size();
            int totalPhotoPerTime = group.size();
            String finishName = group.get(mUpdateNowSum - 1);
            // Records the finished file's result and EXIF location in its own group before any
            // move to the next group.
            uploadItemOk(oResult, mResourceAddressMap.get(finishName), disassembleBean);
            // When the last file of a group finishes, move to the next group, e.g. after the third
            // success in a three-file group mUpdateNowSum is 3, so the group index advances and
            // the item index returns to 0.
            if (mUpdateNowSum == totalPhotoPerTime) {
                mGroupNowSum++;
                mUpdateNowSum = 0;
                // After the last group, all results are submitted; local files are deleted and the
                // address map cleared before the server replies, so a failed submission cannot be
                // retried from this state.
                if (mGroupNowSum >= mGroupBeanList.size()) {
                    ApronLogUtil.d("作业数据已经全部上传完成，正在提交");
                    ///TD 上传完 oss需要向服务器发送oss索引
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("achievementList", mGroupBeanList);
                    UCloudConfig.getInstance().setMediaStatus(8);
                    mResourceAddressMap.clear();
                    FsLog.d("删除文件：" + ZipUtil.getMediaSaveAddress());
                    ZipUtil.deleteFile(ZipUtil.getMediaSaveAddress());
                    FsLog.d("上传内容:" + CommonUtil.toJson(map));
                    DjiMediaApi.uploadAllPanoramaResource(map).subscribe(new Observer<BaseModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModel baseModel) {
                            // On success the dialog text and confirm text change together, which
                            // also turns the progress dialog's button into a plain close.
                            if (baseModel.isSuccess()) {
                                MobclickAgent.onEvent(mActivity, "event_panorama_uploadSuccess");
                                String panoramaSuccessMessage = mActivity.getString(R.string.upload_completed_exclamation_mark);
                                ApronLogUtil.d(panoramaSuccessMessage);
                                ToastUtils.showToast(panoramaSuccessMessage);
                                updateDialogMessage(panoramaSuccessMessage, mActivity.getString(R.string.text_confirm));
                                if (uploadSuccessListener != null) {
                                    uploadSuccessListener.uploadSuccess();
                                }
                            } else {
                                String msg = baseModel.getMsg();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = mActivity.getString(R.string.panorama_assistant_failed_to_upload_panorama_resources_reason_unknown_it_is_recommended_to_contact_the_server_staff_to_find_out_the_reason);
                                }
                                ApronLogUtil.d(msg);
                                ToastUtils.showToast(msg);
                                updateDialogMessage(msg);
                            }
                            // Whatever the server returns, the panorama assistant is closed, the
                            // groups are cleared and the camera goes back to photo mode.
                            PanoramaAssistantManager.getInstance().setOpen(false);
                            mGroupBeanList.clear();
                            if (mCameraCallback != null) {
                                ///TD 切换到拍照模式
                                mCameraCallback.switchCameraMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast(mActivity.getString(R.string.the_panorama_assistant_panorama_esource_upload_interface_call_failed));
                            PanoramaAssistantManager.getInstance().setOpen(false);
                            FsLog.e(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    // The locals are pointed at the new group so the next upload below takes its
                    // first file.
                    disassembleBean = mGroupBeanList.get(mGroupNowSum);
                    group = disassembleBean.getFileNameList();
                    totalPhotoPerTime = disassembleBean.getFileNameList().size();
                }
            } else {
                // Sent after each success that does not finish a group, together with status 6.
                UMediaController.getInstance().sendRemoteController(5, 105);
                UCloudConfig.getInstance().setMediaStatus(6);
            }
            // False only after the last group, so the chain stops once the final submission has
            // been sent.
            if (mGroupNowSum < videoTotalPhoto) {
                String oneFileName = group.get(mUpdateNowSum);
                String address = mResourceAddressMap.get(oneFileName);
                // The label counts from 1, so the first file of the second of three groups, in a
                // group of four, reads group 2/3, item 1/4.
                uploadingMsg(mGroupNowSum + 1, videoTotalPhoto,
                        mUpdateNowSum + 1, totalPhotoPerTime, disassembleBean.getAchievementType());
                mUpdateNowSum++;
                // Unlike the first upload in onDownloadSuccess, a failure here also deletes the
                // downloaded local media folder.
                if (!OssController.getInstance().uploadOssFile(address, oneFileName)) {
                    ApronLogUtil.d("上传参数错误！\n请再次尝试，或手动上传",
                            "Error uploading parameters!\nplease try again or upload manually");
                    UCloudConfig.getInstance().setMediaStatus(7);
                    FsLog.d("删除文件：" + ZipUtil.getMediaSaveAddress());
                    ZipUtil.deleteFile(ZipUtil.getMediaSaveAddress());
                    closeUavRemote();
                    UMediaController.getInstance().sendRemoteController(5, 106);
                    PanoramaAssistantManager.getInstance().setOpen(false);
                }
            }
        }
    }

    /**
     * Built once and reused; confirming cancels both download and upload, sends the
     * remote-controller command, sets the final status and deletes the local media folder.
     */
    private void setCancelUpLoad() {
        if (warnCancelUpLoadDialog == null) {
            warnCancelUpLoadDialog = new WarnDialog(3);
        }
        warnCancelUpLoadDialog.setTitle(getResourceInfo(R.string.app_tip));
        warnCancelUpLoadDialog.setMessage(getResourceInfo(R.string.upload_failed_go_to_panorama_management_upload_again));
        warnCancelUpLoadDialog.setConfirmText(getResourceInfo(R.string.text_confirm));
        warnCancelUpLoadDialog.setConfirmListener(() -> {
            if (mResourceDialog != null && mResourceDialog.isShowing()) {
                mResourceDialog.dismiss();
            }
            UCloudConfig.getInstance().setMediaStatus(5);
            ///TD 取消下载命令
            UMediaController.getInstance().cancelDownloadResource();
            ///TD 取消上传命令
            OssController.getInstance().cancelOssUploadTask();
            UMediaController.getInstance().sendRemoteController(5, 104);
            // The status 5 set above is replaced here: it stays 5 only if the global cancel flag
            // is set, otherwise it becomes 7.
            if (UCloudConfig.getInstance().isCancelUpload()) {
                /// TD 上传过程中取消上传，改变状态为上传取消 5
                UCloudConfig.getInstance().setMediaStatus(5);
            } else {
                UCloudConfig.getInstance().setMediaStatus(7);
            }
            FsLog.d("删除文件：" + ZipUtil.getMediaSaveAddress());
            ZipUtil.deleteFile(ZipUtil.getMediaSaveAddress());
        });
        if (!warnCancelUpLoadDialog.isShowing()) {
            warnCancelUpLoadDialog.show();
        }
    }

    /**
     * 上传单项成功
     */
    private void uploadItemOk(String ossResult, String fileAddress,
                              OssResultBean.AchievementGroupBean disassembleBean) {
        FsLog.d("上传结果 oss结果:" + ossResult);
        OssResultBean.AppUploadStrListBean bean = new OssResultBean.AppUploadStrListBean();
        // Location comes from the EXIF of the local file; if there is none, lon and lat are stored
        // as 0.0.
        Location location = MediaUtil.exif2Loc(fileAddress);
        HashMap<String, Object> map = new HashMap<>();
        map.put("lon", location == null ? 0.0 : location.getLongitude());
        map.put("lat", location == null ? 0.0 : location.getLatitude());
        bean.setExtInfo(CommonUtil.map2str(map));
        // The OSS result string is parsed as JSON into a BaseModel, and only its result extension
        // is kept for the server.
        BaseModel baseModel = CommonUtil.fromJsonStr(BaseModel.class, ossResult);
        bean.setResultString(baseModel.getResultExt());
        disassembleBean.getAppUploadStrList().add(bean);
    }

    /**
     * 上传单项资源进度文字
     */
    private void uploadingMsg(int currentGroup, int groupCount,
                              int currentProgress, int totalProgress, String achievementType) {
        String message = String.format(mActivity.getString(R.string.uploading_job_data_d_d_group_n_d_d_panorama),
                currentGroup, groupCount, currentProgress, totalProgress);
        // Runs for every file started, so the count equals the number of uploads begun in this
        // run.
        mPhotoUploadedSum++;
        UCloudConfig.getInstance().setmVideoUploadedSum(mVideoUploadedSum);
        UCloudConfig.getInstance().setmPhotoUploadedSum(mPhotoUploadedSum);
        updateDialogMessage(message);
        ApronLogUtil.d(message);
    }

    private void uploadingLocalPanoramaMsg(int currentProgress, int totalProgress) {
        String message = String.format(mActivity.getString(R.string.uploading_local_data_d_d_panorama),
                currentProgress, totalProgress);
        updateDialogMessage(message);
    }

    private void updateDialogMessage(String message) {
        updateDialogMessage(message, null);
    }

    /**
     * All dialog text updates are moved to the UI thread, because they are called from download
     * and upload callbacks; if no dialog exists, for example on the apron path, nothing is shown.
     */
    private void updateDialogMessage(String message, String confirmText) {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                if (mResourceDialog != null) {
                    mResourceDialog.setMessage(message);
                    mResourceDialog.setConfirmText(confirmText);
                }
            });
        }
    }

    public void setUploadSuccessListener(UploadSuccessListener uploadSuccessListener) {
        this.uploadSuccessListener = uploadSuccessListener;
    }

    /**
     * Clears only the collections; counters, dialogs and the listener are left as they are.
     */
    public void release() {
        mResourceList.clear();
        mResourceAddressMap.clear();
        mGroupBeanList.clear();
        mMediaFileList.clear();
    }

    /**
     * Reads strings from the application context rather than mActivity, for the dialogs built from
     * main-thread posts.
     */
    private String getResourceInfo(int resId) {
        return ContextHolder.application().getResources().getString(resId);
    }

    /**
     * Called only after the server accepts the final submission.
     */
    public interface UploadSuccessListener {
        void uploadSuccess();
    }
}
