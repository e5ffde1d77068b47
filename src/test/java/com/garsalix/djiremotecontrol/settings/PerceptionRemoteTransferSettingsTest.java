/*
 * Tests for the perception, remote-controller and image-transfer tabs. Each connected test reads
 * the starting state from the screen, changes it the way a finger would and then reads the setting
 * back through the matching SDK component: FlightAssistant, RemoteController or the OcuSync link.
 * Switches are pressed with FlightScreen.press, so the view is pressed while its click runs, and
 * list choices go through the latest dialog. The last test opens the drawer without calling
 * connectAircraft and checks the toast and labels shown when no aircraft is there.
 */
package com.garsalix.djiremotecontrol.settings;

import android.widget.Switch;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dji.common.airlink.OcuSyncFrequencyBand;
import dji.common.remotecontroller.AircraftMappingStyle;
import dji.sdk.flightcontroller.FlightAssistant;
import dji.sdk.products.Aircraft;

import static com.garsalix.djiremotecontrol.settings.FlightScreen.choose;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.press;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.read;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.tap;
import static com.garsalix.djiremotecontrol.settings.FlightScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PerceptionRemoteTransferSettingsTest {

    @After
    public void tearDown() {
        FlightScreen.close();
    }

    /** T4: the perception switches show the aircraft's state; turning them off turns them off on the aircraft. */
    @Test
    public void perceptionSwitchesReachTheAircraft() {
        // The FlightAssistant is kept from the moment of connection, so later reads go to the same
        // object the screen writes to.
        FlightAssistant assistant = FlightScreen.connectAircraft().getFlightController().getFlightAssistant();
        DjiControlActivity activity = FlightScreen.openSettings();
        tap(activity.findViewById(R.id.dji_setting_perception_btn));
        Switch avoid = activity.findViewById(R.id.dji_set_perception_enable_visual_avoid);
        Switch rthObstacle = activity.findViewById(R.id.dji_set_perception_return_home_obstacle_detection);
        // The switch has to start checked for the press below to mean turning it off.
        assertTrue(avoid.isChecked());

        // press is used in place of tap so that the switch is pressed while its click is handled,
        // as with a real finger.
        press(avoid);
        press(rthObstacle);

        assertEquals(Boolean.FALSE, read(assistant::getCollisionAvoidanceEnabled));
        assertEquals(Boolean.FALSE, read(assistant::getRTHObstacleAvoidanceEnabled));
        // Vision-assisted positioning was not touched, and it stays on: the two presses changed
        // only their own settings.
        assertEquals(Boolean.TRUE, read(assistant::getVisionAssistedPositioningEnabled));
    }

    /** T5: the stick-mode row shows the controller's mode; choosing Japan mode sets STYLE_1 on the controller. */
    @Test
    public void stickModeReachesTheRemoteController() {
        Aircraft aircraft = FlightScreen.connectAircraft();
        DjiControlActivity activity = FlightScreen.openSettings();
        tap(activity.findViewById(R.id.dji_setting_remote_control_btn));
        // The row starts with the label for the controller's current mapping style.
        assertEquals("美国手", text(activity, R.id.dji_setting_remote_mode_btn));

        tap(activity.findViewById(R.id.dji_setting_remote_mode_btn));
        choose("日本手");

        // The getter is bound to the controller that the connected aircraft returns, the same one
        // the screen sets.
        assertEquals(AircraftMappingStyle.STYLE_1, read(aircraft.getRemoteController()::getAircraftMappingStyle));
        assertEquals("日本手", text(activity, R.id.dji_setting_remote_mode_btn));
    }

    /** T6: choosing 5.8 GHz switches the OcuSync link's band. */
    @Test
    public void frequencyBandReachesTheLink() {
        Aircraft aircraft = FlightScreen.connectAircraft();
        DjiControlActivity activity = FlightScreen.openSettings();
        tap(activity.findViewById(R.id.dji_setting_image_transfer_btn));
        // With an aircraft, the label is the uppercase form that the dialog rows also use.
        assertEquals("2.4GHZ", text(activity, R.id.dji_setting_image_transfer_work_frequency));

        tap(activity.findViewById(R.id.dji_setting_image_transfer_work_frequency));
        choose("5.8GHZ");

        // The band is read from the OcuSync link of the aircraft's AirLink.
        assertEquals(OcuSyncFrequencyBand.FREQUENCY_BAND_5_DOT_8_GHZ, read(aircraft.getAirLink().getOcuSyncLink()::getFrequencyBand));
        assertEquals("5.8GHZ", text(activity, R.id.dji_setting_image_transfer_work_frequency));
    }

    /** Without an aircraft the panels still open: a band choice says no DJI device is found, the general tab says not connected. */
    @Test
    public void withoutAircraftSettingsSayNotConnected() {
        // No connectAircraft call comes first, so the settings open with no aircraft connected.
        DjiControlActivity activity = FlightScreen.openSettings();
        tap(activity.findViewById(R.id.dji_setting_image_transfer_btn));
        tap(activity.findViewById(R.id.dji_setting_image_transfer_work_frequency));
        choose("5.8GHZ");
        // The whole toast text is compared here, not only a prefix.
        assertEquals("设置失败，未检测到大疆设备", ShadowToast.getTextOfLatestToast());
        // The assertion matches exactly, and this label ends in lowercase "Hz", unlike the "GHZ"
        // rows, so the text stays as it was before the failed choice.
        assertEquals("2.4GHz", text(activity, R.id.dji_setting_image_transfer_work_frequency));

        tap(activity.findViewById(R.id.dji_setting_general_btn));
        // The expected text comes from the string resource, so the check holds whatever language
        // the resource holds.
        assertEquals(activity.getString(R.string.menu_middle_uav_not_connect), text(activity, R.id.dji_setting_general_uav_name));
    }
}
