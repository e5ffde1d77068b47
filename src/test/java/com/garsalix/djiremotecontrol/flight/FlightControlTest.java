package com.garsalix.djiremotecontrol.flight;

import android.content.Context;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.MyApplication;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.controller.dji.UFlightController;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.SetGoHomeAltitudeAction;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dji.common.flightcontroller.GoHomeExecutionState;
import dji.sdk.base.Sim;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Flight commands through the app's flight controller, with the simulated aircraft. */
@RunWith(RobolectricTestRunner.class)
public class FlightControlTest {
    private static final SandCRemoteCtlData.ControlFeedback COMMAND = SandCRemoteCtlData.ControlFeedback.newBuilder()
            .setCompid(2).build();

    /** F4: take-off, return home and landing commands fly the aircraft. */
    @Test
    public void takeOffGoHomeAndLand() throws Exception {
        Aircraft aircraft = Sky.connect(10);
        FlightController fc = aircraft.getFlightController();
        UFlightController flight = UFlightController.getInstance();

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

    /** F17: with the debug simulator switch on, connecting starts the aircraft's simulator at the debug point. */
    @Test
    public void debugSimulatorStartsOnConnect() throws Exception {
        Context app = MyApplication.getApplication();
        app.getSharedPreferences(debugPrefs(), Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.pref_open_simulator), true).commit();
        System.setProperty("dji.sim.latitude", "31.2");
        System.setProperty("dji.sim.longitude", "121.5");
        try {
            Aircraft aircraft = Sky.connect(1);
            UFlightController.getInstance();
            FlightController fc = aircraft.getFlightController();
            Sky.waitFor("simulator on", () -> fc.getSimulator().isSimulatorActive(), 3000);
            assertEquals(36.093502, fc.simLatitude(), 1e-6);
            assertEquals(120.372360, fc.simLongitude(), 1e-6);
        } finally {
            System.clearProperty("dji.sim.latitude");
            System.clearProperty("dji.sim.longitude");
            app.getSharedPreferences(debugPrefs(), Context.MODE_PRIVATE).edit()
                    .remove(app.getString(R.string.pref_open_simulator)).commit();
        }
    }

    private static SetGoHomeAltitudeAction altitude(int metres) {
        return SetGoHomeAltitudeAction.newBuilder()
                .setRequest(SetGoHomeAltitudeAction.Request.newBuilder().setAltitude(metres)).build();
    }

    private static String debugPrefs() {
        return "sp_debug";
    }
}
