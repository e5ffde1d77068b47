/*
 * Tracks which camera media files a mission produced, turns them into FlyMediaBean upload records,
 * downloads named files from the aircraft to local storage, and relays remote-control feedback
 * messages. Before a mission, initMissionMedia stores the position of the last SD card file in
 * preferences. After the mission, finishMissionToGetAllMediaFileList reads that position back and
 * keeps either every newer file or, when the panorama assistant is open, only the indices listed
 * for panoramas. Both go through getNewDjiSDCardMediaFiles, which puts the camera into download
 * mode, and both call exitCameraDownloadMode when their callback finishes normally. The public
 * static lists are shared state: this class reads and clears them, and any other code can fill
 * them.
 */
package com.garsalix.djiremotecontrol.controller.dji;

import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.ModelUtil;
import com.garsalix.djiremotecontrol.PanoramaAssistant.PanoramaAssistantManager;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.media.FlyMediaBean;
import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantMediaBean;
import com.garsalix.djiremotecontrol.callback.dji.UMediaCallback;
import com.garsalix.djiremotecontrol.callback.dji.UMediaFileCallback;
import com.garsalix.djiremotecontrol.callback.dji.UMediaMissionUploadCallback;
import com.garsalix.djiremotecontrol.callback.dji.UResourceCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.ResourceUploadController;
import com.garsalix.djiremotecontrol.layer.TimedTaskWayPointMissionLayer;
import com.garsalix.djiremotecontrol.mqtt.proto.MediaOuterClass;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.fslog.FsLog;
import com.garsalix.fslog.ZipUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.camera.Camera;
import dji.sdk.media.DownloadListener;
import dji.sdk.media.MediaFile;
import dji.sdk.media.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A single shared instance comes from getInstance; downloadAllDjiResource resets the download
 * progress fields, so one instance tracks one download batch at a time.
 */
public class UMediaController extends UBaseController implements UMediaCallback, LayerMqttBaseCallback,
        UMediaFileCallback {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile UMediaController mMediaFileController;
    /**
     * Media indices of panorama photos for the current mission. A file's position in this list
     * decides which mPanoramaID group it belongs to.
     */
    public static ArrayList<Integer> mPanoramaNeedToUploadList = new ArrayList<>();
    /**
     * Media indices that both branches of finishMissionToGetAllMediaFileList leave out of the
     * upload list.
     */
    public static ArrayList<Integer> mResourceNotToUploadList = new ArrayList<>();
    /**
     * IDs parsed with Long.parseLong. Entry 0 is also the cutoff time, so files created before it
     * are dropped. It must hold at least one numeric entry whenever beans are built.
     */
    public static ArrayList<String> mPanoramaID = new ArrayList<>();
    /**
     * Filled while beans are built, then passed to UCloudConfig. Only the non-panorama branch
     * resets them to zero.
     */
    private int mPhotoSum;
    private int mVideoSum;
    /**
     * Files handed to the last downloadAllDjiResource call, kept so that cancelDownloadResource
     * can stop their transfers.
     */
    private final ArrayList<MediaFile> mMediaFileList = new ArrayList<>();
    /**
     * Progress counter for the current batch. Both finished transfers and names not found on the
     * card advance it.
     */
    private int mMediaCurrentIndex = 0;
    /**
     * Last SD card position recorded before the mission, read back from preferences at the end.
     */
    private int lastMediaFileIndex = 0;
    /**
     * Once set, the missing-resource toast is not shown again for this instance, because nothing
     * here resets the flag.
     */
    private boolean showHaveResourceTips = false;

    public static UMediaController getInstance() {
        // The first check runs without the lock to keep the common path cheap. The second check,
        // inside the lock, stops two threads that both saw null from creating two instances.
        if (mMediaFileController == null) {
            synchronized (UMediaController.class) {
                if (mMediaFileController == null) {
                    mMediaFileController = new UMediaController();
                }
            }
        }
        return mMediaFileController;
    }

    /**
     * 任务开始前记录SD卡中最后一个资源的序号
     */
    public void initMissionMedia() {
        FsLog.d("\u4efb\u52a1\u5f00\u59cb\u524d\u83b7\u53d6\u8d44\u6e90");
        PanoramaAssistantManager.getInstance().setPanoramaAssistantFinishBean(null);
        // The list arrives asynchronously after the camera enters download mode, so the stored
        // position and the cleanup happen only inside this callback.
        getNewDjiSDCardMediaFiles(new UMediaFileCallback.MediaCallback() {
            @Override
            public void getMediaFileList(List<MediaFile> list, DJIError error, Boolean isSdCard) {
                FsLog.d("\u5f53\u524d\u8d44\u6e90\u83b7\u53d6\u8def\u5f84\u662f\u5426\u4e3aSD\u5361 " + isSdCard);
                // Stores a position in the list, not a media index. For 10 files it stores 9; for
                // an empty card it stores -1, which later gives a start index of 0 so that every
                // file counts as new. On an error or a null list nothing is written, and any
                // earlier stored value stays.
                if (error == null && list != null) {
                    if (list.size() <= 0) {
                        SpUtil.putInt("lastMediaFileIndex", -1);
                    } else {
                        SpUtil.putInt("lastMediaFileIndex", list.size() - 1);
                    }
                } else if (error != null) {
                    FsLog.d("\u5f53\u524d\u83b7\u53d6SD\u5361\u8d44\u6e90\u51fa\u9519" + error.getDescription());
                } else {
                    FsLog.d("\u5f53\u524d\u83b7\u53d6SD\u5361\u8d44\u6e90\u4e3a\u7a7a");
                }
                // Clearing after the listing returns means the panorama lists start empty for the
                // new mission. Leaving download mode falls to this callback because
                // getNewDjiSDCardMediaFiles leaves the camera in it whenever a callback is given.
                clearPanoramaArrayList();
                exitCameraDownloadMode();
            }
        });
    }

    /**
     * Empties UCameraController's panorama resource list together with this class's three static
     * lists. The lists are shared, so every holder of them sees them emptied.
     */
    public void clearPanoramaArrayList() {
        FsLog.d("\u5168\u666f\u7f13\u5b58\u6570\u636e\u6e05\u7a7a");
        UCameraController.mPanoramaResourceList.clear();
        mPanoramaNeedToUploadList.clear();
        mResourceNotToUploadList.clear();
        mPanoramaID.clear();
    }

    /**
     * 任务结束后获取本次任务产生的资源
     */
    public void finishMissionToGetAllMediaFileList(UMediaFileCallback.FlyMediaBeanCallback flyMediaBeanCallback) {
        lastMediaFileIndex = 0;
        // A value of Integer.MIN_VALUE means initMissionMedia never stored an index.
        lastMediaFileIndex = SpUtil.getInt("lastMediaFileIndex", Integer.MIN_VALUE);
        // flyMediaBeanCallback receives one result: a list on success, or null together with the
        // error otherwise. The error itself may be null.
        getNewDjiSDCardMediaFiles(new UMediaFileCallback.MediaCallback() {
            @Override
            public void getMediaFileList(List<MediaFile> list, DJIError error, Boolean isSdCard) {
                try {
                    // With the panorama assistant open, only indices in mPanoramaNeedToUploadList
                    // are matched against the whole card and the stored position is ignored.
                    // Otherwise every file after the stored position is taken.
                    boolean open = PanoramaAssistantManager.getInstance().isOpen();
                    if (open) {
                        if (error == null && EmptyUtils.isNotEmpty(list)) {
                            ArrayList<FlyMediaBean> uploadList = new ArrayList<>();
                            FsLog.d("\u6d4b\u8bd5\uff0c\u672c\u6b21\u4efb\u52a1\u5254\u9664\u7684\u5168\u666f\u8d44\u6e90\u6570\u91cf\uff1a"
                                    + mResourceNotToUploadList.size());
                            FsLog.d("\u6d4b\u8bd5\uff0c\u672c\u6b21\u98de\u884c\u9700\u8981\u4e0a\u4f20\u7684\u5168\u666f\u8d44\u6e90\u6570\u91cf\u4e3a\uff1a"
                                    + mPanoramaNeedToUploadList.size());
                            // Follows the order of mPanoramaNeedToUploadList. An index listed
                            // twice, or matching two files, yields two beans.
                            for (Integer integer : mPanoramaNeedToUploadList) {
                                int mediaIndex = integer;
                                if (!mResourceNotToUploadList.contains(mediaIndex)) {
                                    for (MediaFile file : list) {
                                        // 行业进阶版跳过小于2MB的文件
                                        if (mediaIndex == file.getIndex() && (!ModelUtil.isMavic2EnterpriseAdvanced()
                                                || file.getFileSize() >= 2097152L)) {
                                            // Null here means the file was created before the
                                            // first panorama ID.
                                            FlyMediaBean bean = getNewFlyMediaBeanWithMediaFile(file);
                                            if (bean != null) {
                                                uploadList.add(bean);
                                            }
                                        }
                                    }
                                }
                            }
                            FsLog.d("\u5904\u7406\u540e\u7684\u5168\u666f\u8d44\u6e90\u6570\u91cf\u4e3a\uff1a"
                                    + uploadList.size());
                            if (flyMediaBeanCallback != null) {
                                flyMediaBeanCallback.getFlyMediaBeanList(uploadList, null);
                            }
                        } else {
                            FsLog.d("\u5f53\u524d\u4efb\u52a1\u8d44\u6e90\u83b7\u53d6\u5931\u8d25\uff0cSD\u5361\u4e2d\u8d44\u6e90\u6570\u91cf\uff1a"
                                    + (list != null ? list.size() : 0));
                            if (flyMediaBeanCallback != null) {
                                flyMediaBeanCallback.getFlyMediaBeanList(null, error);
                            }
                        }
                    } else {
                        // Example: with 9 stored and 14 files now on the card, startIndex is 10
                        // and subList(10, 14) holds the four newest files. If nothing was stored,
                        // startIndex equals the list size, the check below fails, and the caller
                        // receives null.
                        int startIndex;
                        if (lastMediaFileIndex == Integer.MIN_VALUE) {
                            if (list != null) {
                                startIndex = list.size();
                            } else {
                                startIndex = 0;
                            }
                        } else {
                            startIndex = lastMediaFileIndex + 1;
                        }
                        if (error == null && EmptyUtils.isNotEmpty(list) && startIndex < list.size()) {
                            List<MediaFile> newFiles = list.subList(startIndex, list.size());
                            ArrayList<FlyMediaBean> uploadList = new ArrayList<>();
                            // Reset before the loop so that getNewFlyMediaBeanWithMediaFile counts
                            // only this batch.
                            mVideoSum = 0;
                            mPhotoSum = 0;
                            FsLog.d("\u6d4b\u8bd50916\uff0c\u672c\u6b21\u4efb\u52a1\u5254\u9664\u7684\u8d44\u6e90\u6570\u91cf\uff1a"
                                    + mResourceNotToUploadList.size());
                            for (MediaFile file : newFiles) {
                                if (!mResourceNotToUploadList.contains(file.getIndex())) {
                                    FlyMediaBean bean = getNewFlyMediaBeanWithMediaFile(file);
                                    if (bean != null) {
                                        uploadList.add(bean);
                                    }
                                }
                            }
                            // Recomputed from the result. Every added bean was non-null and only
                            // the video cases raise mVideoSum, so the rest are photos: for
                            // example, 7 beans with 2 videos give 5 photos.
                            mPhotoSum = uploadList.size() - mVideoSum;
                            FsLog.d("\u89c6\u9891\u603b\u6570\u4e3a\uff1a " + mVideoSum
                                    + "  \u56fe\u7247\u603b\u6570\u4e3a\uff1a " + mPhotoSum);
                            UCloudConfig.getInstance().setmVideoSum(mVideoSum);
                            UCloudConfig.getInstance().setmPhotoSum(mPhotoSum);
                            if (flyMediaBeanCallback != null) {
                                flyMediaBeanCallback.getFlyMediaBeanList(uploadList, null);
                            }
                        } else {
                            FsLog.d("\u5f53\u524d\u4efb\u52a1\u8d44\u6e90\u83b7\u53d6\u5931\u8d25\uff0cSD\u5361\u4e2d\u8d44\u6e90\u6570\u91cf\uff1a"
                                    + (list != null ? list.size() : 0));
                            if (flyMediaBeanCallback != null) {
                                flyMediaBeanCallback.getFlyMediaBeanList(null, error);
                            }
                        }
                    }
                    exitCameraDownloadMode();
                } catch (Exception exception) {
                    // In this path both the list and the error are reported as null.
                    exception.printStackTrace();
                    if (flyMediaBeanCallback != null) {
                        flyMediaBeanCallback.getFlyMediaBeanList(null, null);
                    }
                }
            }
        });
    }

    /**
     * Builds one upload record from a camera file, or returns null when the file was created
     * before the first panorama ID; the creation time is compared directly with that parsed value.
     * An empty or non-numeric mPanoramaID throws here. The method also raises mVideoSum or
     * mPhotoSum.
     */
    private FlyMediaBean getNewFlyMediaBeanWithMediaFile(MediaFile file) {
        FlyMediaBean bean = new FlyMediaBean();
        bean.setMediaId(file.getFileName());
        long firstPanoramaTime = Long.parseLong(mPanoramaID.get(0));
        FsLog.hf("[getNewFlyMediaBeanWithMediaFile-->]" + firstPanoramaTime + " djiTime-->" + file.getTimeCreated());
        // 早于本次任务的资源不处理
        if (file.getTimeCreated() < firstPanoramaTime) {
            return null;
        }
        // The file size is stored in the duration field.
        bean.setDuration(file.getFileSize());
        bean.setTimeCreated(file.getDateCreated());
        MediaFile.MediaType mediaType = file.getMediaType();
        // Video formats get media type "2" and every other type gets "1". Plain photos take their
        // source from UCloudConfig's photo type, and unrecognised types are counted as photos.
        switch (mediaType) {
            case MP4:
            case MOV:
            case SEQ:
            case TIFF_SEQ:
                bean.setMediaType("2");
                bean.setSource("RECORDING_VIDEO");
                mVideoSum++;
                break;
            case JPEG:
            case TIFF:
            case RAW_DNG:
                bean.setMediaType("1");
                bean.setSource(UCloudConfig.getInstance().getPhotoType());
                mPhotoSum++;
                break;
            case PANORAMA:
                bean.setMediaType("1");
                bean.setSource("PANORAMA");
                mPhotoSum++;
                break;
            default:
                bean.setMediaType("1");
                bean.setSource("UNKNOWN");
                mPhotoSum++;
                break;
        }
        // A missing storage location is reported as SDCARD, the same as an explicit SD card.
        if (file.getStorageLocation() == null) {
            bean.setLocation("SDCARD");
        } else if (file.getStorageLocation() == SettingsDefinitions.StorageLocation.SDCARD) {
            bean.setLocation("SDCARD");
        } else if (file.getStorageLocation() == SettingsDefinitions.StorageLocation.INTERNAL_STORAGE) {
            bean.setLocation("INTERNAL_STORAGE");
        } else {
            bean.setLocation("UNKNOWN_LOCATION");
        }
        // The event ID is looked up by media index in UCameraController's map. When none is found,
        // the current time in milliseconds is used.
        String eventId = UCameraController.mEventIDMap.get(file.getIndex());
        if (eventId == null) {
            FsLog.d("\u6d4b\u8bd50819\uff1a\u672a\u83b7\u53d6\u5230\u4e8b\u4ef6ID\uff0c\u751f\u6210\u65f6\u95f4\u6233");
            eventId = String.valueOf(System.currentTimeMillis());
        }
        bean.setEventId(eventId);
        // The group size comes from UCloudConfig unless the panorama assistant is open, in which
        // case its total count replaces it.
        int panoramaPictureCount = UCloudConfig.getInstance().getPanoramaPictureCount();
        if (PanoramaAssistantManager.getInstance().isOpen()) {
            panoramaPictureCount = PanoramaAssistantManager.getInstance().getPanoramaTotalCount();
        }
        // 按每组全景照片数量确定所属全景ID
        int indexOf = mPanoramaNeedToUploadList.indexOf(file.getIndex());
        // Any file listed for panorama upload is marked PANORAMA, overriding the source set from
        // its type.
        if (indexOf >= 0) {
            bean.setSource("PANORAMA");
        }
        // Example: with a group size of 5, position 7 falls in the range 5..9 at i = 1, so the
        // bean takes mPanoramaID.get(1) in place of the event ID set above. A position of -1 or a
        // group size of 0 matches no range, and the earlier event ID stays.
        for (int i = 0; i < mPanoramaID.size(); i++) {
            if (indexOf >= i * panoramaPictureCount && indexOf <= (i + 1) * panoramaPictureCount - 1) {
                bean.setEventId(mPanoramaID.get(i));
                break;
            }
        }
        return bean;
    }

    /**
     * Cameras that report flat camera mode support leave playback through exitPlayback; others
     * switch to MEDIA_DOWNLOAD. With no camera the callback is never called.
     */
    public void enterCameraDownloadMode(CommonCallbacks.CompletionCallback callback) {
        Camera dJiCamera = DJiConfig.getInstance().getDJiCamera();
        if (dJiCamera != null) {
            FsLog.d("\u5f53\u524d\u76f8\u673a\u662f\u5426\u4e3a\u5e73\u9762\u76f8\u673a\u6a21\u5f0f\uff1a"
                    + dJiCamera.isFlatCameraModeSupported());
            if (dJiCamera.isFlatCameraModeSupported()) {
                dJiCamera.exitPlayback(callback);
            } else {
                dJiCamera.setMode(SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD, callback);
            }
        } else {
            FsLog.d("\u8fdb\u5165\u76f8\u673a\u4e0b\u8f7d\u6a21\u5f0f\u65f6\u672a\u83b7\u53d6\u5230\u76f8\u673a");
        }
    }

    /**
     * Mirrors enterCameraDownloadMode: flat-mode cameras call exitPlayback, and others return to
     * SHOOT_PHOTO. The results are only logged.
     */
    public void exitCameraDownloadMode() {
        Camera dJiCamera = DJiConfig.getInstance().getDJiCamera();
        if (dJiCamera != null) {
            if (dJiCamera.isFlatCameraModeSupported()) {
                dJiCamera.exitPlayback(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        if (error == null) {
                            FsLog.d("\u9000\u51fa\u64ad\u653e\u6a21\u5f0f\u6210\u529f");
                        } else {
                            FsLog.d("\u9000\u51fa\u64ad\u653e\u6a21\u5f0f\u5931\u8d25");
                        }
                    }
                });
            } else {
                dJiCamera.setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO,
                        new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        if (error == null) {
                            FsLog.d("\u9000\u51fa\u4e0b\u8f7d\u6a21\u5f0f\u6210\u529f");
                        } else {
                            FsLog.d("\u9000\u51fa\u4e0b\u8f7d\u6a21\u5f0f\u5931\u8d25");
                        }
                    }
                });
            }
        } else {
            FsLog.d("\u9000\u51fa\u76f8\u673a\u4e0b\u8f7d\u6a21\u5f0f\u65f6\u672a\u83b7\u53d6\u5230\u76f8\u673a");
        }
    }

    /**
     * Steps run in order: record whether the camera's display name equals Camera.DisplayNameZ30,
     * enter download mode, refresh the SD card list, then read the snapshot. The SD card flag
     * passed back is always true. The camera stays in download mode unless mediaCallback is null,
     * so callers must call exitCameraDownloadMode themselves.
     */
    public void getNewDjiSDCardMediaFiles(UMediaFileCallback.MediaCallback mediaCallback) {
        Camera dJiCamera = DJiConfig.getInstance().getDJiCamera();
        if (dJiCamera != null) {
            if (dJiCamera.getDisplayName() != null) {
                DJiConfig.getInstance().setCameraIsZ30(dJiCamera.getDisplayName().equals(Camera.DisplayNameZ30));
            } else {
                DJiConfig.getInstance().setCameraIsZ30(false);
            }
            MediaManager mediaManager = dJiCamera.getMediaManager();
            if (mediaManager != null) {
                enterCameraDownloadMode(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        if (error == null) {
                            FsLog.d("\u8fdb\u5165\u4e0b\u8f7d\u6a21\u5f0f\u6210\u529f");
                            mediaManager.refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation.SDCARD,
                                    new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError refreshError) {
                                    if (refreshError == null) {
                                        FsLog.d("\u5237\u65b0SD\u5361\u5217\u8868\u6210\u529f");
                                    } else {
                                        FsLog.e("\u5237\u65b0SD\u5361\u5217\u8868\u5931\u8d25 " + refreshError.getDescription());
                                    }
                                    // The snapshot is read even when the refresh failed, and the
                                    // refresh error is passed along. A caller can therefore get a
                                    // list from before the refresh together with a non-null error.
                                    List<MediaFile> sdCardFileListSnapshot = mediaManager.getSDCardFileListSnapshot();
                                    if (mediaCallback != null) {
                                        mediaCallback.getMediaFileList(sdCardFileListSnapshot, refreshError, true);
                                    } else {
                                        exitCameraDownloadMode();
                                    }
                                }
                            });
                        } else {
                            FsLog.d("\u8fdb\u5165\u4e0b\u8f7d\u6a21\u5f0f\u5931\u8d25 djiError = " + error);
                            // If the mode switch fails, the list is null. With no media manager or
                            // no camera, the list and the error are both null.
                            if (mediaCallback != null) {
                                mediaCallback.getMediaFileList(null, error, true);
                            }
                        }
                    }
                });
            } else if (mediaCallback != null) {
                mediaCallback.getMediaFileList(null, null, true);
            }
        } else {
            DJiConfig.getInstance().setCameraIsZ30(false);
            if (mediaCallback != null) {
                mediaCallback.getMediaFileList(null, null, true);
            }
        }
    }

    /**
     * Sends msgId 102 when finished is true and 100 otherwise, with compid 4 and errCode 10000.
     * The timestamp is Unix seconds narrowed to int.
     */
    public void sendMediaFileFinish(boolean finished) {
        FsLog.d("\u7167\u7247\u548c\u89c6\u9891\u751f\u6210\u540e\u53d1\u9001feedback\u547d\u4ee4" + finished);
        SandCRemoteCtlData.ControlFeedback.Builder builder = SandCRemoteCtlData.ControlFeedback.newBuilder();
        if (finished) {
            builder.setMsgId(102);
        } else {
            builder.setMsgId(100);
        }
        builder.setCompid(4);
        builder.setErrCode(10000);
        builder.setTimestamp((int) (System.currentTimeMillis() / 1000L));
        sendRemoteControl(builder.build(), null);
    }

    @Override
    public void mediaMissionUpload(SandCRemoteCtlData.ControlFeedback feedback, UMediaMissionUploadCallback callback) {
        try {
            // The incoming customData must be a serialized UploadMissionResultsAction. If parsing
            // fails, the error is logged and callback is not called.
            MediaOuterClass.UploadMissionResultsAction action = MediaOuterClass.UploadMissionResultsAction.parseFrom(feedback.getCustomData());
            if (callback != null) {
                callback.mediaMissionUploadResult(action);
            }
        } catch (InvalidProtocolBufferException e) {
            FsLog.e("5 103 error", e);
        }
    }

    @Override
    public void downloadDjiResource(List<PanoramaAssistantMediaBean.MediaInfosBean> list, ArrayList<MediaFile> mediaFiles,
            UResourceCallback callback) {
        // Maps the beans to their media IDs in the same order. Any exception, including one from
        // the synchronous part of downloadAllDjiResource, becomes onDownloadError with an empty
        // name.
        try {
            List<String> mediaNameList = new ArrayList<>();
            list.forEach(bean -> mediaNameList.add(bean.getMediaId()));
            downloadAllDjiResource(mediaNameList, mediaFiles, callback);
        } catch (Exception e) {
            callback.onDownloadError("", "\u4e0b\u8f7d\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
            FsLog.e("\u8d44\u6e90\u6587\u4ef6\u65e0\u4eba\u673a\u4e0b\u8f7d\u5931\u8d25\uff1a", e);
        }
    }

    /**
     * Starts one asynchronous fetch for each name found in mediaFiles and reports progress as
     * mMediaCurrentIndex plus one, out of the name count. Example with three names, all found: 1/3
     * is reported before any fetch, then 2/3, 3/3 and 4/3 as each transfer succeeds, in whatever
     * order they finish.
     */
    public void downloadAllDjiResource(List<String> mediaNameList, ArrayList<MediaFile> mediaFiles,
            UResourceCallback uResourceCallback) {
        mMediaCurrentIndex = 0;
        mMediaFileList.clear();
        mMediaFileList.addAll(mediaFiles);
        // The first progress report is sent before any lookup or transfer.
        uResourceCallback.onDownloadSuccess("", "", mMediaCurrentIndex + 1, mediaNameList.size());
        boolean downloadStarted = false;
        for (String name : mediaNameList) {
            boolean found = false;
            // 从后向前查找同名资源
            for (int index = mediaFiles.size() - 1; index >= 0; index--) {
                MediaFile file = mediaFiles.get(index);
                if (!name.equals(file.getFileName())) {
                    continue;
                }
                File saveDir = new File(ZipUtil.getMediaSaveAddress());
                // A failed mkdirs is reported to the timed task layer, but the fetch is still
                // started.
                if (!saveDir.exists() && !saveDir.mkdirs()) {
                    FsLog.d("\u65b0\u5efa\u8d44\u6e90\u6587\u4ef6\u5939\u5931\u8d25");
                    TimedTaskWayPointMissionLayer.getInstance()
                            .timedTaskError("\u65b0\u5efa\u8d44\u6e90\u6587\u4ef6\u5939\u5931\u8d25");
                }
                file.fetchFileData(saveDir, null, new DownloadListener<String>() {
                    @Override
                    public void onStart() {
                        FsLog.d("\u5f00\u59cb\u4e0b\u8f7d\uff1a".concat(name));
                    }

                    @Override
                    public void onSuccess(String path) {
                        // Counts each completed transfer. The local path is the returned directory
                        // plus the file name.
                        mMediaCurrentIndex++;
                        String filePath = path.concat(File.separator).concat(name);
                        File downloadedFile = new File(filePath);
                        // The size text uses whole units: 1536 bytes gives "1KB", and 3,500,000
                        // bytes gives "3MB".
                        String sizeText = downloadedFile.length() < 1024L ? downloadedFile.length() + "B"
                                : downloadedFile.length() < 1048576L ? downloadedFile.length() / 1024L + "KB"
                                : downloadedFile.length() / 1024L / 1024L + "MB";
                        FsLog.d("\u4e0b\u8f7d\u5b8c\u6210\uff1a".concat(name)
                                .concat(" \u8d44\u6e90\u5927\u5c0f\uff1a").concat(sizeText));
                        uResourceCallback.onDownloadSuccess(name, filePath, mMediaCurrentIndex + 1,
                                mediaNameList.size());
                    }

                    @Override
                    public void onFailure(DJIError error) {
                        // Failures reach the callback but do not advance mMediaCurrentIndex.
                        uResourceCallback.onDownloadError(name, error.getDescription());
                        ApronLogUtil.d("\u5927\u7586\u65e0\u4eba\u673a\u4e0b\u8f7d\u6587\u4ef6\u5931\u8d25\uff1a"
                                + name + " " + error.getDescription(),
                                "DJI UAV failed to download files\uff1a" + name + " " + error.getDescription());
                    }

                    // Progress and data events are not forwarded; only success and failure reach
                    // the callback.
                    @Override
                    public void onProgress(long total, long current) {}

                    @Override
                    public void onRateUpdate(long total, long current, long persize) {}

                    @Override
                    public void onRealtimeDataUpdate(byte[] data, long position, boolean isLastPack) {}
                });
                // Only one file is fetched per name, so the search stops at the first match.
                downloadStarted = true;
                found = true;
                break;
            }
            // A missing name still advances progress, so the count keeps moving through the batch.
            if (!found) {
                mMediaCurrentIndex++;
                if (!showHaveResourceTips) {
                    ToastUtils.showToast(StringUtils.getStringByApplication(R.string.sd_no_resource));
                    showHaveResourceTips = true;
                }
                uResourceCallback.onDownloadSuccess("", "", mMediaCurrentIndex + 1, mediaNameList.size());
            }
        }
        // The whole batch is reported as an error only when no name matched any file, and this
        // comes after the per-name progress calls above.
        if (!downloadStarted) {
            String stringByApplication = StringUtils.getStringByApplication(R.string.sd_no_resource);
            uResourceCallback.onDownloadError("", stringByApplication);
            FsLog.d(stringByApplication);
        }
    }

    /**
     * Asks every file from the last batch to stop fetching, including ones never started or
     * already finished. The results are ignored.
     */
    public void cancelDownloadResource() {
        FsLog.d("\u6d4b\u8bd5111\uff1a\u8d44\u6e90\u6570\u91cf" + mMediaFileList.size());
        if (mMediaFileList != null) {
            for (int i = 0; i < mMediaFileList.size(); i++) {
                mMediaFileList.get(i).stopFetchingFileData(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {}
                });
            }
        }
    }

    /**
     * Same layout as sendMediaFileFinish, but the caller chooses compId and msgId.
     */
    public void sendRemoteController(int compId, int msgId) {
        SandCRemoteCtlData.ControlFeedback.Builder builder = SandCRemoteCtlData.ControlFeedback.newBuilder();
        builder.setMsgId(msgId);
        builder.setCompid(compId);
        builder.setErrCode(10000);
        builder.setTimestamp((int) (System.currentTimeMillis() / 1000L));
        sendRemoteControl(builder.build(), null);
    }

    public void init() {}

    /**
     * 5/104 取消资源上传（取消后上报 5/104）
     */
    @Override
    public void mediaMissionCancel(SandCRemoteCtlData.ControlFeedback feedback) {
        // Delegates only to the upload controller; the feedback argument is not used here.
        ResourceUploadController.cancelUploadResource();
    }

    // 5/101、5/102、5/105、5/106：应答指令
    @Override
    public void mediaProduce(SandCRemoteCtlData.ControlFeedback feedback) {
        // Sends the received feedback back unchanged.
        sendRemoteControl(feedback, null);
    }

    /**
     * mediaUpload, mediaUploadFailed and mediaUploading likewise return their feedback unchanged
     * through sendRemoteControl.
     */
    @Override
    public void mediaUpload(SandCRemoteCtlData.ControlFeedback feedback) {
        sendRemoteControl(feedback, null);
    }

    @Override
    public void mediaUploadFailed(SandCRemoteCtlData.ControlFeedback feedback) {
        sendRemoteControl(feedback, null);
    }

    @Override
    public void mediaUploading(SandCRemoteCtlData.ControlFeedback feedback) {
        sendRemoteControl(feedback, null);
    }
}
