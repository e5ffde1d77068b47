/*
 * Tests for the battery and general tabs of the settings drawer, run with Robolectric against the
 * simulated aircraft that FlightScreen connects. Each test connects the aircraft before opening
 * the settings, switches tab with a tap, and then acts as the user would: it drags a slider
 * through its listener, taps a switch or chooses a dialog row. It then checks both the row text on
 * screen and the value that the SDK getter reads back from the aircraft. FlightScreen.close in
 * tearDown ends the activity that openSettings built, so each test starts with a fresh screen.
 */
package com.garsalix.djiremotecontrol.settings;

import android.widget.SeekBar;
import android.widget.Switch;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dji.sdk.flightcontroller.FlightController;

import static com.garsalix.djiremotecontrol.settings.FlightScreen.choose;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.idle;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.read;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.tap;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryGeneralSettingsTest {

    @After
    public void tearDown() {
        FlightScreen.close();
    }

    /** A finger drags the slider to that position and lets go. */
    private static void drag(SeekBar seekBar, int progress) {
        // The listener is taken from the Robolectric shadow so that the drag can send the same
        // start, progress and stop sequence that a real touch produces. Whichever of the three
        // callbacks the screen reacts to is therefore reached.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(progress);
        listener.onStopTrackingTouch(seekBar);
        // Runs the work posted to the main looper, so that the screen's reaction is finished
        // before the caller asserts.
        idle();
    }

    /** T7: live voltage and temperature show; the low-battery slider and smart RTH switch reach the aircraft. */
    @Test
    public void batterySettingsReachTheAircraft() {
        // The aircraft is connected before the screen opens, so that the settings show the
        // aircraft's values rather than the not-connected state covered elsewhere.
        FlightController fc = FlightScreen.connectAircraft().getFlightController();
        DjiControlActivity activity = FlightScreen.openSettings();
        tap(activity.findViewById(R.id.dji_setting_battery_btn));
        // Before any drag, the slider row shows the simulated aircraft's starting threshold of 25.
        assertEquals("25%", text(activity, R.id.dji_setting_text_low_battery_warning));
        // Voltage comes from callbacks on a background thread, so waitFor idles and polls for up
        // to five seconds until the text carries its unit.
        FlightScreen.waitFor("battery state", () -> text(activity, R.id.dji_setting_battery_voltage).endsWith("V"));
        // The temperature is read only after that wait, once the battery callbacks have had time
        // to arrive.
        assertEquals("25.0℃", text(activity, R.id.dji_setting_battery_temperature));

        // 15 + 2% of 35 = 15.7: shown as sent, rounded
        drag(activity.findViewById(R.id.dji_setting_seekbar_low_battery_warning), 2);
        // A single tap flips the switch, so the false read below shows that it started on.
        tap(activity.findViewById(R.id.dji_setting_battery_low_battery_return_home_switch));

        // read calls the getter and returns what its callback delivered; a DJIError in place of a
        // number would also fail this equality.
        assertEquals(Integer.valueOf(16), read(fc::getLowBatteryWarningThreshold));
        assertEquals("16%", text(activity, R.id.dji_setting_text_low_battery_warning));
        // Boolean.FALSE is compared against the boxed value so that a failure object from read
        // cannot pass.
        assertEquals(Boolean.FALSE, read(fc::getSmartReturnToHomeEnabled));
    }

    /** The serious threshold stays at least 5 below the low one: lowering low to 15 pulls serious down to 10. */
    @Test
    public void seriousThresholdFollowsTheLowOne() {
        FlightController fc = FlightScreen.connectAircraft().getFlightController();
        DjiControlActivity activity = FlightScreen.openSettings();
        tap(activity.findViewById(R.id.dji_setting_battery_btn));

        // Tracing the mapping in the other test, progress 0 gives 15 plus 0 percent of 35, which
        // is 15. Five below that is 10, under the serious threshold's starting value.
        drag(activity.findViewById(R.id.dji_setting_seekbar_low_battery_warning), 0);

        assertEquals(Integer.valueOf(15), read(fc::getLowBatteryWarningThreshold));
        assertEquals(Integer.valueOf(10), read(fc::getSeriousLowBatteryWarningThreshold));
        // The serious row on screen must follow the aircraft change too, not only the aircraft
        // value.
        assertEquals("10%", text(activity, R.id.dji_setting_text_serious_low_battery_warning));
    }

    /** T8: the general tab names the aircraft; the gimbal mode choice shows on its row. */
    @Test
    public void generalTabNamesAircraftAndGimbalModeIsChosen() {
        FlightScreen.connectAircraft();
        DjiControlActivity activity = FlightScreen.openSettings();
        tap(activity.findViewById(R.id.dji_setting_general_btn));
        // Only the general tab's own rows are checked here, with the aircraft's name as the
        // simulated product reports it.
        assertEquals("M300 RTK", text(activity, R.id.dji_setting_general_uav_name));
        assertEquals(true, ((Switch) activity.findViewById(R.id.dji_setting_general_uav_location_switch)).isChecked());

        tap(activity.findViewById(R.id.dji_setting_gimbal_mode_btn));
        // choose picks the first view in the latest dialog whose text matches, so the row text
        // must be unique in that dialog.
        choose("跟随模式");
        // Only the button's text is asserted for the gimbal mode; nothing is read back from the
        // aircraft.
        assertEquals("跟随模式", text(activity, R.id.dji_setting_gimbal_mode_btn));
    }
}
