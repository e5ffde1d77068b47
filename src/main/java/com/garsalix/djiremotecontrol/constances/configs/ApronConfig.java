/*
 * Mutable holder for the latest apron readings: link and init flags, cover, centering and charging
 * codes, voltage and current, error codes and three temperatures. Other code writes each value
 * through its setter and reads it back through the matching getter. Fields are plain,
 * unsynchronized and unvalidated, so the last write wins and any int or String is accepted,
 * including null for the strings.
 */
package com.garsalix.djiremotecontrol.constances.configs;

public class ApronConfig {

    private boolean isConnect = false;

    private boolean isInitOk = false;

    private boolean isTriggerUsbEnable = false;

    /**
     * Holds a ParkingApronConstance cover code; 0 is the unknown state until a reading arrives.
     */
    private int mCoverState = 0;

    /**
     * Holds a ParkingApronConstance centering code; 0 is the unknown state.
     */
    private int mGzjgState = 0;

    /**
     * Starts at -1, which matches no charging constant, so it differs from CHARGING_STATE_NOT (0)
     * until the first reading is stored.
     */
    private int mChargingState = -1;

    /**
     * Voltage and current are kept as text as received, with an empty string before any reading;
     * no number parsing happens here.
     */
    private String mVoltage = "";

    private String mAmpere = "";

    /**
     * Error codes are also stored as strings, empty until set.
     */
    private String mSensorErrorCode = "";

    private String mMotorErrorCode = "";

    /**
     * Temperatures are ints defaulting to 0, so a 0 cannot be told apart from "not yet reported".
     */
    private int mTemperature = 0;

    private int mColdTemperature = 0;

    private int mHotTemperature = 0;

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public boolean isInitOk() {
        return isInitOk;
    }


    public boolean isTriggerUsbEnable() {
        return isTriggerUsbEnable;
    }

    public void setTriggerUsbEnable(boolean triggerUsbEnable) {
        isTriggerUsbEnable = triggerUsbEnable;
    }

    public void setInitOk(boolean initOk) {
        isInitOk = initOk;
    }

    public int getCoverState() {
        return mCoverState;
    }

    public void setCoverState(int mCoverState) {
        this.mCoverState = mCoverState;
    }

    public int getmGzjgState() {
        return mGzjgState;
    }

    public void setmGzjgState(int mGzjgState) {
        this.mGzjgState = mGzjgState;
    }

    public int getmChargingState() {
        return mChargingState;
    }

    public void setmChargingState(int mChargingState) {
        this.mChargingState = mChargingState;
    }

    public String getmVoltage() {
        return mVoltage;
    }

    public void setmVoltage(String mVoltage) {
        this.mVoltage = mVoltage;
    }

    public String getAmpere() {
        return mAmpere;
    }

    public void setAmpere(String mAmpere) {
        this.mAmpere = mAmpere;
    }

    public String getmSensorErrorCode() {
        return mSensorErrorCode;
    }

    public void setmSensorErrorCode(String mSensorErrorCode) {
        this.mSensorErrorCode = mSensorErrorCode;
    }

    public String getmMotorErrorCode() {
        return mMotorErrorCode;
    }

    public void setmMotorErrorCode(String mMotorErrorCode) {
        this.mMotorErrorCode = mMotorErrorCode;
    }

    public int getmTemperature() {
        return mTemperature;
    }

    public void setmTemperature(int mTemperature) {
        this.mTemperature = mTemperature;
    }

    public int getmColdTemperature() {
        return mColdTemperature;
    }

    public void setmColdTemperature(int mColdTemperature) {
        this.mColdTemperature = mColdTemperature;
    }

    public int getmHotTemperature() {
        return mHotTemperature;
    }

    public void setmHotTemperature(int mHotTemperature) {
        this.mHotTemperature = mHotTemperature;
    }

}
