/*
 * Tests for the sensor sub-page of flight control, where compass and IMU calibration are started
 * through dialogs. Each test taps its row on the screen, then taps buttons in the latest dialog,
 * found through dialogView. The calibration state is checked on the simulated flight controller
 * with isCalibrating and simIsImuCalibrating. The second test starts a simulated takeoff first, so
 * that the IMU start is refused; it then checks the toast and that the dialog's first step stays
 * visible.
 */
package com.garsalix.djiremotecontrol.settings;

import android.view.View;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dji.sdk.flightcontroller.FlightController;

import static com.garsalix.djiremotecontrol.settings.FlightScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SensorCalibrationSettingsTest {

    @After
    public void tearDown() {
        FlightScreen.close();
    }

    private static View dialogView(int id) {
        // Looks the id up in the dialog shown last, so each call sees whichever dialog the
        // previous tap opened.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** T3: from the sensor page, a confirmed compass calibration and a started IMU calibration run on the aircraft. */
    @Test
    public void compassAndImuCalibrationStartOnTheAircraft() {
        FlightController fc = FlightScreen.connectAircraft().getFlightController();
        DjiControlActivity activity = FlightScreen.openSettings();
        tap(activity.findViewById(R.id.dji_setting_flight_control_sensor_state_accessory_layout));

        tap(activity.findViewById(R.id.dji_setting_flight_control_compass_calibration));
        // Compass calibration starts only after the warning dialog's confirm button, so both taps
        // are needed before the check.
        tap(dialogView(R.id.warning_dialog_bt_confirm));
        assertTrue(fc.getCompass().isCalibrating());

        tap(activity.findViewById(R.id.dji_setting_flight_control_imu_calibration));
        tap(dialogView(R.id.imu_calibration_start));
        // simIsImuCalibrating asks the simulated controller directly, with no callback involved.
        assertTrue(fc.simIsImuCalibrating());
        // A started calibration hides the start button and shows the in-progress layout of the
        // same dialog.
        assertEquals(View.GONE, dialogView(R.id.imu_calibration_start).getVisibility());
        assertEquals(View.VISIBLE, dialogView(R.id.imu_calibration_ing_layout).getVisibility());
    }

    /** With the motors running the aircraft refuses the IMU calibration: a toast, and the dialog stays on its first step. */
    @Test
    public void imuCalibrationRefusedWhileMotorsRun() {
        FlightController fc = FlightScreen.connectAircraft().getFlightController();
        DjiControlActivity activity = FlightScreen.openSettings();
        // The takeoff is started before the sensor page opens, and it must return null, so the
        // motors are running when the IMU start is tapped.
        assertEquals(null, fc.simStartTakeoff());
        tap(activity.findViewById(R.id.dji_setting_flight_control_sensor_state_accessory_layout));

        tap(activity.findViewById(R.id.dji_setting_flight_control_imu_calibration));
        tap(dialogView(R.id.imu_calibration_start));
        assertFalse(fc.simIsImuCalibrating());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("IMU校准启动失败："));
        // The start button still being visible shows that the dialog never moved on to its
        // in-progress step.
        assertEquals(View.VISIBLE, dialogView(R.id.imu_calibration_start).getVisibility());
    }
}
