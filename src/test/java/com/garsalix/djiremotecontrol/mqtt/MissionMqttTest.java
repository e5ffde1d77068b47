package com.garsalix.djiremotecontrol.mqtt;

import android.app.Dialog;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.garsalix.djiremotecontrol.activity.TestMyApplication;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.UMqttController;
import com.garsalix.djiremotecontrol.controller.dji.UGeoFenController;
import com.garsalix.djiremotecontrol.resources.Wait;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.GoToAction;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.djiremotecontrol.utils.ui.ConfirmDialog;
import com.garsalix.djiremotecontrol.utils.ui.UuidUtil;
import com.telnovan.maplib.utils.CoordinateTransformUtil;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.sdk.sdkmanager.DJISDKManager;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Missions sent by the cloud on ser-app/&lt;uavId&gt;/mission, answered on app-ser/&lt;uavId&gt;/mission. */
@RunWith(RobolectricTestRunner.class)
public class MissionMqttTest extends FlightScreenMqttTestBase {

    private void mission(MissionControl.MissionControlItem.Builder item) throws Exception {
        mCloud.publish("ser-app/" + SERIAL + "/mission", item.setMissionId("test-mission").build().toByteArray());
    }

    private static MissionControl.Waypoint.Builder point(float lat, float lng) {
        return MissionControl.Waypoint.newBuilder().setAltitude(30).setSpeed(5f)
                .setActionRepeatTimes(1).setActionTimeoutInSeconds(60).setCornerRadiusInMeters(0.2f)
                .setCoordinate(Base.Coordinate.newBuilder().setLat(lat).setLng(lng));
    }

    private static MissionControl.MissionControlItem.Builder waypointInit() {
        return MissionControl.MissionControlItem.newBuilder()
                .setMissionType(MissionControl.FlightMissionType.WAYPOINT)
                .setMissionAction(MissionControl.MissionAction.INIT)
                .setWaypointsMission(MissionControl.WaypointMissionItem.newBuilder()
                        .setFinishedAction(MissionControl.WaypointMissionItem.FinishedAction.GO_HOME)
                        .setHeadingMode(MissionControl.WaypointMissionItem.HeadingMode.AUTO)
                        .setAutoFlightSpeed(5f).setMaxFlightSpeed(10f)
                        .addWaypoints(point(36.0935f, 120.3724f))
                        .addWaypoints(point(36.0940f, 120.3724f))
                        .addWaypoints(point(36.0940f, 120.3730f)));
    }

    /** F11: a waypoint mission is loaded onto the aircraft, and starts after the pilot confirms "任务是否开始？". */
    @Test
    public void waypointMissionLoadsAndStartsAfterConfirmation() throws Exception {
        mission(waypointInit());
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

    /** The cloud tool's orthophoto INIT (mission type 6) carries its route where the app reads it: loaded. */
    @Test
    public void orthophotoInitFromTheCloudToolIsLoaded() throws Exception {
        CloudClient.tool("--id", SERIAL, "--wait", "0", "mission", "INIT", "DOM");
        MissionControl.MissionFeedback loaded = feedback(MissionControl.MissionAction.INIT);
        assertEquals(loaded.getErrMsg(), 10000, loaded.getErrorcode());
        assertEquals(WaypointMissionState.READY_TO_EXECUTE, operator().getCurrentState());
    }

    /**
     * F11, F2: after the flight screen is left and entered again, a mission command is answered
     * once, the telemetry (once a second) goes out once per state, and the left screen gets none.
     */
    @Test
    public void missionAndTelemetryGoOutOnceAfterTheFlightScreenIsEnteredAgain() throws Exception {
        com.amap.api.maps.AMap left = ((com.amap.api.maps.MapView) mScreen.get().findViewById(R.id.dji_map)).getMap();
        mScreen.pause().stop().destroy();
        left.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps.model.LatLng(1, 1), 5));
        mScreen = Robolectric.buildActivity(DjiControlActivity.class).setup();
        mission(waypointInit());
        feedback(MissionControl.MissionAction.INIT);
        mCloud.received().removeIf(r -> r.topic.endsWith("/feedback"));
        Thread.sleep(3500);
        // the left screen's map no longer follows the aircraft
        assertEquals(1, left.getCameraPosition().target.latitude, 0);
        assertEquals(1, mCloud.received().stream().filter(r -> r.topic.equals("app-ser/" + SERIAL + "/mission")).count());
        long reports = mCloud.received().stream().filter(r -> r.topic.equals("app-ser/" + SERIAL + "/feedback")).count();
        assertTrue(reports + " reports in 3.5 s", reports >= 2 && reports <= 4);
    }

    /**
     * F2: the aircraft's telemetry goes out on app-ser/&lt;uavId&gt;/feedback report after report and
     * follows the aircraft: disarmed on the ground, then in the air once the pilot has taken off,
     * then named as going home while it returns.
     */
    @Test
    public void telemetryReportsFollowTheAircraft() throws Exception {
        report(f -> f.getFlight().getFlyingState() == SandCFeedData.FlyingState.FLYING_STATE_DISARMED);
        aircraft().startTakeoff(null);
        SandCFeedData.Feedback flying = report(f -> f.getFlight().getFlyingState() == SandCFeedData.FlyingState.FLYING_STATE_IN_AIR
                && f.getFlight().getWorldZ() > 1f);
        // the map's coordinates are a few hundred metres off the aircraft's own
        assertEquals(aircraft().getState().getAircraftLocation().getLatitude(), flying.getFlight().getLatitude(), 0.01);
        assertEquals(aircraft().getState().getAircraftLocation().getLongitude(), flying.getFlight().getLongitude(), 0.01);
        mCloud.received().clear();
        aircraft().startGoHome(null);
        report(f -> f.getFlight().getFlightMode() == SandCFeedData.FlightMode.FLIGHT_MODE_GO_HOME);
    }

    /** The first telemetry report on app-ser/&lt;uavId&gt;/feedback that the test accepts. */
    private SandCFeedData.Feedback report(Predicate<SandCFeedData.Feedback> accept) throws Exception {
        return mCloud.await("app-ser/" + SERIAL + "/feedback", SandCFeedData.Feedback.parser(), accept);
    }

    /**
     * F15, F5: the connection drops while the backend holds this aircraft's geofence mission in
     * flight (state 4); after the app reconnects it resumes the mission, reports state 4 and takes
     * the fence heights from the apron's detail. The cloud then clicks a map point (2/105) and the
     * aircraft flies there at the fence's lowest height.
     */
    @Test
    public void geofenceMissionResumesAfterReconnectAndFliesToTheClickedPoint() throws Exception {
        Wait.login(Wait.nextPhone());
        aircraft().startTakeoff(null);
        CloudClient.waitFor(() -> aircraft().getState().isFlying(), 15000, "the aircraft did not take off");
        LocationCoordinate3D here = aircraft().getState().getAircraftLocation();
        double[] map = CoordinateTransformUtil.transformWGS84ToGCJ02(here.getLongitude(), here.getLatitude());
        String fence = String.format(Locale.ROOT, "[[%f,%f],[%f,%f],[%f,%f],[%f,%f]]",
                map[0] - 0.003, map[1] - 0.003, map[0] + 0.003, map[1] - 0.003, map[0] + 0.003, map[1] + 0.003, map[0] - 0.003, map[1] + 0.003);
        String task = "{\"tkId\":\"recovered-fence\",\"uavId\":\"" + SERIAL + "\",\"status\":%d,"
                + "\"feedBack\":{\"missionType\":5,\"missionState\":4},"
                + "\"fence\":{\"minHeight\":20,\"maxHeight\":80,\"fenceList\":" + fence + "}}";
        TestMyApplication.sBackend.putApron(UuidUtil.getUuid(), 10, 40);
        TestMyApplication.sBackend.addTask(String.format(task, 1));
        try {
            dropAppConnection();
            MissionControl.MissionFeedback resumed = missionFeedback(f -> f.getTypeValue() == 5 && f.getState() == 4);
            assertEquals(10000, resumed.getErrorcode());
            CloudClient.waitFor(() -> UGeoFenController.getInstance().getFenceAltitude().get(0) == 10f
                    && UGeoFenController.getInstance().getFenceAltitude().get(1) == 40f, 15000, "the apron's fence heights were not taken");
            assertEquals(4, UCloudConfig.getInstance().getGeofenceType());
            assertEquals("recovered-fence", UCloudConfig.getInstance().getMissionId());

            double north = here.getLatitude() + 0.0005; // about 55 m north
            double[] target = CoordinateTransformUtil.transformWGS84ToGCJ02(here.getLongitude(), north);
            mCloud.publish("ser-app/" + SERIAL + "/remoteControl", SandCRemoteCtlData.RemoteControl.newBuilder()
                    .setCompid(2).setMsgId(105).setOperationId("test-goto")
                    .setCustomData(GoToAction.newBuilder().setRequest(GoToAction.Request.newBuilder()
                            .setTargetCoordinate(Base.Coordinate.newBuilder().setLat((float) target[1]).setLng((float) target[0]))
                            .setSpeed(8f)).build().toByteString())
                    .build().toByteArray());
            CloudClient.waitFor(() -> {
                LocationCoordinate3D l = aircraft().getState().getAircraftLocation();
                return Math.abs(l.getLatitude() - north) * 111_320 < 3 && Math.abs(l.getLongitude() - here.getLongitude()) * 90_000 < 3
                        && Math.abs(l.getAltitude() - 10f) < 1;
            }, 30000, "the aircraft did not fly to the clicked point");
        } finally {
            TestMyApplication.sBackend.addTask(String.format(task, 2));
            UCloudConfig.getInstance().setApronMinFence(0.0f);
            UCloudConfig.getInstance().setApronMaxFence(0.0f);
        }
    }

    /**
     * The broker drops the app's connection: a client taking the app's client id over, as when the
     * network comes back after an outage; the app then reconnects by itself.
     */
    private static void dropAppConnection() throws Exception {
        Field service = UMqttController.class.getDeclaredField("mMqttService");
        service.setAccessible(true);
        Object myService = service.get(UMqttController.getInstance());
        Field client = myService.getClass().getDeclaredField("mClient");
        client.setAccessible(true);
        String clientId = ((MqttAsyncClient) client.get(myService)).getClientId();
        MqttClient intruder = new MqttClient("tcp://127.0.0.1:1883", clientId, new MemoryPersistence());
        intruder.connect();
        intruder.disconnect();
        intruder.close();
    }

    /** The first mission feedback on app-ser/&lt;uavId&gt;/mission that the test accepts. */
    private MissionControl.MissionFeedback missionFeedback(Predicate<MissionControl.MissionFeedback> accept) throws Exception {
        return mCloud.await("app-ser/" + SERIAL + "/mission", MissionControl.MissionFeedback.parser(), accept);
    }

    /** The app's first answer on app-ser/&lt;uavId&gt;/mission to the given action. */
    private MissionControl.MissionFeedback feedback(MissionControl.MissionAction action) throws Exception {
        return missionFeedback(f -> f.getAction() == action);
    }

    private static dji.sdk.mission.waypoint.WaypointMissionOperator operator() {
        return DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
    }
}
