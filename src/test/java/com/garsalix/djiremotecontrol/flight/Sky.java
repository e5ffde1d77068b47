package com.garsalix.djiremotecontrol.flight;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.MyApplication;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.garsalix.djiremotecontrol.controller.dji.UCameraController;
import com.garsalix.djiremotecontrol.controller.dji.UFlightController;
import com.garsalix.djiremotecontrol.controller.dji.UGeoFenController;
import com.garsalix.djiremotecontrol.controller.dji.UGimbalController;
import com.garsalix.djiremotecontrol.controller.dji.UMediaController;
import com.garsalix.djiremotecontrol.controller.dji.UWayPointController;
import com.garsalix.djiremotecontrol.layer.RemoteCtlLayer;
import com.garsalix.djiremotecontrol.utils.dj.GeneralUtils;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import dji.sdk.base.Sim;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;


import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared waiting for the flight tests, and the steps a person or pilot takes before them. */
public final class Sky {
    private Sky() {
    }

    /**
     * Runs the main looper, its clock moving with real time (the aircraft runs on real time), and
     * waits until the condition holds.
     */
    public static void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        long last = System.nanoTime();
        while (true) {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.max(1_000_000L, now - last)));
            last = now;
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) fail("timed out waiting for " + what + " (last notice: " + ShadowToast.getTextOfLatestToast() + ")");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the given time pass (as a person waiting). */
    public static void pass(long ms) {
        long end = System.nanoTime() + ms * 1_000_000L;
        waitFor("time", () -> System.nanoTime() > end, ms + 1000);
    }

    /** The app's DJI callback registered (as after the agreement), then the aircraft plugged in. */
    public static Aircraft connect(double timeScale) throws Exception {
        freshControllers();
        System.setProperty("dji.sim.timeScale", String.valueOf(timeScale));
        File media = Files.createTempDirectory("sdcard").toFile();
        media.deleteOnExit();
        System.setProperty("dji.sim.media.dir", media.getAbsolutePath());
        System.setProperty("dji.sim.photo.bytes", "20000");
        InitDJiController.getInstance().init(MyApplication.getApplication());
        DJISDKManager.getInstance().startConnectionToProduct();
        waitFor("aircraft connected", () -> DJiConfig.getInstance().isUavFullyConnect(), 5000);
        return DJISDKManager.getInstance().getConnectedAircraft();
    }

    /**
     * The DJI controllers are process-wide singletons bound to the aircraft they first saw; a fresh
     * process (as each test stands for) starts without them.
     */
    public static void freshControllers() throws Exception {
        Class<?>[] classes = {UFlightController.class, UCameraController.class, UGimbalController.class,
                UMediaController.class, UGeoFenController.class, UWayPointController.class};
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        RemoteCtlLayer.getInstance().destroy();
        // nor the index of the last new file a camera reported (each test's SD card starts again at 1)
        Field lastIndex = UCameraController.class.getDeclaredField("mLastIndex");
        lastIndex.setAccessible(true);
        lastIndex.set(null, 0);
        // nor the last aircraft's SD card state (a nearly full card would ask to format again)
        DJiConfig.getInstance().setStorageState(null);
        // Robolectric restarts its clock for every test; a fresh process has no earlier tap.
        Field lastClick = GeneralUtils.class.getDeclaredField("mLastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    /** The pilot takes off and climbs to the altitude with the sticks, then lets go (hover). */
    static void climb(Aircraft aircraft, float altitude) {
        FlightController fc = aircraft.getFlightController();
        fc.startTakeoff(null);
        waitFor("take-off done", () -> {
            synchronized (Sim.LOCK) {
                return fc.simIsFlying() && !fc.simIsTakingOff();
            }
        }, 10000);
        synchronized (Sim.LOCK) {
            fc.simNavigateTo(fc.simLatitude(), fc.simLongitude(), altitude, 5, true, false);
        }
        waitFor("climbed", () -> {
            synchronized (Sim.LOCK) {
                return fc.simIsNavigationDone();
            }
        }, 20000);
        synchronized (Sim.LOCK) {
            fc.simHover();
        }
    }

    /** The latest dialog when showing, else null. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static String dialogMessage() {
        Dialog d = dialog();
        TextView tv = d == null ? null : d.findViewById(R.id.warning_dialog_message);
        return tv == null ? null : tv.getText().toString();
    }

    static void confirmDialog() {
        dialog().findViewById(R.id.warning_dialog_bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
