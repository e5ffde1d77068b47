// Stand-in for the DJI Mobile SDK v4 gimbal (simulated aircraft).
package dji.sdk.gimbal;

import dji.common.error.DJIError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.Sim;
import dji.sdk.products.Aircraft;

import java.util.EnumMap;
import java.util.Map;

/**
 * Pitch -90..+30 (-120 with the range extension), roll -90..+60, yaw -320..+320 relative to the
 * aircraft. Angle commands move the gimbal over their time (at least 0.1 s); speed commands
 * (deg/s) keep turning for 0.2 simulated seconds after the last one.
 */
public class Gimbal extends BaseComponent {
    private static final float SPEED_WINDOW = 0.2f;

    private final Aircraft mAircraft;
    private GimbalState.Callback mStateCallback;

    private float mPitch;
    private float mRoll;
    private float mYaw;
    private float mTargetPitch;
    private float mTargetRoll;
    private float mTargetYaw;
    private float mPitchRate;
    private float mRollRate;
    private float mYawRate;
    private float mSpeedPitch;
    private float mSpeedRoll;
    private float mSpeedYaw;
    private double mSpeedLeft;
    private boolean mPitchRangeExtensionEnabled;
    private boolean mYawSimultaneousFollowEnabled;
    private double mBusyLeft;

    public Gimbal(Aircraft aircraft) {
        mAircraft = aircraft;
    }

    @Override
    public boolean isConnected() {
        return mAircraft.isConnected();
    }

    public void setStateCallback(GimbalState.Callback callback) {
        synchronized (Sim.LOCK) {
            mStateCallback = callback;
        }
    }

    /**
     * The limits here are fixed numbers for every aircraft, whereas in the SDK this map reflects
     * the connected gimbal model, so other products report other ranges or lack some keys.
     */
    public Map<CapabilityKey, DJIParamCapability> getCapabilities() {
        Map<CapabilityKey, DJIParamCapability> map = new EnumMap<>(CapabilityKey.class);
        synchronized (Sim.LOCK) {
            map.put(CapabilityKey.ADJUST_PITCH, new DJIParamMinMaxCapability(true, minPitch(), 30));
            map.put(CapabilityKey.ADJUST_ROLL, new DJIParamMinMaxCapability(true, -90, 60));
            map.put(CapabilityKey.ADJUST_YAW, new DJIParamMinMaxCapability(true, -320, 320));
        }
        return map;
    }

    private int minPitch() {
        return mPitchRangeExtensionEnabled ? -120 : -90;
    }

    public void rotate(Rotation rotation, CommonCallbacks.CompletionCallback callback) {
        DJIError error = isConnected() ? null : Sim.notConnected();
        if (error == null && rotation == null) error = DJIError.paramIllegal("No rotation.");
        if (error == null) {
            synchronized (Sim.LOCK) {
                if (mBusyLeft > 0) {
                    error = DJIError.executionFailed("The gimbal is calibrating.");
                } else if (rotation.getMode() == RotationMode.SPEED) {
                    mSpeedPitch = axis(rotation.getPitch(), 0);
                    mSpeedRoll = axis(rotation.getRoll(), 0);
                    mSpeedYaw = axis(rotation.getYaw(), 0);
                    mSpeedLeft = SPEED_WINDOW;
                } else {
                    boolean relative = rotation.getMode() == RotationMode.RELATIVE_ANGLE;
                    mTargetPitch = clamp(target(rotation.getPitch(), mTargetPitch, mPitch, relative), minPitch(), 30);
                    mTargetRoll = clamp(target(rotation.getRoll(), mTargetRoll, mRoll, relative), -90, 60);
                    mTargetYaw = clamp(target(rotation.getYaw(), mTargetYaw, mYaw, relative), -320, 320);
                    double time = Math.max(0.1, rotation.getTime());
                    mPitchRate = (float) (Math.abs(mTargetPitch - mPitch) / time);
                    mRollRate = (float) (Math.abs(mTargetRoll - mRoll) / time);
                    mYawRate = (float) (Math.abs(mTargetYaw - mYaw) / time);
                    mSpeedLeft = 0;
                }
            }
        }
        Sim.answer(callback, error);
    }

    private static float axis(float value, float none) {
        return value == Rotation.NO_ROTATION ? none : value;
    }

    private static float target(float value, float currentTarget, float current, boolean relative) {
        if (value == Rotation.NO_ROTATION) return currentTarget;
        return relative ? current + value : value;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public void setPitchRangeExtensionEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJIError error = isConnected() ? null : Sim.notConnected();
        Sim.store(callback, error, () -> {
            mPitchRangeExtensionEnabled = enabled;
            mTargetPitch = clamp(mTargetPitch, minPitch(), 30);
        });
    }

    public void setYawSimultaneousFollowEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJIError error = isConnected() ? null : Sim.notConnected();
        Sim.store(callback, error, () -> mYawSimultaneousFollowEnabled = enabled);
    }

    public void getYawSimultaneousFollowEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        Sim.answer(callback, Sim.locked(() -> mYawSimultaneousFollowEnabled), isConnected() ? null : Sim.notConnected());
    }

    /** Both take three simulated seconds, need the motors off and end with the gimbal level. */
    public void startCalibration(CommonCallbacks.CompletionCallback callback) {
        Sim.answer(callback, startBusy());
    }

    public void startBalanceTest(CommonCallbacks.CompletionCallback callback) {
        Sim.answer(callback, startBusy());
    }

    private DJIError startBusy() {
        if (!isConnected()) return Sim.notConnected();
        synchronized (Sim.LOCK) {
            if (mAircraft.getFlightController().simAreMotorsOn()) {
                return DJIError.executionFailed("Turn the motors off first.");
            }
            if (mBusyLeft > 0) return DJIError.executionFailed("The gimbal is busy.");
            mBusyLeft = 3;
            mTargetPitch = mTargetRoll = mTargetYaw = 0;
            mPitchRate = mRollRate = mYawRate = 60;
            mSpeedLeft = 0;
        }
        return null;
    }

    // ---------------------------------------------------------------- simulation (not SDK API)

    /** Sets the target pitch directly (waypoint and timeline actions). */
    public void simSetTargetPitch(float pitch, double time) {
        mTargetPitch = clamp(pitch, minPitch(), 30);
        mPitchRate = (float) (Math.abs(mTargetPitch - mPitch) / Math.max(0.1, time));
        mSpeedLeft = 0;
    }

    public void simSetTarget(float pitch, float roll, float yaw, double time) {
        double t = Math.max(0.1, time);
        if (pitch != Rotation.NO_ROTATION) mTargetPitch = clamp(pitch, minPitch(), 30);
        if (roll != Rotation.NO_ROTATION) mTargetRoll = clamp(roll, -90, 60);
        if (yaw != Rotation.NO_ROTATION) mTargetYaw = clamp(yaw, -320, 320);
        mPitchRate = (float) (Math.abs(mTargetPitch - mPitch) / t);
        mRollRate = (float) (Math.abs(mTargetRoll - mRoll) / t);
        mYawRate = (float) (Math.abs(mTargetYaw - mYaw) / t);
        mSpeedLeft = 0;
    }

    public boolean simIsAtTarget() {
        return mSpeedLeft <= 0 && mPitch == mTargetPitch && mRoll == mTargetRoll && mYaw == mTargetYaw;
    }

    public void simTick(double dt) {
        if (mBusyLeft > 0) mBusyLeft = Math.max(0, mBusyLeft - dt);
        if (mSpeedLeft > 0) {
            double step = Math.min(dt, mSpeedLeft);
            mPitch = clamp((float) (mPitch + mSpeedPitch * step), minPitch(), 30);
            mRoll = clamp((float) (mRoll + mSpeedRoll * step), -90, 60);
            mYaw = clamp((float) (mYaw + mSpeedYaw * step), -320, 320);
            mTargetPitch = mPitch;
            mTargetRoll = mRoll;
            mTargetYaw = mYaw;
            mSpeedLeft -= step;
            return;
        }
        mPitch = approach(mPitch, mTargetPitch, mPitchRate * dt);
        mRoll = approach(mRoll, mTargetRoll, mRollRate * dt);
        mYaw = approach(mYaw, mTargetYaw, mYawRate * dt);
    }

    private static float approach(float value, float target, double step) {
        if (Math.abs(target - value) <= step + 1e-4) return target;
        return (float) (value + Math.signum(target - value) * step);
    }

    public void simQueueState() {
        final GimbalState.Callback callback = mStateCallback;
        if (callback == null) return;
        float aircraftYaw = (float) mAircraft.getFlightController().simYaw();
        float yawNorth = (float) Sim.wrap(aircraftYaw + mYaw);
        final GimbalState state = new GimbalState(new Attitude(mPitch, mRoll, yawNorth), mYaw,
                mYawSimultaneousFollowEnabled ? GimbalMode.YAW_FOLLOW : GimbalMode.FREE);
        Sim.post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdate(state);
            }
        });
    }
}
