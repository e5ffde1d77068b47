package com.garsalix.djiremotecontrol.settings;

import android.os.Looper;
import android.view.View;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the flight screen with its settings drawer, reached the way the app reaches it. */
final class FlightScreen {
    private static ActivityController<DjiControlActivity> sController;

    private FlightScreen() {
    }

    /**
     * Plugs in the simulated aircraft: the app registers with the SDK (as after the agreement),
     * the remote controller connects, and the home page reads the aircraft's name on connection.
     */
    static Aircraft connectAircraft() {
        InitDJiController.getInstance().init(RuntimeEnvironment.getApplication());
        DJISDKManager.getInstance().startConnectionToProduct();
        InitDJiController.getInstance().startDJiListener();
        return DJISDKManager.getInstance().getConnectedAircraft();
    }

    /** Starts the flight screen and taps its settings button. */
    static DjiControlActivity openSettings() {
        sController = Robolectric.buildActivity(DjiControlActivity.class).setup();
        idle();
        DjiControlActivity activity = sController.get();
        activity.findViewById(R.id.dji_setting_open_btn).performClick();
        settle();
        return activity;
    }

    static void close() {
        if (sController != null) {
            sController.pause().stop().destroy();
            sController = null;
        }
        idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** A finger tap on a switch: the listener sees it pressed while the click is handled. */
    static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
    }

    /** Taps the row with that text in the dialog shown last. */
    static void choose(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no row " + text, !found.isEmpty());
        tap(found.get(0));
    }

    /** Lets the drawer's slide animation finish: frames pass and the drawer draws (Robolectric draws nothing). */
    static void settle() {
        View drawer = sController.get().findViewById(R.id.dji_drawer_layout);
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Reads a setting from the aircraft through the SDK's getter. */
    static <T> T read(java.util.function.Consumer<dji.common.util.CommonCallbacks.CompletionCallbackWith<T>> getter) {
        Object[] value = new Object[1];
        getter.accept(new dji.common.util.CommonCallbacks.CompletionCallbackWith<T>() {
            @Override
            public void onSuccess(T t) {
                value[0] = t;
            }

            @Override
            public void onFailure(dji.common.error.DJIError error) {
                value[0] = error;
            }
        });
        @SuppressWarnings("unchecked") T t = (T) value[0];
        return t;
    }

    static String text(android.app.Activity root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets aircraft callbacks (a background thread) arrive until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
