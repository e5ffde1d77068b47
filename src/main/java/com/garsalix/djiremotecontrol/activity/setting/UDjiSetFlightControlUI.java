/*
 * Binds the flight control settings screen: a sensor-status row that forwards taps to
 * SetFlightControlCallback, a button for the behavior on lost connection, and two edit fields for
 * return-home height and maximum flight height. Current values are requested from the flight
 * controller in DJiConfig once during init, and they fill the views when the asynchronous replies
 * arrive. Changes go back to the aircraft when a choice is picked in a DjiSettingDialog or when
 * Done is pressed in an edit field. mDataList supplies the three behavior labels to both the
 * display and the dialog.
 */
package com.garsalix.djiremotecontrol.activity.setting;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.dji.set.SetFlightControlCallback;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.utils.ui.DjiSettingDialog;

import dji.common.error.DJIError;
import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightController;

import java.util.ArrayList;

/**
 * 飞控设置 UI控件
 */
public class UDjiSetFlightControlUI implements View.OnClickListener, TextView.OnEditorActionListener {

    private Activity activity;
    private LinearLayout mBtnSensorStatus;
    private TextView mOutOfBehavior;
    private EditText mGoHomeHeightEdit;
    private EditText mHeightLimitEdit;

    private DjiSettingDialog mDjiSettingDialog;
    /**
     * Labels are indexed 0 hover, 1 landing, 2 go home; both the reading switch and the dialog's
     * 1-based choices rely on this order.
     */
    private ArrayList<String> mDataList = new ArrayList<>();
    private SetFlightControlCallback mSetFlightControlCallback;


    /**
     * Calls init, so the activity's layout must already contain the views looked up there.
     */
    public UDjiSetFlightControlUI( Activity activity, SetFlightControlCallback mSetFlightControlCallback) {
        this.activity = activity;
        this.mSetFlightControlCallback = mSetFlightControlCallback;
        init();
    }

    private void init() {
        mBtnSensorStatus = activity.findViewById(R.id.dji_setting_flight_control_sensor_state_accessory_layout);
        mOutOfBehavior = activity.findViewById(R.id.dji_setting_flight_control_error_behavior__btn);
        mGoHomeHeightEdit = activity.findViewById(R.id.dji_setting_flight_control_go_home_height_edit);
        mHeightLimitEdit = activity.findViewById(R.id.dji_setting_flight_control_height_limit_edit);

        mBtnSensorStatus.setOnClickListener(this);
        mOutOfBehavior.setOnClickListener(this);
        mGoHomeHeightEdit.setOnEditorActionListener(this);
        mHeightLimitEdit.setOnEditorActionListener(this);

        mDataList.add("悬停");
        mDataList.add("下降");
        mDataList.add("返航");

        // Queried only if a flight controller is available at construction; otherwise the fields
        // and the label keep their layout contents.
        FlightController fc = DJiConfig.getInstance().getmFlightController();
        if (null != fc) {
            fc.getGoHomeHeightInMeters(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(final Integer integer) {
                    // Runs when the SDK replies; on failure the field is left unchanged.
                    mGoHomeHeightEdit.setText(String.valueOf(integer));
                }

                @Override
                public void onFailure(final DJIError djiError) {
                }
            });

            fc.getMaxFlightHeight(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(final Integer integer) {
                    mHeightLimitEdit.setText(String.valueOf(integer));
                }

                @Override
                public void onFailure(final DJIError djiError) {
                }
            });

            fc.getConnectionFailSafeBehavior(new CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior>() {
                @Override
                public void onSuccess(final ConnectionFailSafeBehavior connectionFailSafeBehavior) {
                    // Any other behavior value leaves the label unchanged.
                    switch (connectionFailSafeBehavior) {
                        case HOVER:
                            mOutOfBehavior.setText(mDataList.get(0));
                            break;
                        case LANDING:
                            mOutOfBehavior.setText(mDataList.get(1));
                            break;
                        case GO_HOME:
                            mOutOfBehavior.setText(mDataList.get(2));
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailure(final DJIError djiError) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.dji_setting_flight_control_sensor_state_accessory_layout) {
            if (mSetFlightControlCallback != null)
            {
                mSetFlightControlCallback.onSensorStatusClick();
            }
        } else if (id == R.id.dji_setting_flight_control_error_behavior__btn) {
            // A new dialog with its own listener is built on every tap.
            mDjiSettingDialog = new DjiSettingDialog(activity, new DjiSettingDialog.DjiSettingListener() {
                @Override
                public void onClick(int id, int number) {
                    ConnectionFailSafeBehavior connectionFailSafeBehavior;
                    // The dialog's 1-based choice number maps to the behaviors in mDataList order;
                    // any other number sends UNKNOWN.
                    switch (number) {
                        case 1:
                            connectionFailSafeBehavior = ConnectionFailSafeBehavior.HOVER;
                            break;
                        case 2:
                            connectionFailSafeBehavior = ConnectionFailSafeBehavior.LANDING;
                            break;
                        case 3:
                            connectionFailSafeBehavior = ConnectionFailSafeBehavior.GO_HOME;
                            break;
                        default:
                            connectionFailSafeBehavior = ConnectionFailSafeBehavior.UNKNOWN;
                            break;
                    }
                    FlightController fc = DJiConfig.getInstance().getmFlightController();
                    if (null != fc) {
                        fc.setConnectionFailSafeBehavior(connectionFailSafeBehavior, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(final DJIError djiError) {
                                if (djiError == null) {
                                    // The label changes only after the aircraft accepts the value:
                                    // choice 2 sets the text to mDataList.get(1), the landing
                                    // label.
                                    mOutOfBehavior.setText(mDataList.get(number - 1));
                                }
                            }
                        });
                    }
                }

                @Override
                public void onClick(final int id, final String msg) {

                }
            });
            mDjiSettingDialog.setData(9, mDataList);
            mDjiSettingDialog.show();
        }
    }


    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
        // Only the Done action is handled. false is returned so the event is not consumed and
        // default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            FlightController fc = DJiConfig.getInstance().getmFlightController();
            // Without a flight controller, Done does nothing and the typed value stays only in the
            // field.
            if (null != fc) {
                // Both edit fields share this listener, so the field is told apart by its view id.
                switch (textView.getId()) {
                    case R.id.dji_setting_flight_control_go_home_height_edit:
                        int goHomeHeight;
                        try {
                            // Empty or non-numeric input, such as "" or "abc", becomes 0 and is
                            // still sent.
                            goHomeHeight = Integer.parseInt(mGoHomeHeightEdit.getText().toString().trim());
                        } catch (Exception e) {
                            goHomeHeight = 0;
                        }

                        fc.setGoHomeHeightInMeters(goHomeHeight, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(final DJIError djiError) {
                                if (djiError != null) {
                                    // On failure the field shows 0 rather than the previous value,
                                    // and the SDK error text is appended to the toast.
                                    mGoHomeHeightEdit.setText("0");
                                    ToastUtils.showToast(activity.getString(R.string.return_height_set_failure).concat(djiError.getDescription()));
                                }
                            }
                        });
                        break;
                    case R.id.dji_setting_flight_control_height_limit_edit:
                        int heightLimit;
                        try {
                            // Parsed the same way as the return height: bad input is sent as 0.
                            heightLimit = Integer.parseInt(mHeightLimitEdit.getText().toString().trim());
                        } catch (Exception e) {
                            heightLimit = 0;
                        }

                        fc.setMaxFlightHeight(heightLimit, djiError -> {
                            if (djiError != null) {
                                // As with the return height, a rejected value resets the field to
                                // 0 and the error text is shown in a toast.
                                mHeightLimitEdit.setText("0");
                                ToastUtils.showToast(activity.getString(R.string.limit_height_set_failure).concat(djiError.getDescription()));
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
        return false;
    }
}
