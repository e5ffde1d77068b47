package com.garsalix.djiremotecontrol.apron;

import com.garsalix.djiremotecontrol.controller.VideoMqttController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.mqtt.CloudClient;
import com.garsalix.djiremotecontrol.mqtt.FlightScreenMqttTestBase;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAPVideoData;
import com.garsalix.djiremotecontrol.preciselanding.FreeSkyPreciseLandConfig;
import com.garsalix.djiremotecontrol.preciselanding.FreeSkyPreciseLandController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import dji.sdk.base.Sim;
import dji.sdk.flightcontroller.FlightController;

import static org.junit.Assert.assertTrue;

/** The apron build's flight screen with the onboard computer's broker (127.0.0.1:9002). */
@RunWith(RobolectricTestRunner.class)
public class PreciseLandingMqttTest extends FlightScreenMqttTestBase {

    private interface Send {
        void run() throws Exception;
    }

    /** Sends every periodMs (as the onboard computer does) until the condition holds. */
    private static void every(long periodMs, Send send, BooleanSupplier until, String message) {
        long[] next = {0};
        CloudClient.waitFor(() -> {
            if (System.currentTimeMillis() > next[0]) {
                try {
                    send.run();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                next[0] = System.currentTimeMillis() + periodMs;
            }
            return until.getAsBoolean();
        }, 15000, message);
    }

    /**
     * F19: with precise landing switched on, the aircraft landing from 20 m starts looking for the
     * dock's markers; the markers the onboard computer reports on PreciseLanding then start the
     * precise landing below 12 m. It does so again on a second flight in the same process: the app
     * sees the motors just started (held while they spool up) and resets its precise-landing flags.
     */
    @Test
    public void markersFromTheOnboardComputerStartPreciseLanding() throws Exception {
        DebugManager.getInstance().setPreciseLandingEnable(true, true, true);
        try (CloudClient onboard = new CloudClient(9002, VideoMqttController.TOPIC_SEND_APRONID)) {
            // the onboard computer asks for the apron id until the app, once connected, answers
            every(500, () -> onboard.publish(VideoMqttController.TOPIC_RECEIVE_APRON_ID, new byte[0]),
                    () -> !onboard.received().isEmpty(), "the app did not connect to the onboard computer");
            FlightController fc = aircraft();
            byte[] marker = SandAPVideoData.PreciseLand.newBuilder().addArucoFB(SandAPVideoData.Aruco.newBuilder()
                    .setArucoID(FreeSkyPreciseLandController.ARUCO_TARGET_ID).setDifLengthX(0.1f).setDifLengthY(0.1f)).build().toByteArray();
            for (int flight = 1; flight <= 2; flight++) {
                // the app looks at the flight state once a second: the spool-up and the descent run in real time
                System.setProperty("dji.sim.timeScale", "1");
                ShadowToast.reset();
                // the pilot takes off and climbs to 20 m
                fc.startTakeoff(null);
                CloudClient.waitFor(() -> {
                    synchronized (Sim.LOCK) {
                        return fc.simIsFlying() && !fc.simIsTakingOff();
                    }
                }, 15000, "the aircraft did not take off");
                System.setProperty("dji.sim.timeScale", "20");
                synchronized (Sim.LOCK) {
                    fc.simNavigateTo(fc.simLatitude(), fc.simLongitude(), 20, 5, true, false);
                }
                CloudClient.waitFor(() -> {
                    synchronized (Sim.LOCK) {
                        return fc.simIsNavigationDone();
                    }
                }, 15000, "the aircraft did not climb");
                System.setProperty("dji.sim.timeScale", "1");
                fc.startLanding(null);
                CloudClient.waitFor(() -> FreeSkyPreciseLandController.getInstance().isStartDetectAruco(), 15000, "no marker search while landing");
                every(200, () -> onboard.publish(VideoMqttController.TOPIC_PRECISE_LANDING, marker),
                        () -> ShadowToast.showedToast("开始启动精准降落"), "precise landing did not start");
                assertTrue(FreeSkyPreciseLandConfig.getInstance().isExecute());
                CloudClient.waitFor(() -> {
                    synchronized (Sim.LOCK) {
                        return !fc.simAreMotorsOn();
                    }
                }, 30000, "the aircraft did not land");
            }
        } finally {
            FreeSkyPreciseLandController.getInstance().stopPreciseLanding();
        }
    }
}
