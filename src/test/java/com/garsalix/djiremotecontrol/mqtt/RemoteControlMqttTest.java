package com.garsalix.djiremotecontrol.mqtt;

import android.view.View;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.dji.PanoramaController;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.Camera;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.VirtualStickControlKeepAliveAction;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.VirtualStickControlStartAction;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController.VirtualStickControlUpdateAction;
import com.garsalix.djiremotecontrol.mqtt.proto.Gimbal;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.sdk.network.RTKNetworkServiceProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cloud commands the aircraft over MQTT (ser-app/&lt;uavId&gt;/remoteControl) while the flight
 * screen is open; the app answers on app-ser/&lt;uavId&gt;/remoteControl.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlMqttTest extends FlightScreenMqttTestBase {
    private static final String COMMANDS = "ser-app/" + SERIAL + "/remoteControl";
    private static final String REPLIES = "app-ser/" + SERIAL + "/remoteControl";

    /** Publishes the command and returns the app's answer to it. */
    private SandCRemoteCtlData.ControlFeedback command(int compid, int msgId, ByteString data) throws Exception {
        String op = send(compid, msgId, data);
        byte[] reply = mCloud.await(REPLIES, p -> op.equals(parse(p).getOperationId())).payload;
        return parse(reply);
    }

    private String send(int compid, int msgId, ByteString data) throws Exception {
        String op = "op-" + System.nanoTime();
        mCloud.publish(COMMANDS, SandCRemoteCtlData.RemoteControl.newBuilder()
                .setCompid(compid).setMsgId(msgId).setCustomData(data)
                .setTimestamp((int) (System.currentTimeMillis() / 1000)).setOperationId(op)
                .build().toByteArray());
        return op;
    }

    private static SandCRemoteCtlData.ControlFeedback parse(byte[] payload) {
        try {
            return SandCRemoteCtlData.ControlFeedback.parseFrom(payload);
        } catch (InvalidProtocolBufferException e) {
            return SandCRemoteCtlData.ControlFeedback.getDefaultInstance();
        }
    }

    /** F3, M1: self-check is answered and sets the 500 m height limit and 30 % low-battery warning. */
    @Test
    public void selfCheckAnswersAndSetsFlightLimits() throws Exception {
        SandCRemoteCtlData.ControlFeedback reply = command(2, 100, ByteString.EMPTY);
        assertEquals(reply.getErrMsg(), 10000, reply.getErrCode());
        int[] height = new int[1];
        int[] lowBattery = new int[1];
        aircraft().getMaxFlightHeight(callbackInto(height));
        aircraft().getLowBatteryWarningThreshold(callbackInto(lowBattery));
        assertEquals(500, height[0]);
        assertEquals(30, lowBattery[0]);
    }

    /**
     * F4: take-off, hover while hovering, return-home, then hover, each answered with success and
     * acted on by the aircraft.
     */
    @Test
    public void takeOffThenGoHomeThenHover() throws Exception {
        System.setProperty("dji.sim.timeScale", "4"); // the hover comes before the aircraft is home
        assertEquals(10000, command(2, 101, ByteString.EMPTY).getErrCode());
        CloudClient.waitFor(() -> aircraft().getState().isFlying() && aircraft().getState().getFlightMode() == FlightMode.GPS_ATTI, 15000, "the aircraft did not take off");
        SandCRemoteCtlData.ControlFeedback hovering = command(2, 104, ByteString.EMPTY);
        assertEquals(hovering.getErrMsg(), 10000, hovering.getErrCode());

        assertEquals(10000, command(2, 103, ByteString.EMPTY).getErrCode());
        assertTrue(DJiConfig.getInstance().isGoHoming());
        CloudClient.waitFor(() -> aircraft().getState().getFlightMode() == dji.common.flightcontroller.FlightMode.GO_HOME || !aircraft().getState().isFlying(),
                15000, "the aircraft did not return home");

        SandCRemoteCtlData.ControlFeedback hover = command(2, 104, ByteString.EMPTY);
        assertEquals(hover.getErrMsg(), 10000, hover.getErrCode());
        CloudClient.waitFor(() -> aircraft().getState().isFlying()
                && aircraft().getState().getFlightMode() == FlightMode.GPS_ATTI && still(), 15000, "the aircraft does not hover");
    }

    /** F8: rotating the gimbal is answered and turns the aircraft's gimbal to the pitch asked. */
    @Test
    public void gimbalRotatesToThePitchAsked() throws Exception {
        SandCRemoteCtlData.ControlFeedback reply = command(3, 100, Gimbal.RotateGimbalAction.newBuilder()
                .setRequest(Gimbal.RotateGimbalAction.Request.newBuilder()
                        .setAttitude(Base.Attitude.newBuilder().setPitch(-45f)).setTime(1f))
                .build().toByteString());
        assertEquals(reply.getErrMsg(), 10000, reply.getErrCode());
        CloudClient.waitFor(() -> DJiConfig.getInstance().getmGimbalState() != null
                        && Math.abs(DJiConfig.getInstance().getmGimbalState().getAttitudeInDegrees().getPitch() + 45f) < 1f,
                15000, "the gimbal did not reach -45°");
    }

    /** F9: starting a recording is answered; stopping it (answered only on failure) leaves a video on the SD card. */
    @Test
    public void recordingCommandsLeaveAVideo() throws Exception {
        SandCRemoteCtlData.ControlFeedback reply = command(4, 101, ByteString.EMPTY);
        assertEquals(reply.getErrMsg(), 10000, reply.getErrCode());
        send(4, 102, ByteString.EMPTY);
        CloudClient.waitFor(() -> videos(mSdCard) > 0, 15000, "no video on the SD card");
    }

    /** F9: the zoom to a focal length (4/107) is answered and sets the zoom lens; the cloud tool's continuous zoom (4/103) moves it to its end. */
    @Test
    public void zoomCommandsMoveTheZoomLens() throws Exception {
        SandCRemoteCtlData.ControlFeedback reply = command(4, 107, Camera.CameraZoomAction.newBuilder()
                .setRequest(Camera.CameraZoomAction.Request.newBuilder().setMagnification(1000)).build().toByteString());
        assertEquals(reply.getErrMsg(), 10000, reply.getErrCode());
        int[] focal = new int[1];
        DJiConfig.getInstance().getDJiCamera().getLens(0).getHybridZoomFocalLength(callbackInto(focal));
        assertEquals(1000, focal[0]);
        CloudClient.tool("--id", SERIAL, "--wait", "0", "zoom-start", "10");
        CloudClient.waitFor(() -> {
            DJiConfig.getInstance().getDJiCamera().getLens(0).getHybridZoomFocalLength(callbackInto(focal));
            return focal[0] == 5562;
        }, 15000, "the continuous zoom did not take the zoom lens to its longest focal length");
    }

    /**
     * F7: virtual stick: started (2/107, answered) it flies the aircraft forward, an update (2/111)
     * turns it, a stop (2/108, answered) holds it still; started again with a heartbeat (2/110)
     * that is not renewed, it holds the aircraft still once the heartbeat has lapsed.
     */
    @Test
    public void virtualStickFliesTurnsAndStops() throws Exception {
        // the aircraft keeps a stick command for one simulated second and the app sends one every
        // 0.2 s, so the simulation may run at most a few times faster than real time here
        System.setProperty("dji.sim.timeScale", "4");
        takeOff();
        double[] start = position();
        SandCRemoteCtlData.ControlFeedback started = command(2, 107, VirtualStickControlStartAction.newBuilder()
                .setRequest(VirtualStickControlStartAction.Request.newBuilder().setRoll(3f)).build().toByteString());
        assertEquals(started.getErrMsg(), 10000, started.getErrCode());
        CloudClient.waitFor(() -> metres(start, position()) > 5, 15000, "the aircraft did not fly forward");

        double yaw = aircraft().getState().getAttitude().yaw;
        send(2, 111, VirtualStickControlUpdateAction.newBuilder()
                .setRequest(VirtualStickControlUpdateAction.Request.newBuilder().setYaw(30f)).build().toByteString());
        CloudClient.waitFor(() -> Math.abs(aircraft().getState().getAttitude().yaw - yaw) > 20, 15000, "the aircraft did not turn");

        assertEquals(10000, command(2, 108, ByteString.EMPTY).getErrCode());
        CloudClient.waitFor(RemoteControlMqttTest::still, 15000, "the aircraft did not stop");

        command(2, 107, VirtualStickControlStartAction.newBuilder()
                .setRequest(VirtualStickControlStartAction.Request.newBuilder().setRoll(3f)).build().toByteString());
        send(2, 110, VirtualStickControlKeepAliveAction.newBuilder()
                .setRequest(VirtualStickControlKeepAliveAction.Request.newBuilder().setTimeInterval(1f)).build().toByteString());
        CloudClient.waitFor(() -> !still(), 15000, "the aircraft did not fly again");
        CloudClient.waitForWithClock(RemoteControlMqttTest::still, 15000, "the aircraft did not stop after the heartbeat lapsed");
    }

    /**
     * F16: the self-check turns on network RTK, which the aircraft then uses; when the network
     * correction service drops, the app restarts it.
     */
    @Test
    public void selfCheckEnablesNetworkRtkAndRestartsItsService() throws Exception {
        assertEquals(10000, command(2, 100, ByteString.EMPTY).getErrCode());
        CloudClient.waitFor(() -> DJiConfig.getInstance().getmRtkConnectState() == DJiConfig.RTKConnectState.RTKConnectStateUsable,
                15000, "RTK did not become usable");

        RTKNetworkServiceProvider.getInstance().stopNetworkService(null);
        CloudClient.waitFor(() -> RTKNetworkServiceProvider.getInstance().simIsRunning()
                && DJiConfig.getInstance().getmRtkState() != null && DJiConfig.getInstance().getmRtkState().isRTKBeingUsed(),
                15000, "the RTK network service was not restarted");
    }

    /**
     * P7: the cloud starts a panorama (4/105): the screen shows the shooting counter and the
     * aircraft shoots its first panorama photo; stopping it (4/106) hides the counter and ends
     * the panorama sequence.
     */
    @Test
    public void remotePanoramaStartsAndStops() throws Exception {
        takeOff();
        send(4, 105, Camera.StartShootingPanoramaAction.newBuilder()
                .setRequest(Camera.StartShootingPanoramaAction.Request.newBuilder().setYawCount(8).setPitchCount(3))
                .build().toByteString());
        View counter = mScreen.get().findViewById(R.id.ll_taking_pictures);
        CloudClient.waitForWithClock(() -> counter.getVisibility() == View.VISIBLE && photos(mSdCard) >= 1, 30000, "no panorama is being shot");
        assertTrue(PanoramaController.getInstance().isPanoramaExecute());

        send(4, 106, ByteString.EMPTY);
        CloudClient.waitFor(() -> counter.getVisibility() == View.GONE, 15000, "the counter is still shown");
        assertFalse(PanoramaController.getInstance().isPanoramaExecute());
        assertEquals("TAKE_PHOTO", UCloudConfig.getInstance().getPhotoType());
    }

    /**
     * P7: a remote panorama of 3 × 2 runs to its end: its 7 photos (3 × 2 and one straight down) are
     * counted on the screen against 7, and the start is answered when it ends.
     */
    @Test
    public void remotePanoramaRunsToTheEndWithTheCountsAsked() throws Exception {
        takeOff();
        String op = send(4, 105, Camera.StartShootingPanoramaAction.newBuilder()
                .setRequest(Camera.StartShootingPanoramaAction.Request.newBuilder().setYawCount(3).setPitchCount(2))
                .build().toByteString());
        TextView counter = mScreen.get().findViewById(R.id.tv_taking_pictures);
        CloudClient.waitForWithClock(() -> counter.getText().toString().matches("全景拍摄中 [1-6]/7"), 30000, "the photos asked are not counted");
        CloudClient.waitForWithClock(() -> mCloud.received().stream().anyMatch(r -> r.topic.equals(REPLIES)
                && op.equals(parse(r.payload).getOperationId())), 60000, "the panorama was not answered at its end");
        assertEquals(7, photos(mSdCard));
        assertEquals(10000, parse(mCloud.await(REPLIES, p -> op.equals(parse(p).getOperationId())).payload).getErrCode());
        assertEquals(View.GONE, mScreen.get().findViewById(R.id.ll_taking_pictures).getVisibility());
    }

    /** The pilot takes off; the aircraft hovers just above the ground. */
    private static void takeOff() {
        aircraft().startTakeoff(null);
        CloudClient.waitFor(() -> aircraft().getState().isFlying() && aircraft().getState().getFlightMode() != FlightMode.AUTO_TAKEOFF,
                15000, "the aircraft did not take off");
    }

    private static double[] position() {
        LocationCoordinate3D l = aircraft().getState().getAircraftLocation();
        return new double[]{l.getLatitude(), l.getLongitude()};
    }

    private static double metres(double[] a, double[] b) {
        double north = (b[0] - a[0]) * 111_320;
        double east = (b[1] - a[1]) * 111_320 * Math.cos(Math.toRadians(a[0]));
        return Math.hypot(north, east);
    }

    private static boolean still() {
        FlightControllerState state = aircraft().getState();
        return state.getVelocityX() == 0 && state.getVelocityY() == 0;
    }

    private static int photos(File dir) {
        String[] names = dir.list((d, name) -> name.toLowerCase().endsWith(".jpg"));
        return names == null ? 0 : names.length;
    }

    private static int videos(File dir) {
        String[] names = dir.list((d, name) -> name.toLowerCase().endsWith(".mp4") || name.toLowerCase().endsWith(".mov"));
        return names == null ? 0 : names.length;
    }

    private static dji.common.util.CommonCallbacks.CompletionCallbackWith<Integer> callbackInto(int[] into) {
        return new dji.common.util.CommonCallbacks.CompletionCallbackWith<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                into[0] = value;
            }

            @Override
            public void onFailure(dji.common.error.DJIError error) {
                assertFalse(error.getDescription(), true);
            }
        };
    }
}
