/*
 * Process-wide singleton holding DJI drone state that the app reads and writes: SDK handles for
 * product, camera, air link, battery and flight controller, plus snapshots such as flight
 * controller state, gimbal, RTK, storage, zoom ranges and position. The product is fetched from
 * DJISDKManager on each call, while camera, flight controller and battery are cached in fields
 * that resetDjiCache clears. Most other members are plain getters and setters whose values are
 * pushed in by other code. Derived checks such as isUavFlying and isUavUsed combine those stored
 * flags. The flight mode and motor setters keep the previous value so that one-update transitions
 * can be detected.
 */
package com.garsalix.djiremotecontrol.constances.configs;

import android.util.ArrayMap;

import com.amap.api.maps.model.LatLng;
import com.garsalix.djiremotecontrol.constances.MediaFBStatus;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.PositioningSolution;
import dji.common.flightcontroller.RTKState;
import dji.common.gimbal.GimbalState;
import dji.common.mission.waypoint.WaypointExecutionProgress;
import dji.common.remotecontroller.HardwareState;
import dji.sdk.airlink.AirLink;
import dji.sdk.base.BaseProduct;
import dji.sdk.base.DJIDiagnostics;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DJiConfig {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built instance.
     */
    private static volatile DJiConfig mDJiConfig;
    private boolean isConnect;
    private BaseProduct mDjiProduct;
    /**
     * Cached camera handle, overwritten on every getDJiCamera call while a product exists.
     */
    private Camera mDjiCamera;
    /**
     * Cached flight controller, refreshed only while a connected Aircraft is present; otherwise
     * the last value is kept until resetDjiCache.
     */
    private FlightController mFlightController;
    /**
     * Latest flight controller snapshot pushed in by other code; isUavFlying reads it.
     */
    private FlightControllerState mDjiFlightControllerCurrentState;
    /**
     * Battery handle fetched lazily once and then reused until resetDjiCache sets it back to null.
     */
    private Battery mDjiBattery;
    private boolean isRemoteController = false;
    private HardwareState mHardwareState = null;
    /**
     * Android ArrayMap from string keys to coordinate lists; the getter hands out this same map,
     * so callers share and mutate it.
     */
    private Map<String, ArrayList<LatLng>> mListMap = new ArrayMap<>();
    private boolean isLanding = false;
    private boolean isGoHoming = false;
    /**
     * Holds a UavRegisterStatus code; 0 is REGISTER_UNKNOWN.
     */
    private int mDjiRegisterStatus = 0;
    private List<DJIDiagnostics> mDJIDiagnosticsList = new ArrayList<>();
    private String mFlightSerialNumber = "";
    private WaypointExecutionProgress waypointExecutionProgress;
    private String mUavName = "";
    private String mDJiUserName = "";
    private int mTotalSpaceInMB = 0;
    private int mRemainingSpaceInMB = 0;
    private StorageState storageState;
    private GimbalState mGimbalState = null;
    private RTKState mRtkState;
    private FlightMode mCurrentFlightMode;
    /**
     * Previous flight mode, shifted in by setCurrentFlightMode; null until that setter has run
     * twice.
     */
    private FlightMode mLastFlightMode;
    private boolean mCurrentMotorsOn;
    /**
     * Previous motor state, shifted in by setCurrentMotorsOn; both motor flags start false.
     */
    private boolean mLastMotorsOn;
    private boolean cameraIsZ30 = false;
    private int mCameraOpticalZoomMaxLength = 0;
    private int mCameraOpticalZoomMinLength = 0;
    private int mCameraHybridZoomMaxLength = 0;
    private int mCameraHybridZoomMinLength = 0;
    private int mCameraDigitalZoomMaxLength = 0;
    private int mCameraDigitalZoomMinLength = 0;
    private int mCameraOpticalStep = 0;
    private int mCameraHybridStep = 0;
    private int mCameraDigitalStep = 0;
    private boolean isMultilensSupported = false;
    private ArrayList<SandCFeedData.CameraFB.Lens> lens;
    private SettingsDefinitions.DisplayMode mDisplayMode;
    private boolean isRemoteControlConnected = false;
    private boolean isFlightControlConnected = false;
    private SettingsDefinitions.StorageLocation storageLocation;
    /**
     * Position defaults to 0.0 latitude and longitude and 0 altitude until the setters are called.
     */
    private double mLatitude;
    private double mLongitude;
    private float mAltitude = 0;
    private boolean isRtkExisted = false;
    /**
     * Null until set, which keeps isRtkAble false.
     */
    private RTKConnectState mRtkConnectState;
    private String mRtkErrorMsg = "";

    /**
     * Only the first caller that finds the field null takes the class lock and builds the
     * instance; the second null check inside the lock stops a thread that waited from building
     * another one.
     */
    public static DJiConfig getInstance() {
        if (mDJiConfig == null) {
            synchronized (DJiConfig.class) {
                if (mDJiConfig == null) {
                    mDJiConfig = new DJiConfig();
                }
            }
        }
        return mDJiConfig;
    }

    /**
     * 无人机存储位置
     */
    public SettingsDefinitions.StorageLocation getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(SettingsDefinitions.StorageLocation storageLocation) {
        this.storageLocation = storageLocation;
    }

    public FlightControllerState getDjiFlightControllerCurrentState() {
        return mDjiFlightControllerCurrentState;
    }

    public void setDjiFlightControllerCurrentState(FlightControllerState mDjiFlightControllerCurrentState) {
        this.mDjiFlightControllerCurrentState = mDjiFlightControllerCurrentState;
    }

    public List<DJIDiagnostics> getmDJIDiagnosticsList() {
        return mDJIDiagnosticsList;
    }

    public void setmDJIDiagnosticsList(List<DJIDiagnostics> mDJIDiagnosticsList) {
        this.mDJIDiagnosticsList = mDJIDiagnosticsList;
    }

    public FlightController getmFlightController() {
        // Each call re-reads the product, so a reconnect to a new aircraft swaps in its
        // controller. A null, disconnected or non-Aircraft product leaves the old cached value,
        // which may be null, to be returned.
        BaseProduct baseProduct = getDJiProduct();
        if (baseProduct != null && baseProduct.isConnected() && baseProduct instanceof Aircraft) {
            mFlightController = ((Aircraft) baseProduct).getFlightController();
        }

        return mFlightController;
    }

    public String getmFlightSerialNumber() {
        return mFlightSerialNumber;
    }

    public void setmFlightSerialNumber(String mFlightSerialNumber) {
        this.mFlightSerialNumber = mFlightSerialNumber;
    }

    public WaypointExecutionProgress getWaypointExecutionProgress() {
        return waypointExecutionProgress;
    }

    public void setWaypointExecutionProgress(WaypointExecutionProgress waypointExecutionProgress) {
        this.waypointExecutionProgress = waypointExecutionProgress;
    }

    public String getmUavName() {
        return mUavName;
    }

    public void setmUavName(String mUavName) {
        this.mUavName = mUavName;
    }

    public String getmDJiUserName() {
        return mDJiUserName;
    }

    public void setmDJiUserName(String mDJiUserName) {
        this.mDJiUserName = mDJiUserName;
    }

    public synchronized BaseProduct getDJiProduct() {
        // Asks the SDK manager every time instead of caching, so the result follows connects and
        // disconnects immediately; it is null when no product is attached.
        return DJISDKManager.getInstance().getProduct();
    }

    public synchronized Camera getDJiCamera() {
        // Returns null with no product but leaves the cached camera field untouched.
        if (getDJiProduct() == null) return null;
        // The product is read a second time here and could have gone away since the first check,
        // which is why it is null-checked again.
        BaseProduct product = getDJiProduct();
        if (product != null)
            mDjiCamera = product.getCamera();
        // Whatever the product reports is stored and returned, so a product without a camera
        // yields null.
        return mDjiCamera;
    }


    public synchronized AirLink getAirLink() {
        // Same two-step lookup as getDJiCamera, but nothing is cached; null is returned whenever
        // there is no product.
        if (getDJiProduct() == null) return null;
        BaseProduct product = getDJiProduct();
        if (product != null)
            return product.getAirLink();
        return null;
    }

    public int getCameraOpticalZoomMaxLength() {
        return mCameraOpticalZoomMaxLength;
    }

    public void setmCameraOpticalZoomMaxLength(int mCameraOpticalZoomMaxLength) {
        this.mCameraOpticalZoomMaxLength = mCameraOpticalZoomMaxLength;
    }

    public int getCameraOpticalZoomMinLength() {
        return mCameraOpticalZoomMinLength;
    }

    public void setmCameraOpticalZoomMinLength(int mCameraOpticalZoomMinLength) {
        this.mCameraOpticalZoomMinLength = mCameraOpticalZoomMinLength;
    }

    public int getCameraHybridZoomMaxLength() {
        return mCameraHybridZoomMaxLength;
    }

    public void setCameraHybridZoomMaxLength(int mCameraHybridZoomMaxLength) {
        this.mCameraHybridZoomMaxLength = mCameraHybridZoomMaxLength;
    }

    public int getCameraHybridZoomMinLength() {
        return mCameraHybridZoomMinLength;
    }

    public void setCameraHybridZoomMinLength(int mCameraHybridZoomMinLength) {
        this.mCameraHybridZoomMinLength = mCameraHybridZoomMinLength;
    }

    public int getCameraDigitalZoomMaxLength() {
        return mCameraDigitalZoomMaxLength;
    }

    public void setCameraDigitalZoomMaxLength(int mCameraDigitalZoomMaxLength) {
        this.mCameraDigitalZoomMaxLength = mCameraDigitalZoomMaxLength;
    }

    public int getCameraDigitalZoomMinLength() {
        return mCameraDigitalZoomMinLength;
    }

    public void setCameraDigitalZoomMinLength(int mCameraDigitalZoomMinLength) {
        this.mCameraDigitalZoomMinLength = mCameraDigitalZoomMinLength;
    }

    public int getCameraOpticalStep() {
        return mCameraOpticalStep;
    }

    public void setCameraOpticalStep(int mCameraOpticalStep) {
        this.mCameraOpticalStep = mCameraOpticalStep;
    }

    public int getCameraHybridStep() {
        return mCameraHybridStep;
    }

    public void setCameraHybridStep(int mCameraHybridStep) {
        this.mCameraHybridStep = mCameraHybridStep;
    }

    public int getCameraDigitalStep() {
        return mCameraDigitalStep;
    }

    public void setCameraDigitalStep(int mCameraDigitalStep) {
        this.mCameraDigitalStep = mCameraDigitalStep;
    }

    /**
     * Clears the cached handles so the next getter calls fetch fresh ones. The battery in
     * particular is only fetched again when its field is null, so this must run after a product
     * change or the old battery stays in use.
     */
    public void resetDjiCache() {
        mDjiProduct = null;
        mDjiCamera = null;
        mDjiBattery = null;
        mFlightController = null;
    }

    public synchronized Battery getDJiBattery() {
        // Once set, the battery is returned without asking the product again, even if the product
        // has since changed.
        if (mDjiBattery == null) {
            BaseProduct product = getDJiProduct();
            if (product != null) mDjiBattery = product.getBattery();
        }
        return mDjiBattery;
    }

    public boolean isAircraftConnected() {
        // instanceof is already false for null, so this is true for any Aircraft product; unlike
        // getmFlightController it does not check isConnected.
        return (getDJiProduct() != null && getDJiProduct() instanceof Aircraft);
    }


    public synchronized Aircraft getAircraftInstance() {
        // The SDK is asked for the product again after the check, so the cast works on a fresh
        // value.
        if (!isAircraftConnected()) return null;
        return (Aircraft) getDJiProduct();
    }

    public boolean isRemoteController() {
        return isRemoteController;
    }

    public void setRemoteController(boolean remoteController) {
        isRemoteController = remoteController;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public HardwareState getmHardwareState() {
        return mHardwareState;
    }

    public void setmHardwareState(HardwareState mHardwareState) {
        this.mHardwareState = mHardwareState;
    }

    public Map<String, ArrayList<LatLng>> getmListMap() {
        return mListMap;
    }

    public void setmListMap(Map<String, ArrayList<LatLng>> mListMap) {
        this.mListMap = mListMap;
    }

    /**
     * 是否在自动降落
     */
    public boolean isLanding() {
        return isLanding;
    }

    /**
     * 设置是否正在自动降落
     */
    public void setLanding(boolean landing) {
        isLanding = landing;
    }

    /**
     * 是否正在自动返航
     */
    public boolean isGoHoming() {
        return isGoHoming;
    }

    /**
     * 设置是否自动返航中
     */
    public void setGoHoming(boolean goHoming) {
        isGoHoming = goHoming;
    }

    public int getmDjiRegisterStatus() {
        return mDjiRegisterStatus;
    }

    public void setmDjiRegisterStatus(int mDjiRegisterStatus) {
        this.mDjiRegisterStatus = mDjiRegisterStatus;
    }

    public int getmTotalSpaceInMB() {
        return mTotalSpaceInMB;
    }

    public void setmTotalSpaceInMB(int mTotalSpaceInMB) {
        this.mTotalSpaceInMB = mTotalSpaceInMB;
    }

    public int getmRemainingSpaceInMB() {
        return mRemainingSpaceInMB;
    }

    public void setmRemainingSpaceInMB(int mRemainingSpaceInMB) {
        this.mRemainingSpaceInMB = mRemainingSpaceInMB;
    }

    public GimbalState getmGimbalState() {
        return mGimbalState;
    }

    public void setmGimbalState(GimbalState mGimbalState) {
        this.mGimbalState = mGimbalState;
    }

    public boolean isRtkExisted() {
        return isRtkExisted;
    }

    public void setRtkExisted(boolean rtkExisted) {
        isRtkExisted = rtkExisted;
    }

    public RTKConnectState getmRtkConnectState() {
        return mRtkConnectState;
    }

    public void setmRtkConnectState(RTKConnectState mRtkConnectState) {
        this.mRtkConnectState = mRtkConnectState;
    }

    public String getmRtkErrorMsg() {
        return mRtkErrorMsg;
    }

    public void setmRtkErrorMsg(String mRtkErrorMsg) {
        this.mRtkErrorMsg = mRtkErrorMsg;
    }

    public RTKState getmRtkState() {
        return mRtkState;
    }

    public void setmRtkState(RTKState mRtkState) {
        this.mRtkState = mRtkState;
    }

    /**
     * Each constant carries an explicit code 0 to 3, which equals its declaration position;
     * getStateValue returns that code.
     */
    public enum RTKConnectState {
        RTKConnectStateUnknown(0),
        RTKConnectStateDisable(1),
        RTKConnectStateLoading(2),
        RTKConnectStateUsable(3);

        private final int stateValue;


        RTKConnectState(int state) {
            this.stateValue = state;
        }

        public int getStateValue() {
            return stateValue;
        }
    }

    /**
     * RTK是否已经启用
     */
    public boolean isRtkAble() {
        // Both conditions are required: an RTK module present and a connect state of Usable (3);
        // with a null state the result is false.
        return isRtkExisted && mRtkConnectState == RTKConnectState.RTKConnectStateUsable;
    }

    /**
     * rtk固定点定位解
     */
    public boolean isRtkFixedPointPositioningSolution() {
        // False when no RTK snapshot has been stored; only FIXED_POINT counts, not other solution
        // types.
        return mRtkState != null && mRtkState.getPositioningSolution() == PositioningSolution.FIXED_POINT;
    }

    /**
     * 当前的相机是否是z30
     */
    public void setCameraIsZ30(boolean z30) {
        cameraIsZ30 = z30;
    }

    public boolean isZ30() {
        return cameraIsZ30;
    }

    public boolean isMultilensSupported() {
        return isMultilensSupported;
    }

    public void setIsMultilensSupported(boolean isMultilensSupported) {
        this.isMultilensSupported = isMultilensSupported;
    }

    public ArrayList<SandCFeedData.CameraFB.Lens> getLens() {
        return lens;
    }

    public void setLens(ArrayList<SandCFeedData.CameraFB.Lens> lens) {
        this.lens = lens;
    }

    public SettingsDefinitions.DisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    public void setDisplayMode(SettingsDefinitions.DisplayMode displayMode) {
        this.mDisplayMode = displayMode;
    }

    /**
     * 遥控器是否连接
     */
    public boolean isRemoteControlConnected() {
        return isRemoteControlConnected;
    }

    public void setRemoteControlConnected(boolean remoteControlConnected) {
        isRemoteControlConnected = remoteControlConnected;
    }

    /**
     * 无人机是否连接
     */
    public boolean isFlightControlConnected() {
        return isFlightControlConnected;
    }

    public void setFlightControlConnected(boolean flightControlConnected) {
        isFlightControlConnected = flightControlConnected;
    }

    /**
     * 无人机是否完全链接
     * 遥控器与无人机是否都已经连接
     */
    public boolean isUavFullyConnect() {
        // Based only on the two flags set through the setters, not on a live SDK query.
        return isRemoteControlConnected() && isFlightControlConnected();
    }

    /**
     * 无人机是否 在天上飞
     */
    public boolean isUavFlying() {
        // True only when both links are flagged up and the stored controller state reports flying;
        // for example, with both links true but no state pushed yet, the result is false.
        return isUavFullyConnect() && getDjiFlightControllerCurrentState() != null && getDjiFlightControllerCurrentState().isFlying();
    }

    /**
     * 无人机是否被正在占用 在天上飞或者正在执行任务
     */
    public boolean isUavUsed() {
        // The drone counts as in use while flying or when UCloudConfig's current media status is
        // one of the values in MediaFBStatus.usedList.
        return isUavFlying() || MediaFBStatus.usedList.contains(UCloudConfig.getInstance().getMediaStatus());
    }

    public float getAltitude() {
        return mAltitude;
    }

    public void setAltitude(float altitude) {
        this.mAltitude = altitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public StorageState getStorageState() {
        return storageState;
    }

    public void setStorageState(StorageState storageState) {
        this.storageState = storageState;
    }

    public FlightMode getCurrentFlightMode() {
        return mCurrentFlightMode;
    }

    public void setCurrentFlightMode(FlightMode currentFlightMode) {
        // The old current mode moves into last before the new one is stored, so the pair always
        // describes the latest change.
        mLastFlightMode = mCurrentFlightMode;
        mCurrentFlightMode = currentFlightMode;
    }

    /**
     * 刚开始自动降落
     */
    public boolean isStartAutoLanding() {
        // For example, last GPS mode and current AUTO_LANDING gives true; one more AUTO_LANDING
        // update makes last AUTO_LANDING and gives false. Before two updates last is null, so the
        // result is false.
        return (mLastFlightMode != null && mLastFlightMode != FlightMode.AUTO_LANDING && mCurrentFlightMode == FlightMode.AUTO_LANDING);
    }

    /**
     * 设置电机当前状态，并记录上一次的状态
     */
    public void setCurrentMotorsOn(boolean isMotorsOn) {
        // Same shift as the flight mode: the old current state becomes last before the new one is
        // stored.
        mLastMotorsOn = mCurrentMotorsOn;
        mCurrentMotorsOn = isMotorsOn;
    }

    /**
     * 关闭电机刚发生
     */
    public boolean isMotorJustOff() {
        // For example, updates true then false give true; a further false update makes both false
        // and gives false, so the transition is seen for one update only.
        return mLastMotorsOn && !mCurrentMotorsOn;
    }
}
