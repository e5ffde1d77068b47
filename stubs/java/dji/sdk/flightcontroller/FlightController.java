// Stand-in for the DJI Mobile SDK v4 flight controller (simulated aircraft).
package dji.sdk.flightcontroller;

import dji.common.error.DJIError;
import dji.common.flightcontroller.Attitude;
import dji.common.flightcontroller.CalibrationOrientation;
import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.GoHomeExecutionState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.flightcontroller.imu.IMUState;
import dji.common.flightcontroller.imu.MultipleOrientationCalibrationHint;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.remotecontroller.HardwareState;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.Sim;
import dji.sdk.products.Aircraft;

import java.util.EnumSet;
import java.util.HashSet;

/**
 * The simulated aircraft's body: position, altitude (metres above the take-off point), velocity,
 * heading, flight mode, motors, home point and the flight settings. Moved by Aircraft's ticker;
 * all fields are guarded by Sim.LOCK.
 */
public class FlightController extends BaseComponent {
    private static final int IDLE = 0;
    private static final int TAKEOFF = 1;
    private static final int LANDING = 2;
    private static final int GO_HOME = 3;
    private static final int NAVIGATE = 4;

    private static final float TAKEOFF_ALTITUDE = 1.2f;
    private static final float CLIMB_SPEED = 4f;
    private static final float DESCENT_SPEED = 3f;
    private static final float GO_HOME_SPEED = 10f;
    private static final double YAW_RATE = 90;
    private static final double SPOOL_UP_SECONDS = 1.5;

    private final Aircraft mAircraft;
    private final FlightAssistant mFlightAssistant = new FlightAssistant();
    private final Compass mCompass;
    private final Simulator mSimulator;
    private final RTK mRTK;

    private FlightControllerState.Callback mStateCallback;
    private IMUState.Callback mIMUStateCallback;

    // Body state.
    private double mLatitude;
    private double mLongitude;
    private float mAltitude;
    private double mYaw;
    private float mVelocityNorth;
    private float mVelocityEast;
    private float mVelocityUp;
    private boolean mMotorsOn;
    private boolean mFlying;
    private double mMotorsJustStarted; // seconds left of the spool-up before lifting (MOTORS_JUST_STARTED)
    private FlightMode mFlightMode = FlightMode.GPS_ATTI;
    private GoHomeExecutionState mGoHomeState = GoHomeExecutionState.NOT_EXECUTING;
    private int mActivity = IDLE;

    // Home point.
    private double mHomeLatitude;
    private double mHomeLongitude;
    private boolean mHomeSet;

    // Navigation goal (missions, timeline, go home).
    private double mNavLatitude;
    private double mNavLongitude;
    private float mNavAltitude;
    private float mNavSpeed;
    private boolean mNavClimbFirst;
    private boolean mNavFaceTravel;
    private boolean mNavReached;
    private double mTargetYaw = Double.NaN;

    // Settings.
    private int mGoHomeHeight = 100;
    private int mMaxFlightHeight = 120;
    private ConnectionFailSafeBehavior mFailSafeBehavior = ConnectionFailSafeBehavior.GO_HOME;
    private int mLowBatteryWarningThreshold = 25;
    private int mSeriousLowBatteryWarningThreshold = 15;
    private boolean mSmartReturnToHomeEnabled = true;

    // Virtual stick.
    private boolean mVirtualStickEnabled;
    private RollPitchControlMode mRollPitchControlMode = RollPitchControlMode.ANGLE;
    private YawControlMode mYawControlMode = YawControlMode.ANGLE;
    private VerticalControlMode mVerticalControlMode = VerticalControlMode.VELOCITY;
    private FlightCoordinateSystem mRollPitchCoordinateSystem = FlightCoordinateSystem.GROUND;
    private float mCinematicYawSpeed = 20;
    private FlightControlData mStickData;
    private double mStickTime = -1;

    // IMU calibration: progress advances one percent per simulation step.
    private int mImuProgress;
    private boolean mImuCalibrating;

    public FlightController(Aircraft aircraft, double latitude, double longitude) {
        mAircraft = aircraft;
        mCompass = new Compass(aircraft);
        mSimulator = new Simulator(aircraft, this);
        mRTK = new RTK(aircraft, this);
        mLatitude = latitude;
        mLongitude = longitude;
        mHomeLatitude = latitude;
        mHomeLongitude = longitude;
        mHomeSet = true;
    }

    @Override
    public boolean isConnected() {
        return mAircraft.isConnected();
    }

    public FlightAssistant getFlightAssistant() {
        return mFlightAssistant;
    }

    public Compass getCompass() {
        return mCompass;
    }

    public Simulator getSimulator() {
        return mSimulator;
    }

    public RTK getRTK() {
        return mRTK;
    }

    public void getSerialNumber(CommonCallbacks.CompletionCallbackWith<String> callback) {
        // The serial number comes from the dji.sim.serial system property, or a fixed default,
        // rather than from hardware.
        Sim.answer(callback, System.getProperty("dji.sim.serial", "1ZNBJ7R00C00SIM"), isConnected() ? null : Sim.notConnected());
    }

    // ---------------------------------------------------------------- state

    public void setStateCallback(FlightControllerState.Callback callback) {
        synchronized (Sim.LOCK) {
            mStateCallback = callback;
        }
    }

    public FlightControllerState getState() {
        synchronized (Sim.LOCK) {
            return snapshot();
        }
    }

    private FlightControllerState snapshot() {
        return new FlightControllerState(
                new LocationCoordinate3D(mLatitude, mLongitude, mAltitude),
                new Attitude(-velocityForward() * 1.5, velocityRight() * 1.5, mYaw),
                mFlightMode, mGoHomeState, mFlying, mMotorsOn, mVelocityNorth, mVelocityEast, -mVelocityUp,
                mSimulator.isSimulatorActive() ? mSimulator.getSatelliteCount() : 20);
    }

    private double velocityForward() {
        double yaw = Math.toRadians(mYaw);
        return mVelocityNorth * Math.cos(yaw) + mVelocityEast * Math.sin(yaw);
    }

    private double velocityRight() {
        double yaw = Math.toRadians(mYaw);
        return -mVelocityNorth * Math.sin(yaw) + mVelocityEast * Math.cos(yaw);
    }

    // ---------------------------------------------------------------- commands

    public void startTakeoff(CommonCallbacks.CompletionCallback callback) {
        DJIError error;
        synchronized (Sim.LOCK) {
            error = simStartTakeoff();
        }
        Sim.answer(callback, error);
    }

    public void startLanding(CommonCallbacks.CompletionCallback callback) {
        DJIError error;
        synchronized (Sim.LOCK) {
            error = checkConnected();
            if (error == null && !mFlying) error = DJIError.executionFailed("The aircraft is not flying.");
            if (error == null) simStartLanding();
        }
        Sim.answer(callback, error);
    }

    public void cancelLanding(CommonCallbacks.CompletionCallback callback) {
        DJIError error;
        synchronized (Sim.LOCK) {
            error = checkConnected();
            if (error == null && mActivity != LANDING) error = DJIError.executionFailed("The aircraft is not landing.");
            if (error == null) simHover();
        }
        Sim.answer(callback, error);
    }

    public void startGoHome(CommonCallbacks.CompletionCallback callback) {
        DJIError error;
        synchronized (Sim.LOCK) {
            error = checkConnected();
            if (error == null && !mFlying) error = DJIError.executionFailed("The aircraft is not flying.");
            if (error == null && !mHomeSet) error = DJIError.executionFailed("The home point is not recorded.");
            if (error == null) simStartGoHome();
        }
        Sim.answer(callback, error);
    }

    public void cancelGoHome(CommonCallbacks.CompletionCallback callback) {
        DJIError error;
        synchronized (Sim.LOCK) {
            error = checkConnected();
            if (error == null && mGoHomeState == GoHomeExecutionState.NOT_EXECUTING) {
                error = DJIError.executionFailed("The aircraft is not going home.");
            }
            if (error == null) simHover();
        }
        Sim.answer(callback, error);
    }

    public void setGoHomeHeightInMeters(int height, CommonCallbacks.CompletionCallback callback) {
        DJIError error;
        synchronized (Sim.LOCK) {
            error = checkConnected();
            if (error == null && (height < 20 || height > 500)) {
                error = DJIError.paramIllegal("The go-home altitude must be between 20 m and 500 m.");
            }
            if (error == null && height > mMaxFlightHeight) {
                error = DJIError.paramIllegal("The go-home altitude cannot exceed the maximum flight height ("
                        + mMaxFlightHeight + " m).");
            }
            if (error == null) mGoHomeHeight = height;
        }
        Sim.answer(callback, error);
    }

    public void getGoHomeHeightInMeters(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        Sim.answer(callback, Sim.locked(() -> mGoHomeHeight), checkConnected());
    }

    public void setMaxFlightHeight(int height, CommonCallbacks.CompletionCallback callback) {
        DJIError error;
        synchronized (Sim.LOCK) {
            error = checkConnected();
            if (error == null && (height < 20 || height > 500)) {
                error = DJIError.paramIllegal("The maximum flight height must be between 20 m and 500 m.");
            }
            if (error == null) {
                mMaxFlightHeight = height;
                if (mGoHomeHeight > height) mGoHomeHeight = height;
            }
        }
        Sim.answer(callback, error);
    }

    public void getMaxFlightHeight(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        Sim.answer(callback, Sim.locked(() -> mMaxFlightHeight), checkConnected());
    }

    public void setConnectionFailSafeBehavior(ConnectionFailSafeBehavior behavior, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        if (error == null && (behavior == null || behavior == ConnectionFailSafeBehavior.UNKNOWN)) {
            error = DJIError.paramIllegal("Unknown signal-lost behaviour.");
        }
        Sim.store(callback, error, () -> mFailSafeBehavior = behavior);
    }

    public void getConnectionFailSafeBehavior(CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior> callback) {
        Sim.answer(callback, Sim.locked(() -> mFailSafeBehavior), checkConnected());
    }

    public void setLowBatteryWarningThreshold(int percent, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        if (error == null && (percent < 15 || percent > 50)) {
            error = DJIError.paramIllegal("The low battery warning must be between 15% and 50%.");
        }
        Sim.store(callback, error, () -> mLowBatteryWarningThreshold = percent);
    }

    public void getLowBatteryWarningThreshold(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        Sim.answer(callback, Sim.locked(() -> mLowBatteryWarningThreshold), checkConnected());
    }

    public void setSeriousLowBatteryWarningThreshold(int percent, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        if (error == null && (percent < 10 || percent > 45)) {
            error = DJIError.paramIllegal("The serious low battery warning must be between 10% and 45%.");
        }
        Sim.store(callback, error, () -> mSeriousLowBatteryWarningThreshold = percent);
    }

    public void getSeriousLowBatteryWarningThreshold(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        Sim.answer(callback, Sim.locked(() -> mSeriousLowBatteryWarningThreshold), checkConnected());
    }

    public void setSmartReturnToHomeEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        Sim.store(callback, error, () -> mSmartReturnToHomeEnabled = enabled);
    }

    public void getSmartReturnToHomeEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        Sim.answer(callback, Sim.locked(() -> mSmartReturnToHomeEnabled), checkConnected());
    }

    // ---------------------------------------------------------------- virtual stick

    public void setVirtualStickModeEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        Sim.store(callback, error, () -> {
            mVirtualStickEnabled = enabled;
            mStickData = null;
            if (!enabled && mActivity == IDLE) {
                mVelocityNorth = mVelocityEast = mVelocityUp = 0;
            }
        });
    }

    public void getVirtualStickModeEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        Sim.answer(callback, Sim.locked(() -> mVirtualStickEnabled), checkConnected());
    }

    public void setRollPitchControlMode(RollPitchControlMode mode) {
        synchronized (Sim.LOCK) {
            mRollPitchControlMode = mode;
        }
    }

    public void setYawControlMode(YawControlMode mode) {
        synchronized (Sim.LOCK) {
            mYawControlMode = mode;
        }
    }

    public void setVerticalControlMode(VerticalControlMode mode) {
        synchronized (Sim.LOCK) {
            mVerticalControlMode = mode;
        }
    }

    public void setRollPitchCoordinateSystem(FlightCoordinateSystem system) {
        synchronized (Sim.LOCK) {
            mRollPitchCoordinateSystem = system;
        }
    }

    /** True while virtual stick mode is on and the aircraft is flying under no other command. */
    public boolean isVirtualStickControlModeAvailable() {
        synchronized (Sim.LOCK) {
            return isConnected() && mVirtualStickEnabled && mFlying && mActivity == IDLE;
        }
    }

    /** Yaw speed of cinematic mode, degrees per second, 0..100 (stored; virtual stick turns at 90 deg/s). */
    public void setCinematicYawSpeed(float speed, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        if (error == null && (speed <= 0 || speed > 100)) error = DJIError.paramIllegal("The yaw speed must be above 0 and at most 100.");
        Sim.store(callback, error, () -> mCinematicYawSpeed = speed);
    }

    /** Applies for one simulated second unless sent again (the real aircraft needs 5-25 Hz). */
    public void sendVirtualStickFlightControlData(FlightControlData data, CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        synchronized (Sim.LOCK) {
            if (error == null && !mVirtualStickEnabled) {
                error = DJIError.executionFailed("Virtual stick mode is not enabled.");
            }
            if (error == null && data == null) error = DJIError.paramIllegal("No flight control data.");
            if (error == null) {
                mStickData = data;
                mStickTime = mAircraft.simTime();
            }
        }
        Sim.answer(callback, error);
    }

    // ---------------------------------------------------------------- IMU

    public void setIMUStateCallback(IMUState.Callback callback) {
        synchronized (Sim.LOCK) {
            mIMUStateCallback = callback;
        }
    }

    /** Steps through the six orientations; progress rises one percent per simulation step. */
    public void startIMUCalibration(CommonCallbacks.CompletionCallback callback) {
        DJIError error = checkConnected();
        synchronized (Sim.LOCK) {
            if (error == null && mMotorsOn) error = DJIError.executionFailed("Turn the motors off before calibrating the IMU.");
            if (error == null && mImuCalibrating) error = DJIError.executionFailed("The IMU is already calibrating.");
            if (error == null) {
                mImuCalibrating = true;
                mImuProgress = 0;
            }
        }
        Sim.answer(callback, error);
    }

    // ---------------------------------------------------------------- simulation (not SDK API)

    private DJIError checkConnected() {
        return isConnected() ? null : Sim.notConnected();
    }

    public DJIError simStartTakeoff() {
        DJIError error = checkConnected();
        if (error == null && mFlying) error = DJIError.executionFailed("The aircraft is already flying.");
        if (error == null && mImuCalibrating) error = DJIError.executionFailed("The IMU is calibrating.");
        if (error == null && mCompass.isCalibrating()) error = DJIError.executionFailed("The compass is calibrating.");
        // Take-off is refused when the charge is at or below the serious low battery threshold,
        // which is 15% by default.
        if (error == null && mAircraft.getBattery().simChargePercent() <= mSeriousLowBatteryWarningThreshold) {
            error = DJIError.executionFailed("The battery is too low to take off.");
        }
        if (error != null) return error;
        mMotorsOn = true;
        // Nothing moves until these 1.5 simulated seconds have run down in simTick, and the flight
        // mode reads MOTORS_JUST_STARTED meanwhile.
        mMotorsJustStarted = SPOOL_UP_SECONDS;
        mFlying = true;
        // The home point is reset to wherever the aircraft takes off.
        mHomeLatitude = mLatitude;
        mHomeLongitude = mLongitude;
        mHomeSet = true;
        mGoHomeState = GoHomeExecutionState.NOT_EXECUTING;
        mActivity = TAKEOFF;
        mFlightMode = FlightMode.MOTORS_JUST_STARTED;
        return null;
    }

    public void simStartLanding() {
        mActivity = LANDING;
        mFlightMode = FlightMode.AUTO_LANDING;
    }

    public void simStartGoHome() {
        mActivity = GO_HOME;
        mFlightMode = FlightMode.GO_HOME;
        mGoHomeState = mAltitude < mGoHomeHeight ? GoHomeExecutionState.GO_UP_TO_HEIGHT
                : GoHomeExecutionState.AUTO_FLY_TO_HOME_POINT;
    }

    /**
     * Flies to the point at the speed; climbFirst climbs (or descends) to the altitude before
     * moving; faceTravel turns the nose along the track.
     */
    public DJIError simNavigateTo(double latitude, double longitude, float altitude, float speed, boolean climbFirst,
                                  boolean faceTravel) {
        if (!mFlying) return DJIError.executionFailed("The aircraft is not flying.");
        if (mActivity == TAKEOFF) return DJIError.executionFailed("The aircraft is taking off.");
        mActivity = NAVIGATE;
        mFlightMode = FlightMode.GPS_WAYPOINT;
        mGoHomeState = GoHomeExecutionState.NOT_EXECUTING;
        mNavLatitude = latitude;
        mNavLongitude = longitude;
        // The goal altitude is capped at the maximum flight height, and the speed is at least 0.1
        // m/s, so a zero or negative speed still moves the aircraft.
        mNavAltitude = Math.min(altitude, mMaxFlightHeight);
        mNavSpeed = Math.max(0.1f, Math.abs(speed));
        mNavClimbFirst = climbFirst;
        mNavFaceTravel = faceTravel;
        mNavReached = false;
        return null;
    }

    public boolean simIsNavigationDone() {
        return mActivity != NAVIGATE || mNavReached;
    }

    public void simSetTargetYaw(double yaw) {
        mTargetYaw = Sim.wrap(yaw);
    }

    public boolean simIsYawDone() {
        return Double.isNaN(mTargetYaw);
    }

    public void simHover() {
        mActivity = IDLE;
        mVelocityNorth = mVelocityEast = mVelocityUp = 0;
        mGoHomeState = GoHomeExecutionState.NOT_EXECUTING;
        if (mFlying) mFlightMode = FlightMode.GPS_ATTI;
    }

    /** Simulator start: places the aircraft on the ground at the point. */
    void simPlaceAt(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAltitude = 0;
        mHomeLatitude = latitude;
        mHomeLongitude = longitude;
        mHomeSet = true;
    }

    public boolean simIsFlying() {
        return mFlying;
    }

    public boolean simAreMotorsOn() {
        return mMotorsOn;
    }

    public boolean simIsGoingHomeOrLanding() {
        return mActivity == GO_HOME || mActivity == LANDING;
    }

    public boolean simIsTakingOff() {
        return mActivity == TAKEOFF;
    }

    public double simLatitude() {
        return mLatitude;
    }

    public double simLongitude() {
        return mLongitude;
    }

    public float simAltitude() {
        return mAltitude;
    }

    public double simYaw() {
        return mYaw;
    }

    public double simHomeLatitude() {
        return mHomeLatitude;
    }

    public double simHomeLongitude() {
        return mHomeLongitude;
    }

    public boolean simIsHomeSet() {
        return mHomeSet;
    }

    public int simGoHomeHeight() {
        return mGoHomeHeight;
    }

    public int simLowBatteryWarningThreshold() {
        return mLowBatteryWarningThreshold;
    }

    public int simSeriousLowBatteryWarningThreshold() {
        return mSeriousLowBatteryWarningThreshold;
    }

    public boolean simIsImuCalibrating() {
        return mImuCalibrating;
    }

    /** Seconds the aircraft needs to go home from here (climb, fly at 10 m/s, descend). */
    public int simTimeNeededToGoHome() {
        double distance = Sim.distance(mLatitude, mLongitude, mHomeLatitude, mHomeLongitude);
        // Example with the defaults: 500 m from home at 40 m gives 60/4 = 15 s of climb, 50 s of
        // flight and 100/3 ≈ 33.3 s of descent, so the result is ceil(98.3) = 99.
        double climb = Math.max(0, mGoHomeHeight - mAltitude) / CLIMB_SPEED;
        double descent = Math.max(mAltitude, mGoHomeHeight) / DESCENT_SPEED;
        return (int) Math.ceil(climb + distance / GO_HOME_SPEED + descent);
    }

    /** One simulation step of dt simulated seconds. */
    public void simTick(double dt) {
        // During spool-up no activity runs, so a take-off reaches its climb only after 1.5 s.
        if (mMotorsJustStarted > 0) {
            mMotorsJustStarted -= dt;
        } else {
            switch (mActivity) {
                case TAKEOFF:
                    mFlightMode = FlightMode.AUTO_TAKEOFF;
                    mVelocityUp = CLIMB_SPEED / 2;
                    mVelocityNorth = mVelocityEast = 0;
                    // Take-off climbs at 2 m/s to 1.2 m, which takes 0.6 s after spool-up, and
                    // then hovers.
                    if (mAltitude + mVelocityUp * dt >= TAKEOFF_ALTITUDE) {
                        mAltitude = TAKEOFF_ALTITUDE;
                        simHover();
                    }
                    break;
                case LANDING:
                    mFlightMode = FlightMode.AUTO_LANDING;
                    mVelocityNorth = mVelocityEast = 0;
                    // Descent is half the altitude per second, between 0.5 and 3 m/s: 10 m gives 3
                    // m/s, 2 m gives 1 m/s and 0.4 m gives 0.5 m/s.
                    mVelocityUp = -Math.min(DESCENT_SPEED, Math.max(0.5f, mAltitude / 2));
                    break;
                case GO_HOME:
                    tickGoHome(dt);
                    break;
                case NAVIGATE:
                    tickNavigate(dt);
                    break;
                default:
                    tickStick(dt);
                    break;
            }
        }
        // Only when no command or fresh stick data drives the aircraft do the remote controller
        // sticks set the velocities, starting from zero.
        if (mActivity != IDLE || mStickActive()) {
            // Velocities were set by the activity.
        } else {
            mVelocityNorth = mVelocityEast = mVelocityUp = 0;
            tickRcSticks(dt);
        }
        move(dt);
        tickYaw(dt);
        // Serious low battery: the aircraft lands where it is.
        if (mFlying && mActivity != LANDING && mActivity != TAKEOFF
                && mAircraft.getBattery().simChargePercent() <= mSeriousLowBatteryWarningThreshold
                && !(mActivity == GO_HOME && mGoHomeState == GoHomeExecutionState.GO_DOWN_TO_GROUND)) {
            simStartLanding();
        }
        tickImu();
        mCompass.simTick(dt);
        mRTK.simTick(dt);
    }

    private boolean mStickActive() {
        return mVirtualStickEnabled && mFlying && mStickData != null && mAircraft.simTime() - mStickTime <= 1.0;
    }

    private void move(double dt) {
        mLatitude += mVelocityNorth * dt / Sim.METRES_PER_DEGREE;
        // East motion is divided by the cosine of the latitude because a degree of longitude
        // shrinks towards the poles.
        mLongitude += mVelocityEast * dt / (Sim.METRES_PER_DEGREE * Math.cos(Math.toRadians(mLatitude)));
        mAltitude += mVelocityUp * dt;
        if (mFlying && mAltitude > mMaxFlightHeight) {
            mAltitude = mMaxFlightHeight;
            if (mVelocityUp > 0) mVelocityUp = 0;
        }
        // Take-off and spool-up start at altitude 0, so without these checks the aircraft would
        // touch down at once.
        if (mFlying && mActivity != TAKEOFF && mMotorsJustStarted <= 0 && mAltitude <= 0) {
            touchDown();
        }
    }

    private void touchDown() {
        mAltitude = 0;
        mVelocityNorth = mVelocityEast = mVelocityUp = 0;
        mFlying = false;
        mMotorsOn = false;
        mVirtualStickEnabled = false;
        mStickData = null;
        mFlightMode = FlightMode.GPS_ATTI;
        mGoHomeState = mActivity == GO_HOME || mGoHomeState == GoHomeExecutionState.GO_DOWN_TO_GROUND
                ? GoHomeExecutionState.COMPLETED : GoHomeExecutionState.NOT_EXECUTING;
        mActivity = IDLE;
    }

    private void tickGoHome(double dt) {
        mFlightMode = FlightMode.GO_HOME;
        if (mGoHomeState == GoHomeExecutionState.GO_UP_TO_HEIGHT) {
            mVelocityNorth = mVelocityEast = 0;
            if (mAltitude >= mGoHomeHeight) {
                mVelocityUp = 0;
                mGoHomeState = GoHomeExecutionState.AUTO_FLY_TO_HOME_POINT;
            } else {
                // Dividing the remaining height by dt keeps the climb from overshooting the
                // go-home height within one step.
                mVelocityUp = (float) Math.min(CLIMB_SPEED, (mGoHomeHeight - mAltitude) / dt);
            }
        } else if (mGoHomeState == GoHomeExecutionState.AUTO_FLY_TO_HOME_POINT) {
            mVelocityUp = 0;
            double distance = Sim.distance(mLatitude, mLongitude, mHomeLatitude, mHomeLongitude);
            if (distance < 0.3) {
                mLatitude = mHomeLatitude;
                mLongitude = mHomeLongitude;
                mVelocityNorth = mVelocityEast = 0;
                mGoHomeState = GoHomeExecutionState.GO_DOWN_TO_GROUND;
            } else {
                setHorizontalVelocityTowards(mHomeLatitude, mHomeLongitude,
                        (float) Math.min(GO_HOME_SPEED, distance / dt), distance);
                mTargetYaw = Sim.bearing(mLatitude, mLongitude, mHomeLatitude, mHomeLongitude);
            }
        } else {
            mGoHomeState = GoHomeExecutionState.GO_DOWN_TO_GROUND;
            mFlightMode = FlightMode.AUTO_LANDING;
            mVelocityNorth = mVelocityEast = 0;
            mVelocityUp = -Math.min(DESCENT_SPEED, Math.max(0.5f, mAltitude / 2));
        }
    }

    private void tickNavigate(double dt) {
        mFlightMode = FlightMode.GPS_WAYPOINT;
        if (mNavReached) {
            mVelocityNorth = mVelocityEast = mVelocityUp = 0;
            return;
        }
        float dz = mNavAltitude - mAltitude;
        double distance = Sim.distance(mLatitude, mLongitude, mNavLatitude, mNavLongitude);
        boolean altitudeReached = Math.abs(dz) < 0.2;
        if (distance < 0.3 && altitudeReached) {
            mLatitude = mNavLatitude;
            mLongitude = mNavLongitude;
            mAltitude = mNavAltitude;
            mVelocityNorth = mVelocityEast = mVelocityUp = 0;
            mNavReached = true;
            return;
        }
        if (mNavClimbFirst && !altitudeReached) {
            mVelocityNorth = mVelocityEast = 0;
            mVelocityUp = dz > 0 ? Math.min(CLIMB_SPEED, (float) (dz / dt)) : Math.max(-DESCENT_SPEED, (float) (dz / dt));
            return;
        }
        mNavClimbFirst = false;
        // Horizontal and vertical legs end together.
        double time = Math.max(distance / mNavSpeed, dt);
        setHorizontalVelocityTowards(mNavLatitude, mNavLongitude, Math.min(mNavSpeed, (float) (distance / dt)), distance);
        mVelocityUp = (float) Math.max(-DESCENT_SPEED, Math.min(CLIMB_SPEED, dz / time));
        if (mNavFaceTravel && distance > 1 && Double.isNaN(mTargetYaw)) {
            mYaw = turnTowards(mYaw, Sim.bearing(mLatitude, mLongitude, mNavLatitude, mNavLongitude), dt);
        }
    }

    private void setHorizontalVelocityTowards(double latitude, double longitude, float speed, double distance) {
        if (distance <= 0) {
            mVelocityNorth = mVelocityEast = 0;
            return;
        }
        double bearing = Math.toRadians(Sim.bearing(mLatitude, mLongitude, latitude, longitude));
        mVelocityNorth = (float) (speed * Math.cos(bearing));
        mVelocityEast = (float) (speed * Math.sin(bearing));
    }

    private void tickStick(double dt) {
        if (!mStickActive()) {
            if (mFlying && mFlightMode != FlightMode.GPS_ATTI) mFlightMode = FlightMode.GPS_ATTI;
            return;
        }
        mFlightMode = FlightMode.JOYSTICK;
        FlightControlData data = mStickData;
        // Roll drives forward/north, pitch drives right/east.
        float forward;
        float right;
        if (mRollPitchControlMode == RollPitchControlMode.VELOCITY) {
            // In velocity mode the values are m/s; in angle mode they are degrees turned into
            // about 0.5 m/s each, so 10 degrees of pitch gives 5 m/s; both are capped at 17 m/s.
            forward = clamp(data.getRoll(), 17);
            right = clamp(data.getPitch(), 17);
        } else {
            // Tilt angle in degrees: about half a metre per second per degree.
            forward = clamp(-data.getPitch() * 0.5f, 17);
            right = clamp(data.getRoll() * 0.5f, 17);
        }
        if (mRollPitchCoordinateSystem == FlightCoordinateSystem.BODY) {
            double yaw = Math.toRadians(mYaw);
            mVelocityNorth = (float) (forward * Math.cos(yaw) - right * Math.sin(yaw));
            mVelocityEast = (float) (forward * Math.sin(yaw) + right * Math.cos(yaw));
        } else {
            mVelocityNorth = forward;
            mVelocityEast = right;
        }
        if (mVerticalControlMode == VerticalControlMode.VELOCITY) {
            // Vertical velocity is capped at 5 m/s up, above the 4 m/s of other climbs, and 3 m/s
            // down; in position mode the throttle is a target altitude in metres.
            mVelocityUp = Math.max(-DESCENT_SPEED, Math.min(5f, data.getVerticalThrottle()));
        } else {
            float dz = data.getVerticalThrottle() - mAltitude;
            mVelocityUp = (float) Math.max(-DESCENT_SPEED, Math.min(CLIMB_SPEED, dz / Math.max(dt, 0.5)));
        }
        if (mYawControlMode == YawControlMode.ANGULAR_VELOCITY) {
            mYaw = Sim.wrap(mYaw + Math.max(-100, Math.min(100, data.getYaw())) * dt);
        } else {
            mYaw = turnTowards(mYaw, data.getYaw(), dt);
        }
    }

    /** The remote controller's sticks (mode 2, -660..660): left up climbs, left sideways turns, right moves forward and sideways (at most the go-home speed). */
    private void tickRcSticks(double dt) {
        if (!mFlying) return;
        HardwareState.Stick[] sticks = mAircraft.getRemoteController().simSticks();
        float up = sticks[0].getVerticalPosition() / 660f;
        // Full stick (660) gives 4 m/s up or 3 m/s down, 90 degrees per second of yaw and 10 m/s
        // horizontally.
        mVelocityUp = up * (up > 0 ? CLIMB_SPEED : DESCENT_SPEED);
        mYaw = Sim.wrap(mYaw + sticks[0].getHorizontalPosition() / 660f * YAW_RATE * dt);
        float forward = sticks[1].getVerticalPosition() / 660f * GO_HOME_SPEED;
        float right = sticks[1].getHorizontalPosition() / 660f * GO_HOME_SPEED;
        double yaw = Math.toRadians(mYaw);
        mVelocityNorth = (float) (forward * Math.cos(yaw) - right * Math.sin(yaw));
        mVelocityEast = (float) (forward * Math.sin(yaw) + right * Math.cos(yaw));
    }

    private void tickYaw(double dt) {
        if (Double.isNaN(mTargetYaw)) return;
        if (!mFlying) {
            mTargetYaw = Double.NaN;
            return;
        }
        mYaw = turnTowards(mYaw, mTargetYaw, dt);
        // Within half a degree the heading snaps to the target and the target is cleared, which is
        // what simIsYawDone reports.
        if (Math.abs(Sim.wrap(mTargetYaw - mYaw)) < 0.5) {
            mYaw = mTargetYaw;
            mTargetYaw = Double.NaN;
        }
    }

    private static double turnTowards(double from, double to, double dt) {
        double diff = Sim.wrap(to - from);
        double step = YAW_RATE * dt;
        // At 90 degrees per second a step of 0.1 s turns at most 9 degrees, always the short way
        // round since the difference is wrapped first.
        if (Math.abs(diff) <= step) return Sim.wrap(to);
        return Sim.wrap(from + Math.signum(diff) * step);
    }

    private static float clamp(float value, float limit) {
        return Math.max(-limit, Math.min(limit, value));
    }

    private void tickImu() {
        if (!mImuCalibrating) return;
        mImuProgress = Math.min(100, mImuProgress + 1);
        if (mImuProgress >= 100) mImuCalibrating = false;
    }

    private IMUState imuSnapshot() {
        CalibrationOrientation[] order = {CalibrationOrientation.BOTTOM_DOWN, CalibrationOrientation.TOP_DOWN,
                CalibrationOrientation.LEFT_DOWN, CalibrationOrientation.RIGHT_DOWN,
                CalibrationOrientation.NOSE_DOWN, CalibrationOrientation.TAIL_DOWN};
        HashSet<CalibrationOrientation> toCalibrate = new HashSet<>();
        HashSet<CalibrationOrientation> calibrated = new HashSet<>();
        EnumSet<CalibrationOrientation> done = EnumSet.noneOf(CalibrationOrientation.class);
        if (mImuCalibrating || mImuProgress >= 100) {
            for (int i = 0; i < order.length; i++) {
                // Integer division puts the six thresholds at 16, 33, 50, 66, 83 and 100 percent,
                // one orientation per threshold in this order.
                if (mImuProgress >= (i + 1) * 100 / order.length) {
                    done.add(order[i]);
                }
            }
            for (CalibrationOrientation orientation : order) {
                if (done.contains(orientation)) {
                    calibrated.add(orientation);
                } else {
                    toCalibrate.add(orientation);
                }
            }
        }
        return new IMUState(mImuProgress, new MultipleOrientationCalibrationHint(toCalibrate, calibrated));
    }

    /** Queues the state pushes of this step (delivered by Sim.flush outside the lock). */
    public void simQueueState(boolean slowTick) {
        final FlightControllerState.Callback stateCallback = mStateCallback;
        if (stateCallback != null) {
            final FlightControllerState state = snapshot();
            Sim.post(new Runnable() {
                @Override
                public void run() {
                    stateCallback.onUpdate(state);
                }
            });
        }
        final IMUState.Callback imuCallback = mIMUStateCallback;
        // The IMU state is pushed on every step while calibrating, otherwise only on slow ticks.
        if (imuCallback != null && (mImuCalibrating || slowTick)) {
            final IMUState state = imuSnapshot();
            Sim.post(new Runnable() {
                @Override
                public void run() {
                    imuCallback.onUpdate(state);
                }
            });
        }
        if (slowTick) {
            mRTK.simQueueState();
        }
    }
}
