/*
 * Wires the compass and IMU calibration buttons of the flight control settings screen. The compass
 * button opens a confirm dialog whose confirm action starts compass calibration on the current
 * flight controller. The IMU button opens an ImuCalibrationDialog whose callbacks start IMU
 * calibration or show a reboot hint, and that dialog is handed to an ImuCalibrationController.
 */
package com.garsalix.djiremotecontrol.activity.setting;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.controller.dji.ImuCalibrationController;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.utils.ui.ImuCalibrationDialog;

import dji.sdk.flightcontroller.Compass;
import dji.sdk.flightcontroller.FlightController;

/**
 * 飞行控制/传感器设置界面
 */
public class UDjiSetFlightControlSensorUI implements View.OnClickListener {

    private final Activity activity;

    //罗盘校准提示框
    private WarnDialog mConfirmDialog;

    //IMU校准
    private final ImuCalibrationController mImuCalibrationController;

    private ImuCalibrationDialog mImuCalibrationDialog;

    public UDjiSetFlightControlSensorUI(Activity activity) {
        this.activity = activity;

        // Order matters: the IMU dialog must exist before mImuCalibrationController.init receives
        // it, so the controller is created last.
        init();
        initConfirmDialog();
        initImuCalibrationDialog();

        mImuCalibrationController = new ImuCalibrationController();
        mImuCalibrationController.init(mImuCalibrationDialog);
    }


    private void initConfirmDialog() {
        mConfirmDialog = new WarnDialog(1);
        mConfirmDialog.setConfirmListener(() -> {
            // The flight controller and compass are fetched when the user confirms, not at
            // construction; if either is missing, the confirm does nothing.
            FlightController fc = DJiConfig.getInstance().getmFlightController();
            if (fc ==  null)
            {
                return;
            }
            Compass compass = fc.getCompass();
            if (null == compass)
            {
                return;
            }
            // Only a failure is reported, as a toast; a successful start shows nothing here.
            compass.startCalibration(djiError -> {
                if (djiError != null)
                {
                    ToastUtils.showToast(activity.getString(R.string.compass_failure));
                }
            });
        });
        mConfirmDialog.setMessage(activity.getResources().getString(R.string.compass_calibration_confirm));
    }


    private void initImuCalibrationDialog() {

        mImuCalibrationDialog = new ImuCalibrationDialog(activity, new ImuCalibrationDialog.ImuUIChange() {
            @Override
            public void startImuCalibration() {
                FlightController fc = DJiConfig.getInstance().getmFlightController();
                if (null != fc)
                {
                    // On a successful start the dialog's onFirstCalibration is called; on failure
                    // the SDK error text is appended to the toast.
                    fc.startIMUCalibration(djiError -> {
                        if (djiError != null)
                        {
                            ToastUtils.showToast(activity.getString(R.string.imu_start_failure).concat(djiError.getDescription()));
                        } else {
                            mImuCalibrationDialog.onFirstCalibration();
                        }
                    });
                }
            }

            @Override
            public void reboot() {
                // Sends no reboot command. When a flight controller is present it only shows a
                // toast asking the user to restart, and otherwise it does nothing.
                FlightController fc = DJiConfig.getInstance().getmFlightController();
                if (null != fc)
                {
                    ToastUtils.showToast(activity.getString(R.string.reboot_by_yourself));
                }
            }
        });

        // Called once here, before the dialog is first shown.
        mImuCalibrationDialog.onInitCalibration();

    }

    private void init() {
        TextView mBtnCompassCalibration = activity.findViewById(R.id.dji_setting_flight_control_compass_calibration);
        TextView mBtnImuCalibration = activity.findViewById(R.id.dji_setting_flight_control_imu_calibration);

        mBtnCompassCalibration.setOnClickListener(this);
        mBtnImuCalibration.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.dji_setting_flight_control_compass_calibration) {
            if (mConfirmDialog != null)
            {
                // An already showing dialog is dismissed and then shown again, so every tap ends
                // with the dialog shown.
                if (mConfirmDialog.isShowing())
                {
                    mConfirmDialog.dismiss();
                }
                mConfirmDialog.show();
            }
        } else if (id == R.id.dji_setting_flight_control_imu_calibration) {
            if (mImuCalibrationDialog != null)
            {
                if (mImuCalibrationDialog.isShowing())
                {
                    mImuCalibrationDialog.dismiss();
                }
                mImuCalibrationDialog.show();
            }
        }
    }
}
