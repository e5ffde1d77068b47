/*
 * Shows and changes the remote controller's stick mapping style. At construction it builds three
 * localized labels in a fixed order, reads the current style from the aircraft's RemoteController,
 * and shows the matching label. A click opens a DjiSettingDialog, maps the selection 1, 2 or 3 to
 * STYLE_1, STYLE_2 or STYLE_3, and sends it. The button text changes only once the controller
 * confirms, and a failure shows a toast instead. The aircraft is fetched from DJiConfig each time
 * rather than kept.
 */
package com.garsalix.djiremotecontrol.activity.setting;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.utils.ui.DjiSettingDialog;

import dji.common.error.DJIError;
import dji.common.remotecontroller.AircraftMappingStyle;
import dji.common.util.CommonCallbacks;
import dji.sdk.products.Aircraft;
import dji.sdk.remotecontroller.RemoteController;

import java.util.ArrayList;

public class UDjiSetRemoteUI implements View.OnClickListener {

    private TextView mBtnRemoteMode;
    private DjiSettingDialog mDjiSettingDialog;
    /**
     * Tag given to the dialog and checked in the listener before any style is sent.
     */
    private int mTag = 0;
    /**
     * Order ties labels to styles: index 0 is STYLE_1, index 1 is STYLE_2 and index 2 is STYLE_3,
     * for both reading and setting.
     */
    ArrayList<String> mDataList = new ArrayList<>();
    private Activity activity;

    public UDjiSetRemoteUI(Activity activity) {
        this.activity = activity;
        this.init();
    }

    private void init() {
        mBtnRemoteMode = activity.findViewById(R.id.dji_setting_remote_mode_btn);
        mBtnRemoteMode.setOnClickListener(this);

        mDataList.add(activity.getString(R.string.japan_mode));
        mDataList.add(activity.getString(R.string.usa_mode));
        mDataList.add(activity.getString(R.string.china_mode));

        // With no aircraft or no remote controller, nothing is read and the button keeps its
        // layout text.
        Aircraft mAircraft = DJiConfig.getInstance().getAircraftInstance();
        if (mAircraft != null) {
            RemoteController remoteController = mAircraft.getRemoteController();
            if (remoteController != null) {
                remoteController.getAircraftMappingStyle(new CommonCallbacks.CompletionCallbackWith<AircraftMappingStyle>() {
                    @Override
                    public void onSuccess(AircraftMappingStyle aircraftMappingStyle) {
                        String mappingStyle;
                        if (aircraftMappingStyle != null) {
                            switch (aircraftMappingStyle) {
                                case STYLE_1:
                                    mappingStyle = mDataList.get(0);
                                    break;
                                case STYLE_2:
                                    mappingStyle = mDataList.get(1);
                                    break;
                                case STYLE_3:
                                    mappingStyle = mDataList.get(2);
                                    break;
                                // Any other enum value, such as UNKNOWN, gets a fixed literal. A
                                // null style gets a different literal, and a failed read uses the
                                // unknown string resource.
                                default:
                                    mappingStyle = "其他";
                                    break;
                            }
                        } else {
                            mappingStyle = "未知";
                        }

                        mBtnRemoteMode.setText(mappingStyle);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        mBtnRemoteMode.setText(activity.getString(R.string.unknown));
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dji_setting_remote_mode_btn:
                mDjiSettingDialog = new DjiSettingDialog(activity, new DjiSettingDialog.DjiSettingListener() {
                    @Override
                    public void onClick(int tag, String b) {

                    }

                    @Override
                    public void onClick(int tag, int value) {
                        if (tag == mTag) {
                            if (mBtnRemoteMode != null) {
                                // UNKNOWN stays in place for a value outside 1..3 and is still
                                // sent to the controller.
                                AircraftMappingStyle mAircraftMappingStyle = AircraftMappingStyle.UNKNOWN;
                                switch (value) {
                                    case 1:
                                        mAircraftMappingStyle = AircraftMappingStyle.STYLE_1;
                                        break;

                                    case 2:
                                        mAircraftMappingStyle = AircraftMappingStyle.STYLE_2;
                                        break;

                                    case 3:
                                        mAircraftMappingStyle = AircraftMappingStyle.STYLE_3;
                                        break;

                                }

                                Aircraft mAircraft = DJiConfig.getInstance().getAircraftInstance();
                                if (mAircraft != null) {
                                    RemoteController remoteController = mAircraft.getRemoteController();
                                    if (remoteController != null) {
                                        // Writes the style to the controller; the label update
                                        // waits for this callback.
                                        remoteController.setAircraftMappingStyle(mAircraftMappingStyle, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    // Value is 1-based: choosing 3 sends STYLE_3 and, on
                                                    // success, shows the label at index 2.
                                                    String gimbalMode = mDataList.get(value - 1);
                                                    mBtnRemoteMode.setText(gimbalMode);
                                                } else {
                                                    ToastUtils.showToast(activity.getString(R.string.joystick_mode_setting_failed));
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
                mDjiSettingDialog.setData(mTag, mDataList);
                mDjiSettingDialog.show();
                break;
        }
    }
}
