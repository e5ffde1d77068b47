/*
 * Tests for the flight-parameter page, which the settings drawer shows first when it opens.
 * Heights are entered by setting an EditText and then firing the keyboard's Done action, and
 * lost-link behaviour is chosen through a dialog. Each test then reads the aircraft through the
 * SDK getters and compares the on-screen text. The second test checks the refusal path: the
 * aircraft keeps its old value, the field shows 0 and a toast with a fixed prefix explains why.
 */
package com.garsalix.djiremotecontrol.settings;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.sdk.flightcontroller.FlightController;

import static com.garsalix.djiremotecontrol.settings.FlightScreen.choose;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.idle;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.read;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.tap;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlightParamsSettingsTest {

    @After
    public void tearDown() {
        FlightScreen.close();
    }

    private static void typeDone(EditText edit, String value) {
        // setText only models the typing; the next line sends the commit.
        edit.setText(value);
        // Calls the editor action handler with IME_ACTION_DONE, as a keyboard's Done key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** T2: the page shows the aircraft's values; a new RTH height, height limit and lost-link behaviour reach the aircraft. */
    @Test
    public void flightParamsReachTheAircraft() {
        FlightController fc = FlightScreen.connectAircraft().getFlightController();
        DjiControlActivity activity = FlightScreen.openSettings();
        // These starting values come from the simulated aircraft; no tab tap is needed because the
        // drawer opens on this page.
        assertEquals("100", text(activity, R.id.dji_setting_flight_control_go_home_height_edit));
        assertEquals("120", text(activity, R.id.dji_setting_flight_control_height_limit_edit));
        assertEquals("返航", text(activity, R.id.dji_setting_flight_control_error_behavior__btn));

        // The limit is raised to 300 before the return height goes to 150, a value that is above
        // the old limit of 120.
        typeDone(activity.findViewById(R.id.dji_setting_flight_control_height_limit_edit), "300");
        typeDone(activity.findViewById(R.id.dji_setting_flight_control_go_home_height_edit), "150");
        tap(activity.findViewById(R.id.dji_setting_flight_control_error_behavior__btn));
        // The dialog opened by the tap above is the latest one, which is where choose searches.
        choose("悬停");

        assertEquals(Integer.valueOf(300), read(fc::getMaxFlightHeight));
        assertEquals(Integer.valueOf(150), read(fc::getGoHomeHeightInMeters));
        // The enum read back shows that the dialog choice reached the aircraft, not only the
        // button label.
        assertEquals(ConnectionFailSafeBehavior.HOVER, read(fc::getConnectionFailSafeBehavior));
        assertEquals("悬停", text(activity, R.id.dji_setting_flight_control_error_behavior__btn));
    }

    /** A height the aircraft refuses (or no number at all) leaves the aircraft's value, shows 0 and says why. */
    @Test
    public void refusedHeightShowsZeroAndToast() {
        FlightController fc = FlightScreen.connectAircraft().getFlightController();
        DjiControlActivity activity = FlightScreen.openSettings();

        // The aircraft refuses a return height of 10, so the read below still returns the starting
        // 100.
        typeDone(activity.findViewById(R.id.dji_setting_flight_control_go_home_height_edit), "10");
        assertEquals(Integer.valueOf(100), read(fc::getGoHomeHeightInMeters));
        // After a refusal the field shows 0, not the typed 10 and not the aircraft's kept 100.
        assertEquals("0", text(activity, R.id.dji_setting_flight_control_go_home_height_edit));
        // The toast text is passed as the assertion message, so a failure prints what was actually
        // shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("返航高度设置失败："));

        // An empty entry is no number at all; it takes the same path as a refusal and uses the
        // height-limit prefix.
        typeDone(activity.findViewById(R.id.dji_setting_flight_control_height_limit_edit), "");
        assertEquals(Integer.valueOf(120), read(fc::getMaxFlightHeight));
        assertEquals("0", text(activity, R.id.dji_setting_flight_control_height_limit_edit));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("限高设置失败："));
    }
}
