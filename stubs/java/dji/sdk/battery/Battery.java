// Stand-in for the DJI Mobile SDK v4 battery (simulated TB60-like pack).
package dji.sdk.battery;

import dji.common.battery.BatteryState;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.Sim;
import dji.sdk.products.Aircraft;

/**
 * Twelve cells; the charge falls by 100% per 30 simulated minutes with the motors on (2% per
 * hour with them off), the voltage follows the charge and the temperature warms while flying.
 * Start charge: system property dji.sim.battery.percent (default 100).
 */
public class Battery extends BaseComponent {
    private static final int CELLS = 12;
    private static final double FLIGHT_DRAIN_PER_SECOND = 100.0 / (30 * 60);
    private static final double IDLE_DRAIN_PER_SECOND = 2.0 / 3600;

    private final Aircraft mAircraft;
    private BatteryState.Callback mStateCallback;
    private double mCharge;
    private float mTemperature = 25f;

    public Battery(Aircraft aircraft) {
        mAircraft = aircraft;
        mCharge = Math.max(0, Math.min(100, Integer.getInteger("dji.sim.battery.percent", 100)));
    }

    @Override
    public boolean isConnected() {
        return mAircraft.isConnected();
    }

    public void setStateCallback(BatteryState.Callback callback) {
        synchronized (Sim.LOCK) {
            mStateCallback = callback;
        }
    }

    /** Millivolts of each cell. */
    public void getCellVoltages(CommonCallbacks.CompletionCallbackWith<Integer[]> callback) {
        Integer[] cells = new Integer[CELLS];
        synchronized (Sim.LOCK) {
            for (int i = 0; i < CELLS; i++) {
                cells[i] = cellMillivolts() - (i % 3) * 5;
            }
        }
        Sim.answer(callback, cells, isConnected() ? null : Sim.notConnected());
    }

    private int cellMillivolts() {
        return (int) Math.round(3500 + 850 * mCharge / 100);
    }

    /** Test hook (not SDK API): sets the remaining charge in percent. */
    public void simSetChargeRemainingInPercent(int percent) {
        synchronized (Sim.LOCK) {
            mCharge = Math.max(0, Math.min(100, percent));
        }
    }

    public int simChargePercent() {
        return (int) Math.ceil(mCharge);
    }

    public void simTick(double dt, boolean motorsOn) {
        mCharge = Math.max(0, mCharge - dt * (motorsOn ? FLIGHT_DRAIN_PER_SECOND : IDLE_DRAIN_PER_SECOND));
        float target = motorsOn ? 38f : 25f;
        mTemperature += (target - mTemperature) * Math.min(1, dt / 120);
    }

    public void simQueueState() {
        final BatteryState.Callback callback = mStateCallback;
        if (callback == null) return;
        final BatteryState state = new BatteryState(simChargePercent(), cellMillivolts() * CELLS, mTemperature);
        Sim.post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdate(state);
            }
        });
    }
}
