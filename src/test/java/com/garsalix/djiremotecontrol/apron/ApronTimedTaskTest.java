package com.garsalix.djiremotecontrol.apron;


import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.djiremotecontrol.activity.TestMyApplication;
import com.garsalix.djiremotecontrol.constances.configs.ApronConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.ParkingApronController;
import com.garsalix.djiremotecontrol.controller.UMqttController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.debug.virtualapron.VirtualParkingApronImpl;
import com.garsalix.djiremotecontrol.layer.TimedTaskWayPointMissionLayer;
import com.garsalix.djiremotecontrol.mqtt.CloudClient;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandARemoteCtlData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData;
import com.garsalix.djiremotecontrol.resources.Wait;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.google.gson.JsonObject;
import com.telnovan.netlib.api.SystemApi;
import com.telnovan.netlib.beans.BaseModel;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import dji.sdk.sdkmanager.DJISDKManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The apron build's timed tasks and periodic reports. The test's cloud client also hears what the
 * app sends itself on ser-app/... (take-off and landing for the dock, remote control and missions
 * for the aircraft); the app paces itself with SystemClock.sleep (see PacedSystemClock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedSystemClock.class)
public class ApronTimedTaskTest {
    private static final String APRON = "TIMEDAPRON" + System.nanoTime();
    private static final String UAV = "TIMEDUAV" + System.nanoTime();

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    private CloudClient mCloud;
    private ActivityController<InitActivity> mStart;
    private ActivityController<DjiControlActivity> mScreen;

    @Before
    public void freshProcess() throws Exception {
        // as in a fresh process: no timed task, none recovered yet, the dock idle
        Field layer = TimedTaskWayPointMissionLayer.class.getDeclaredField("mTimedTaskWayPointMissionLayer");
        layer.setAccessible(true);
        layer.set(null, null);
        UCloudConfig.getInstance().setmApronMissionStatus(0);
        System.setProperty("dji.sim.serial", UAV);
        System.setProperty("dji.sim.timeScale", "20");
        System.setProperty("dji.sim.media.dir", mTemp.newFolder("sd").getPath());
        Wait.login(Wait.nextPhone());
    }

    /**
     * The apron app as ApronMqttTest starts it: virtual apron, cloud broker, subscriptions by apron
     * id; uav is the aircraft id it already knows ("" before any aircraft is linked).
     */
    private void startApronApp(String uav) throws Exception {
        mCloud = new CloudClient(1883, "app-ser/" + APRON + "/#", "app-ser-json/" + APRON + "/#",
                "ser-app/" + APRON + "/#", "ser-app/" + UAV + "/#");
        mStart = ApronMqttTest.startWithVirtualApron(APRON, uav);
        ApronConfig dock = ParkingApronController.getInstance().getmApronConfig();
        CloudClient.waitFor(() -> dock.isConnect() && dock.isInitOk(), 15000, "the app did not see the dock");
    }

    @After
    public void stop() throws Exception {
        if (mScreen != null) {
            mScreen.pause().stop().destroy();
        }
        if (mStart != null) {
            mStart.pause().stop().destroy();
        }
        UMqttController.getInstance().onDestroy();
        VirtualParkingApronImpl.getInstance().coverClose();
        DebugManager.getInstance().setVirtualApronEnable(false, true, true);
        DebugManager.getInstance().setNetSys(DebugManager.NET_SYS_PANORAMAASSISTANT, true, true);
        if (mCloud != null) {
            mCloud.close();
        }
    }

    /** The cloud's timed task request 8/118 on the dock's topic. */
    private void timedTask(String historyId, String tkId, String orderId) throws Exception {
        mCloud.publish("ser-app/" + APRON + "/apronRemoteControl", SandARemoteCtlData.ApronRemoteControl.newBuilder()
                .setCompid(8).setMsgId(118).setCustomData(SandARemoteCtlData.TimedTask.Request.newBuilder()
                        .setTimingHistoryId(historyId).setAutoTask(true).setTkId(tkId).setTimingId("T-" + tkId)
                        .setOrderId(orderId).build().toByteString()).build().toByteArray());
    }

    /** Waits (idling the main looper) for the first message on the topic that the test accepts. */
    private byte[] await(String topic, Predicate<byte[]> accept, long timeoutMs) {
        byte[][] found = new byte[1][];
        CloudClient.waitFor(() -> {
            for (CloudClient.Received r : mCloud.received()) {
                if (r.topic.equals(topic) && accept.test(r.payload)) {
                    found[0] = r.payload;
                    return true;
                }
            }
            return false;
        }, timeoutMs, "no awaited message on " + topic);
        return found[0];
    }

    /** The dock command msgId the app sent on its own dock topic (8/108 take-off, 8/109 landing). */
    private void awaitDockCommand(int msgId, long timeoutMs) {
        await("ser-app/" + APRON + "/apronRemoteControl", p -> {
            try {
                return SandARemoteCtlData.ApronRemoteControl.parseFrom(p).getMsgId() == msgId;
            } catch (Exception e) {
                return false;
            }
        }, timeoutMs);
    }

    private static JsonObject json(byte[] payload) {
        return JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static SandAFeedData.ParkingApronFB dock(byte[] payload) {
        try {
            return SandAFeedData.ApronFeedback.parseFrom(payload).getParkingApron();
        } catch (Exception e) {
            return SandAFeedData.ParkingApronFB.getDefaultInstance();
        }
    }

    /**
     * M17: from 30 s after the connection the app reports the dock every second on
     * app-ser/&lt;apronId&gt;/apron (protobuf); while an order task runs the report carries the task
     * and a JSON copy goes to app-ser-json/&lt;apronId&gt;/apron, and the task's events go as JSON to
     * app-ser-json/&lt;apronId&gt;/apronRemoteControl.
     */
    @Test
    public void apronStatusIsReportedEverySecond() throws Exception {
        DebugManager.getInstance().setNetSys(DebugManager.NET_SYS_FEILAIPAI, true, true); // orders exist there
        startApronApp(UAV); // the dock's aircraft was linked before: its id is known
        String report = "app-ser/" + APRON + "/apron";
        SandAFeedData.ParkingApronFB first = dock(await(report, p -> dock(p).getIsConnect(), 45000));
        assertEquals(UAV, first.getUavId());

        timedTask("TH-order", "TK-order", "ORDER-1");
        JsonObject takeOff = json(await("app-ser-json/" + APRON + "/apronRemoteControl",
                p -> json(p).get("controlType").getAsInt() == 6, 15000));
        assertEquals("ORDER-1", takeOff.get("orderId").getAsString());
        await(report, p -> "TH-order".equals(dock(p).getTthId()) && "10".equals(dock(p).getTimingStatus()), 5000);
        JsonObject copy = json(await("app-ser-json/" + APRON + "/apron", p -> true, 5000));
        assertEquals(UAV, copy.get("uavId").getAsString());
        assertEquals("ORDER-1", copy.get("orderId").getAsString());
        // no aircraft comes up: the take-off fails, reported as event 4, and the dock lands
        await("app-ser-json/" + APRON + "/apronRemoteControl", p -> json(p).get("controlType").getAsInt() == 4, 20000);
        awaitDockCommand(109, 5000);
    }

    /** The dock's unfinished timing record as the backend keeps it ("" when there is none). */
    private static String openTimingRecord() {
        AtomicReference<BaseModel> answer = new AtomicReference<>();
        SystemApi.getTimingHistoryByAirportId(APRON).subscribe(answer::set, e -> answer.set(new BaseModel()));
        Wait.until("the dock's timing record", () -> answer.get() != null);
        return answer.get().getResultExt() == null ? "" : answer.get().getResultExt();
    }

    private MissionControl.MissionControlItem awaitMission(MissionControl.MissionAction action) throws Exception {
        return MissionControl.MissionControlItem.parseFrom(await("ser-app/" + UAV + "/mission", p -> {
            try {
                return MissionControl.MissionControlItem.parseFrom(p).getMissionAction() == action;
            } catch (Exception e) {
                return false;
            }
        }, 15000));
    }

    /**
     * Runs a timed task of the backend up to flying (the app started): 8/118 makes the app send
     * its dock 8/108 (take-off); the dock powers the aircraft, which connects; the app opens the
     * flight screen, checks the aircraft, fetches the task, sets the return altitude (2/106),
     * loads the advanced waypoint mission, posts the start, starts the mission and reports the
     * task flying ("20").
     */
    private void flyTimedTask(String historyId, String tkId) throws Exception {
        TestMyApplication.sBackend.addTask("{\"tkId\":\"" + tkId + "\",\"name\":\"巡检\",\"predictSpeed\":5,"
                + "\"predictHeight\":30,\"predictBackHeight\":60,\"taskPointAndActions\":["
                + "{\"coordinate\":{\"lat\":36.0935,\"lng\":120.3724},\"altitude\":30,\"speed\":5},"
                + "{\"coordinate\":{\"lat\":36.0940,\"lng\":120.3724},\"altitude\":30,\"speed\":5}]}");
        DebugManager.getInstance().setNetSys(DebugManager.NET_SYS_FEILAIPAI, true, true); // live push there
        timedTask(historyId, tkId, "");
        awaitDockCommand(108, 5000);
        // the dock powers the aircraft: it reaches the app through the SDK callback the app registered
        InitDJiController.getInstance().init(RuntimeEnvironment.getApplication());
        DJISDKManager.getInstance().startConnectionToProduct();
        InitDJiController.getInstance().startDJiListener();
        mScreen = Robolectric.buildActivity(DjiControlActivity.class, Wait.started(DjiControlActivity.class)).setup();

        SandCRemoteCtlData.RemoteControl returnAltitude = SandCRemoteCtlData.RemoteControl.parseFrom(
                await("ser-app/" + UAV + "/remoteControl", p -> true, 15000));
        assertEquals(106, returnAltitude.getMsgId());
        assertEquals(60, FlightController.SetGoHomeAltitudeAction.parseFrom(returnAltitude.getCustomData()).getRequest().getAltitude());
        MissionControl.MissionControlItem init = awaitMission(MissionControl.MissionAction.INIT);
        assertEquals(tkId, init.getMissionId());
        assertEquals(2, init.getAdvancedWaypointMission().getWaypointsCount());
        awaitMission(MissionControl.MissionAction.START);
        CloudClient.waitFor(() -> openTimingRecord().contains("\"status\":\"20\""), 15000, "the task was not reported flying");
    }

    /**
     * M14: a timed task (8/118) takes off through the app's own dock command, flies the backend's
     * task as an advanced waypoint mission, and when the mission stops the dock lands (8/109) and
     * the task's record is closed.
     */
    @Test
    public void timedTaskFliesTheBackendTask() throws Exception {
        startApronApp("");
        flyTimedTask("TH-fly", "TK-fly");
        mCloud.publish("ser-app/" + UAV + "/mission", MissionControl.MissionControlItem.newBuilder()
                .setMissionType(MissionControl.FlightMissionType.ADVANCED_WAYPOINT)
                .setMissionAction(MissionControl.MissionAction.STOP).setMissionId("TK-fly").build().toByteArray());
        awaitDockCommand(109, 15000);
        CloudClient.waitFor(() -> openTimingRecord().isEmpty(), 15000, "the task was not closed");
    }

    /**
     * M16: while a timed task flies, the weather station's feed on park-ser/&lt;apronId&gt;/apron is
     * checked: calm weather lets it fly on, wind over 10 m/s aborts it and the dock lands.
     */
    @Test
    public void strongWindAbortsTheFlyingTask() throws Exception {
        startApronApp("");
        // the station reports all the time, before the task as while it flies
        weather(3.5f);
        weather(3.5f);
        flyTimedTask("TH-wind", "TK-wind");
        weather(3.5f);
        Thread.sleep(1000);
        assertTrue(openTimingRecord().contains("\"status\":\"20\""));
        weather(12.5f);
        awaitDockCommand(109, 15000);
        CloudClient.waitFor(() -> openTimingRecord().isEmpty(), 15000, "the task was not reported failed");
    }

    /** One reading of the weather station (rainfall in mm so far, unchanged: no rain). */
    private void weather(float windSpeed) throws Exception {
        mCloud.publish("park-ser/" + APRON + "/apron", SandPFeedData.ParkingApronFeedback.newBuilder().setWeatherStation(
                "{windSpeed:" + windSpeed + ", windDirection:90, ambientTemperature:21, ambientHumidity:40, rainfall:12.5}")
                .build().toByteArray());
    }

    /**
     * M15: after the MQTT connection the app asks the backend for the dock's unfinished timed task
     * and takes it over: a task the backend still has flying, with no aircraft in the air, is
     * reported uploading and then failed, and the dock lands (8/109).
     */
    @Test
    public void unfinishedTimedTaskIsRecoveredAfterConnecting() throws Exception {
        TestMyApplication.sBackend.addTimingHistory("{\"id\":\"TH-rec\",\"airportId\":\"" + APRON
                + "\",\"tkId\":\"TK-rec\",\"timingId\":\"T-rec\",\"status\":\"20\"}");
        startApronApp("");
        awaitDockCommand(109, 15000);
        CloudClient.waitFor(() -> openTimingRecord().isEmpty(), 15000, "the recovered task was not closed");
    }
}
