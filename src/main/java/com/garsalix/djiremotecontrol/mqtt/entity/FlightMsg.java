/*
 * A plain data holder for one snapshot of aircraft telemetry: flight state and mode, position as
 * latitude/longitude and as world X/Y/Z, motors, waypoint, flight time left, signal levels and RTK
 * details. Code that builds it fills the fields through the setters, or directly, since the fields
 * are package-private, and readers use the getters. No method validates, converts or combines
 * values. Fields never set keep Java defaults: 0, 0.0f, false, or null for the SandCFeedData types
 * and rtkErrorMsg.
 */
package com.garsalix.djiremotecontrol.mqtt.entity;

import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;

/**
 * No constructor is declared, so the implicit no-arg one leaves every field at its default until a
 * setter runs.
 */
public class FlightMsg {

    /**
     *飞行状态
     */
    SandCFeedData.FlyingState flyingState;
    /**
     * 位置纬度
     */
    float latitude;
    /**
     * 位置经度
     */
    float longitude;
    /**
     * 位置X
     */
    float worldX;
    /**
     * 位置Y
     */
    float worldY;
    /**
     * 位置Z
     */
    float worldZ;
    /**
     * 是否开始转动
     */
    boolean motorStarted;
    /**
     *飞行器的当前航点索引。
     */
    int wpIndex;
    /**
     *飞机的飞行模式。
     */
    SandCFeedData.FlightMode flightMode;
    /**
     *剩余电量可飞行时间
     */
    int remainingFlightTime;
    /**
     *起飞位置的海拔高度信息
     */
    float takeoffLocationAltitude;
    /**
     *GPS信号强度
     */
    int gpsSignalLevel;
    /**
     *到返航点的距离
     */
    float homeDistance;

    /**
     *无线信号强度
     */
    int networkSignalStrength;
    /**
     *判断RTK是否处于开启状态
     */
    int rtkIsExisted;

    /**
     *RTK状态
     */
    SandCFeedData.RTKState rtkState;

    /**
     *RTK相关错误信息
     */
    String rtkErrorMsg;

    public SandCFeedData.FlyingState getFlyingState() {
        return flyingState;
    }

    public void setFlyingState(SandCFeedData.FlyingState flyingState) {
        this.flyingState = flyingState;
    }

    /**
     * Kept as float: for a value between 64 and 128 degrees the gap between representable floats
     * is 2^-17, about 7.6e-6 degrees, roughly 0.85 m at the equator, and half that between 32 and
     * 64.
     */
    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getWorldX() {
        return worldX;
    }

    public void setWorldX(float worldX) {
        this.worldX = worldX;
    }

    public float getWorldY() {
        return worldY;
    }

    public void setWorldY(float worldY) {
        this.worldY = worldY;
    }

    public float getWorldZ() {
        return worldZ;
    }

    public void setWorldZ(float worldZ) {
        this.worldZ = worldZ;
    }

    /**
     * Defaults to false, so an object whose motor state was never set reads the same as one with
     * motors stopped.
     */
    public boolean isMotorStarted() {
        return motorStarted;
    }

    public void setMotorStarted(boolean motorStarted) {
        this.motorStarted = motorStarted;
    }

    /**
     * Defaults to 0, so an unset waypoint index cannot be told apart from index 0.
     */
    public int getWpIndex() {
        return wpIndex;
    }

    public void setWpIndex(int wpIndex) {
        this.wpIndex = wpIndex;
    }

    public SandCFeedData.FlightMode getFlightMode() {
        return flightMode;
    }

    public void setFlightMode(SandCFeedData.FlightMode flightMode) {
        this.flightMode = flightMode;
    }

    public int getRemainingFlightTime() {
        return remainingFlightTime;
    }

    public void setRemainingFlightTime(int remainingFlightTime) {
        this.remainingFlightTime = remainingFlightTime;
    }

    public float getTakeoffLocationAltitude() {
        return takeoffLocationAltitude;
    }

    public void setTakeoffLocationAltitude(float takeoffLocationAltitude) {
        this.takeoffLocationAltitude = takeoffLocationAltitude;
    }

    public int getGpsSignalLevel() {
        return gpsSignalLevel;
    }

    public void setGpsSignalLevel(int gpsSignalLevel) {
        this.gpsSignalLevel = gpsSignalLevel;
    }

    public float getHomeDistance() {
        return homeDistance;
    }

    public void setHomeDistance(float homeDistance) {
        this.homeDistance = homeDistance;
    }

    public int getNetworkSignalStrength() {
        return networkSignalStrength;
    }

    public void setNetworkSignalStrength(int networkSignalStrength) {
        this.networkSignalStrength = networkSignalStrength;
    }

    /**
     * Held as an int rather than a boolean, and nothing in this class limits the value to 0 or 1.
     */
    public int getRtkIsExisted() {
        return rtkIsExisted;
    }

    public void setRtkIsExisted(int rtkIsExisted) {
        this.rtkIsExisted = rtkIsExisted;
    }

    public String getRtkErrorMsg() {
        return rtkErrorMsg;
    }

    public void setRtkErrorMsg(String rtkErrorMsg) {
        this.rtkErrorMsg = rtkErrorMsg;
    }

    public SandCFeedData.RTKState getRtkState() {
        return rtkState;
    }

    public void setRtkState(SandCFeedData.RTKState rtkState) {
        this.rtkState = rtkState;
    }

    @Override
    public String toString() {
        // Lists all 17 fields in declaration order; null references print as null, and rtkErrorMsg
        // is wrapped in single quotes, so a null message shows as 'null'.
        return "FlightMsg{" +
                "flyingState=" + flyingState +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", worldX=" + worldX +
                ", worldY=" + worldY +
                ", worldZ=" + worldZ +
                ", motorStarted=" + motorStarted +
                ", wpIndex=" + wpIndex +
                ", flightMode=" + flightMode +
                ", remainingFlightTime=" + remainingFlightTime +
                ", takeoffLocationAltitude=" + takeoffLocationAltitude +
                ", gpsSignalLevel=" + gpsSignalLevel +
                ", homeDistance=" + homeDistance +
                ", networkSignalStrength=" + networkSignalStrength +
                ", rtkIsExisted=" + rtkIsExisted +
                ", rtkState=" + rtkState +
                ", rtkErrorMsg='" + rtkErrorMsg + '\'' +
                '}';
    }
}
