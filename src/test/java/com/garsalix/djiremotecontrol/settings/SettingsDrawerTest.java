/*
 * Tests for the settings drawer itself. They check that it opens on the END side with the
 * flight-control title, that tab buttons swap the visible page and the title, and that the close
 * button shuts the drawer. They also cover the sensor sub-page, which replaces the flight-control
 * page and shows a back button, and which both back and a tab switch leave again. The drawer's
 * state is read only after FlightScreen.settle has let its slide animation run, because a drawer
 * that is still moving does not report its final open state.
 */
package com.garsalix.djiremotecontrol.settings;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garsalix.djiremotecontrol.settings.FlightScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {

    @After
    public void tearDown() {
        FlightScreen.close();
    }

    /** T1: the settings button opens the drawer on the flight-control tab; a tab shows its page; close shuts it. */
    @Test
    public void settingsButtonOpensDrawerAndTabsSwitchPages() {
        FlightScreen.connectAircraft();
        DjiControlActivity activity = FlightScreen.openSettings();
        DrawerLayout drawer = activity.findViewById(R.id.dji_drawer_layout);
        TextView title = activity.findViewById(R.id.dji_setting_title);
        // openSettings has already run settle, so the drawer reports open here.
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals("飞控参数设置", title.getText().toString());

        tap(activity.findViewById(R.id.dji_setting_battery_btn));
        assertEquals("智能电池设置", title.getText().toString());
        // Both visibilities are checked, to show that the battery page replaced the flight page
        // and was not added beside it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dji_setting_battery_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dji_setting_flight_control_layout).getVisibility());

        tap(activity.findViewById(R.id.dji_setting_close));
        // Closing animates too, so settle must pass frames again before isDrawerOpen reports
        // false.
        FlightScreen.settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
    }

    /** The sensor sub-page replaces the flight-control page and shows back; back (or another tab) leaves it. */
    @Test
    public void sensorSubPageAndBack() {
        FlightScreen.connectAircraft();
        DjiControlActivity activity = FlightScreen.openSettings();
        // The views are looked up once and reused, because the same views are shown and hidden and
        // never replaced.
        View flight = activity.findViewById(R.id.dji_setting_flight_control_layout);
        View sensor = activity.findViewById(R.id.dji_setting_flight_control_sensor_layout);
        View back = activity.findViewById(R.id.dji_setting_back);

        tap(activity.findViewById(R.id.dji_setting_flight_control_sensor_state_accessory_layout));
        assertEquals(View.GONE, flight.getVisibility());
        assertEquals(View.VISIBLE, sensor.getVisibility());
        // The back button is visible only while a sub-page is shown.
        assertEquals(View.VISIBLE, back.getVisibility());

        // Back returns to the flight page and hides the back button again.
        tap(back);
        assertEquals(View.VISIBLE, flight.getVisibility());
        assertEquals(View.GONE, sensor.getVisibility());
        assertEquals(View.GONE, back.getVisibility());

        tap(activity.findViewById(R.id.dji_setting_flight_control_sensor_state_accessory_layout));
        // Switching tab while on the sub-page must also clear the sub-page and its back button,
        // not only show the new tab.
        tap(activity.findViewById(R.id.dji_setting_general_btn));
        assertEquals(View.GONE, sensor.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dji_setting_general_layout).getVisibility());
    }
}
