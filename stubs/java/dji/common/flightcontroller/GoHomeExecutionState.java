// Stand-in for the DJI Mobile SDK v4 go-home execution state (simulated aircraft).
package dji.common.flightcontroller;

public enum GoHomeExecutionState {
    NOT_EXECUTING, GO_UP_TO_HEIGHT, AUTO_FLY_TO_HOME_POINT, GO_DOWN_TO_GROUND, COMPLETED, UNKNOWN;
}
