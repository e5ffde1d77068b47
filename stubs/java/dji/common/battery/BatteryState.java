// Stand-in for the DJI Mobile SDK v4 battery state snapshot (simulated aircraft).
package dji.common.battery;

public class BatteryState {
    public interface Callback {
        void onUpdate(BatteryState state);
    }

    private final int mChargeRemainingInPercent;
    private final int mVoltage;
    private final float mTemperature;

    public BatteryState(int chargeRemainingInPercent, int voltage, float temperature) {
        mChargeRemainingInPercent = chargeRemainingInPercent;
        mVoltage = voltage;
        mTemperature = temperature;
    }

    public int getChargeRemainingInPercent() {
        return mChargeRemainingInPercent;
    }

    /** mV. */
    public int getVoltage() {
        return mVoltage;
    }

    /** Degrees Celsius. */
    public float getTemperature() {
        return mTemperature;
    }
}
