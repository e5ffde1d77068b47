package com.garsalix.djiremotecontrol.apron;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.djiremotecontrol.activity.TestMyApplication;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.UMqttController;
import com.garsalix.djiremotecontrol.controller.VideoMqttController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.debug.virtualapron.VirtualDriveService;
import com.garsalix.djiremotecontrol.debug.virtualapron.VirtualParkingApronImpl;
import com.garsalix.djiremotecontrol.mqtt.CloudClient;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandARemoteCtlData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The apron build: at start the app connects to the cloud broker, subscribes by apron id (the
 * virtual apron's serial here) and binds the apron driver (the virtual apron service); the
 * cloud commands the dock on ser-app/&lt;apronId&gt;/apronRemoteControl.
 */
@RunWith(RobolectricTestRunner.class)
public class ApronMqttTest {
    private static final String APRON = "W4APRON" + System.nanoTime();
    private static final String UAV = "W4UAV" + System.nanoTime();

    private CloudClient mCloud;
    private ActivityController<InitActivity> mStart;

    @Before
    public void startApronApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // debug screen switches: virtual apron with its serial
        DebugManager.getInstance().setVirtualApronEnable(true, true, true);
        DebugManager.getInstance().setVirtualApronSN(APRON, true, true);
        UCloudConfig.getInstance().setmClintId(UAV);
        // the system binds the virtual apron service when the app asks for it
        Intent bind = new Intent().setPackage(app.getPackageName()).setClass(app, VirtualDriveService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, VirtualDriveService.class), Robolectric.setupService(VirtualDriveService.class).onBind(bind));
        mCloud = new CloudClient(1883, "app-ser/" + APRON + "/#", "app-ser/" + UAV + "/#");
        mStart = Robolectric.buildActivity(InitActivity.class).setup();
        CloudClient.waitFor(() -> ShadowToast.showedToast("服务器连接成功"), 15000, "the app did not connect to the cloud broker");
        Thread.sleep(500); // subscriptions go out right after the connection
    }

    @After
    public void stop() throws Exception {
        mStart.pause().stop().destroy();
        UMqttController.getInstance().onDestroy();
        VirtualParkingApronImpl.getInstance().coverClose();
        DebugManager.getInstance().setVirtualApronEnable(false, true, true);
        mCloud.close();
    }

    private SandARemoteCtlData.ApronControlFeedback apronCommand(int msgId, com.google.protobuf.ByteString data) throws Exception {
        mCloud.publish("ser-app/" + APRON + "/apronRemoteControl", SandARemoteCtlData.ApronRemoteControl.newBuilder()
                .setCompid(8).setMsgId(msgId).setCustomData(data).build().toByteArray());
        return SandARemoteCtlData.ApronControlFeedback.parseFrom(
                mCloud.await("app-ser/" + APRON + "/apronRemoteControl", p -> true).payload);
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
        assertEquals(2, VirtualParkingApronImpl.getInstance().getCoverState());
    }

    /** M13: a remote update downloads the package named by the cloud and reports progress on app-ser/&lt;uavId&gt;/apron. */
    @Test
    public void remoteUpdateDownloadsThePackage() throws Exception {
        String url = TestMyApplication.sBackend.getBaseUrl() + "/files/app/app-127.apk";
        mCloud.publish("ser-app/" + APRON + "/apronRemoteControl", SandARemoteCtlData.ApronRemoteControl.newBuilder()
                .setCompid(8).setMsgId(117).setCustomData(SandARemoteCtlData.UpdateSoftware.newBuilder()
                        .setRequest(SandARemoteCtlData.UpdateSoftware.Request.newBuilder()
                                .setSoftwareType(1).setUpdateAddress(url))
                        .build().toByteString()).build().toByteArray());
        mCloud.await("app-ser/" + UAV + "/apron", p -> status(p) == SandAFeedData.UpgradeInformation.UpgradeStatus.DOWNLOAD_COMPLETED);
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
