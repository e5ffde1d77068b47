/*
 * Declares geo-fence flight control. It exposes the home location and the fence altitudes, and
 * runs fence missions built from timeline elements, which can be stopped, cancelled, paused and
 * resumed. It also steers the aircraft through go-to actions, starting, updating and stopping the
 * virtual stick, and keep-alive. Mission methods receive a MissionFeedback builder from the
 * caller, while remote-control methods receive a ControlFeedback.
 */
package com.garsalix.djiremotecontrol.callback.dji;

import android.util.SparseArray;

import com.amap.api.maps.model.LatLng;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;

import dji.sdk.mission.timeline.TimelineElement;

import java.util.List;

public interface UGeoFenCallback extends UDJiCallback {

    /**
     * Returns the home location as a plain double array rather than a LatLng.
     */
    double[] getHomeLocation();

    /**
     * Fence altitudes keyed by int in a SparseArray, which maps int keys without boxing them.
     */
    SparseArray<Float> getFenceAltitude();

    void setFenceMissionH(float height, float speed, MissionControl.MissionFeedback.Builder missionFeedbackBuilder);

    /**
     * The flag selects whether a finishing action is added after the given timeline elements.
     */
    void setTimeLine(List<TimelineElement> elements, boolean isAddFinishAction);

    void stopFenceMission(MissionControl.MissionFeedback.Builder missionFeedbackBuilder);

    void cancelFenceMission(MissionControl.MissionFeedback.Builder missionFeedbackBuilder);

    int getFFGeoFenceType();

    void setFFGeoFenceType(int position);

    void configGeoFenceWaypointMission(boolean enable, double[] latLng);

    /**
     * First of two gotoAction overloads: this one takes a protocol GoToAction with its feedback,
     * and the other takes a map LatLng and a speed.
     */
    void gotoAction(SandCRemoteCtlData.ControlFeedback control, FlightController.GoToAction gotoAction);

    /**
     * 虚拟摇杆
     *
     * @param control
     * @param virtualStickAction
     */
    void startVirtualStick(SandCRemoteCtlData.ControlFeedback control, FlightController.VirtualStickControlStartAction virtualStickAction);

    void updateVirtualStick(SandCRemoteCtlData.ControlFeedback control, FlightController.VirtualStickControlUpdateAction virtualStickAction);

    void stopVirtualStick(SandCRemoteCtlData.ControlFeedback control);

    void gotoAction(LatLng latLng, float speed);

    /**
     * 保持无人机飞行
     *
     * @param height    无人机距离航点高度
     */
    void keepAliveAction(float height);

    /**
     * 停止远程控制
     */
    void stopRemoteControl();

    /**
     * 暂停航线任务
     *
     * @param missionFeedbackBuilder
     */
    void pauseFenceMission(MissionControl.MissionFeedback.Builder missionFeedbackBuilder);

    /**
     * 恢复暂停航线任务
     *
     * @param missionFeedbackBuilder
     */
    void resumeFenceMission(MissionControl.MissionFeedback.Builder missionFeedbackBuilder);
}
