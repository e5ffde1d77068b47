/*
 * Shows live battery voltage and temperature, and edits the low and serious low battery warning
 * thresholds and smart return-to-home on the flight controller from DJiConfig. The low slider maps
 * 0..100 to 15..50 %. The serious slider's progress is a position between 10 % and the low
 * threshold minus 5, so both sliders' listeners and sumSeriousLowBattery share mLowBatteryNow,
 * mSeriousSeekBarProgress and mSeriousLowBatteryNow. Values go to the aircraft only when a drag
 * ends, and the current settings are read back once at construction, after the listeners are
 * attached.
 */
package com.garsalix.djiremotecontrol.activity.setting;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.dji.set.UBatteryCallback;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.fslog.FsLog;

import dji.common.battery.BatteryState;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.Battery;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.Locale;

/**
 * 设置电池界面的UI
 */
public class UDjiSetBatteryUI {

    private Activity activity;

    private TextView mVoltageTxt, mTemperatureTxt;
    private TextView mLowBatteryWarningText;
    private TextView mSeriousLowBatteryWarningText;
    private SeekBar mLowBatteryWarningSeekBar;
    private SeekBar mSeriousLowBatteryWarningSeekBar;
    private Switch mReturnHomeSwitch;

    /**
     * Defaults are the bottoms of the two ranges: 15 % for low and 10 % for serious low.
     */
    private int mLowBatteryNow = 15;
    private int mSeriousLowBatteryNow = 10;
    /**
     * Serious slider position 0..100, relative to the range 10 .. mLowBatteryNow - 5 rather than a
     * percentage of charge.
     */
    private int mSeriousSeekBarProgress = 0;

    private UBatteryCallback uBatteryCallback;
    private BaseProduct product;

    public UDjiSetBatteryUI(Activity activity, UBatteryCallback uBatteryCallback) {
        this.activity = activity;
        this.uBatteryCallback = uBatteryCallback;

        // init runs before initBattery, so the text views are looked up before the state callback
        // is registered.
        init();
        initBattery();
    }

    private void initBattery() {

        // Looked up once: if no product is connected when this object is built, no battery
        // callback is registered for its lifetime.
        product = DJISDKManager.getInstance().getProduct();
        if (product != null){

            FsLog.d("初始化电池 拿到了无人机设备信息");

            Battery battery = product.getBattery();

            if (battery != null) {

                FsLog.d("拿到了无人机电池信息");

                battery.setStateCallback(new BatteryState.Callback() {
                    @Override
                    public void onUpdate(BatteryState batteryState) {

                        if (batteryState != null) {
                            // The raw state goes to UBatteryCallback on whatever thread delivers
                            // it; only the view updates are posted through runOnUiThread.
                            if (uBatteryCallback != null) {
                                uBatteryCallback.onBatteryUpdate(batteryState);
                            }

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (null != mVoltageTxt) {
                                        // Divided by 1000 and shown with one decimal, e.g. 15400
                                        // becomes "15.4V"; Locale.CHINA keeps the decimal
                                        // separator a dot.
                                        String voltageValue = String.format(Locale.CHINA, "%.1f", batteryState.getVoltage() / 1000d);
                                        mVoltageTxt.setText(voltageValue.concat("V"));
                                    }

                                    if (null != mTemperatureTxt) {
                                        String temperatureValue = String.valueOf(batteryState.getTemperature());
                                        mTemperatureTxt.setText(temperatureValue.concat("℃"));
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }

    }


    private void init() {
        mVoltageTxt = activity.findViewById(R.id.dji_setting_battery_voltage);
        mTemperatureTxt = activity.findViewById(R.id.dji_setting_battery_temperature);

        mSeriousLowBatteryWarningSeekBar = activity.findViewById(R.id.dji_setting_battery_serious_low_battery_warning);

        mLowBatteryWarningSeekBar = activity.findViewById(R.id.dji_setting_seekbar_low_battery_warning);

        mSeriousLowBatteryWarningText = activity.findViewById(R.id.dji_setting_text_serious_low_battery_warning);
        mLowBatteryWarningText = activity.findViewById(R.id.dji_setting_text_low_battery_warning);
        mReturnHomeSwitch = activity.findViewById(R.id.dji_setting_battery_low_battery_return_home_switch);

        mSeriousLowBatteryWarningSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires when setProgress is called from code, such as from the low slider's
                // listener or from getBatteryDataSetUI, so the label follows every change.
                mSeriousSeekBarProgress = progress;
                mSeriousLowBatteryWarningText.setText(String.valueOf(sumSeriousLowBattery()).concat("%"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Each slider disables the other while it is being dragged and re-enables it when
                // the drag ends, so only one of them changes the shared threshold state at a time.
                mLowBatteryWarningSeekBar.setEnabled(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeriousSeekBarProgress = seekBar.getProgress();

                // The threshold is sent only when the drag ends, and the SDK result is not
                // checked.
                FlightController mFlightController = DJiConfig.getInstance().getmFlightController();
                if (null != mFlightController) {
                    mFlightController.setSeriousLowBatteryWarningThreshold(sumSeriousLowBattery(), new CommonCallbacks.
                            CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {

                        }
                    });
                }

                mLowBatteryWarningSeekBar.setEnabled(true);
            }
        });
        mLowBatteryWarningSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mLowBatteryNow = lowBatteryOf(progress);
                mLowBatteryWarningText.setText(String.valueOf(mLowBatteryNow).concat("%"));

                // Keeps serious low at least 5 below low. E.g. with serious 20 and low dragged to
                // 22, 20 >= 17, so serious becomes 17 and the serious slider moves to 100, the top
                // of its new range 10..17.
                if (mSeriousLowBatteryNow >= mLowBatteryNow - 5) {
                    mSeriousLowBatteryNow = mLowBatteryNow - 5;
                    mSeriousSeekBarProgress = 100;
                }
                // Re-applied even when unchanged, because sumSeriousLowBattery rescales the
                // serious value against the new low threshold: progress 50 gives 17 for low 30 but
                // 12 for low 20.
                mSeriousLowBatteryWarningSeekBar.setProgress(mSeriousSeekBarProgress);
                mSeriousLowBatteryWarningText.setText(String.valueOf(sumSeriousLowBattery()).concat("%"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeriousLowBatteryWarningSeekBar.setEnabled(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Both thresholds are sent, because a new low value changes the serious value even
                // when the serious slider was not touched.
                mLowBatteryNow = lowBatteryOf(seekBar.getProgress());

                FlightController mFlightController = DJiConfig.getInstance().getmFlightController();

                if (null != mFlightController) {
                    mFlightController.setLowBatteryWarningThreshold(mLowBatteryNow, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                        }
                    });
                    mFlightController.setSeriousLowBatteryWarningThreshold(sumSeriousLowBattery(), new CommonCallbacks.
                            CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                        }
                    });
                }

                mSeriousLowBatteryWarningSeekBar.setEnabled(true);
            }
        });
        mReturnHomeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                FlightController mFlightController = DJiConfig.getInstance().getmFlightController();

                if (null != mFlightController) {
                    // On success the switch is set to the value it already has, which does not
                    // fire this listener again. On failure only a log line is written and the
                    // switch keeps its new position.
                    mFlightController.setSmartReturnToHomeEnabled(isChecked, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError == null) {
                                mReturnHomeSwitch.setChecked(isChecked);
                            } else {
                                FsLog.d("低电量返航失败：".concat(djiError.getDescription()));
                            }
                        }
                    });
                }
            }
        });

        // Runs after all listeners are attached, so the setProgress and setChecked calls made when
        // the readings arrive also fire those listeners.
        getBatteryDataSetUI();
    }

    private void getBatteryDataSetUI() {

        FlightController mFlightController = DJiConfig.getInstance().getmFlightController();

        if (null != mFlightController) {
            mFlightController.getLowBatteryWarningThreshold(new CommonCallbacks.CompletionCallbackWith<Integer>() {

                @Override
                public void onSuccess(final Integer integer) {
                    mLowBatteryNow = integer;

                    int maxLowWarning = integer;

                    // Inverse of lowBatteryOf, rounded to nearest: 29 % gives 100 * 14 / 35 + 0.5
                    // = 40.5, so progress 40. Setting it fires the low slider listener, which
                    // recomputes mLowBatteryNow from the progress and may clamp the serious
                    // values.
                    int seekBarProgress = (int) (100 * ((integer - 15) / 35d) + 0.5);
                    mLowBatteryWarningSeekBar.setProgress(seekBarProgress);

                    mLowBatteryWarningText.setText(String.valueOf(integer).concat("%"));

                    // Requested only after the low value arrives, since the serious slider's range
                    // depends on it.
                    mFlightController.getSeriousLowBatteryWarningThreshold(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                        @Override
                        public void onSuccess(final Integer integer) {

                            mSeriousLowBatteryNow = integer;

                            // Same range rule as sumSeriousLowBattery: the top is low minus 5,
                            // never under 10.
                            int maxValue = maxLowWarning - 5;
                            if (maxValue < 10) {
                                maxValue = 10;
                            }

                            mSeriousLowBatteryWarningText.setText(String.valueOf(integer).concat("%"));
                            // Example: low 30 and serious 17 give range 10..25 and progress 100 *
                            // 7 / 15 + 0.5 = 47.17, so 47.
                            int seekBarProgress = (int) (100 * ((integer - 10) / (double) (maxValue - 10)) + 0.5);
                            mSeriousLowBatteryWarningSeekBar.setProgress(seekBarProgress);
                        }

                        @Override
                        public void onFailure(DJIError djiError) {

                        }
                    });
                }

                @Override
                public void onFailure(DJIError djiError) {

                }
            });

            // If the reading differs from the switch, setChecked fires its listener, which writes
            // the same value back to the flight controller.
            mFlightController.getSmartReturnToHomeEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
                @Override
                public void onSuccess(final Boolean aBoolean) {
                    mReturnHomeSwitch.setChecked(aBoolean);
                }

                @Override
                public void onFailure(DJIError djiError) {

                }
            });
        }

    }


    /**
     * Maps slider progress 0..100 to 15..50 %, rounded, for both the label and the value sent:
     * progress 2 is 15.7, shown and sent as 16; progress 40 is exactly 29.
     */
    private int lowBatteryOf(int progress) {
        return (int) (15.5 + progress / 100d * 35);
    }

    /**
     * Derives the serious threshold from mLowBatteryNow and mSeriousSeekBarProgress and also
     * stores it in mSeriousLowBatteryNow. Low 30 and progress 50 give range 10..25 and 15 * 0.5 +
     * 10 = 17.5, truncated to 17. When low is 15 the range collapses, and any progress yields 10.
     */
    private int sumSeriousLowBattery() {

        int maxValue = mLowBatteryNow - 5;
        if (maxValue < 10) {
            maxValue = 10;
        }

        mSeriousLowBatteryNow = (int) ((maxValue - 10) * (mSeriousSeekBarProgress / 100d) + 10);
        return mSeriousLowBatteryNow;
    }
}
