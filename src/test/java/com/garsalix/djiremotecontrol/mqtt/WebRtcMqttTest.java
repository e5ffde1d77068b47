package com.garsalix.djiremotecontrol.mqtt;

import com.garsalix.djiremotecontrol.mqtt.proto.WebRTCProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WebRTC signalling over MQTT: a web viewer joins the aircraft's room. */
@RunWith(RobolectricTestRunner.class)
public class WebRtcMqttTest extends FlightScreenMqttTestBase {

    /** V2: a web client joins the aircraft's room and sends its offer; the app answers it. */
    @Test
    public void webClientOfferIsAnswered() throws Exception {
        try (CloudClient web = new CloudClient(1883, "webRTC/client/" + SERIAL + "/#")) {
            web.publish("webRTC/room/" + SERIAL + "/" + SERIAL + "/join",
                    WebRTCProto.Join.newBuilder().setClientId("w4-web").setMqttClientId("w4-web-mqtt").build().toByteArray());
            web.publish("webRTC/client/" + SERIAL + "/" + SERIAL + "/offer", WebRTCProto.Offer.newBuilder()
                    .setClientId("w4-web").setSdp(WebRTCProto.SessionDesc.newBuilder().setType("offer").setSdp("v=0 w4"))
                    .build().toByteArray());
            web.await("webRTC/client/" + SERIAL + "/w4-web/answer", p -> answer(p).getSdp().getType().equals("answer")
                    && SERIAL.equals(answer(p).getClientId()));
        }
    }

    private static WebRTCProto.Answer answer(byte[] payload) {
        try {
            return WebRTCProto.Answer.parseFrom(payload);
        } catch (Exception e) {
            return WebRTCProto.Answer.getDefaultInstance();
        }
    }
}
