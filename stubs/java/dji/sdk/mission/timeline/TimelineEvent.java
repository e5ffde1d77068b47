// Stand-in for the DJI Mobile SDK v4 timeline event (simulated aircraft).
package dji.sdk.mission.timeline;

public enum TimelineEvent {
    STARTED, START_ERROR, PAUSED, PAUSE_ERROR, RESUMED, RESUME_ERROR, STOPPED, STOP_ERROR, FINISHED, PROGRESSED, UNKNOWN
}
