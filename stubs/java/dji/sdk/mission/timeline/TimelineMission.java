// Stand-in for the DJI Mobile SDK v4 timeline element wrapping a mission object (simulated aircraft).
package dji.sdk.mission.timeline;

public abstract class TimelineMission extends TimelineElement {
    private final Object mMissionObject;

    protected TimelineMission(Object missionObject) {
        mMissionObject = missionObject;
    }

    public Object getMissionObject() {
        return mMissionObject;
    }
}
