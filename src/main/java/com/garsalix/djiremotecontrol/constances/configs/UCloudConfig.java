/*
 * Holds the app's shared runtime state in one lazily created instance: client and apron ids,
 * mission and media-resume indices and status codes, media upload totals, panorama counts, fence
 * limits, protobuf feedback builders and an AMap projection. Callers reach it through getInstance
 * and then read or write fields through plain getters and setters. The camera and battery builders
 * and the go-home media bean are created on first read, so those getters do not return null.
 * Panorama state is partly derived: while PanoramaAssistantManager is open, the panorama getters
 * answer from that manager instead of the stored fields.
 */
package com.garsalix.djiremotecontrol.constances.configs;

import com.amap.api.maps.Projection;
import com.garsalix.djiremotecontrol.PanoramaAssistant.PanoramaAssistantManager;
import com.garsalix.djiremotecontrol.bean.media.FlyMediaGoHomeBean;
import com.garsalix.djiremotecontrol.bean.media.MediaFatherBean;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;

import java.util.ArrayList;

/**
 * Function : 全局配置
 */
public class UCloudConfig {

    /**
     * The one shared instance. It is volatile so that the double-checked locking in getInstance
     * never hands another thread a reference to a half-built object.
     */
    private static volatile UCloudConfig mUCloudConfig = null;

    /**
     * Stays null until set or first read; getmFlyMediaGoHomeBean creates it on demand.
     */
    private FlyMediaGoHomeBean mFlyMediaGoHomeBean;

    /**
     * No getter creates this builder, unlike the camera and battery builders, so it stays null
     * until setmMissionFeedbackBuilder is called.
     */
    private MissionControl.MissionFeedback.Builder mMissionFeedbackBuilder;
    private SandCRemoteCtlData.ControlFeedback mControlFeedback;
    private SandCRemoteCtlData.ControlFeedback mPanoramaControlFeedback;
    /**
     * The camera and battery builders are created by their getters on first use and then reused,
     * so feedback fields written by one caller persist for the next caller.
     */
    private SandCFeedData.CameraFB.Builder mCameraBuilder;
    private SandCFeedData.BatteryFB.Builder mBatteryBuilder;
    private SandCFeedData.FlightFB.Builder mFlightBuilder;

    /**
     * AMap map projection, null until a map hands one in through setProjection.
     */
    private Projection projection;

    /**
     * The getters return an empty string rather than null until the setter runs.
     */
    private String mClintId = "";
    private String mApronId = "";

    /**
     * Starts true, so the server counts as reachable until something reports otherwise.
     */
    private boolean isServerOk = true;

    private boolean isPanorama = false;

    /**
     * Waypoint and oblique types start at -1 until a type is stored; geofence type starts at 0.
     */
    private int mWaypointType = -1;
    private int mObliqueType = -1;
    private int mGeofenceType = 0;

    private int mMissionType = 0; //0代表航点飞行，1代表航线飞行

    private int mPanoramaNum = 0;//0代表普通，1代表全景

    /**
     * Empty until a mission id is stored.
     */
    private String missionId = "";

    /**
     * The getter hands out this same list, so additions or removals by callers change the shared
     * state; the setter swaps in a whole new list.
     */
    private ArrayList<MediaFatherBean> mItemFatherBeanArrayList = new ArrayList<>();

    //断点续传时，0代表未中断 1代表中断
    private int missionMediaUpload = 0;

    //断点续传时，暂停飞行后的索引，用于继续发送任务用
    private int mWpIndex;
    //断点续传时，暂停飞行后的m300索引，用于缺失部分文件标记，防止出现索引位不正确情况
    private int mM300WpIndex = -1;

    /**
     * Set through setM300WpindexError alongside mM300WpIndex; it starts false.
     */
    private boolean isM300WpindexError = false;

    //断点续传时，拍照方式
    private String mPhotoType = "TAKE_PHOTO";

    //当前状态，0代表无任务，1代表完成，2代表暂停，3代表错误，4代表断点续传
    private int mMediaStatus = 0;

    /**
     * Empty until a panorama start operation id is stored.
     */
    private String mPanoramaStartOperationId = "";

    /**
     * Stored counts used only while the panorama assistant is closed.
     */
    private int mPanoramaYawCount = 0;
    private int mPanoramaPitchCount = 0;
    private int mPanoramaPictureCount = 0;

    /**
     * Starts at 0.0 until a distance is stored.
     */
    private float mHomeDistance = 0.0f;

    /**
     * Starts at 0 until a status is stored.
     */
    private int mApronMissionStatus = 0;

    //判断视频是否已全部上传（决定无人机是否需要关机，0表示未全部上传，1表示已全部上传）
    private int mVideoUploadedSum = 0;
    //判断照片是否已全部上传（决定无人机是否需要关机，0表示未全部上传，1表示已全部上传）
    private int mPhotoUploadedSum = 0;
    /**
     * Totals of videos and photos, both 0 until the setters fill them in.
     */
    private int mVideoSum = 0;
    private int mPhotoSum = 0;

    //是否中断
    private boolean isCancelUpload = false;

    //去机场断点续传时，用于判断各种情况
    private boolean mLimitOnFly = false;
    private boolean mLimitDownFly = false;

    //限飞区上下限
    private float mApronMaxFence = 0.0f;
    private float mApronMinFence = 0.0f;

    /**
     * Starts false until setSendPanorama changes it.
     */
    private boolean isSendPanorama = false;

    //是否需要告诉服务器照片已经传完
    private boolean isNeedSendFinish = false;

    //是否恢复飞行任务
    private boolean isRecoveringMission = false;

    //不在机场时，任务状态，用于断点续传机场用
    //注，此任务状态一定是在传完afterflight结合器mData.size（）之后再进行判断，否则没意义
    //0表示没任务传输，1表示从机场走到任务开始（暂停），2表示正常飞行（暂停）3表示不在暂停
    private int mRecoveredMissionState = 0;

    /**
     * Uses double-checked locking. The first null test skips the lock once the instance exists.
     * The second test, inside the lock, stops two threads that both saw null from each building
     * their own instance.
     */
    public static UCloudConfig getInstance() {

        if (mUCloudConfig == null) {
            synchronized (UCloudConfig.class) {
                // A second thread may have created the instance while this thread waited for the
                // lock.
                if (mUCloudConfig == null) {
                    mUCloudConfig = new UCloudConfig();
                }
            }
        }

        return mUCloudConfig;
    }

    public boolean isLimitOnFly() {
        return mLimitOnFly;
    }

    public void setLimitOnFly(boolean mLimitOnFly) {
        this.mLimitOnFly = mLimitOnFly;
    }

    public boolean isLimitDownFly() {
        return mLimitDownFly;
    }

    public void setLimitDownFly(boolean mLimitDownFly) {
        this.mLimitDownFly = mLimitDownFly;
    }

    public String getmClintId() {
        return mClintId;
    }

    public void setmClintId(String mClintId) {
        this.mClintId = mClintId;
    }

    public String getmApronId() {
        return mApronId;
    }

    public void setmApronId(String mApronId) {
        this.mApronId = mApronId;
    }

    public float getApronMaxFence() {
        return mApronMaxFence;
    }

    public void setApronMaxFence(float mApronMaxFence) {
        this.mApronMaxFence = mApronMaxFence;
    }

    public float getApronMinFence() {
        return mApronMinFence;
    }

    public void setApronMinFence(float mApronMinFence) {
        this.mApronMinFence = mApronMinFence;
    }

    public int getRecoveredMissionState() {
        return mRecoveredMissionState;
    }

    public void setRecoveredMissionState(int mRecoveredMissionState) {
        this.mRecoveredMissionState = mRecoveredMissionState;
    }

    public boolean isRecoveringMission() {
        return isRecoveringMission;
    }

    public void setRecoveringMission(boolean recoveringMission) {
        isRecoveringMission = recoveringMission;
    }

    public boolean isServerOk() {
        return isServerOk;
    }

    public void setServerOk(boolean serverOk) {
        isServerOk = serverOk;
    }

    /**
     * The answer comes from whether PanoramaAssistantManager is open, not from the isPanorama
     * field.
     */
    public boolean isPanorama() {
        return PanoramaAssistantManager.getInstance().isOpen();
    }

    public void setPanorama(boolean panorama) {
        isPanorama = panorama;
    }

    public int getPanoramaNum() {
        return mPanoramaNum;
    }

    public void setPanoramaNum(int panoramaNum) {
        this.mPanoramaNum = panoramaNum;
    }

    public MissionControl.MissionFeedback.Builder getmMissionFeedbackBuilder() {
        return mMissionFeedbackBuilder;
    }

    public void setmMissionFeedbackBuilder(MissionControl.MissionFeedback.Builder mMissionFeedbackBuilder) {
        this.mMissionFeedbackBuilder = mMissionFeedbackBuilder;
    }

    public SandCRemoteCtlData.ControlFeedback getmControlFeedback() {
        return mControlFeedback;
    }

    public void setmControlFeedback(SandCRemoteCtlData.ControlFeedback mControlFeedback) {
        this.mControlFeedback = mControlFeedback;
    }

    public SandCRemoteCtlData.ControlFeedback getPanoramaControlFeedback() {
        return mPanoramaControlFeedback;
    }

    public void setPanoramaControlFeedback(SandCRemoteCtlData.ControlFeedback panoramaControlFeedback) {
        mPanoramaControlFeedback = panoramaControlFeedback;
    }

    /**
     * Creates an empty builder on the first call and then returns that same builder each time. If
     * null is passed to the setter, the next call builds a fresh, empty one.
     */
    public SandCFeedData.CameraFB.Builder getmCameraBuilder() {

        if (mCameraBuilder == null) {
            mCameraBuilder = SandCFeedData.CameraFB.newBuilder();
        }

        return mCameraBuilder;
    }

    public void setmCameraBuilder(SandCFeedData.CameraFB.Builder mCameraBuilder) {
        this.mCameraBuilder = mCameraBuilder;
    }

    /**
     * Works like getmCameraBuilder: created lazily, then shared, and rebuilt after a null is set.
     */
    public SandCFeedData.BatteryFB.Builder getmBatteryBuilder() {

        if (mBatteryBuilder == null) {
            mBatteryBuilder = SandCFeedData.BatteryFB.newBuilder();
        }

        return mBatteryBuilder;
    }

    public void setmBatteryBuilder(SandCFeedData.BatteryFB.Builder mBatteryBuilder) {
        this.mBatteryBuilder = mBatteryBuilder;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    public int getMissionType() {
        return mMissionType;
    }

    public void setMissionType(int mMissionType) {
        this.mMissionType = mMissionType;
    }

    public int getGeofenceType() {
        return mGeofenceType;
    }

    public void setGeofenceType(int mGeofenceType) {
        this.mGeofenceType = mGeofenceType;
    }

    public int getWaypointType() {
        return mWaypointType;
    }

    public void setWaypointType(int mWaypointType) {
        this.mWaypointType = mWaypointType;
    }

    public int getObliqueType() {
        return mObliqueType;
    }

    public void setObliqueType(int obliqueType) {
        mObliqueType = obliqueType;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<MediaFatherBean> getmItemFatherBeanArrayList() {
        return mItemFatherBeanArrayList;
    }

    public void setmItemFatherBeanArrayList(ArrayList<MediaFatherBean> mItemFatherBeanArrayList) {
        this.mItemFatherBeanArrayList = mItemFatherBeanArrayList;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setmFlyMediaGoHomeBean(FlyMediaGoHomeBean flyMediaGoHomeBean) {
        mFlyMediaGoHomeBean = flyMediaGoHomeBean;
    }

    /**
     * Builds a default bean on first access, so callers always get an object back. Setting null
     * brings on a new default bean at the next call.
     */
    public FlyMediaGoHomeBean getmFlyMediaGoHomeBean() {
        if (mFlyMediaGoHomeBean == null) {
            mFlyMediaGoHomeBean = new FlyMediaGoHomeBean();
        }

        return mFlyMediaGoHomeBean;
    }

    public int getMissionMediaUpload() {
        return missionMediaUpload;
    }

    public void setMissionMediaUpload(int missionMediaUpload) {
        this.missionMediaUpload = missionMediaUpload;
    }

    public int getmWpIndex() {
        return mWpIndex;
    }

    public void setmWpIndex(int mWpIndex) {
        this.mWpIndex = mWpIndex;
    }

    public int getmM300WpIndex() {
        return mM300WpIndex;
    }

    public void setmM300WpIndex(int mM300WpIndex) {
        this.mM300WpIndex = mM300WpIndex;
    }

    public boolean isM300WpindexError() {
        return isM300WpindexError;
    }

    public void setM300WpindexError(boolean m300WpindexError) {
        isM300WpindexError = m300WpindexError;
    }

    public String getPhotoType() {
        return mPhotoType;
    }

    public void setPhotoType(String photoType) {
        mPhotoType = photoType;
    }

    public int getMediaStatus() {
        return mMediaStatus;
    }

    public void setMediaStatus(int mediaStatus) {
        mMediaStatus = mediaStatus;
    }

    public String getPanoramaStartOperationId() {
        return mPanoramaStartOperationId;
    }

    public void setPanoramaStartOperationId(String panoramaStartOperationId) {
        mPanoramaStartOperationId = panoramaStartOperationId;
    }

    /**
     * While the panorama assistant is open the yaw, pitch and picture counts are its own; otherwise
     * (a remote start) they are the counts the setters stored, plus the one straight-down photo.
     */
    public int getPanoramaYawCount() {
        // While the assistant is open, any value stored through setPanoramaYawCount is ignored. It
        // takes effect again once the assistant closes.
        return PanoramaAssistantManager.getInstance().isOpen() ? PanoramaAssistantManager.getInstance().getPanoramaYawCount() : mPanoramaYawCount;
    }

    public void setPanoramaYawCount(int mPanoramaYawCount) {
        this.mPanoramaYawCount = mPanoramaYawCount;
    }

    public int getPanoramaPitchCount() {
        // Same switch as the yaw getter: the manager's pitch count while open, the stored count
        // otherwise.
        return PanoramaAssistantManager.getInstance().isOpen() ? PanoramaAssistantManager.getInstance().getPanoramaPitchCount() : mPanoramaPitchCount;
    }

    public void setPanoramaPitchCount(int mPanoramaPitchCount) {
        this.mPanoramaPitchCount = mPanoramaPitchCount;
    }

    public int getPanoramaPictureCount() {
        // When the assistant is closed the total is worked out, not read from
        // mPanoramaPictureCount. For example, yaw 8 and pitch 3 give 8 * 3 + 1 = 25. With both
        // counts at 0 the result is 1.
        return PanoramaAssistantManager.getInstance().isOpen() ? PanoramaAssistantManager.getInstance().getPanoramaTotalCount() : mPanoramaYawCount * mPanoramaPitchCount + 1;
    }

    public void setPanoramaPictureCount(int mPanoramaPictureCount) {
        this.mPanoramaPictureCount = mPanoramaPictureCount;
    }

    public float getmHomeDistance() {
        return mHomeDistance;
    }

    public void setmHomeDistance(float mHomeDistance) {
        this.mHomeDistance = mHomeDistance;
    }

    public int getmApronMissionStatus() {
        return mApronMissionStatus;
    }

    public void setmApronMissionStatus(int mApronMissionStatus) {
        this.mApronMissionStatus = mApronMissionStatus;
    }

    /**
     * The stored number is returned as it is; the comment on the field describes 0 as not all
     * uploaded and 1 as all uploaded.
     */
    public void setmVideoUploadedSum(int mVideoUploadedSum) {
        this.mVideoUploadedSum = mVideoUploadedSum;
    }

    public int getmVideoUploadedSum() {
        return mVideoUploadedSum;
    }

    public void setmPhotoUploadedSum(int mPhotoUploadedSum) {
        this.mPhotoUploadedSum = mPhotoUploadedSum;
    }

    public int getmPhotoUploadedSum() {
        return mPhotoUploadedSum;
    }

    public int getmVideoSum() {
        return mVideoSum;
    }

    public void setmVideoSum(int mVideoSum) {
        this.mVideoSum = mVideoSum;
    }

    public int getmPhotoSum() {
        return mPhotoSum;
    }

    public void setmPhotoSum(int mPhotoSum) {
        this.mPhotoSum = mPhotoSum;
    }

    public boolean isCancelUpload() {
        return isCancelUpload;
    }

    /**
     * Starts false; no other method in this class reads or resets it.
     */
    public void setCancelUpload(boolean cancelUpload) {
        isCancelUpload = cancelUpload;
    }

    public boolean isSendPanorama() {
        return isSendPanorama;
    }

    public void setSendPanorama(boolean sendPanorama) {
        isSendPanorama = sendPanorama;
    }

    public boolean isNeedSendFinish() {
        return isNeedSendFinish;
    }

    /**
     * Starts false until set; no other method in this class clears it.
     */
    public void setNeedSendFinish(boolean needSendFinish) {
        isNeedSendFinish = needSendFinish;
    }
}
