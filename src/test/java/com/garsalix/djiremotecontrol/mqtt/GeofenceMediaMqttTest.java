/*
 * Tests of geofence missions and media commands sent from the cloud through the broker that
 * FlightScreenMqttTestBase connects. Each test publishes a protobuf command on a ser-app topic
 * with CloudClient and awaits the app's protobuf feedback on the matching app-ser topic. It then
 * checks the shared config and controller singletons. Both tests restore the values they change in
 * a finally block, so later tests don't start with a fence or a media status already set.
 */
package com.garsalix.djiremotecontrol.mqtt;

import android.util.SparseArray;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.dji.UGeoFenController;
import com.garsalix.djiremotecontrol.layer.GeoFenceMissionLayer;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.djiremotecontrol.utils.ui.ConfirmDialog;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;

/** The cloud's geofence mission (ser-app/&lt;uavId&gt;/mission) and media commands (compid 5 on remoteControl). */
@RunWith(RobolectricTestRunner.class)
public class GeofenceMediaMqttTest extends FlightScreenMqttTestBase {

    /**
     * F14: a geofence mission INIT is answered (state 2), sets the fence's height limits and stores the
     * fence the aircraft is kept within; START, once the pilot confirms "任务是否开始？", takes off to the
     * middle of the band (state 3) and the geofence flight is then active (state 4).
     */
    @Test
    public void geofenceInitSetsTheFenceAndStartTakesOffIntoIt() throws Exception {
        // The point list map is emptied first, so the size check below counts only this INIT's
        // points.
        DJiConfig.getInstance().getmListMap().clear();
        try {
            // The fence has three corner points and a height band from 20 to 80 m.
            mCloud.publish("ser-app/" + SERIAL + "/mission", MissionControl.MissionControlItem.newBuilder()
                    .setMissionId("test-fence")
                    .setMissionType(MissionControl.FlightMissionType.GEO_FENCE)
                    .setMissionAction(MissionControl.MissionAction.INIT)
                    .setFenceMission(MissionControl.GeoFenceMissionItem.newBuilder()
                            .addFencePoints(Base.Coordinate.newBuilder().setLat(36.0935f).setLng(120.3724f))
                            .addFencePoints(Base.Coordinate.newBuilder().setLat(36.0945f).setLng(120.3724f))
                            .addFencePoints(Base.Coordinate.newBuilder().setLat(36.0945f).setLng(120.3734f))
                            .setMinFenceAltitude(20f).setMaxFenceAltitude(80f))
                    .build().toByteArray());
            // CloudClient keeps every received message, so the first feedback for INIT is found
            // even if it arrived before this call.
            MissionControl.MissionFeedback reply = missionReply(f -> f.getAction() == MissionControl.MissionAction.INIT);
            // 10000 is the success code; the reply's error message is used as the failure text.
            assertEquals(reply.getErrMsg(), 10000, reply.getErrorcode());
            assertEquals(2, reply.getState());
            // Index 0 holds the lower height limit and index 1 the upper one.
            SparseArray<Float> fence = UGeoFenController.getInstance().getFenceAltitude();
            assertEquals(20f, fence.get(0), 0.01f);
            assertEquals(80f, fence.get(1), 0.01f);
            assertEquals(2, UCloudConfig.getInstance().getGeofenceType());
            // All three fence points are stored under FENCE_TYPE.
            assertEquals(3, DJiConfig.getInstance().getmListMap().get(GeoFenceMissionLayer.FENCE_TYPE).size());

            mCloud.publish("ser-app/" + SERIAL + "/mission", MissionControl.MissionControlItem.newBuilder().setMissionId("test-fence")
                    .setMissionType(MissionControl.FlightMissionType.GEO_FENCE)
                    .setMissionAction(MissionControl.MissionAction.START).build().toByteArray());
            // START does nothing until the pilot confirms, so the test waits for a showing
            // ConfirmDialog.
            CloudClient.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 15000, "no start confirmation");
            ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
            // State 3 is reported once the take-off begins, and state 4 once the geofence flight
            // is active.
            assertEquals(10000, missionReply(f -> f.getState() == 3).getErrorcode());
            missionReply(f -> f.getState() == 4);
            // The middle of the band is (20 + 80) / 2 = 50 m, checked to within 1 m.
            assertEquals(50f, aircraft().getState().getAircraftLocation().getAltitude(), 1f);
        } finally {
            // Resets the apron fence limits and the stored points, even when an assertion failed.
            UCloudConfig.getInstance().setApronMinFence(0.0f);
            UCloudConfig.getInstance().setApronMaxFence(0.0f);
            DJiConfig.getInstance().getmListMap().clear();
        }
    }

    /** The app's first answer on app-ser/&lt;uavId&gt;/mission that the test accepts. */
    private MissionControl.MissionFeedback missionReply(Predicate<MissionControl.MissionFeedback> accept) throws Exception {
        // CloudClient.await skips payloads that fail to parse as MissionFeedback, along with ones
        // the predicate rejects.
        return mCloud.await("app-ser/" + SERIAL + "/mission", MissionControl.MissionFeedback.parser(), accept);
    }

    /** F10: cancelling the media upload (5/104) is answered with 5/104, marks the upload cancelled and tells the pilot. */
    @Test
    public void mediaUploadCancelIsAnsweredAndShown() throws Exception {
        try {
            // Component 5, message 104 is the cancel command; the timestamp is in whole seconds,
            // cast to int.
            mCloud.publish("ser-app/" + SERIAL + "/remoteControl", SandCRemoteCtlData.RemoteControl.newBuilder()
                    .setCompid(5).setMsgId(104).setCustomData(ByteString.EMPTY)
                    .setTimestamp((int) (System.currentTimeMillis() / 1000)).setOperationId("test-cancel")
                    .build().toByteArray());
            // Other feedback on the same topic is skipped: only component 5, message 104 is
            // accepted, and payloads that fail to parse are rejected.
            SandCRemoteCtlData.ControlFeedback reply = SandCRemoteCtlData.ControlFeedback.parseFrom(
                    mCloud.await("app-ser/" + SERIAL + "/remoteControl", p -> {
                        try {
                            SandCRemoteCtlData.ControlFeedback f = SandCRemoteCtlData.ControlFeedback.parseFrom(p);
                            return f.getCompid() == 5 && f.getMsgId() == 104;
                        } catch (Exception e) {
                            return false;
                        }
                    }).payload);
            assertEquals(10000, reply.getErrCode());
            // A media status of 5 is the value set after a cancelled upload.
            assertEquals(5, UCloudConfig.getInstance().getMediaStatus());
            CloudClient.waitFor(() -> ShadowToast.showedToast("上传任务已取消"), 5000, "the pilot was not told the upload was cancelled");
        } finally {
            // Clears the cancel flag and the media status so later tests start from 0.
            UCloudConfig.getInstance().setCancelUpload(false);
            UCloudConfig.getInstance().setMediaStatus(0);
        }
    }
}
