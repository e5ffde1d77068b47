/*
 * Holds a task record parsed from JSON by Gson, with each field bound to its JSON key by
 * @SerializedName and two nested static types for the fence and feedback objects. Gson fills the
 * fields directly by reflection rather than through the setters, so the get/set pairs serve code
 * that reads or adjusts the record afterwards. Primitive fields fall back to 0 or false when their
 * key is absent, while strings, nested objects and lists fall back to null. No method checks or
 * changes a value on the way in or out, and toString builds one string listing every field.
 */
package com.telnovan.netlib.beans.task;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has no declared constructor and no field initializers, so a freshly built instance, or one
 * parsed from JSON that lacks a key, holds the Java defaults for that field.
 */
public class TaskRecoverBean {

    /**
     * A primitive long, so an absent or JSON-null "id" reads back as 0, and 0 cannot be told apart
     * from a real id of zero.
     */
    @SerializedName("id")
    private long id;
    /**
     * Bound to the same "tkId" key, and also a String, in TaskStartRequest and
     * TbTaskTimingHistory, so the value can be copied between the three types as is.
     */
    @SerializedName("tkId")
    private String tkId;
    @SerializedName("shepherdId")
    private String shepherdId;
    @SerializedName("name")
    private String name;
    @SerializedName("taskType")
    private int taskType;
    /**
     * An int here, while the "status" field of TbTaskTimingHistory is a String, so a value moved
     * between the two needs converting.
     */
    @SerializedName("status")
    private int status;
    /**
     * An int, so Gson rejects the whole parse if the JSON gives a fractional number here; the
     * distance, battery, height and speed predictions below are doubles and accept fractions.
     */
    @SerializedName("predictTime")
    private int predictTime;
    @SerializedName("predictFlyDistance")
    private double predictFlyDistance;
    @SerializedName("predictBatteryNum")
    private double predictBatteryNum;
    @SerializedName("predictPictureNum")
    private int predictPictureNum;
    @SerializedName("predictHeight")
    private double predictHeight;
    @SerializedName("predictSpeed")
    private double predictSpeed;
    @SerializedName("finishAction")
    private int finishAction;
    /**
     * Also an int, unlike the double predictHeight, so the same parse failure applies to
     * fractional input.
     */
    @SerializedName("predictBackHeight")
    private int predictBackHeight;
    @SerializedName("battery")
    private double battery;
    @SerializedName("pictureNum")
    private int pictureNum;
    @SerializedName("videoNum")
    private int videoNum;
    @SerializedName("panoramaNum")
    private int panoramaNum;
    @SerializedName("height")
    private double height;
    @SerializedName("speed")
    private double speed;
    @SerializedName("awayFromStart")
    private double awayFromStart;
    @SerializedName("shootPhotoType")
    private int shootPhotoType;
    /**
     * Both index fields are primitive ints, so 0 is both the value for an absent key and a real
     * value; nothing here keeps them within the size of any list in this bean.
     */
    @SerializedName("lastWayPointIndex")
    private int lastWayPointIndex;
    @SerializedName("goHomeWayPointIndex")
    private int goHomeWayPointIndex;
    @SerializedName("courseLapover")
    private double courseLapover;
    @SerializedName("sideLapover")
    private double sideLapover;
    @SerializedName("principalRowAngle")
    private double principalRowAngle;
    @SerializedName("edgeDis")
    private double edgeDis;
    /**
     * Both flags default to false when absent, and the getters use the "is" prefix that bean
     * conventions give to boolean properties, hence isHasBack and isGoBacked.
     */
    @SerializedName("hasBack")
    private boolean hasBack;
    @SerializedName("goBacked")
    private boolean goBacked;
    @SerializedName("recordTime")
    private double recordTime;
    @SerializedName("progress")
    private int progress;
    /**
     * Both dates stay as the raw strings from the JSON; nothing here parses them, so their format
     * is whatever the sender used, and either may be null.
     */
    @SerializedName("createdate")
    private String createdate;//创建时间
    @SerializedName("starttime")
    private String starttime;//开始时间
    @SerializedName("orgId")
    private String orgId;
    @SerializedName("uavId")
    private String uavId;
    @SerializedName("uavType")
    private int uavType;

    @SerializedName("airAdjustFlag")
    private boolean airAdjustFlag;
    @SerializedName("airLineNum")
    private int airLineNum;
    @SerializedName("finishedCount")
    private int finishedCount;

    /**
     * Kept apart from the nested fence object, which carries its own fenceId; nothing in this
     * class keeps the two equal.
     */
    @SerializedName("fenceId")
    private String fenceId;//电子围栏
    @SerializedName("maxSpeed")
    private int maxSpeed;
    @SerializedName("freeSpeed")
    private int freeSpeed;
    /**
     * Null when the JSON has no "fence" object, so callers must check before reading its fields.
     */
    @SerializedName("fence")
    private FenceBean fence;
    /**
     * Null when absent, like fence; when present, its two ints default to 0 for any missing key.
     */
    @SerializedName("feedBack")
    private FeedBackBean feedBack;
    @SerializedName("headingMode")
    private int headingMode;
    /**
     * Holds the same element type as taskPointAndActions but is a separate list filled from its
     * own key, so changing one leaves the other as it was.
     */
    @SerializedName("taskPoints")
    private List<TaskPoint> taskPoints;
    /**
     * Boxed Doubles, so an element can be null if the JSON holds null; TaskStartRequest keeps its
     * home point as a Double[], so passing it on needs a list-to-array copy.
     */
    @SerializedName("homePoint")
    private List<Double> homePoint;
    /**
     * The element type is left open, so Gson builds each element in its generic form (maps, lists,
     * numbers as Double, strings) rather than as a typed object.
     */
    @SerializedName("historyPoint")
    private List<?> historyPoint;
    /**
     * Each inner list is one row of boxed numbers; TaskStartRequest holds the same keys as
     * List<double[]>, so moving a range over means copying each row into a primitive array and
     * failing on any null element.
     */
    @SerializedName("bufferRange")
    private List<List<Double>> bufferRange;
    @SerializedName("safeRange")
    private List<List<Double>> safeRange;
    @SerializedName("timingId")
    private String timingId;

    /**
     * Each inner JSON array becomes one primitive double[], so unlike bufferRange and safeRange
     * its values cannot be null.
     */
    @SerializedName("wayPoints")
    private List<double[]> wayPoints;
    @SerializedName("taskPointAndActions")
    private List<TaskPoint> taskPointAndActions;

    /**
     * Every getter returns the field itself and every setter stores the given reference, so a list
     * or nested object taken from this bean is shared and changes made through it show up here.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTkId() {
        return tkId;
    }

    public void setTkId(String tkId) {
        this.tkId = tkId;
    }

    public String getShepherdId() {
        return shepherdId;
    }

    public void setShepherdId(String shepherdId) {
        this.shepherdId = shepherdId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPredictTime() {
        return predictTime;
    }

    public void setPredictTime(int predictTime) {
        this.predictTime = predictTime;
    }

    public double getPredictFlyDistance() {
        return predictFlyDistance;
    }

    public void setPredictFlyDistance(double predictFlyDistance) {
        this.predictFlyDistance = predictFlyDistance;
    }

    public double getPredictBatteryNum() {
        return predictBatteryNum;
    }

    public void setPredictBatteryNum(double predictBatteryNum) {
        this.predictBatteryNum = predictBatteryNum;
    }

    public int getPredictPictureNum() {
        return predictPictureNum;
    }

    public void setPredictPictureNum(int predictPictureNum) {
        this.predictPictureNum = predictPictureNum;
    }

    public double getPredictHeight() {
        return predictHeight;
    }

    public void setPredictHeight(double predictHeight) {
        this.predictHeight = predictHeight;
    }

    public double getPredictSpeed() {
        return predictSpeed;
    }

    public void setPredictSpeed(double predictSpeed) {
        this.predictSpeed = predictSpeed;
    }

    public int getFinishAction() {
        return finishAction;
    }

    public void setFinishAction(int finishAction) {
        this.finishAction = finishAction;
    }

    public int getPredictBackHeight() {
        return predictBackHeight;
    }

    public void setPredictBackHeight(int predictBackHeight) {
        this.predictBackHeight = predictBackHeight;
    }

    public double getBattery() {
        return battery;
    }

    public void setBattery(double battery) {
        this.battery = battery;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getPanoramaNum() {
        return panoramaNum;
    }

    public void setPanoramaNum(int panoramaNum) {
        this.panoramaNum = panoramaNum;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getAwayFromStart() {
        return awayFromStart;
    }

    public void setAwayFromStart(double awayFromStart) {
        this.awayFromStart = awayFromStart;
    }

    public int getShootPhotoType() {
        return shootPhotoType;
    }

    public void setShootPhotoType(int shootPhotoType) {
        this.shootPhotoType = shootPhotoType;
    }

    public int getLastWayPointIndex() {
        return lastWayPointIndex;
    }

    public void setLastWayPointIndex(int lastWayPointIndex) {
        this.lastWayPointIndex = lastWayPointIndex;
    }

    public int getGoHomeWayPointIndex() {
        return goHomeWayPointIndex;
    }

    public void setGoHomeWayPointIndex(int goHomeWayPointIndex) {
        this.goHomeWayPointIndex = goHomeWayPointIndex;
    }

    public double getCourseLapover() {
        return courseLapover;
    }

    public void setCourseLapover(double courseLapover) {
        this.courseLapover = courseLapover;
    }

    public double getSideLapover() {
        return sideLapover;
    }

    public void setSideLapover(double sideLapover) {
        this.sideLapover = sideLapover;
    }

    public double getPrincipalRowAngle() {
        return principalRowAngle;
    }

    public void setPrincipalRowAngle(double principalRowAngle) {
        this.principalRowAngle = principalRowAngle;
    }

    public double getEdgeDis() {
        return edgeDis;
    }

    public void setEdgeDis(double edgeDis) {
        this.edgeDis = edgeDis;
    }

    public boolean isHasBack() {
        return hasBack;
    }

    public void setHasBack(boolean hasBack) {
        this.hasBack = hasBack;
    }

    public boolean isGoBacked() {
        return goBacked;
    }

    public void setGoBacked(boolean goBacked) {
        this.goBacked = goBacked;
    }

    public double getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(double recordTime) {
        this.recordTime = recordTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    public int getUavType() {
        return uavType;
    }

    public void setUavType(int uavType) {
        this.uavType = uavType;
    }

    public boolean isAirAdjustFlag() {
        return airAdjustFlag;
    }

    public void setAirAdjustFlag(boolean airAdjustFlag) {
        this.airAdjustFlag = airAdjustFlag;
    }

    public int getAirLineNum() {
        return airLineNum;
    }

    public void setAirLineNum(int airLineNum) {
        this.airLineNum = airLineNum;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getFreeSpeed() {
        return freeSpeed;
    }

    public void setFreeSpeed(int freeSpeed) {
        this.freeSpeed = freeSpeed;
    }

    public FenceBean getFence() {
        return fence;
    }

    public void setFence(FenceBean fence) {
        this.fence = fence;
    }

    public FeedBackBean getFeedBack() {
        return feedBack;
    }

    public void setFeedBack(FeedBackBean feedBack) {
        this.feedBack = feedBack;
    }

    public int getHeadingMode() {
        return headingMode;
    }

    public void setHeadingMode(int headingMode) {
        this.headingMode = headingMode;
    }

    /**
     * The returned list is the one held by the bean, not a copy, and is null when the key was
     * absent.
     */
    public List<TaskPoint> getTaskPoints() {
        return taskPoints;
    }

    public void setTaskPoints(List<TaskPoint> taskPoints) {
        this.taskPoints = taskPoints;
    }

    public List<Double> getHomePoint() {
        return homePoint;
    }

    public void setHomePoint(List<Double> homePoint) {
        this.homePoint = homePoint;
    }

    public List<?> getHistoryPoint() {
        return historyPoint;
    }

    public void setHistoryPoint(List<?> historyPoint) {
        this.historyPoint = historyPoint;
    }

    public List<List<Double>> getBufferRange() {
        return bufferRange;
    }

    public void setBufferRange(List<List<Double>> bufferRange) {
        this.bufferRange = bufferRange;
    }

    public List<List<Double>> getSafeRange() {
        return safeRange;
    }

    public void setSafeRange(List<List<Double>> safeRange) {
        this.safeRange = safeRange;
    }


    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public List<double[]> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(List<double[]> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public List<TaskPoint> getTaskPointAndActions() {
        return taskPointAndActions;
    }

    public void setTaskPointAndActions(List<TaskPoint> taskPointAndActions) {
        this.taskPointAndActions = taskPointAndActions;
    }

    /**
     * Static, so it carries no reference to an outer TaskRecoverBean and Gson can build it on its
     * own for the "fence" key.
     */
    public static class FenceBean {
        @SerializedName("id")
        private long id;
        @SerializedName("fenceId")
        private String fenceId;
        @SerializedName("name")
        private String name;
        @SerializedName("spId")
        private String spId;
        /**
         * A primitive long, defaulting to 0 when absent, while spId and usrType are strings
         * defaulting to null.
         */
        @SerializedName("usrId")
        private long usrId;
        @SerializedName("usrType")
        private String usrType;
        /**
         * Both heights are ints defaulting to 0; nothing here checks that minHeight is at most
         * maxHeight.
         */
        @SerializedName("maxHeight")
        private int maxHeight;
        @SerializedName("minHeight")
        private int minHeight;
        /**
         * Each inner list is one point's numbers in the order the JSON gave them; the outer order
         * is kept as well.
         */
        @SerializedName("fenceList")
        private List<List<Double>> fenceList;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getFenceId() {
            return fenceId;
        }

        public void setFenceId(String fenceId) {
            this.fenceId = fenceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSpId() {
            return spId;
        }

        public void setSpId(String spId) {
            this.spId = spId;
        }

        public long getUsrId() {
            return usrId;
        }

        public void setUsrId(long usrId) {
            this.usrId = usrId;
        }

        public String getUsrType() {
            return usrType;
        }

        public void setUsrType(String usrType) {
            this.usrType = usrType;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        public int getMinHeight() {
            return minHeight;
        }

        public void setMinHeight(int minHeight) {
            this.minHeight = minHeight;
        }

        public List<List<Double>> getFenceList() {
            return fenceList;
        }

        public void setFenceList(List<List<Double>> fenceList) {
            this.fenceList = fenceList;
        }

        @Override
        public String toString() {
            // The fence list prints through the list's own toString, so nested values show as
            // bracketed, comma-separated numbers.
            return "FenceBean{" +
                    "id=" + id +
                    ", fenceId='" + fenceId + '\'' +
                    ", name='" + name + '\'' +
                    ", spId='" + spId + '\'' +
                    ", usrId=" + usrId +
                    ", usrType='" + usrType + '\'' +
                    ", maxHeight=" + maxHeight +
                    ", minHeight=" + minHeight +
                    ", fenceList=" + fenceList +
                    '}';
        }
    }

    /**
     * Static for the same reason as FenceBean; both ints default to 0 when their keys are absent.
     */
    public static class FeedBackBean {
        @SerializedName("missionType")
        private int missionType;
        @SerializedName("missionState")
        private int missionState;

        public int getMissionType() {
            return missionType;
        }

        public void setMissionType(int missionType) {
            this.missionType = missionType;
        }

        public int getMissionState() {
            return missionState;
        }

        public void setMissionState(int missionState) {
            this.missionState = missionState;
        }

        @Override
        public String toString() {
            return "FeedBackBean{" +
                    "missionType=" + missionType +
                    ", missionState=" + missionState +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Nested fence and feedBack print through their own toString when set and as "null" when
        // not, and each list prints through the list's own toString.
        return "TaskRecoverBean{" +
                "id=" + id +
                ", tkId='" + tkId + '\'' +
                ", shepherdId='" + shepherdId + '\'' +
                ", name='" + name + '\'' +
                ", taskType=" + taskType +
                ", status=" + status +
                ", predictTime=" + predictTime +
                ", predictFlyDistance=" + predictFlyDistance +
                ", predictBatteryNum=" + predictBatteryNum +
                ", predictPictureNum=" + predictPictureNum +
                ", predictHeight=" + predictHeight +
                ", predictSpeed=" + predictSpeed +
                ", finishAction=" + finishAction +
                ", predictBackHeight=" + predictBackHeight +
                ", battery=" + battery +
                ", pictureNum=" + pictureNum +
                ", videoNum=" + videoNum +
                ", panoramaNum=" + panoramaNum +
                ", height=" + height +
                ", speed=" + speed +
                ", awayFromStart=" + awayFromStart +
                ", shootPhotoType=" + shootPhotoType +
                ", lastWayPointIndex=" + lastWayPointIndex +
                ", goHomeWayPointIndex=" + goHomeWayPointIndex +
                ", courseLapover=" + courseLapover +
                ", sideLapover=" + sideLapover +
                ", principalRowAngle=" + principalRowAngle +
                ", edgeDis=" + edgeDis +
                ", hasBack=" + hasBack +
                ", goBacked=" + goBacked +
                ", recordTime=" + recordTime +
                ", progress=" + progress +
                ", createdate='" + createdate + '\'' +
                ", starttime='" + starttime + '\'' +
                ", orgId='" + orgId + '\'' +
                ", uavId='" + uavId + '\'' +
                ", uavType=" + uavType +
                ", airAdjustFlag=" + airAdjustFlag +
                ", airLineNum=" + airLineNum +
                ", finishedCount=" + finishedCount +
                ", fenceId='" + fenceId + '\'' +
                ", maxSpeed=" + maxSpeed +
                ", freeSpeed=" + freeSpeed +
                ", fence=" + fence +
                ", feedBack=" + feedBack +
                ", headingMode=" + headingMode +
                ", taskPoints=" + taskPoints +
                ", homePoint=" + homePoint +
                ", historyPoint=" + historyPoint +
                ", bufferRange=" + bufferRange +
                ", safeRange=" + safeRange +
                ", timingId='" + timingId + '\'' +
                ", wayPoints=" + wayPoints +
                ", taskPointAndActions=" + taskPointAndActions +
                '}';
    }
}
