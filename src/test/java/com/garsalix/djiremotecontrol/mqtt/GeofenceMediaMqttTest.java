package com.garsalix.djiremotecontrol.mqtt;

import android.util.SparseArray;

import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.dji.UGeoFenController;
import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The cloud's geofence mission (ser-app/&lt;uavId&gt;/mission) and media commands (compid 5 on remoteControl). */
@RunWith(RobolectricTestRunner.class)
public class GeofenceMediaMqttTest extends FlightScreenMqttTestBase {

    /** F14: a geofence mission INIT is answered (state 2) and sets the fence's height limits the aircraft is kept within. */
    @Test
    public void geofenceInitIsAnsweredAndSetsTheFenceHeights() throws Exception {
        try {
            mCloud.publish("ser-app/" + SERIAL + "/mission", MissionControl.MissionControlItem.newBuilder()
                    .setMissionId("w7-fence")
                    .setMissionType(MissionControl.FlightMissionType.GEO_FENCE)
                    .setMissionAction(MissionControl.MissionAction.INIT)
                    .setFenceMission(MissionControl.GeoFenceMissionItem.newBuilder()
                            .addFencePoints(Base.Coordinate.newBuilder().setLat(36.0935f).setLng(120.3724f))
                            .addFencePoints(Base.Coordinate.newBuilder().setLat(36.0945f).setLng(120.3724f))
                            .addFencePoints(Base.Coordinate.newBuilder().setLat(36.0945f).setLng(120.3734f))
                            .setMinFenceAltitude(20f).setMaxFenceAltitude(80f))
                    .build().toByteArray());
            MissionControl.MissionFeedback reply = MissionControl.MissionFeedback.parseFrom(
                    mCloud.await("app-ser/" + SERIAL + "/mission", p -> {
                        try {
                            return MissionControl.MissionFeedback.parseFrom(p).getAction() == MissionControl.MissionAction.INIT;
                        } catch (Exception e) {
                            return false;
                        }
                    }).payload);
            assertEquals(reply.getErrMsg(), 10000, reply.getErrorcode());
            assertEquals(2, reply.getState());
            SparseArray<Float> fence = UGeoFenController.getInstance().getFenceAltitude();
            assertEquals(20f, fence.get(0), 0.01f);
            assertEquals(80f, fence.get(1), 0.01f);
            assertEquals(2, UCloudConfig.getInstance().getGeofenceType());
        } finally {
            UCloudConfig.getInstance().setApronMinFence(0.0f);
            UCloudConfig.getInstance().setApronMaxFence(0.0f);
        }
    }

    /** F10: cancelling the media upload (5/104) is answered with 5/104, marks the upload cancelled and tells the pilot. */
    @Test
    public void mediaUploadCancelIsAnsweredAndShown() throws Exception {
        try {
            mCloud.publish("ser-app/" + SERIAL + "/remoteControl", SandCRemoteCtlData.RemoteControl.newBuilder()
                    .setCompid(5).setMsgId(104).setCustomData(ByteString.EMPTY)
                    .setTimestamp((int) (System.currentTimeMillis() / 1000)).setOperationId("w7-cancel")
                    .build().toByteArray());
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
            assertEquals(5, UCloudConfig.getInstance().getMediaStatus());
            CloudClient.waitFor(() -> ShadowToast.showedToast("上传任务已取消"), 5000, "the pilot was not told the upload was cancelled");
        } finally {
            UCloudConfig.getInstance().setCancelUpload(false);
            UCloudConfig.getInstance().setMediaStatus(0);
        }
    }
}
