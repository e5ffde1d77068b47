package com.garsalix.djiremotecontrol.apron;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.djiremotecontrol.activity.TestMyApplication;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.UMqttController;
import com.garsalix.djiremotecontrol.controller.VideoMqttController;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;
import com.garsalix.djiremotecontrol.controller.dji.UGimbalController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.debug.virtualapron.VirtualDriveService;
import com.garsalix.djiremotecontrol.debug.virtualapron.VirtualParkingApronImpl;
import com.garsalix.djiremotecontrol.mqtt.CloudClient;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandARemoteCtlData;
import com.google.protobuf.ByteString;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Predicate;

import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.sdk.sdkmanager.DJISDKManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The apron build: at start the app connects to the cloud broker, subscribes by apron id (the
 * virtual apron's serial here) and binds the apron driver (the virtual apron service); the
 * cloud commands the dock on ser-app/&lt;apronId&gt;/apronRemoteControl.
 */
@RunWith(RobolectricTestRunner.class)
public class ApronMqttTest {
    private static final String APRON = "TESTAPRON" + System.nanoTime();
    private static final String UAV = "TESTUAV" + System.nanoTime();

    private static final String TOPIC = "ser-app/" + APRON + "/apronRemoteControl";
    private static final String REPLY_TOPIC = "app-ser/" + APRON + "/apronRemoteControl";

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    private CloudClient mCloud;
    private ActivityController<InitActivity> mStart;
    private final VirtualParkingApronImpl mDock = VirtualParkingApronImpl.getInstance();

    @Before
    public void startApronApp() throws Exception {
        // the virtual dock is one per process: each test starts with it as powered up (all off,
        // cover closed, rods retracted, idle)
        for (Field f : VirtualParkingApronImpl.class.getDeclaredFields()) {
            if (f.getType() == boolean.class && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.setBoolean(mDock, false);
            }
        }
        mCloud = new CloudClient(1883, "app-ser/" + APRON + "/#", "app-ser/" + UAV + "/#");
        mStart = startWithVirtualApron(APRON, "");
    }

    /**
     * Starts the apron app with the debug screen's virtual apron (that serial) and the aircraft id
     * it already knows ("" in a fresh process: the id comes with the serial once the aircraft is
     * linked); the system binds the virtual apron service when the app asks for it. Returns once
     * the app has connected to the cloud broker and subscribed.
     */
    static ActivityController<InitActivity> startWithVirtualApron(String apron, String uav) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DebugManager.getInstance().setVirtualApronEnable(true, true, true);
        DebugManager.getInstance().setVirtualApronSN(apron, true, true);
        UCloudConfig.getInstance().setmClintId(uav);
        DJiConfig.getInstance().setmFlightSerialNumber(uav);
        Intent bind = new Intent().setPackage(app.getPackageName()).setClass(app, VirtualDriveService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, VirtualDriveService.class), Robolectric.setupService(VirtualDriveService.class).onBind(bind));
        ActivityController<InitActivity> start = Robolectric.buildActivity(InitActivity.class).setup();
        CloudClient.waitFor(() -> ShadowToast.showedToast("服务器连接成功"), 15000, "the app did not connect to the cloud broker");
        Thread.sleep(500); // subscriptions go out right after the connection
        return start;
    }

    @After
    public void stop() throws Exception {
        mStart.pause().stop().destroy();
        UMqttController.getInstance().onDestroy();
        DebugManager.getInstance().setVirtualApronEnable(false, true, true);
        mCloud.close();
    }

    /** Publishes the 8/msgId command and returns the app's acknowledgement (it echoes the request). */
    private SandARemoteCtlData.ApronControlFeedback apronCommand(int msgId, ByteString data) throws Exception {
        mCloud.received().clear();
        mCloud.publish(TOPIC, SandARemoteCtlData.ApronRemoteControl.newBuilder()
                .setCompid(8).setMsgId(msgId).setCustomData(data).build().toByteArray());
        SandARemoteCtlData.ApronControlFeedback reply = reply(f -> f.getMsgId() == msgId && f.getCustomData().equals(data), false);
        assertEquals(8, reply.getCompid());
        return reply;
    }

    /** The app's later reply that reports how the 8/msgId command ended (its own feedback data). */
    private SandARemoteCtlData.ApronControlFeedback outcome(int msgId, ByteString request, boolean clockRuns) {
        return reply(f -> f.getMsgId() == msgId && !f.getCustomData().equals(request), clockRuns);
    }

    /**
     * Waits for the first reply on app-ser/&lt;apronId&gt;/apronRemoteControl that the test accepts;
     * with clockRuns the main looper's clock follows real time meanwhile (the dock's own timers run on it).
     */
    private SandARemoteCtlData.ApronControlFeedback reply(Predicate<SandARemoteCtlData.ApronControlFeedback> accept, boolean clockRuns) {
        SandARemoteCtlData.ApronControlFeedback[] found = new SandARemoteCtlData.ApronControlFeedback[1];
        long[] last = {System.nanoTime()};
        CloudClient.waitFor(() -> {
            if (clockRuns) {
                long now = System.nanoTime();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last[0]));
                last[0] = now;
            }
            for (CloudClient.Received r : mCloud.received()) {
                try {
                    SandARemoteCtlData.ApronControlFeedback f = SandARemoteCtlData.ApronControlFeedback.parseFrom(r.payload);
                    if (r.topic.equals(REPLY_TOPIC) && accept.test(f)) {
                        found[0] = f;
                        return true;
                    }
                } catch (Exception ignored) {
                    // not a command reply
                }
            }
            return false;
        }, 15000, "no awaited reply on " + REPLY_TOPIC);
        return found[0];
    }

    /** A power switch of the virtual dock, which reports no state of its own for it. */
    private boolean dockSwitch(String name) throws Exception {
        Field f = VirtualParkingApronImpl.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getBoolean(mDock);
    }

    /** The aircraft in the dock is powered and linked: the simulated one, its SD card a folder. */
    private File plugInAircraft() throws Exception {
        File sdCard = mTemp.newFolder("sd");
        System.setProperty("dji.sim.serial", UAV);
        System.setProperty("dji.sim.timeScale", "20");
        System.setProperty("dji.sim.media.dir", sdCard.getPath());
        InitDJiController.getInstance().init(RuntimeEnvironment.getApplication());
        DJISDKManager.getInstance().startConnectionToProduct();
        InitDJiController.getInstance().startDJiListener();
        return sdCard;
    }

    /** M1, M2, M4: the cover-open command is answered and opens the dock's cover. */
    @Test
    public void coverOpenCommandOpensTheDock() throws Exception {
        SandARemoteCtlData.ApronControlFeedback reply = apronCommand(100, SandARemoteCtlData.CoverAction.newBuilder()
                .setRequest(SandARemoteCtlData.CoverAction.Request.newBuilder()
                        .setActionType(SandARemoteCtlData.CoverAction.Request.ActionType.OPEN))
                .build().toByteString());
        assertEquals(100, reply.getMsgId());
        assertEquals(10000, reply.getErrCode());
        assertEquals(2, mDock.getCoverState());
    }

    /** M5: UAV power (101), RC power (102), rods retract (103) and release (104) are answered and switch the dock. */
    @Test
    public void powerAndRodCommandsSwitchTheDock() throws Exception {
        assertEquals(10000, apronCommand(104, ByteString.EMPTY).getErrCode());
        assertEquals(1, mDock.getGzjgState());
        assertEquals(10000, apronCommand(103, ByteString.EMPTY).getErrCode());
        assertEquals(2, mDock.getGzjgState());
        assertEquals(10000, apronCommand(101, ByteString.EMPTY).getErrCode());
        assertTrue(dockSwitch("mUavOpen"));
        assertEquals(10000, apronCommand(102, ByteString.EMPTY).getErrCode());
        assertTrue(dockSwitch("mRemoteOpen"));
    }

    /** M6: charging on (105) and off (106), and smart charging (113) that also powers the UAV and RC, are answered. */
    @Test
    public void chargingCommandsChargeTheAircraft() throws Exception {
        assertEquals(10000, apronCommand(105, ByteString.EMPTY).getErrCode());
        assertEquals(3, mDock.getChargeState());
        assertEquals(10000, apronCommand(106, ByteString.EMPTY).getErrCode());
        assertEquals(0, mDock.getChargeState());
        mDock.gzjgOpenClose(true);
        assertEquals(10000, apronCommand(113, SandARemoteCtlData.ChargingOnSmartAction.newBuilder()
                .setRequest(SandARemoteCtlData.ChargingOnSmartAction.Request.newBuilder().setIsOperatorUav(true))
                .build().toByteString()).getErrCode());
        assertEquals(3, mDock.getChargeState());
        assertEquals(2, mDock.getGzjgState());
        assertTrue(dockSwitch("mUavOpen"));
        assertTrue(dockSwitch("mRemoteOpen"));
    }

    /**
     * M7: the temperature thresholds (107) are answered and each reaches the dock as the one it is
     * (the controller's parameter names are swapped, but it passes them on in the order the driver takes).
     */
    @Test
    public void temperatureThresholdsReachTheDock() throws Exception {
        assertEquals(10000, apronCommand(107, SandARemoteCtlData.setApronHotColdTemperature.newBuilder()
                .setRequest(SandARemoteCtlData.setApronHotColdTemperature.Request.newBuilder()
                        .setHotTemperature(38).setColdTemperature(-12))
                .build().toByteString()).getErrCode());
        assertEquals(38, mDock.getApronHotTemperature());
        assertEquals(-12, mDock.getApronColdTemperature());
    }

    /**
     * M8: take-off from the dock (108), the aircraft powered off inside: answered at once, then the
     * dock opens, powers the RC and the UAV, releases the rods and the app reports FINISH.
     */
    @Test
    public void takeOffFromDockPreparesTheDock() throws Exception {
        ByteString request = SandARemoteCtlData.StartFlyAction.getDefaultInstance().toByteString();
        assertEquals(10000, apronCommand(108, request).getErrCode());
        SandARemoteCtlData.ApronControlFeedback done = outcome(108, request, false);
        assertEquals(10000, done.getErrCode());
        assertEquals(SandARemoteCtlData.ApronActionState.ACTION_STATE_FINISH,
                SandARemoteCtlData.StartFlyAction.parseFrom(done.getCustomData()).getFeedback().getState());
        assertEquals(2, mDock.getCoverState());
        assertTrue(dockSwitch("mRemoteOpen"));
        assertTrue(dockSwitch("mUavOpen"));
        assertEquals(1, mDock.getGzjgState());
        assertEquals(2, UCloudConfig.getInstance().getmApronMissionStatus());
    }

    /**
     * M9: landing into the dock (109, UAV to be powered off) is answered, the dock retracts the rods,
     * powers the UAV off to charge, closes and powers the RC off; when it has done, the app reports FINISH.
     */
    @Test
    public void landIntoDockClosesTheDock() throws Exception {
        // the dock as after a take-off
        mDock.coverOpen();
        mDock.remoteOpenClose();
        mDock.uavOpenClose();
        mDock.gzjgOpenClose(true);
        ByteString request = SandARemoteCtlData.FlyOverAction.newBuilder()
                .setRequest(SandARemoteCtlData.FlyOverAction.Request.newBuilder().setIsCloseUav(true))
                .build().toByteString();
        assertEquals(10000, apronCommand(109, request).getErrCode());
        assertEquals(1, mDock.getCoverState());
        assertEquals(2, mDock.getGzjgState());
        assertFalse(dockSwitch("mUavOpen"));
        assertFalse(dockSwitch("mRemoteOpen"));
        assertEquals(3, mDock.getChargeState());
        assertEquals(4, UCloudConfig.getInstance().getmApronMissionStatus());
        // the app polls the dock every 2 s and reports when its action has ended (4 s on its clock)
        SandARemoteCtlData.ApronControlFeedback done = outcome(109, request, true);
        assertEquals(SandARemoteCtlData.ApronActionState.ACTION_STATE_FINISH,
                SandARemoteCtlData.FlyOverAction.parseFrom(done.getCustomData()).getFeedback().getState());
        assertEquals(0, UCloudConfig.getInstance().getmApronMissionStatus());
    }

    /**
     * M10: the UAV+RC switch (110) powers both and retracts the rods; reboot (111) reaches the dock;
     * a USB replug (119) reaches it once within 5 s, all answered.
     */
    @Test
    public void switchRebootAndUsbReplugReachTheDock() throws Exception {
        mDock.gzjgOpenClose(true);
        assertEquals(10000, apronCommand(110, ByteString.EMPTY).getErrCode());
        assertTrue(dockSwitch("mUavOpen"));
        assertTrue(dockSwitch("mRemoteOpen"));
        assertEquals(2, mDock.getGzjgState());
        assertEquals(5, UCloudConfig.getInstance().getmApronMissionStatus());
        assertEquals(10000, apronCommand(111, ByteString.EMPTY).getErrCode());
        assertTrue(dockLogged("reboot: "));
        assertEquals(10000, apronCommand(119, ByteString.EMPTY).getErrCode());
        assertEquals(10000, apronCommand(119, ByteString.EMPTY).getErrCode());
        assertEquals(1, ShadowLog.getLogsForTag(VirtualParkingApronImpl.TAG).stream()
                .filter(l -> "triggerUsbPlug: ".equals(l.msg)).count());
    }

    private static boolean dockLogged(String msg) {
        return ShadowLog.getLogsForTag(VirtualParkingApronImpl.TAG).stream().anyMatch(l -> msg.equals(l.msg));
    }

    /** M11: formatting the aircraft's SD card (112) empties the card and is reported FINISH. */
    @Test
    public void formatSdCardEmptiesTheAircraftsCard() throws Exception {
        File sdCard = plugInAircraft();
        assertTrue(new File(sdCard, "DJI_0001.JPG").createNewFile());
        assertEquals(10000, apronCommand(112, ByteString.EMPTY).getErrCode());
        SandARemoteCtlData.ApronControlFeedback done = outcome(112, ByteString.EMPTY, false);
        assertEquals(10000, done.getErrCode());
        assertEquals(SandARemoteCtlData.ApronActionState.ACTION_STATE_FINISH,
                SandARemoteCtlData.FormatSD.parseFrom(done.getCustomData()).getFeedback().getState());
        assertEquals(0, sdCard.listFiles().length);
    }

    /**
     * M12: gimbal recentre (114) turns the aircraft's gimbal level; cancelling the resource upload (115)
     * marks it cancelled and tells the pilot; the air-con switch (116) is only answered.
     */
    @Test
    public void gimbalRecentreAndUploadCancel() throws Exception {
        try {
            plugInAircraft();
            UGimbalController.getInstance().initGimbal();
            DJISDKManager.getInstance().getConnectedAircraft().getGimbal().rotate(new Rotation.Builder()
                    .pitch(-45).mode(RotationMode.ABSOLUTE_ANGLE).time(1).build(), null);
            CloudClient.waitFor(() -> gimbalPitchNear(-45), 15000, "the gimbal did not turn down");
            assertEquals(10000, apronCommand(114, ByteString.EMPTY).getErrCode());
            CloudClient.waitFor(() -> gimbalPitchNear(0), 15000, "the gimbal did not recentre");
            assertEquals(10000, apronCommand(115, ByteString.EMPTY).getErrCode());
            assertTrue(UCloudConfig.getInstance().isCancelUpload());
            assertEquals(5, UCloudConfig.getInstance().getMediaStatus());
            CloudClient.waitFor(() -> ShadowToast.showedToast("上传任务已取消"), 5000, "the pilot was not told the upload was cancelled");
            assertEquals(10000, apronCommand(116, ByteString.EMPTY).getErrCode());
        } finally {
            UCloudConfig.getInstance().setCancelUpload(false);
            UCloudConfig.getInstance().setMediaStatus(0);
        }
    }

    private static boolean gimbalPitchNear(float pitch) {
        return DJiConfig.getInstance().getmGimbalState() != null
                && Math.abs(DJiConfig.getInstance().getmGimbalState().getAttitudeInDegrees().getPitch() - pitch) < 1f;
    }

    /**
     * M13: a remote update downloads the package named by the cloud and reports progress on
     * app-ser/&lt;uavId&gt;/apron; a package the server doesn't have is reported failed and a later
     * update still runs.
     */
    @Test
    public void remoteUpdateDownloadsThePackage() throws Exception {
        plugInAircraft();
        update(TestMyApplication.sBackend.getBaseUrl() + "/files/app/missing.apk");
        mCloud.await("app-ser/" + UAV + "/apron", p -> status(p) == SandAFeedData.UpgradeInformation.UpgradeStatus.UPDATE_FAILED);
        update(TestMyApplication.sBackend.getBaseUrl() + "/files/app/app-127.apk");
        mCloud.await("app-ser/" + UAV + "/apron", p -> status(p) == SandAFeedData.UpgradeInformation.UpgradeStatus.DOWNLOAD_COMPLETED);
    }

    private void update(String url) throws Exception {
        mCloud.publish("ser-app/" + APRON + "/apronRemoteControl", SandARemoteCtlData.ApronRemoteControl.newBuilder()
                .setCompid(8).setMsgId(117).setCustomData(SandARemoteCtlData.UpdateSoftware.newBuilder()
                        .setRequest(SandARemoteCtlData.UpdateSoftware.Request.newBuilder()
                                .setSoftwareType(1).setUpdateAddress(url))
                        .build().toByteString()).build().toByteArray());
    }

    private static SandAFeedData.UpgradeInformation.UpgradeStatus status(byte[] payload) {
        try {
            return SandAFeedData.UpgradeInformation.parseFrom(payload).getUpgradeStatus();
        } catch (Exception e) {
            return null;
        }
    }

    /** M18: the onboard PC asks for the apron id on the onboard broker and gets it. */
    @Test
    public void onboardPcGetsTheApronId() throws Exception {
        try (CloudClient onboard = new CloudClient(9002, VideoMqttController.TOPIC_SEND_APRONID)) {
            Thread.sleep(1000); // the onboard connection is made beside the cloud one
            onboard.publish(VideoMqttController.TOPIC_RECEIVE_APRON_ID, new byte[0]);
            onboard.await(VideoMqttController.TOPIC_SEND_APRONID, p -> APRON.equals(new String(p, StandardCharsets.UTF_8)));
        }
    }
}
