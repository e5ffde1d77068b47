/*
 * Flies waypoint, advanced-waypoint and oblique missions on the simulated aircraft through the
 * flight screen. Each test connects the aircraft, opens DjiControlActivity and feeds mission
 * commands straight into UMqttController.messageArrived, as if they had come from the cloud.
 * Action value 1 uploads a route and action value 2 starts it. The tests then poll the SDK's
 * waypoint mission operator for its state and the simulator for the aircraft's position.
 * Coordinates are read under Sim.LOCK so that latitude and longitude come from the same simulator
 * step.
 */
package com.garsalix.djiremotecontrol.flight;

import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.UMqttController;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.telnovan.maplib.utils.CoordinateTransformUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dji.common.mission.waypoint.WaypointMissionState;
import dji.sdk.base.Sim;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Missions sent to the flight screen on the aircraft's mission topic, flown by the simulated aircraft. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {
    /**
     * Kept in a field so tearDown can close the screen even when a test fails; it stays null if a
     * test never opened it.
     */
    private ActivityController<DjiControlActivity> mScreen;

    @After
    public void tearDown() {
        if (mScreen != null) mScreen.pause().stop().destroy();
    }

    private void open() {
        mScreen = Robolectric.buildActivity(DjiControlActivity.class).setup();
    }

    /** A mission command as it arrives from the cloud on ser-app/<uavId>/mission. */
    private static void command(MissionControl.MissionControlItem.Builder item) {
        // The topic is built from the app's client id, giving the ser-app/<uavId>/mission form the
        // flight screen receives on.
        String topic = "ser-app/" + UCloudConfig.getInstance().getmClintId() + "/mission";
        // Every command carries the same mission id "m1", so the start command refers to the route
        // uploaded before it.
        UMqttController.getInstance().messageArrived(topic, item.setMissionId("m1").build().toByteArray(), 2);
    }

    /** A waypoint at a WGS84 point, sent as the cloud's map gives it (GCJ-02). */
    private static MissionControl.Waypoint point(double lat, double lng, int altitude) {
        // The transform takes longitude first and returns {lng, lat}, hence gcj[1] for the
        // latitude. The float cast rounds the coordinate; the position checks allow 5 m.
        double[] gcj = CoordinateTransformUtil.transformWGS84ToGCJ02(lng, lat);
        return MissionControl.Waypoint.newBuilder()
                .setCoordinate(Base.Coordinate.newBuilder().setLat((float) gcj[1]).setLng((float) gcj[0]))
                .setAltitude(altitude).setActionRepeatTimes(1).setActionTimeoutInSeconds(60)
                .setCornerRadiusInMeters(0.2f).build();
    }

    private static WaypointMissionOperator operator() {
        // The operator is looked up on each call rather than kept.
        return DJISDKManager.getInstance().getMissionControl().getWaypointMissionOperator();
    }

    /** F11: a waypoint route is loaded onto the aircraft, and after the pilot confirms the start it is flown. */
    @Test
    public void waypointMissionIsUploadedAndFlownAfterConfirm() throws Exception {
        Aircraft aircraft = Sky.connect(10);
        FlightController fc = aircraft.getFlightController();
        open();
        double lat, lng;
        synchronized (Sim.LOCK) {
            lat = fc.simLatitude();
            lng = fc.simLongitude();
        }
        // 0.0005° of latitude is about 55 m, so the route goes about 55 m north and then about the
        // same distance east, at 30 m.
        MissionControl.WaypointMissionItem route = MissionControl.WaypointMissionItem.newBuilder()
                .setFinishedActionValue(1).setHeadingModeValue(1).setFlightPathModeValue(1)
                .setAutoFlightSpeed(10).setMaxFlightSpeed(15)
                .addWaypoints(point(lat + 0.0005, lng, 30)).addWaypoints(point(lat + 0.0005, lng + 0.0005, 30)).build();

        command(MissionControl.MissionControlItem.newBuilder().setMissionTypeValue(1).setMissionActionValue(1).setWaypointsMission(route));
        Sky.waitFor("route uploaded", () -> operator().getCurrentState() == WaypointMissionState.READY_TO_EXECUTE, 10000);
        // The loaded count must equal the two waypoints sent, so none were dropped or merged.
        assertEquals(2, operator().getLoadedMission().getWaypointCount());

        command(MissionControl.MissionControlItem.newBuilder().setMissionTypeValue(1).setMissionActionValue(2));
        // For a plain waypoint route, the start command asks the pilot first instead of flying at
        // once.
        Sky.waitFor("start question", () -> Sky.dialog() != null, 3000);
        assertEquals("任务是否开始？", ((TextView) Sky.dialog().findViewById(R.id.tvContent)).getText().toString());
        Sky.dialog().findViewById(R.id.tvConfirm).performClick();

        Sky.waitFor("flying the route", () -> operator().getCurrentState() == WaypointMissionState.EXECUTING, 5000);
        // The route counts as flown once the aircraft is within 5 m of the last point.
        Sky.waitFor("at the last point", () -> {
            synchronized (Sim.LOCK) {
                return Sim.distance(fc.simLatitude(), fc.simLongitude(), lat + 0.0005, lng + 0.0005) < 5;
            }
        }, 60000);
        assertTrue(fc.getState().isFlying());
    }

    private static double[] here(FlightController fc) {
        synchronized (Sim.LOCK) {
            return new double[]{fc.simLatitude(), fc.simLongitude()};
        }
    }

    /**
     * Polls until the aircraft is within 5 m of the given point, or fails after timeoutMs.
     */
    private static void waitAt(FlightController fc, String what, double lat, double lng, long timeoutMs) {
        Sky.waitFor(what, () -> {
            synchronized (Sim.LOCK) {
                return Sim.distance(fc.simLatitude(), fc.simLongitude(), lat, lng) < 5;
            }
        }, timeoutMs);
    }

    /** F12: an advanced waypoint route (timed-task kind) is flown after the confirm and ends with the aircraft going home. */
    @Test
    public void advancedWaypointMissionFliesAndReturnsHome() throws Exception {
        Aircraft aircraft = Sky.connect(10);
        FlightController fc = aircraft.getFlightController();
        open();
        // Home is taken on the ground before any command, so the final check compares against the
        // take-off point.
        double[] home = here(fc);
        MissionControl.AdvancedWaypointMissionItem.Builder route = MissionControl.AdvancedWaypointMissionItem.newBuilder().setMissionSpeed(10);
        // Two points 0.0004° apart, about 44 m north and then about 44 m east, at 30 m.
        for (double[] p : new double[][]{{home[0] + 0.0004, home[1]}, {home[0] + 0.0004, home[1] + 0.0004}}) {
            double[] gcj = CoordinateTransformUtil.transformWGS84ToGCJ02(p[1], p[0]);
            route.addWaypoints(MissionControl.AdvancedWaypoint.newBuilder().setAltitude(30)
                    .setCoordinate(Base.Coordinate.newBuilder().setLat((float) gcj[1]).setLng((float) gcj[0])));
        }

        command(MissionControl.MissionControlItem.newBuilder().setMissionTypeValue(8).setMissionActionValue(1).setAdvancedWaypointMission(route));
        Sky.waitFor("route uploaded", () -> operator().getCurrentState() == WaypointMissionState.READY_TO_EXECUTE, 10000);
        command(MissionControl.MissionControlItem.newBuilder().setMissionTypeValue(8).setMissionActionValue(2));
        Sky.waitFor("start question", () -> Sky.dialog() != null, 3000);
        Sky.dialog().findViewById(R.id.tvConfirm).performClick();

        waitAt(fc, "at the last point", home[0] + 0.0004, home[1] + 0.0004, 60000);
        // The 90 s allowance covers the flight back and the descent after the last point.
        Sky.waitFor("home and landed", () -> !fc.getState().isFlying(), 90000);
        // By now the aircraft has landed, so one second is enough to confirm that it came down
        // within 5 m of home.
        waitAt(fc, "at home", home[0], home[1], 1000);
    }

    /** F13: an oblique route sent while airborne is loaded and flown at once, without asking. */
    @Test
    public void obliqueMissionStartsAtOnceWhenAirborne() throws Exception {
        Aircraft aircraft = Sky.connect(10);
        FlightController fc = aircraft.getFlightController();
        // The aircraft climbs before the screen opens, so it is already airborne when the oblique
        // mission arrives.
        Sky.climb(aircraft, 20);
        open();
        double[] at = here(fc);
        MissionControl.ObliqueMissionItem oblique = MissionControl.ObliqueMissionItem.newBuilder().setCurrentMissionIndex(1)
                .addObliqueWaypoints(MissionControl.WaypointMissionItem.newBuilder()
                        .setFinishedActionValue(1).setHeadingModeValue(1).setFlightPathModeValue(1)
                        .setAutoFlightSpeed(10).setMaxFlightSpeed(15)
                        .addWaypoints(point(at[0] + 0.0004, at[1], 30)).addWaypoints(point(at[0], at[1] + 0.0004, 30)))
                .build();

        command(MissionControl.MissionControlItem.newBuilder().setMissionTypeValue(4).setMissionActionValue(1).setObliqueMission(oblique));
        // Start follows upload with no wait, and it carries the oblique mission again.
        command(MissionControl.MissionControlItem.newBuilder().setMissionTypeValue(4).setMissionActionValue(2).setObliqueMission(oblique));

        Sky.waitFor("flying the route", () -> operator().getCurrentState() == WaypointMissionState.EXECUTING, 10000);
        // Unlike F11 and F12, no confirmation dialog was raised.
        assertTrue(Sky.dialog() == null);
        waitAt(fc, "at the last point", at[0], at[1] + 0.0004, 60000);
    }
}
