/*
 * Binds four switches. Three mirror flight-assistant settings: collision avoidance,
 * vision-assisted positioning and return-home obstacle avoidance. The fourth, the radar map
 * switch, only reports its state through SetPerceptionCallback. init takes the FlightAssistant
 * once from DJiConfig's flight controller, starts reading the three settings to set each switch,
 * and then attaches listeners that send user toggles to the assistant. When a write fails, the
 * setting is read back so that the switch returns to the device's value.
 */
package com.garsalix.djiremotecontrol.activity.setting;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.dji.set.SetPerceptionCallback;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightAssistant;
import dji.sdk.flightcontroller.FlightController;

public class UDjiSetPerceptionUI {
    private Activity uDjiControlActivity;
    private Switch mReturnHomeObstacleDetectionSwitch;

    /**
     * Captured only in init; if the flight controller was null then, it stays null and the three
     * switches never reach the device.
     */
    private FlightAssistant mFlightAssistant;
    private Switch mVisualLocationSwitch;
    private Switch mVisualAvoidSwitch;
    private Switch mRadarMap;
    private SetPerceptionCallback mPerceptionCallback;

    public UDjiSetPerceptionUI(Activity activity, SetPerceptionCallback callback) {
        this.uDjiControlActivity = activity;
        this.mPerceptionCallback = callback;
        this.init();
    }

    private void init() {

        FlightController mFlightController = DJiConfig.getInstance().getmFlightController();
        if (mFlightController != null) {
            mFlightAssistant = mFlightController.getFlightAssistant();
        }

        this.mVisualAvoidSwitch = uDjiControlActivity.findViewById(R.id.dji_set_perception_enable_visual_avoid);
        this.mVisualLocationSwitch = uDjiControlActivity.findViewById(R.id.dji_set_perception_enable_visual_location);
        this.mReturnHomeObstacleDetectionSwitch = uDjiControlActivity.findViewById(R.id.dji_set_perception_return_home_obstacle_detection);
        this.mRadarMap = uDjiControlActivity.findViewById(R.id.dji_set_radar_map);
        // These reads are asynchronous and their callbacks call setChecked, which fires the
        // listeners attached below; the isPressed guards keep those changes from being sent back.
        getCollisionAvoidanceEnabled();
        getVisionAssistedPositioningEnabled();
        getRTHObstacleAvoidanceEnabled();

        // Set before its listener is attached, so this initial state is not reported to the
        // callback.
        this.mRadarMap.setChecked(true);

        this.mVisualAvoidSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 防止递归行为
                if (!buttonView.isPressed()) {
                    return;
                }

                // With no assistant, the toggle only moves the switch locally.
                if (mFlightAssistant != null) {
                    mFlightAssistant.setCollisionAvoidanceEnabled(isChecked, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                // Only failures trigger the read-back. Example: the user turns the
                                // switch on, the device rejects it, the read returns false, and
                                // the switch goes back off without being resent, because it is not
                                // pressed.
                                getCollisionAvoidanceEnabled();
                            }
                        }
                    });
                }
            }
        });

        this.mVisualLocationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 防止递归行为
                if (!buttonView.isPressed()) {
                    return;
                }

                if (mFlightAssistant != null) {
                    mFlightAssistant.setVisionAssistedPositioningEnabled(isChecked, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                getVisionAssistedPositioningEnabled();
                            }
                        }
                    });
                }
            }
        });

        this.mReturnHomeObstacleDetectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 防止递归行为
                if (!buttonView.isPressed()) {
                    return;
                }

                if (mFlightAssistant != null) {
                    // The same write and read-back pattern is used as for the other two switches,
                    // applied to the return-home setting.
                    mFlightAssistant.setRTHObstacleAvoidanceEnabled(isChecked, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                getRTHObstacleAvoidanceEnabled();
                            }
                        }
                    });
                }
            }
        });

        // This listener has no isPressed guard, so every change after attachment, whether from the
        // user or from code, is reported; the callback passed to the constructor must be non-null.
        this.mRadarMap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPerceptionCallback.isRadarOpen(isChecked);
            }
        });
    }

    /**
     * Public, so callers can refresh the switch on demand; a failed read leaves the switch as it
     * is.
     */
    public void getCollisionAvoidanceEnabled() {
        if (mFlightAssistant != null) {
            mFlightAssistant.getCollisionAvoidanceEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
                @Override
                public void onSuccess(final Boolean isEnabled) {
                    if (mVisualAvoidSwitch != null) {
                        mVisualAvoidSwitch.setChecked(isEnabled);
                    }
                }

                @Override
                public void onFailure(DJIError djiError) {
                }
            });
        }
    }

    /**
     * Reads vision-assisted positioning; both at startup and after a failed write, a failure here
     * leaves the switch unchanged.
     */
    private void getVisionAssistedPositioningEnabled() {
        if (mFlightAssistant != null) {
            mFlightAssistant.getVisionAssistedPositioningEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
                @Override
                public void onSuccess(final Boolean isEnabled) {
                    if (mVisualLocationSwitch != null) {
                        mVisualLocationSwitch.setChecked(isEnabled);
                    }
                }

                @Override
                public void onFailure(DJIError djiError) {
                }
            });
        }
    }

    /**
     * Reads return-home obstacle avoidance into its switch; this is used both at startup and to
     * undo a rejected toggle.
     */
    private void getRTHObstacleAvoidanceEnabled() {
        if (mFlightAssistant != null) {
            mFlightAssistant.getRTHObstacleAvoidanceEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
                @Override
                public void onSuccess(final Boolean isEnabled) {
                    if (mReturnHomeObstacleDetectionSwitch != null) {
                        mReturnHomeObstacleDetectionSwitch.setChecked(isEnabled);
                    }
                }

                @Override
                public void onFailure(DJIError djiError) {
                }
            });
        }
    }

}
