package com.garsalix.djiremotecontrol.mqtt;

import com.garsalix.djiremotecontrol.mqtt.proto.WebRTCProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WebRTC signalling over MQTT: a web viewer joins the aircraft's room. */
@RunWith(RobolectricTestRunner.class)
public class WebRtcMqttTest extends FlightScreenMqttTestBase {

    /**
     * V2: a web client joins the aircraft's room and sends its offer; the app answers it and sends
     * its ICE candidates. The client's id begins with the aircraft's own, which is still another peer.
     */
    @Test
    public void webClientOfferIsAnswered() throws Exception {
        String webId = SERIAL + "-web";
        try (CloudClient web = new CloudClient(1883, "webRTC/client/" + SERIAL + "/#")) {
            web.publish("webRTC/room/" + SERIAL + "/" + SERIAL + "/join",
                    WebRTCProto.Join.newBuilder().setClientId(webId).setMqttClientId("web-mqtt").build().toByteArray());
            web.publish("webRTC/client/" + SERIAL + "/" + SERIAL + "/offer", WebRTCProto.Offer.newBuilder()
                    .setClientId(webId).setSdp(WebRTCProto.SessionDesc.newBuilder().setType("offer").setSdp("v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n"))
                    .build().toByteArray());
            web.await("webRTC/client/" + SERIAL + "/" + webId + "/answer", p -> answer(p).getSdp().getType().equals("answer")
                    && SERIAL.equals(answer(p).getClientId()));
            web.await("webRTC/client/" + SERIAL + "/" + webId + "/iceCandidate", p -> candidate(p).getId().equals("0")
                    && candidate(p).getCandidate().contains(" typ host") && SERIAL.equals(candidate(p).getClientId()));
        }
    }

    private static WebRTCProto.IceCandidate candidate(byte[] payload) {
        try {
            return WebRTCProto.IceCandidate.parseFrom(payload);
        } catch (Exception e) {
            return WebRTCProto.IceCandidate.getDefaultInstance();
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
