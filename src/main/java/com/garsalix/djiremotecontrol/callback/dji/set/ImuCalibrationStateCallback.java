package com.garsalix.djiremotecontrol.callback.dji.set;

import dji.common.flightcontroller.CalibrationOrientation;

import java.util.HashSet;

/**
 * title:   IMU校准回调
 */

public interface ImuCalibrationStateCallback {

    /**
     * 校准开始
     */
    void onImuCalibrationStart();

    /**
     * 校准进度
     *
     * @param progress -1表示校准错误
     */
    void imuCalibrationProgress(int progress);

    /**
     * 获取已经校准方向
     */
    void getOrientationsCalibratedList(HashSet<CalibrationOrientation> calibrateList);

    /**
     * 获取将要校准方向
     */
    void getOrientationsToCalibrateList(HashSet<CalibrationOrientation> calibrateList);
}
