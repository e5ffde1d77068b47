/*
 * Connects three gimbal setting buttons in the activity layout to the gimbal returned by
 * UGimbalController. Each click fetches the gimbal again, and if there is none it shows a toast
 * and does nothing else. The mode button opens a DjiSettingDialog over three fixed labels and
 * writes the picked label into the button. The adjust button starts a balance test and the
 * auto-adjust button starts a calibration.
 */
package com.garsalix.djiremotecontrol.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.garsalix.djiremotecontrol.controller.dji.UGimbalController;
import com.garsalix.djiremotecontrol.utils.ui.DjiSettingDialog;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.gimbal.Gimbal;

import java.util.ArrayList;

public class UDjiSetGimbalUI implements View.OnClickListener {

    private DjiControlActivity activity;
    private TextView mBtnGimbalMode;
    private TextView mBtnGimbalAdjust;
    private TextView mBtnGimbalAutoAdjust;
    private DjiSettingDialog mDjiSettingDialog;
    /**
     * Tag handed to the dialog and compared in the listener, so only selections made for this list
     * change the button.
     */
    private int mTag = 1;
    /**
     * Order matters: the dialog's value 1 maps to index 0, value 2 to index 1, and so on.
     */
    ArrayList<String> mDataList = new ArrayList<>();

    public UDjiSetGimbalUI(DjiControlActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        mBtnGimbalMode = activity.findViewById(R.id.dji_setting_gimbal_mode_btn);
        mBtnGimbalAdjust = activity.findViewById(R.id.dji_setting_gimbal_adjust_btn);
        mBtnGimbalAutoAdjust = activity.findViewById(R.id.dji_setting_gimbal_auto_adjust_btn);
        mBtnGimbalMode.setOnClickListener(this);
        mBtnGimbalAdjust.setOnClickListener(this);
        mBtnGimbalAutoAdjust.setOnClickListener(this);
        mDataList.add("自由模式");
        mDataList.add("跟随模式");
        mDataList.add("复位功能");
    }

    @Override
    public void onClick(View v) {
        // The gimbal is looked up on every click rather than cached, so one that connects after
        // construction is still found.
        Gimbal gimbal = UGimbalController.getInstance().getGimbalInstance();
        if (gimbal == null) {
            ToastUtils.showToast(activity.getString(R.string.gimbal_error));
            return;
        }
        switch (v.getId()) {
            case R.id.dji_setting_gimbal_mode_btn:
                // A new dialog and listener are built on each click, replacing the previous
                // reference.
                mDjiSettingDialog = new DjiSettingDialog(activity, new DjiSettingDialog.DjiSettingListener() {
                    @Override
                    public void onClick(int tag, String b) {

                    }

                    @Override
                    public void onClick(int tag, int value) {
                        if (tag == mTag) {
                            if (mBtnGimbalMode != null) {
                                // Value is treated as 1-based: picking the second entry gives
                                // value 2, index 1, the second label.
                                String gimbalMode = mDataList.get(value - 1);
                                mBtnGimbalMode.setText(gimbalMode);
                            }
                        }
                    }
                });
                mDjiSettingDialog.setData(mTag, mDataList);
                mDjiSettingDialog.show();
                break;
            case R.id.dji_setting_gimbal_adjust_btn:
                // The completion result is not acted on, so the button shows no outcome for the
                // test or the calibration.
                gimbal.startBalanceTest(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                    }
                });
                break;
            case R.id.dji_setting_gimbal_auto_adjust_btn:
                gimbal.startCalibration(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                    }
                });
                break;
        }
    }
}
