// Stand-in for the DJI Mobile SDK v4 remote controller (simulated; sticks centred unless held, mode switch in P).
package dji.sdk.remotecontroller;

import dji.common.error.DJIError;
import dji.common.remotecontroller.AircraftMappingStyle;
import dji.common.remotecontroller.HardwareState;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.Sim;
import dji.sdk.products.Aircraft;

public class RemoteController extends BaseComponent {
    private final Aircraft mAircraft;
    private HardwareState.HardwareStateCallback mHardwareStateCallback;
    private AircraftMappingStyle mMappingStyle = AircraftMappingStyle.STYLE_2;
    private HardwareState.FlightModeSwitch mFlightModeSwitch = HardwareState.FlightModeSwitch.POSITION_THREE;
    private HardwareState.Stick[] mSticks = {new HardwareState.Stick(0, 0), new HardwareState.Stick(0, 0)};

    public RemoteController(Aircraft aircraft) {
        mAircraft = aircraft;
    }

    @Override
    public boolean isConnected() {
        return mAircraft.isConnected();
    }

    public void setHardwareStateCallback(HardwareState.HardwareStateCallback callback) {
        synchronized (Sim.LOCK) {
            mHardwareStateCallback = callback;
        }
    }

    public void setAircraftMappingStyle(AircraftMappingStyle style, CommonCallbacks.CompletionCallback callback) {
        DJIError error = isConnected() ? null : Sim.notConnected();
        if (error == null && (style == null || style == AircraftMappingStyle.UNKNOWN)) {
            error = DJIError.paramIllegal("Unknown mapping style.");
        }
        Sim.store(callback, error, () -> mMappingStyle = style);
    }

    public void getAircraftMappingStyle(CommonCallbacks.CompletionCallbackWith<AircraftMappingStyle> callback) {
        AircraftMappingStyle style;
        synchronized (Sim.LOCK) {
            style = mMappingStyle;
        }
        Sim.answer(callback, style, isConnected() ? null : Sim.notConnected());
    }

    /** Test hook (not SDK API): moves the flight mode switch (POSITION_THREE is P). */
    public void simSetFlightModeSwitch(HardwareState.FlightModeSwitch position) {
        synchronized (Sim.LOCK) {
            mFlightModeSwitch = position;
        }
    }

    /** Test hook (not SDK API): the pilot holds the left and right sticks there (centred: 0, 0); the aircraft flies by them (FlightController). */
    public void simSetSticks(HardwareState.Stick left, HardwareState.Stick right) {
        synchronized (Sim.LOCK) {
            mSticks = new HardwareState.Stick[]{left, right};
        }
    }

    /** The left and right sticks as held. */
    public HardwareState.Stick[] simSticks() {
        synchronized (Sim.LOCK) {
            return mSticks;
        }
    }

    public void simQueueState() {
        final HardwareState.HardwareStateCallback callback = mHardwareStateCallback;
        if (callback == null) return;
        final HardwareState state = new HardwareState(simSticks()[1], mFlightModeSwitch);
        Sim.post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdate(state);
            }
        });
    }
}
