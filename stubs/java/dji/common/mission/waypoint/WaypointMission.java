// Stand-in for the DJI Mobile SDK v4 waypoint mission (simulated aircraft).
package dji.common.mission.waypoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WaypointMission {
    private final List<Waypoint> mWaypointList;
    private final int mWaypointCount;
    private final float mAutoFlightSpeed;
    private final float mMaxFlightSpeed;
    private final WaypointMissionFinishedAction mFinishedAction;
    private final WaypointMissionHeadingMode mHeadingMode;
    private final WaypointMissionFlightPathMode mFlightPathMode;
    private final WaypointMissionGotoWaypointMode mGotoFirstWaypointMode;
    private final boolean mGimbalPitchRotationEnabled;
    private final int mRepeatTimes;

    private WaypointMission(Builder builder) {
        mWaypointList = Collections.unmodifiableList(new ArrayList<>(builder.mWaypointList));
        mWaypointCount = builder.mWaypointCount;
        mAutoFlightSpeed = builder.mAutoFlightSpeed;
        mMaxFlightSpeed = builder.mMaxFlightSpeed;
        mFinishedAction = builder.mFinishedAction;
        mHeadingMode = builder.mHeadingMode;
        mFlightPathMode = builder.mFlightPathMode;
        mGotoFirstWaypointMode = builder.mGotoFirstWaypointMode;
        mGimbalPitchRotationEnabled = builder.mGimbalPitchRotationEnabled;
        mRepeatTimes = builder.mRepeatTimes;
    }

    public List<Waypoint> getWaypointList() {
        return mWaypointList;
    }

    public int getWaypointCount() {
        return mWaypointCount;
    }

    public float getAutoFlightSpeed() {
        return mAutoFlightSpeed;
    }

    public float getMaxFlightSpeed() {
        return mMaxFlightSpeed;
    }

    public WaypointMissionFinishedAction getFinishedAction() {
        return mFinishedAction;
    }

    public WaypointMissionHeadingMode getHeadingMode() {
        return mHeadingMode;
    }

    public WaypointMissionFlightPathMode getFlightPathMode() {
        return mFlightPathMode;
    }

    public WaypointMissionGotoWaypointMode getGotoFirstWaypointMode() {
        return mGotoFirstWaypointMode;
    }

    public boolean isGimbalPitchRotationEnabled() {
        return mGimbalPitchRotationEnabled;
    }

    public int getRepeatTimes() {
        return mRepeatTimes;
    }

    public static class Builder {
        private final List<Waypoint> mWaypointList = new ArrayList<>();
        private int mWaypointCount;
        private float mAutoFlightSpeed = 10f;
        private float mMaxFlightSpeed = 15f;
        private WaypointMissionFinishedAction mFinishedAction = WaypointMissionFinishedAction.NO_ACTION;
        private WaypointMissionHeadingMode mHeadingMode = WaypointMissionHeadingMode.AUTO;
        private WaypointMissionFlightPathMode mFlightPathMode = WaypointMissionFlightPathMode.NORMAL;
        private WaypointMissionGotoWaypointMode mGotoFirstWaypointMode = WaypointMissionGotoWaypointMode.SAFELY;
        private boolean mGimbalPitchRotationEnabled;
        private int mRepeatTimes = 1;

        public Builder addWaypoint(Waypoint waypoint) {
            mWaypointList.add(waypoint);
            mWaypointCount = mWaypointList.size();
            return this;
        }

        public Builder waypointList(List<Waypoint> waypointList) {
            mWaypointList.clear();
            if (waypointList != null) mWaypointList.addAll(waypointList);
            mWaypointCount = mWaypointList.size();
            return this;
        }

        public Builder waypointCount(int waypointCount) {
            mWaypointCount = waypointCount;
            return this;
        }

        public Builder autoFlightSpeed(float autoFlightSpeed) {
            mAutoFlightSpeed = autoFlightSpeed;
            return this;
        }

        public Builder maxFlightSpeed(float maxFlightSpeed) {
            mMaxFlightSpeed = maxFlightSpeed;
            return this;
        }

        public Builder finishedAction(WaypointMissionFinishedAction finishedAction) {
            mFinishedAction = finishedAction;
            return this;
        }

        public Builder headingMode(WaypointMissionHeadingMode headingMode) {
            mHeadingMode = headingMode;
            return this;
        }

        public Builder flightPathMode(WaypointMissionFlightPathMode flightPathMode) {
            mFlightPathMode = flightPathMode;
            return this;
        }

        public Builder gotoFirstWaypointMode(WaypointMissionGotoWaypointMode gotoFirstWaypointMode) {
            mGotoFirstWaypointMode = gotoFirstWaypointMode;
            return this;
        }

        public Builder setGimbalPitchRotationEnabled(boolean enabled) {
            mGimbalPitchRotationEnabled = enabled;
            return this;
        }

        /** The simulated link is never lost, so the setting has no effect. */
        public Builder setExitMissionOnRCSignalLostEnabled(boolean enabled) {
            return this;
        }

        public Builder repeatTimes(int repeatTimes) {
            mRepeatTimes = repeatTimes;
            return this;
        }

        public WaypointMission build() {
            return new WaypointMission(this);
        }
    }
}
