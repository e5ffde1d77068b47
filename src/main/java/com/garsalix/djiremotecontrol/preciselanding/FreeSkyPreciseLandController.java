/*
 * Steers a DJI aircraft onto a landing pad marked with ArUco tags by turning tag positions from
 * video messages into virtual-stick commands. Tag detections arrive through
 * onPreciseLandMessageArrive, which stores the chosen tag, its X/Y offset in centimetres and the
 * groove tag's heading in fields. A java.util.Timer task reads those fields every 100 ms and,
 * according to mControlMode, climbs, turns, or drifts and descends, then sends the command. Both
 * paths lock on this singleton, so a tick never sees half an update.
 * handlePreciseLandingWhenAircraftLanding starts detection between 12 and 20 m and starts the
 * control loop at 12 m or below. startLanding and stopPreciseLanding end the loop by handing over
 * to the aircraft's own landing and tearing down the timer, light and gimbal pose.
 */
package com.garsalix.djiremotecontrol.preciselanding;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.ModelUtil;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.SpeechController;
import com.garsalix.djiremotecontrol.controller.VideoMqttController;
import com.garsalix.djiremotecontrol.controller.dji.UCameraController;
import com.garsalix.djiremotecontrol.layer.RemoteCtlLayer;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAPVideoData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.djiremotecontrol.utils.dj.ModuleVerificationUtil;

import dji.common.camera.CameraVideoStreamSource;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.flightassistant.FillLightMode;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.util.CommonCallbacks;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightAssistant;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.gimbal.Gimbal;

import java.util.Timer;
import java.util.TimerTask;

public class FreeSkyPreciseLandController implements IPreciseLanding {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object;
     * release sets it back to null so the next getInstance builds a new controller.
     */
    private static volatile FreeSkyPreciseLandController sInstance;

    public static final String TAG = "PreciseLandController";
    public final static int ARUCO_MAX_ID = 10; // 凹槽最大标签ID
    public final static int ARUCO_RIGHT_BOTTOM_ID = 9; // 右下角标签
    public final static int ARUCO_LEFT_BOTTOM_ID = 1; // 左下角标签ID
    public static final int ARUCO_LEFT_BOTTOM_TARGET_OFFSET_X = 5;
    public static final int ARUCO_LEFT_BOTTOM_TARGET_OFFSET_Y = 14;
    public static final int ARUCO_TARGET_ID = 36; // 降落坐标标签
    public final static int ARUCO_SECOND_TARGET_ID = 13; // 降落坐标标签

    /**
     * Searched in this order by findArucoByPriority, so the pad target tag wins whatever its place
     * in the message; ID 9 is absent here and can only come back as a lone tag, where
     * onPreciseLandMessageArrive rejects it.
     */
    private static final int[] ARUCO_IDS_BY_PRIORITY = {ARUCO_TARGET_ID, ARUCO_SECOND_TARGET_ID, ARUCO_LEFT_BOTTOM_ID, ARUCO_MAX_ID};

    /**
     * Milliseconds a tag may stay missing before isLostAruco reports loss and the loop climbs to
     * search; compared against System.currentTimeMillis differences.
     */
    public static double DEFAULT_WAITING_ARUCO_TIME = 5000;
    public static float DEFAULT_CONFIRM_LANDING_ALTITUDE = 0.2f;
    public static float DEFAULT_CONFIRM_LANDING_ALTITUDE_FOR_M300 = 0.4f;
    public static float MAX_LIMIT_ALTITUDE = 1.8f;
    public static float MIN_LIMIT_ALTITUDE = 0.5f;

    public static int MAX_LOST_ARUCO_COUNT = 10;
    /**
     * Base position tolerance in centimetres, scaled by altitude in getThreshold, e.g. 20 × 3 = 60
     * cm between 5 and 10 m.
     */
    public static float MAX_THRESHOLD = 20.0f;
    /**
     * Base stick value scaled by getSpeed; the control modes set in initFlightControl make pitch,
     * roll and throttle velocities.
     */
    public static float SPEED = 0.05f;
    public static float DEFAULT_ROTATE_SPEED = 5f; // 旋转角速度
    /**
     * Consecutive in-position ticks below the confirm altitude before startLanding; at the 100 ms
     * timer period, 5 ticks is about half a second.
     */
    public static int MIN_READY_LANDING_COUNT = 5;

    private SandAPVideoData.Aruco mAruco;
    private SandAPVideoData.Aruco mMaxAruco; // 凹槽标签

    private float mPitch;
    private float mRoll;
    private float mYaw;
    private float mThrottle;
    private float mAltitude; // 当前高度
    private float mFlyUpAltitude;
    private float mHeadDirection = 0.f;
    private float mDistanceToX; // 当前距离基准点 X 长度，单位厘米
    private float mDistanceToY; // 当前距离基准点 Y 长度，单位厘米
    /**
     * Reused by controlFlight for every command instead of being rebuilt each tick.
     */
    private FlightControlData mControlData = new FlightControlData(0, 0, 0, 0);
    /**
     * 0 means no loss is being timed; isLostAruco then sees the whole epoch-millisecond clock as
     * elapsed, so a missing tag counts as lost at once.
     */
    private long mStartLostArucoTime; // 开始丢失标签的时间
    private int mLostArucoCount = 0; // 丢失标签计数
    private int mReadyLandingCount = 0; // 准备降落的次数计数
    private boolean mExecuteLanding = false; // 是否已经执行了降落

    private PreciseLandingTask mPreciseLandingTask;
    private Timer mPreciseLandingTimer;
    private ControlMode mControlMode = ControlMode.UNKNOWN;

    private boolean mArucoExists = false; // 是否已经探测到标签
    private boolean mOnFindAruco = false; // 是否正在寻找标签
    private boolean mStartDetectAruco = false; // 默认不开始探测

    public static FreeSkyPreciseLandController getInstance() {
        if (sInstance == null) {
            synchronized (FreeSkyPreciseLandController.class) {
                if (sInstance == null) {
                    sInstance = new FreeSkyPreciseLandController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Selects what each timer tick does: FLY_UP runs processFlyUp, PRECISE_LANDING runs
     * processPreciseLanding, ROTATE_HEADING runs processRotateHeading, and UNKNOWN makes the tick
     * only refresh mAltitude.
     */
    public enum ControlMode {
        UNKNOWN,
        FLY_UP, // 向上飞
        PRECISE_LANDING, // 精准降落
        ROTATE_HEADING, // 旋转航向
    }

    /**
     *  处理精准降落
     *
     */
    public void handlePreciseLandingWhenAircraftLanding() {
        if (FreeSkyPreciseLandConfig.getInstance().isEnable()) {
            float altitude = DJiConfig.getInstance().getAltitude();

            // Detection starts once, on the first call made while the aircraft is landing above 12
            // m and at or below 20 m; the camera is switched first so tags are sought in the wide
            // visible image.
            if (!mStartDetectAruco) {
                if (DJiConfig.getInstance().isLanding() && altitude > 12.0f && altitude <= 20.0f) {
                    switchCameraToVisual();
                    startDetectAruco();

                    SpeechController.getInstance().speech("精准降落开始检测标签");
                }
            }

            if (mStartDetectAruco) {
                // A touchdown at exactly 0 m with no tag seen since the last reset ends detection
                // and levels the gimbal; mArucoExists stays set once a tag is seen, so a tag seen
                // earlier but lost now keeps detection running.
                if (altitude == 0 && !mArucoExists) { // 已落地且未探测到标签，停止精准降落
                    stopPreciseLanding();
                }
            }

            boolean rtk = DJiConfig.getInstance().isRtkFixedPointPositioningSolution();

            // RTK 固定解且未执行自动航点时不启动精准降落
            boolean pass = !(rtk && !FreeSkyPreciseLandConfig.getInstance().isAutoWaypointExecuted());

            // isExecute is set true inside this block before startPreciseLanding, so later calls
            // skip the hand-over while the flag stays set.
            if (!FreeSkyPreciseLandConfig.getInstance().isExecute()) {
                // 高度 <= 12 米时主动降落
                if (FreeSkyPreciseLandController.getInstance().hasDetectAruco() && DJiConfig.getInstance().isLanding() && pass && altitude != 0 && altitude <= 12) {
                    // Entry needs a tag visible at this very call (hasDetectAruco), altitude in
                    // (0, 12] m and the RTK check passed; go-home is cancelled before the loop
                    // starts.
                    cancelGoHome();
                    ToastUtils.showToast("开始启动精准降落");
                    FreeSkyPreciseLandConfig.getInstance().setExecute(true);
                    startPreciseLanding();

                    SpeechController.getInstance().speech("精准降落开始执行");
                }
            }
        }
    }

    /**
     *  低电量自动返航，只适用于精准降落启动后
     */
    public void checkLowPowerAutoGoHome() {
        if (!FreeSkyPreciseLandConfig.getInstance().isEnable()) {
            return;
        }
        // The go-home request is built as a RemoteControl protobuf message and handed to
        // RemoteCtlLayer.dealResponse, not sent to the flight controller directly; the timestamp
        // is in whole seconds.
        if (isNeedLowPowerAutoGoHome()) {
            SpeechController.getInstance().speech("精准降落低电量自动返航");

            SandCRemoteCtlData.RemoteControl.Builder builder = SandCRemoteCtlData.RemoteControl.newBuilder();
            builder.setCompid(2);
            builder.setMsgId(103); // 返航
            builder.setTimestamp((int)(System.currentTimeMillis() / 1000));
            // 虚拟控制返航
            RemoteCtlLayer.getInstance().dealResponse(builder.build());
        }
    }

    // 是否需要低电量自动返航
    private boolean isNeedLowPowerAutoGoHome() {
        float altitude = DJiConfig.getInstance().getAltitude();
        float homeDistance = UCloudConfig.getInstance().getmHomeDistance();
        FlightControllerState flightControllerState = DJiConfig.getInstance().getDjiFlightControllerCurrentState();
        // 飞行高度不大于30，或到home的距离不大于直接降落距离时，不执行自动返航
        if (altitude <= 30
                || homeDistance <= FreeSkyPreciseLandConfig.getInstance().getDirectLandingDistance()
                || flightControllerState == null) {
            return false;
        }

        // Both times come from the DJI key cache; a missing value becomes 0, and a 0 in either
        // makes the method return false below, so absent telemetry never requests go-home.
        Object remainingFlightTimeObject = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.REMAINING_FLIGHT_TIME));
        Object timeNeededToGoHomeObject = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.TIME_NEEDED_TO_GO_HOME));
        int remainingFlightTime = remainingFlightTimeObject != null ? (int) remainingFlightTimeObject : 0;
        int timeNeededToGoHome = timeNeededToGoHomeObject != null ? (int) timeNeededToGoHomeObject : 0;
        // True when the spare time left after flying home is 180 or less in the keys' units, e.g.
        // 400 remaining and 250 needed give 150, so go-home is due; 600 and 250 give 350, so not
        // yet.
        boolean isCanGoHome = (remainingFlightTime - timeNeededToGoHome) <= 180; // 添加保护时间

        if (remainingFlightTime == 0 || timeNeededToGoHome == 0) {
            return false;
        }

        FlightMode flightMode = flightControllerState.getFlightMode();
        // 剩余时间不足且当前不处于降落或返航模式
        return isCanGoHome && flightMode != FlightMode.ATTI_LANDING && flightMode != FlightMode.AUTO_LANDING && flightMode != FlightMode.GO_HOME;
    }

    /**
     *  开始精准降落
     */
    public void startPreciseLanding() {
        // Order matters: resetData sets the mode to UNKNOWN, so PRECISE_LANDING is assigned only
        // at the end; the timer starts with no delay, so its first tick may still see UNKNOWN and
        // do nothing.
        startDetectAruco();

        resetData();
        // 初始化虚拟摇杆控制
        initFlightControl();
        // 云台下俯
        gimbalDown();
        // 开启补光灯
        controlLight(true);
        // 开启精准降落定时任务
        initPreciseLandingTaskIfNeed();
        mControlMode = ControlMode.PRECISE_LANDING;
    }

    public void stopPreciseLanding() {
        // stopDetectAruco unregisters from VideoMqttController so no more tag messages arrive; the
        // timer is cancelled before the shared state is cleared, and the gimbal returns to level.
        stopDetectAruco();
        // 取消精准降落定时任务
        cancelPreciseLandingTask();
        // 关闭补光灯
        controlLight(false);

        mControlMode = ControlMode.UNKNOWN;
        resetData();
        resetGimbal();
    }

    private void initPreciseLandingTaskIfNeed() {
        // Only one timer exists at a time: a repeated start keeps the running task, and
        // cancelPreciseLandingTask must null the fields before a new pair is made, since a
        // cancelled java.util.Timer cannot be scheduled again.
        if (mPreciseLandingTimer == null) {
            mPreciseLandingTask = new PreciseLandingTask();
            mPreciseLandingTimer = new Timer();
            mPreciseLandingTimer.scheduleAtFixedRate(mPreciseLandingTask, 0, 100);
        }
    }

    public void startDetectAruco() {
        // mStartDetectAruco makes repeated calls do nothing: no re-registration, relighting or
        // gimbal move.
        if (!mStartDetectAruco) {
            FreeSkyPreciseLandConfig.getInstance().setStartDetect(true);
            VideoMqttController.getInstance().setPreciseLanding(this);
            controlLight(true);
            gimbalDown();
            mStartDetectAruco = true;
        }
    }

    public void stopDetectAruco() {
        // Clearing the tag state here makes hasDetectAruco false as soon as detection stops.
        if (mStartDetectAruco) {
            FreeSkyPreciseLandConfig.getInstance().setStartDetect(false);
            VideoMqttController.getInstance().setPreciseLanding(null);
            controlLight(false);
            mStartDetectAruco = false;
            resetData();
        }
    }

    public boolean isStartDetectAruco() {
        return mStartDetectAruco;
    }

    /**
     * 处理精准降落消息
     */
    @Override
    public synchronized void onPreciseLandMessageArrive(SandAPVideoData.PreciseLand preciseLand) {
        // Synchronized on this instance, the same monitor PreciseLandingTask holds during a tick,
        // so a tick sees either the old tag state or the new, never a mix; a null or empty message
        // counts as invalid.
        if (preciseLand == null || preciseLand.getArucoFBCount() <= 0) {
            processInvalidAruco();
            return;
        }

        // A lone tag is accepted whatever its ID; with several tags, only IDs 36, 13, 1 and 10 are
        // candidates. Tag 9 is always rejected, e.g. a message holding only tag 9 counts as
        // invalid.
        mAruco = findArucoByPriority(preciseLand);
        if (mAruco == null || mAruco.getArucoID() == ARUCO_RIGHT_BOTTOM_ID) {
            mAruco = null;
            processInvalidAruco();
            return;
        }

        // Heading comes only from the groove tag 10, even when another tag drives the position;
        // without it the heading is 0 and no rotation is attempted.
        mMaxAruco = findMaxAruco(preciseLand);
        if (mMaxAruco != null) {
            mHeadDirection = mMaxAruco.getHeadDirection();
        } else {
            mHeadDirection = 0f;
        }

        // Offsets arrive in metres and are kept in centimetres to match getThreshold, e.g. 0.35
        // becomes 35 cm.
        mDistanceToX = mAruco.getDifLengthX() * 100f;
        mDistanceToY = mAruco.getDifLengthY() * 100f;

        // The bottom-left tag is shifted to the landing point only at or below 0.5 m, judged by
        // the mAltitude of the last tick: X −3 cm and Y 20 cm become 2 cm and 6 cm.
        if (mAruco.getArucoID() == ARUCO_LEFT_BOTTOM_ID && mAltitude <= MIN_LIMIT_ALTITUDE) {
            // 添加左下角标签的偏移距离计算
            float diffX = mDistanceToX + ARUCO_LEFT_BOTTOM_TARGET_OFFSET_X;
            float diffY = mDistanceToY - ARUCO_LEFT_BOTTOM_TARGET_OFFSET_Y;
            mDistanceToX = diffX;
            mDistanceToY = diffY;
        }

        mArucoExists = true;
        // Any valid tag puts the loop back into PRECISE_LANDING unless a search climb is flagged.
        // This overrides FLY_UP from flyUpToHeight and any earlier ROTATE_HEADING, and rotation is
        // chosen afresh below; the mode has no effect unless the timer task runs.
        if (!mOnFindAruco) {
            mControlMode = ControlMode.PRECISE_LANDING;
        }

        // A valid tag ends any loss timing; the next invalid message starts it again.
        mLostArucoCount = 0;
        mStartLostArucoTime = 0;
        // 只有有凹槽标签时才能矫正航向
        if (isNeedRotateHeading()) {
           // Rotation starts only once the aircraft is within tolerance on both axes, so it turns
           // over the pad, not while still drifting towards it.
           if (isXInPosition() && isYInPosition()) {
               mControlMode = ControlMode.ROTATE_HEADING;
           }
        }
    }

    /**
     *  处理无效标签
     */
    private void processInvalidAruco() {
        // The loss clock starts only on the change from a valid tag to none, so a run of invalid
        // messages keeps the first loss time and the 5 s wait is counted from there.
        if (mAruco != null) {
            mStartLostArucoTime = System.currentTimeMillis();
        }
        mAruco = null;
        mMaxAruco = null;
        mDistanceToX = 0;
        mDistanceToY = 0;
        mHeadDirection = 0f;
        mLostArucoCount++;
    }

    private boolean hasValidAruco() {
        return mAruco != null;
    }

    private boolean hasMaxValidAruco() {
        return mMaxAruco != null;
    }

    public boolean hasDetectAruco() {
        // True only while a tag is visible now and has been seen since the last reset.
        return mArucoExists && hasValidAruco();
    }

    /**
     * 是否丢失标签
     */
    private boolean isLostAruco() {
        // E.g. loss started at t: at t+4000 the tag is not yet lost, at t+5000 it is.
        return !hasValidAruco() && (System.currentTimeMillis() - mStartLostArucoTime) >= DEFAULT_WAITING_ARUCO_TIME;
    }

    private boolean isNeedRotateHeading() {
        if (mMaxAruco != null) {
            float headDirection = Math.abs(mHeadDirection);
            // Rotation is needed at 15 or more in either direction, e.g. heading −20 needs it and
            // 14 does not.
            return headDirection >= 15;
        }
        return false;
    }

    class PreciseLandingTask extends TimerTask {

        @Override
        public void run() {
            // Holding the outer monitor keeps a tick from interleaving with
            // onPreciseLandMessageArrive; mAltitude is refreshed first because getSpeed,
            // getThreshold and the landing checks of this tick all read it.
            synchronized (FreeSkyPreciseLandController.this) {
                mAltitude = DJiConfig.getInstance().getAltitude();
                if (mControlMode == ControlMode.FLY_UP) {
                    processFlyUp();
                } else if (mControlMode == ControlMode.PRECISE_LANDING) {
                    processPreciseLanding();
                } else if (mControlMode == ControlMode.ROTATE_HEADING) {
                    processRotateHeading();
                }
            }
        }
    }

    /**
     * 找到标签id最大的那个标签
     */
    private SandAPVideoData.Aruco findMinIdAruco(SandAPVideoData.PreciseLand preciseLand) {
        // Returns the tag with the largest ID, keeping the earliest on ties; it reads index 0
        // directly, so the message must hold at least one tag.
        int count = preciseLand.getArucoFBCount();
        if (count == 1) {
            return preciseLand.getArucoFB(0);
        }
        SandAPVideoData.Aruco targetAruco = preciseLand.getArucoFB(0);
        for (int i = 1; i < count; i++) {
            SandAPVideoData.Aruco aruco = preciseLand.getArucoFB(i);
            if (aruco.getArucoID() > targetAruco.getArucoID()) {
                targetAruco = aruco;
            }
        }
        return targetAruco;
    }

    /**
     * 根据标签优先级确定使用哪个标签
     * 优先级顺序：ARUCO_TARGET_ID > ARUCO_SECOND_TARGET_ID > ARUCO_LEFT_BOTTOM_ID > ARUCO_MAX_ID
     */
    private SandAPVideoData.Aruco findArucoByPriority(SandAPVideoData.PreciseLand preciseLand) {
        // The caller has already checked that the count is above 0. The priority loop is
        // outermost, so a message listing tags 1 then 36 yields 36; if no priority ID is present,
        // the result is null.
        int count = preciseLand.getArucoFBCount();
        if (count == 1) {
            return preciseLand.getArucoFB(0);
        }

        // 按优先级顺序查找标签
        for (int targetId : ARUCO_IDS_BY_PRIORITY) {
            for (int i = 0; i < count; i++) {
                SandAPVideoData.Aruco aruco = preciseLand.getArucoFB(i);
                if (aruco.getArucoID() == targetId) {
                    return aruco;
                }
            }
        }

        return null;
    }

    /**
     * 找到ID为 ARUCO_MAX_ID 的凹槽标签
     */
    private SandAPVideoData.Aruco findMaxAruco(SandAPVideoData.PreciseLand preciseLand) {
        // First tag with ID 10 in message order, or null.
        int count = preciseLand.getArucoFBCount();
        for (int i = 0; i < count; i++) {
            SandAPVideoData.Aruco aruco = preciseLand.getArucoFB(i);
            if (aruco.getArucoID() == ARUCO_MAX_ID) {
                return aruco;
            }
        }
        return null;
    }

    /**
     *  处理精准降落
     */
    private void processPreciseLanding() {
        // Without a valid tag the tick sends no stick command; only after the 5 s loss window does
        // it switch to a search climb to MAX_LIMIT_ALTITUDE (1.8 m) with mOnFindAruco set.
        if (!hasValidAruco()) {
            if (isLostAruco()) {
                mFlyUpAltitude = MAX_LIMIT_ALTITUDE;
                mOnFindAruco = true;
                mControlMode = ControlMode.FLY_UP;
            }
            return;
        }

        // Once landing has been handed to the aircraft, the loop stops steering.
        if (mExecuteLanding) {
            return;
        }

        // calculateFlightData clears the stick values first, so on ticks where it only counts
        // towards landing, the command sent here is all zeros.
        calculateFlightData();
        controlFlight();
    }

    private void processFlyUp() {
        resetControlData();
        // The climb rate is twice the speed, e.g. 0.2 for a non-M300 at 1.2 m. The stop check
        // compares against mFlyUpAltitude, the requested target height.
        mThrottle = getSpeed() * 2;
        if (mAltitude >= mFlyUpAltitude) { // 飞到最大限制高度
            // At the target height, descent resumes only if a marker was seen and is not currently lost.
            // Otherwise the aircraft lands where it is.
            if (mArucoExists && !isLostAruco()) {
                mOnFindAruco = false;
                mControlMode = ControlMode.PRECISE_LANDING;
            } else { // 找不到标签直接降落
                startLanding();
            }
        } else if (mAltitude >= MIN_LIMIT_ALTITUDE && hasValidAruco() && mOnFindAruco) { // 上升途中重新找到标签
            mOnFindAruco = false;
            mControlMode = ControlMode.PRECISE_LANDING;
        } else {
            // Only this branch sends the climb command; the other two change the mode or land
            // without sending on this tick.
            controlFlight();
        }
    }

    private void processRotateHeading() {
        // The mode returns to PRECISE_LANDING as soon as the groove tag is gone or its heading is
        // within ±15, so turning stops being commanded.
        if (!hasMaxValidAruco() || !isNeedRotateHeading()) {
            mControlMode = ControlMode.PRECISE_LANDING;
            return;
        }
        resetControlData();
        // 处在第1象限、第2象限按顺时针旋转，反之逆时针旋转
        mYaw = mHeadDirection > 0f && mHeadDirection < 180 ? DEFAULT_ROTATE_SPEED : -DEFAULT_ROTATE_SPEED;
        controlFlight();
    }

    private void calculateFlightData() {
        resetControlData();

        // Landing is confirmed only after 5 consecutive ticks below the confirm altitude (0.2 m,
        // or 0.4 m on the M300) and within tolerance on both axes; any other tick resets the count
        // below.
        if (mAltitude < getConfirmLandingAltitude() && isXInPosition() && isYInPosition()) {
            mReadyLandingCount++;
            if (mReadyLandingCount >= MIN_READY_LANDING_COUNT) { // 到达降落条件，执行降落
                startLanding();
            }
            return;
        }
        mReadyLandingCount = 0;

        // Horizontal correction always uses the full speed of the altitude band, not a value
        // proportional to the offset. E.g. a non-M300 at 6 m gets speed 0.25, and X = 40, Y = −30
        // give pitch +0.25 and roll +0.25.
        float pitch = mDistanceToX > 0 ? getSpeed() : -getSpeed();
        float roll = mDistanceToY > 0 ? -getSpeed() : getSpeed();

        mPitch = pitch;
        mRoll = roll;

        boolean needRotateHeading = isNeedRotateHeading();
        // Descent happens only while centred and with no heading correction pending, at 1.5 ×
        // speed; in the example above, both offsets are under the 60 cm tolerance, so throttle is
        // −0.375.
        if (!needRotateHeading && isNeedToGoDown()) {
            mThrottle = (-getSpeed()) * 1.5f;
        }
    }

    /**
     * 根据当前高度获取位置误差阈值
     */
    private float getThreshold() {
        // Tolerance in centimetres that widens with height: e.g. an M300 at 3 m allows 40 cm and
        // below 0.5 m 10 cm; other models at 1 m allow 20 cm, between 0.2 and 0.5 m 10 cm, and at
        // or below 0.2 m 8 cm.
        if (ModelUtil.isM300Product()) {
            if (mAltitude >= 10) {
                return MAX_THRESHOLD * 5f;
            } else if (mAltitude >= 5){
                return MAX_THRESHOLD * 3f;
            } else if (mAltitude >= 2){
                return MAX_THRESHOLD * 2f;
            } else if (mAltitude >= 0.5) {
                return MAX_THRESHOLD * 0.75f;
            }
            return MAX_THRESHOLD / 2f;
        }

        if (mAltitude >= 10) {
            return MAX_THRESHOLD * 5f;
        } else if (mAltitude >= 5){
            return MAX_THRESHOLD * 3f;
        } else if (mAltitude >= 2){
            return MAX_THRESHOLD * 2f;
        } else if (mAltitude >= 0.5) {
            return MAX_THRESHOLD;
        } else if (mAltitude > 0.2) {
            return MAX_THRESHOLD / 2f;
        }
        return MAX_THRESHOLD / 2.5f;
    }

    private float getSpeed() {
        // Speed per altitude band, e.g. at 6 m an M300 gets 0.1 and other models 0.25; below 1 m
        // both get 0.05.
        if (ModelUtil.isM300Product()) {
            if (mAltitude >= 10) {
                return SPEED * 2.5f;
            } else if (mAltitude >= 5){
                return SPEED * 2f;
            } else if (mAltitude >= 2){
                return SPEED * 1.5f;
            } else if (mAltitude >= 1){
                return SPEED * 1f;
            }
            return SPEED;
        }

        if (mAltitude >= 10) {
            return SPEED * 7f;
        } else if (mAltitude >= 5){
            return SPEED * 5f;
        } else if (mAltitude >= 2){
            return SPEED * 3f;
        } else if (mAltitude >= 1){
            return SPEED * 2f;
        }
        return SPEED;
    }

    /**
     * Serves both as the descent floor in isNeedToGoDown and as the ceiling for confirming a
     * landing in calculateFlightData.
     */
    public float getConfirmLandingAltitude() {
        if (ModelUtil.isM300Product()) {
            return DEFAULT_CONFIRM_LANDING_ALTITUDE_FOR_M300;
        }
        return DEFAULT_CONFIRM_LANDING_ALTITUDE;
    }

    private void resetControlData() {
        mPitch = 0f;
        mRoll = 0f;
        mYaw = 0f;
        mThrottle = 0f;
    }

    private void resetData() {
        // Leaves the loss time, offsets, heading and timer untouched; mAltitude stays 0 until the
        // next tick reads it again.
        mControlMode = ControlMode.UNKNOWN;
        mArucoExists = false;
        mOnFindAruco = false;
        mExecuteLanding = false;
        mAltitude = 0f;
        mFlyUpAltitude = 0f;
        mAruco = null;
        mMaxAruco = null;
        mReadyLandingCount = 0;
        mLostArucoCount = 0;
        resetControlData();
    }

    private boolean isXInPosition() {
        return Math.abs(mDistanceToX) < getThreshold();
    }

    private boolean isYInPosition() {
        return Math.abs(mDistanceToY) < getThreshold();
    }

    private boolean isNeedToGoDown() {
        return mAltitude >= getConfirmLandingAltitude() && isXInPosition() && isYInPosition();
    }

    public void gimbalDown() {
        // −90 in absolute pitch points the camera straight down at the pad; resetGimbal's 0 levels
        // it.
        controlGimbal(-90);
    }

    public void resetGimbal() {
        controlGimbal(0f);
    }

    private void controlGimbal(float angle) {
        if (ModuleVerificationUtil.isGimbalModuleAvailable()) {
            Gimbal gimbal = DJiConfig.getInstance().getDJiProduct().getGimbal();
            if (gimbal != null) {
                // Absolute-angle rotation over 1 s with roll and yaw held at 0; the result is only
                // logged, so a failed tilt does not stop the landing flow.
                gimbal.rotate(
                    new Rotation.Builder().pitch(angle).roll(0).yaw(0).mode(RotationMode.ABSOLUTE_ANGLE).time(1).build(),
                        djiError -> {
                            ApronLogUtil.d("云台操作  angle = : " + angle + (djiError == null ? " 成功" : djiError.getDescription()), "Gimbal operation   angle = : " + angle + (djiError == null ? " Success" : djiError.getDescription()));
                        }
                );
            }
        }
    }

    /**
     * 初始化虚拟摇杆控制参数，并关闭降落保护
     */
    private void initFlightControl() {
        FlightController flightController = DJiConfig.getInstance().getmFlightController();
        if (flightController != null) {
            // The enable result is ignored; controlFlight checks
            // isVirtualStickControlModeAvailable before each send instead.
            flightController.setVirtualStickModeEnabled(true, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                }
            });
            // Body frame with velocity modes makes mPitch, mRoll and mThrottle speeds along the
            // aircraft's own axes and mYaw a turn rate.
            flightController.setRollPitchCoordinateSystem(FlightCoordinateSystem.BODY);

            flightController.setYawControlMode(YawControlMode.ANGULAR_VELOCITY);
            flightController.setRollPitchControlMode(RollPitchControlMode.VELOCITY);
            // 垂直方向速度控制
            flightController.setVerticalControlMode(VerticalControlMode.VELOCITY);

            FlightAssistant assistant = flightController.getFlightAssistant();
            if (assistant != null) {
                assistant.setLandingProtectionEnabled(false, dJIError -> {
                });
            }
        }
    }

    public void controlLight(boolean open) {
        FlightController flightController = DJiConfig.getInstance().getmFlightController();
        if (flightController != null) {
            flightController.getFlightAssistant().setDownwardFillLightMode(open ? FillLightMode.ON : FillLightMode.OFF, djiError -> {

            });
        }
    }

    public void switchCameraToVisual() {
        Camera camera = DJiConfig.getInstance().getDJiCamera();
        if (camera != null) {
            // Photo mode, visual-only display, the wide stream and reset zoom give the widest
            // visible view; every result is ignored.
            camera.setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                }
            });
            camera.setDisplayMode(SettingsDefinitions.DisplayMode.VISUAL_ONLY, djiError -> {

            });
            camera.setCameraVideoStreamSource(CameraVideoStreamSource.WIDE, djiError -> {

            });

            // 重置缩放
            UCameraController.getInstance().resetZoomLength();
        }
    }

    private void controlFlight() {
        // Copies the latest stick values into the shared FlightControlData; when virtual stick
        // control is not available, the command is dropped without notice.
        mControlData.setPitch(mPitch);
        mControlData.setRoll(mRoll);
        mControlData.setYaw(mYaw);
        mControlData.setVerticalThrottle(mThrottle);

        boolean availabled = DJiConfig.getInstance().getAircraftInstance().getFlightController().isVirtualStickControlModeAvailable();
        if (availabled) {
            DJiConfig.getInstance().getAircraftInstance().getFlightController().sendVirtualStickFlightControlData(mControlData, djiError -> {
            });
        }
    }

    private void startLanding() {
        // Usually reached from a timer tick, so stopPreciseLanding cancels the timer from inside
        // its own task, which java.util.Timer allows by making the running execution the last; the
        // landing command is sent before the teardown.
        mExecuteLanding = true;
        DJiConfig.getInstance().getAircraftInstance().getFlightController().startLanding(djiError -> {
        });
        stopPreciseLanding();
    }

    public void cancelGoHome() {
        FlightController flightController = DJiConfig.getInstance().getmFlightController();
        if (flightController != null) {
            flightController.cancelGoHome(djiError -> {

            });
        }
    }

    public void handleAutoLanding() {
        // 未执行精准降落 && 已开始自动降落 && 未执行自动航点返航
        if (!FreeSkyPreciseLandConfig.getInstance().isExecute() && DJiConfig.getInstance().isStartAutoLanding()
                && !FreeSkyPreciseLandConfig.getInstance().isAutoWaypointExecuted()) {
            float altitude = DJiConfig.getInstance().getAltitude();
            float distanceToHome = UCloudConfig.getInstance().getmHomeDistance();
            // Cancels an automatic landing begun at 20 m or more and between 2 m and the
            // direct-landing distance from home, e.g. 30 m away with a 50 m limit; the waypoint
            // return runs only if the cancel succeeds.
            if (altitude >= 20 && distanceToHome >= 2 && distanceToHome <= FreeSkyPreciseLandConfig.getInstance().getDirectLandingDistance()) {
                FlightController flightController = DJiConfig.getInstance().getmFlightController();
                if (flightController != null) {
                    flightController.cancelLanding(djiError -> {
                        if (djiError == null) {
                            DJiConfig.getInstance().setGoHoming(true);
                            // 取消降落成功，执行自动航点返航动作
                            FreeSkyPreciseLandWaypointManager.getInstance().startAutoGoHome();
                            SpeechController.getInstance().speech("精准降落为避免直接降落，执行自动返航任务");
                        }
                    });
                }
            }
        }
    }

    public void startGoHome() {
        FlightController flightController = DJiConfig.getInstance().getmFlightController();
        if (flightController != null) {
            // The go-home flag is set only when the command succeeds.
            flightController.startGoHome(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError == null) {
                        DJiConfig.getInstance().setGoHoming(true);
                    }
                }
            });
        }
    }

    public void startFly() {
        FlightController flightController = DJiConfig.getInstance().getAircraftInstance().getFlightController();
        if (flightController == null) {
            return;
        }
        // Takeoff is requested only after virtual stick mode is enabled without error; the gimbal
        // is tilted down after takeoff whatever its result.
        flightController.setVirtualStickModeEnabled(true, djiError -> {
            if (djiError == null) {
                flightController.startTakeoff(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        gimbalDown();
                    }
                });
            }
        });
        flightController.getVirtualStickModeEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onFailure(DJIError djiError) {

            }
        });
    }

    /**
     * 飞到指定高度，然后执行精准降落
     */
    public void flyUpToHeight(float maxAltitude) {
        // The target is stored first so processFlyUp stops at it; if virtual stick is not
        // available, nothing starts. Unless a search climb is already flagged, the next valid tag
        // message switches to PRECISE_LANDING before the target is reached.
        mFlyUpAltitude = maxAltitude;
        initFlightControl();
        boolean availabled = DJiConfig.getInstance().getAircraftInstance().getFlightController().isVirtualStickControlModeAvailable();
        if (availabled) {
            initPreciseLandingTaskIfNeed();
            mControlMode = ControlMode.FLY_UP; // 开始向上飞，飞到指定高度后，开始精准降落
        }
    }

    /**
     * 开始旋转航向
     */
    public void startRotateHeading() {
        // startPreciseLanding sets PRECISE_LANDING, which is overridden at once; the next valid
        // tag message may switch back if the heading is fine or the aircraft is out of position.
        startPreciseLanding();
        mControlMode = ControlMode.ROTATE_HEADING;
    }

    public void cancelPreciseLandingTask() {
        // Task and timer are cancelled and both fields nulled so initPreciseLandingTaskIfNeed can
        // build a fresh pair; with nothing running, the call only nulls the fields.
        if (mPreciseLandingTask != null) {
            mPreciseLandingTask.cancel();
        }

        if (mPreciseLandingTimer != null) {
            mPreciseLandingTimer.cancel();
            // 清空定时器中已经取消的任务列表
            mPreciseLandingTimer.purge();
        }

        mPreciseLandingTimer = null;
        mPreciseLandingTask = null;
    }

    /**
     *  释放
     */
    public void release() {
        // stopPreciseLanding already cancels the task and levels the gimbal; clearing sInstance
        // makes the next getInstance build a new controller with default state.
        stopPreciseLanding();
        cancelPreciseLandingTask();
        resetGimbal();

        sInstance = null;
    }
}
