package com.garsalix.djiremotecontrol.mqtt;

import android.os.Looper;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test's side of an MQTT broker (the cloud platform, or the onboard PC): a plain Paho client
 * that publishes commands and keeps every message it receives, plus the wait loop that idles the
 * paused main looper while the app's MQTT callbacks and io threads answer.
 */
public class CloudClient implements AutoCloseable {
    public static final class Received {
        public final String topic;
        public final byte[] payload;

        Received(String topic, byte[] payload) {
            this.topic = topic;
            this.payload = payload;
        }
    }

    private final MqttClient mClient;
    private final List<Received> mReceived = new CopyOnWriteArrayList<>();

    public CloudClient(int port, String... topics) throws MqttException {
        mClient = new MqttClient("tcp://127.0.0.1:" + port, "test-" + System.nanoTime(), new MemoryPersistence());
        mClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                mReceived.add(new Received(topic, message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        mClient.connect(options);
        for (String topic : topics) {
            mClient.subscribe(topic, 2);
        }
    }

    public void publish(String topic, byte[] payload) throws MqttException {
        mClient.publish(topic, payload, 2, false);
    }

    /** Waits (idling the main looper) for the first message on the topic that the test accepts. */
    public Received await(String topic, Predicate<byte[]> accept) {
        Received[] found = new Received[1];
        waitFor(() -> {
            for (Received r : mReceived) {
                if (r.topic.equals(topic) && accept.test(r.payload)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }, 15000, "no awaited message on " + topic + "; received: " + mReceived.size());
        return found[0];
    }

    /** The first message on the topic that parses with the parser and that the test accepts, parsed. */
    public <T> T await(String topic, Parser<T> parser, Predicate<T> accept) throws InvalidProtocolBufferException {
        return parser.parseFrom(await(topic, p -> {
            try {
                return accept.test(parser.parseFrom(p));
            } catch (InvalidProtocolBufferException e) {
                return false;
            }
        }).payload);
    }

    /** Runs the cloud tool (stubs.cloud.CloudCommander) with these arguments, as on the command line, without waiting for replies. */
    public static void tool(String... args) throws Exception {
        java.lang.reflect.Method run = stubs.cloud.CloudCommander.class.getDeclaredMethod("run", String[].class);
        run.setAccessible(true);
        run.invoke(new stubs.cloud.CloudCommander(), (Object) args);
    }

    public List<Received> received() {
        return mReceived;
    }

    /** Sleeps a little and idles the main looper until the condition holds, or fails after timeoutMs. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs, String message) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail(message);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail(message);
            }
        }
    }

    /**
     * As waitFor, with the main looper's clock following real time meanwhile (as the aircraft's
     * does), so that the app's delayed tasks run.
     */
    public static void waitForWithClock(BooleanSupplier condition, long timeoutMs, String message) {
        long[] last = {System.nanoTime()};
        waitFor(() -> {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last[0]));
            last[0] = now;
            return condition.getAsBoolean();
        }, timeoutMs, message);
    }

    @Override
    public void close() throws MqttException {
        mClient.disconnect();
        mClient.close();
    }
}
