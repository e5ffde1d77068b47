package com.garsalix.djiremotecontrol.mqtt;

import android.app.Dialog;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.utils.ui.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dji.common.mission.waypoint.WaypointMissionState;
import dji.sdk.sdkmanager.DJISDKManager;

import static org.junit.Assert.assertEquals;

/** Missions sent by the cloud on ser-app/&lt;uavId&gt;/mission, answered on app-ser/&lt;uavId&gt;/mission. */
@RunWith(RobolectricTestRunner.class)
public class MissionMqttTest extends FlightScreenMqttTestBase {

    private void mission(MissionControl.MissionControlItem.Builder item) throws Exception {
        mCloud.publish("ser-app/" + SERIAL + "/mission", item.setMissionId("w4-mission").build().toByteArray());
    }

    private static MissionControl.Waypoint.Builder point(float lat, float lng) {
        return MissionControl.Waypoint.newBuilder().setAltitude(30).setSpeed(5f)
                .setActionRepeatTimes(1).setActionTimeoutInSeconds(60).setCornerRadiusInMeters(0.2f)
                .setCoordinate(Base.Coordinate.newBuilder().setLat(lat).setLng(lng));
    }

    /** F11: a waypoint mission is loaded onto the aircraft, and starts after the pilot confirms "任务是否开始？". */
    @Test
    public void waypointMissionLoadsAndStartsAfterConfirmation() throws Exception {
        mission(MissionControl.MissionControlItem.newBuilder()
                .setMissionType(MissionControl.FlightMissionType.WAYPOINT)
                .setMissionAction(MissionControl.MissionAction.INIT)
                .setWaypointsMission(MissionControl.WaypointMissionItem.newBuilder()
                        .setFinishedAction(MissionControl.WaypointMissionItem.FinishedAction.GO_HOME)
                        .setHeadingMode(MissionControl.WaypointMissionItem.HeadingMode.AUTO)
                        .setAutoFlightSpeed(5f).setMaxFlightSpeed(10f)
                        .addWaypoints(point(36.0935f, 120.3724f))
                        .addWaypoints(point(36.0940f, 120.3724f))
                        .addWaypoints(point(36.0940f, 120.3730f))));
        MissionControl.MissionFeedback loaded = feedback(MissionControl.MissionAction.INIT);
        assertEquals(loaded.getErrMsg(), 10000, loaded.getErrorcode());
        assertEquals(WaypointMissionState.READY_TO_EXECUTE, operator().getCurrentState());

        mission(MissionControl.MissionControlItem.newBuilder()
                .setMissionType(MissionControl.FlightMissionType.WAYPOINT)
                .setMissionAction(MissionControl.MissionAction.START));
        CloudClient.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing(), 15000, "no start confirmation");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("任务是否开始？", ((android.widget.TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
        confirm.findViewById(R.id.tvConfirm).performClick();

        MissionControl.MissionFeedback started = feedback(MissionControl.MissionAction.START);
        assertEquals(started.getErrMsg(), 10000, started.getErrorcode());
        CloudClient.waitFor(() -> operator().getCurrentState() == WaypointMissionState.EXECUTING
                && aircraft().getState().isFlying(), 15000, "the aircraft is not flying the mission");
    }

    /** The app's first answer on app-ser/&lt;uavId&gt;/mission to the given action. */
    private MissionControl.MissionFeedback feedback(MissionControl.MissionAction action) throws Exception {
        return MissionControl.MissionFeedback.parseFrom(mCloud.await("app-ser/" + SERIAL + "/mission", p -> {
            try {
                return MissionControl.MissionFeedback.parseFrom(p).getAction() == action;
            } catch (Exception e) {
                return false;
            }
        }).payload);
    }

    private static dji.sdk.mission.waypoint.WaypointMissionOperator operator() {
        return DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
    }
}
