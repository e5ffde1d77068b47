package com.garsalix.djiremotecontrol.flight;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.telnovan.maplib.utils.CoordinateTransformUtil;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.resources.Wait;
import com.garsalix.djiremotecontrol.activity.MyApplication;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;
import com.garsalix.djiremotecontrol.controller.dji.RtmpController;
import com.garsalix.djiremotecontrol.controller.dji.UFlightController;
import com.garsalix.djiremotecontrol.debug.DebugActivity;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.SetGoHomeAltitudeAction;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dji.common.flightcontroller.GoHomeExecutionState;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import dji.sdk.base.Sim;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flight commands through the app's flight controller, and the flight screen following the flight, with the simulated aircraft. */
@RunWith(RobolectricTestRunner.class)
public class FlightControlTest {
    private static final SandCRemoteCtlData.ControlFeedback COMMAND = SandCRemoteCtlData.ControlFeedback.newBuilder()
            .setCompid(2).build();

    /** F4: take-off, return home and landing commands fly the aircraft; a return home the aircraft refuses is not taken for one. */
    @Test
    public void takeOffGoHomeAndLand() throws Exception {
        Aircraft aircraft = Sky.connect(10);
        FlightController fc = aircraft.getFlightController();
        UFlightController flight = UFlightController.getInstance();

        DJiConfig.getInstance().setGoHoming(false);
        flight.remoteGoHome(COMMAND); // refused on the ground
        assertFalse(DJiConfig.getInstance().isGoHoming());

        flight.remoteTakeoff(COMMAND);
        Sky.waitFor("airborne", () -> fc.getState().isFlying(), 3000);

        Sky.climb(aircraft, 30);
        synchronized (Sim.LOCK) {
            fc.simNavigateTo(fc.simLatitude() + 0.001, fc.simLongitude(), 30, 10, false, false);
        }
        Sky.waitFor("away from home", () -> fc.simIsNavigationDone(), 20000);
        flight.remoteGoHome(COMMAND);
        Sky.waitFor("going home", () -> fc.getState().getGoHomeExecutionState() != GoHomeExecutionState.NOT_EXECUTING, 3000);
        assertTrue(DJiConfig.getInstance().isGoHoming());
        Sky.waitFor("home and down", () -> !fc.getState().isFlying(), 60000);
        assertTrue(Sim.distance(fc.simLatitude(), fc.simLongitude(), fc.simHomeLatitude(), fc.simHomeLongitude()) < 1);

        Sky.climb(aircraft, 10);
        flight.remoteLand(COMMAND);
        Sky.waitFor("landed", () -> !fc.getState().isFlying(), 30000);
    }

    /** F6: the return-home altitude is set on the aircraft; one above its height limit is refused and the old one kept. */
    @Test
    public void setReturnHomeAltitude() throws Exception {
        Aircraft aircraft = Sky.connect(1);
        FlightController fc = aircraft.getFlightController();
        UFlightController flight = UFlightController.getInstance();

        flight.sendGoHomeHeight(COMMAND, altitude(60));
        Sky.waitFor("altitude set", () -> fc.simGoHomeHeight() == 60, 3000);

        flight.sendGoHomeHeight(COMMAND, altitude(600));
        Sky.pass(200);
        assertEquals(60, fc.simGoHomeHeight());
    }

    /**
     * F17: the simulator switched on and its point set on the debug screen, which ends the process;
     * in the next process connecting starts the aircraft's simulator at that point.
     */
    @Test
    public void debugSimulatorStartsOnConnect() throws Exception {
        Context app = MyApplication.getApplication();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.btn_app_open_simulator).performClick();
        double latitude = DebugManager.getInstance().getSimulatorLocationLatitude();
        ((EditText) debug.findViewById(R.id.simulator_lat_edittext)).setText("30.5");
        // with the longitude left blank nothing is stored
        debug.findViewById(R.id.btn_app_set_simulator_lat_lon).performClick();
        assertEquals(latitude, DebugManager.getInstance().getSimulatorLocationLatitude(), 0);
        ((EditText) debug.findViewById(R.id.simulator_lon_edittext)).setText("114.3");
        debug.findViewById(R.id.btn_app_set_simulator_lat_lon).performClick();
        // the next process starts with a new DebugManager
        Constructor<DebugManager> create = DebugManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        DebugManager fresh = create.newInstance();
        for (Field f : DebugManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(DebugManager.getInstance(), f.get(fresh));
            }
        }
        DebugManager.getInstance().init();
        System.setProperty("dji.sim.latitude", "31.2");
        System.setProperty("dji.sim.longitude", "121.5");
        try {
            Aircraft aircraft = Sky.connect(1);
            UFlightController.getInstance();
            FlightController fc = aircraft.getFlightController();
            Sky.waitFor("simulator on", () -> fc.getSimulator().isSimulatorActive(), 3000);
            assertEquals(30.5, fc.simLatitude(), 1e-6);
            assertEquals(114.3, fc.simLongitude(), 1e-6);
        } finally {
            System.clearProperty("dji.sim.latitude");
            System.clearProperty("dji.sim.longitude");
            app.getSharedPreferences(debugPrefs(), Context.MODE_PRIVATE).edit()
                    .remove(app.getString(R.string.pref_open_simulator)).remove(app.getString(R.string.pref_simulator_latitude))
                    .remove(app.getString(R.string.pref_simulator_longitude)).commit();
        }
    }

    /**
     * V3: in the Feilaipai system, once the aircraft's serial is read the app fetches the
     * aircraft's push URL from the server and the live push streams to it.
     */
    @Test
    public void livePushStartsOnceTheAircraftIsKnown() throws Exception {
        Wait.login(Wait.nextPhone());
        DebugManager.getInstance().setNetSys(DebugManager.NET_SYS_FEILAIPAI, true, true);
        Sky.connect(5);
        InitDJiController.getInstance().startDJiListener();
        Sky.waitFor("live push", () -> RtmpController.getInstance().isStreaming(), 15000);
        assertTrue(RtmpController.getInstance().getmRtmpAddress(),
                RtmpController.getInstance().getmRtmpAddress().endsWith("/live/" + DJiConfig.getInstance().getmFlightSerialNumber()));
    }

    private static SetGoHomeAltitudeAction altitude(int metres) {
        return SetGoHomeAltitudeAction.newBuilder()
                .setRequest(SetGoHomeAltitudeAction.Request.newBuilder().setAltitude(metres)).build();
    }

    private static String debugPrefs() {
        return "sp_debug";
    }

    /**
     * F1: the flight screen shows the live video large with the map as an inset; a tap on the map
     * swaps them and a tap on the video swaps back; the map follows the aircraft; the logo leaves.
     */
    @Test
    public void flightScreenSwapsVideoAndMapAndFollowsAircraft() throws Exception {
        Aircraft aircraft = Sky.connect(1);
        ActivityController<DjiControlActivity> controller = Robolectric.buildActivity(DjiControlActivity.class).setup();
        try {
            DjiControlActivity screen = controller.get();
            View video = screen.findViewById(R.id.dji_texture_layout);
            View map = screen.findViewById(R.id.dji_map_layout);
            int full = screen.getResources().getDisplayMetrics().widthPixels;
            assertEquals(full, video.getLayoutParams().width);
            assertTrue(map.getLayoutParams().width < full);

            screen.findViewById(R.id.dji_map).performClick();
            Sky.pass(200);
            assertEquals(full, map.getLayoutParams().width);
            assertTrue(video.getLayoutParams().width < full);
            video.performClick();
            Sky.pass(200);
            assertEquals(full, video.getLayoutParams().width);
            assertTrue(map.getLayoutParams().width < full);

            FlightController fc = aircraft.getFlightController();
            double[] gcj = CoordinateTransformUtil.transformWGS84ToGCJ02(fc.simLongitude(), fc.simLatitude());
            AMap aMap = ((MapView) screen.findViewById(R.id.dji_map)).getMap();
            Sky.waitFor("map on the aircraft", () -> aMap.getCameraPosition().zoom == 19
                    && Math.abs(aMap.getCameraPosition().target.latitude - gcj[1]) < 1e-6
                    && Math.abs(aMap.getCameraPosition().target.longitude - gcj[0]) < 1e-6, 5000);

            screen.findViewById(R.id.app_icon_logo_btn).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * F18: with the flight screen open, the app follows the flight state: the altitude, a take-off
     * counted as a flight, and the landing announced by voice.
     */
    @Test
    public void flightStateIsFollowed() throws Exception {
        // slowed down so that the take-off lasts longer than the app's once-a-second look at the state
        Aircraft aircraft = Sky.connect(0.25);
        ActivityController<DjiControlActivity> controller = Robolectric.buildActivity(DjiControlActivity.class).setup();
        try {
            FlightController fc = aircraft.getFlightController();
            fc.startTakeoff(null);
            Sky.waitFor("flight counted", () -> ShadowLog.getLogsForTag("MobclickAgent").stream()
                    .anyMatch(l -> l.msg.contains("event_uav_flyCount")), 10000); // after the motors' spool-up
            Sky.waitFor("altitude", () -> DJiConfig.getInstance().getAltitude() > 1.1f, 10000);

            System.setProperty("dji.sim.timeScale", "1");
            fc.startLanding(null);
            Sky.waitFor("landing announced", () -> shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
                    .getSpokenTextList().contains("降落"), 5000);
            assertTrue(DJiConfig.getInstance().isLanding());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
