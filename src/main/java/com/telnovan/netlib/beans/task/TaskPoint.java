/*
 * Describes one point of a task as a flat record. It holds identifiers tying it to a task and a
 * line number, a coordinate, numeric values such as altitude, speed, heading and gimbal pitch, two
 * photo intervals, turn and timeout settings, and a list of TaskPointAction entries. Gson fills it
 * from camelCase keys through the empty constructor, while code that builds points by hand can use
 * the seventeen-argument constructor. Accessors read or replace single fields with no validation.
 * toString flattens everything, including the nested coordinate and actions, into one line of
 * text.
 */
package com.telnovan.netlib.beans.task;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskPoint {

    /**
     * Keeps a numeric id and a string tpId side by side; the class does not relate the two.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("tpId")
    private String tpId;
    /**
     * Refers to the owning task by number. Like every primitive here, it reads 0 when the key is
     * absent.
     */
    @SerializedName("uavtaskId")
    private long uavtaskId;
    @SerializedName("airLineNum")
    private int airLineNum;
    @SerializedName("type")
    private int type;
    /**
     * Besides tpId, coordinate and pointActions are the only reference fields, so they are the
     * only fields that can be null after parsing.
     */
    @SerializedName("coordinate")
    private MCoordinate coordinate;
    @SerializedName("altitude")
    private double altitude;
    @SerializedName("speed")
    private double speed;
    @SerializedName("cornerRadiusInMeters")
    private double cornerRadiusInMeters;
    @SerializedName("heading")
    private double heading;
    @SerializedName("actionRepeatTimes")
    private int actionRepeatTimes;
    @SerializedName("gimbalPitch")
    private double gimbalPitch;
    @SerializedName("shootPhotoDistanceInterval")
    private double shootPhotoDistanceInterval;
    @SerializedName("shootPhotoTimeInterval")
    private double shootPhotoTimeInterval;
    @SerializedName("turnMode")
    private int turnMode;
    @SerializedName("actionTimeoutInSeconds")
    private int actionTimeoutInSeconds;
    @SerializedName("pointActions")
    private List<TaskPointAction> pointActions;

    /**
     * Empty constructor used by Gson when parsing. All primitives start at 0 and references at
     * null until the JSON or the setters fill them.
     */
    public TaskPoint() {
    }

    /**
     * Assigns the arguments in declaration order. Runs of adjacent parameters share a type, such
     * as the doubles altitude, speed, cornerRadiusInMeters and heading, so a swapped argument
     * still compiles and silently lands in the wrong field. The list is stored by reference, so
     * later changes to the caller's list show up in this point.
     */
    public TaskPoint(long id, String tpId, long uavtaskId, int airLineNum, int type, MCoordinate coordinate, double altitude, double speed, double cornerRadiusInMeters, double heading, int actionRepeatTimes, double gimbalPitch, double shootPhotoDistanceInterval, double shootPhotoTimeInterval, int turnMode, int actionTimeoutInSeconds, List<TaskPointAction> pointActions) {
        this.id = id;
        this.tpId = tpId;
        this.uavtaskId = uavtaskId;
        this.airLineNum = airLineNum;
        this.type = type;
        this.coordinate = coordinate;
        this.altitude = altitude;
        this.speed = speed;
        this.cornerRadiusInMeters = cornerRadiusInMeters;
        this.heading = heading;
        this.actionRepeatTimes = actionRepeatTimes;
        this.gimbalPitch = gimbalPitch;
        this.shootPhotoDistanceInterval = shootPhotoDistanceInterval;
        this.shootPhotoTimeInterval = shootPhotoTimeInterval;
        this.turnMode = turnMode;
        this.actionTimeoutInSeconds = actionTimeoutInSeconds;
        this.pointActions = pointActions;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTpId() {
        return tpId;
    }

    public void setTpId(String tpId) {
        this.tpId = tpId;
    }

    public long getUavtaskId() {
        return uavtaskId;
    }

    public void setUavtaskId(long uavtaskId) {
        this.uavtaskId = uavtaskId;
    }

    public int getAirLineNum() {
        return airLineNum;
    }

    public void setAirLineNum(int airLineNum) {
        this.airLineNum = airLineNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MCoordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(MCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getCornerRadiusInMeters() {
        return cornerRadiusInMeters;
    }

    public void setCornerRadiusInMeters(double cornerRadiusInMeters) {
        this.cornerRadiusInMeters = cornerRadiusInMeters;
    }

    public double getHeading() {
        return heading;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public int getActionRepeatTimes() {
        return actionRepeatTimes;
    }

    public void setActionRepeatTimes(int actionRepeatTimes) {
        this.actionRepeatTimes = actionRepeatTimes;
    }

    public double getGimbalPitch() {
        return gimbalPitch;
    }

    public void setGimbalPitch(double gimbalPitch) {
        this.gimbalPitch = gimbalPitch;
    }

    public double getShootPhotoDistanceInterval() {
        return shootPhotoDistanceInterval;
    }

    public void setShootPhotoDistanceInterval(double shootPhotoDistanceInterval) {
        this.shootPhotoDistanceInterval = shootPhotoDistanceInterval;
    }

    public double getShootPhotoTimeInterval() {
        return shootPhotoTimeInterval;
    }

    public void setShootPhotoTimeInterval(double shootPhotoTimeInterval) {
        this.shootPhotoTimeInterval = shootPhotoTimeInterval;
    }

    public int getTurnMode() {
        return turnMode;
    }

    public void setTurnMode(int turnMode) {
        this.turnMode = turnMode;
    }

    public int getActionTimeoutInSeconds() {
        return actionTimeoutInSeconds;
    }

    public void setActionTimeoutInSeconds(int actionTimeoutInSeconds) {
        this.actionTimeoutInSeconds = actionTimeoutInSeconds;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits through it change this point. It
     * may also be null.
     */
    public List<TaskPointAction> getPointActions() {
        return pointActions;
    }

    public void setPointActions(List<TaskPointAction> pointActions) {
        this.pointActions = pointActions;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation. tpId is wrapped in single quotes, so a null tpId
        // prints as 'null'. coordinate and pointActions use their own toString; for example, a
        // one-action list prints as [TaskPointAction{actionSort=1, actionType=2,
        // actionParam=null}].
        return "TaskPoint{" +
                "id=" + id +
                ", tpId='" + tpId + '\'' +
                ", uavtaskId=" + uavtaskId +
                ", airLineNum=" + airLineNum +
                ", type=" + type +
                ", coordinate=" + coordinate +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", cornerRadiusInMeters=" + cornerRadiusInMeters +
                ", heading=" + heading +
                ", actionRepeatTimes=" + actionRepeatTimes +
                ", gimbalPitch=" + gimbalPitch +
                ", shootPhotoDistanceInterval=" + shootPhotoDistanceInterval +
                ", shootPhotoTimeInterval=" + shootPhotoTimeInterval +
                ", turnMode=" + turnMode +
                ", actionTimeoutInSeconds=" + actionTimeoutInSeconds +
                ", pointActions=" + pointActions +
                '}';
    }
}
