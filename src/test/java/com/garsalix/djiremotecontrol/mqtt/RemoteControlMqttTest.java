package com.garsalix.djiremotecontrol.mqtt;

import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.Gimbal;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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

    /** F4: take-off, then return-home, each answered with success and acted on by the aircraft. */
    @Test
    public void takeOffThenGoHome() throws Exception {
        assertEquals(10000, command(2, 101, ByteString.EMPTY).getErrCode());
        CloudClient.waitFor(() -> aircraft().getState().isFlying(), 15000, "the aircraft did not take off");

        assertEquals(10000, command(2, 103, ByteString.EMPTY).getErrCode());
        assertTrue(DJiConfig.getInstance().isGoHoming());
        CloudClient.waitFor(() -> aircraft().getState().getFlightMode() == dji.common.flightcontroller.FlightMode.GO_HOME || !aircraft().getState().isFlying(),
                15000, "the aircraft did not return home");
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
