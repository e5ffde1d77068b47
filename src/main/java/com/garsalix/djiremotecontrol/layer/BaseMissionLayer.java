/*
 * Base for mission layers. For a command on this aircraft's mission topic, it parses the protobuf
 * and starts a new feedback builder holding the command's action, type, state, mission id and a
 * timestamp in seconds. It stores that builder, the mission id and the mission type in
 * UCloudConfig for subclasses to complete and send. recoverMission does the same bookkeeping for a
 * task being recovered and also restores the return-home media record. The remaining callbacks are
 * empty hooks for subclasses.
 */
package com.garsalix.djiremotecontrol.layer;

import android.content.Context;
import android.text.TextUtils;

import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.djiremotecontrol.bean.media.FlyMediaGoHomeBean;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.dji.UMediaFileCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.fslog.FsLog;
import com.google.protobuf.InvalidProtocolBufferException;

import dji.common.error.DJIError;
import dji.sdk.media.MediaFile;

import java.util.List;

/**
 * @Description: 任务基类
 */
public class BaseMissionLayer implements LayerMqttBaseCallback, UMediaFileCallback.MediaCallback {
    /**
     * Last command parsed from the mission topic.
     */
    private MissionControl.MissionControlItem mMission;
    private Context mContext;

    public BaseMissionLayer(Context context) {
        mContext = context;

    }


    public void setContext(Context currentActivity) {
        this.mContext = currentActivity;
    }

    @Override
    public void messageArrived(String topic, byte[] message, int qos) {
        String uavSubTopic = "ser-app/" + UCloudConfig.getInstance().getmClintId() + "/mission";
        if (topic.equals(uavSubTopic)) {
            try {
                MissionControl.MissionControlItem controlItem = MissionControl.MissionControlItem.parseFrom(message);
                // A new builder for each command replaces the shared one, so fields set for
                // earlier commands are not carried into this feedback.
                MissionControl.MissionFeedback.Builder mMissionFeedbackBuilder = MissionControl.MissionFeedback.newBuilder();
                mMissionFeedbackBuilder.setAction(controlItem.getMissionAction());
                mMissionFeedbackBuilder.setType(controlItem.getMissionType());
                mMissionFeedbackBuilder.setState(controlItem.getMissionState());
                mMissionFeedbackBuilder.setTimestamp((int) (System.currentTimeMillis() / 1000));
                String missionId = controlItem.getMissionId();
                // An empty mission id keeps the previously stored id, while the feedback itself
                // still carries the empty id.
                if (!TextUtils.isEmpty(missionId)) {
                    UCloudConfig.getInstance().setMissionId(missionId);
                }
                mMissionFeedbackBuilder.setMissionId(missionId);
                mMission = controlItem;
                UCloudConfig.getInstance().setmMissionFeedbackBuilder(mMissionFeedbackBuilder);
                UCloudConfig.getInstance().setMissionType(controlItem.getMissionTypeValue());
            } catch (InvalidProtocolBufferException e) {
                FsLog.e("messageArrived base", e);
            }
        }
    }

    @Override
    public void initUMqttController(Context context, UMqttCallback mqttControl) {

    }

    @Override
    public void mqttConnect() {

    }

    @Override
    public void uavSubscribeOk() {

    }

    /**
     * 恢复任务
     */
    @Override
    public void recoverMission(TaskRecoverBean bean, MissionControl.MissionFeedback.Builder mMissionFeedbackBuilder) {
        String recoverTaskId = bean.getTkId();
        // Prefers the record persisted under "flyMedia" and falls back to the in-memory one, then
        // stamps it with the recovered task id and aircraft id.
        FlyMediaGoHomeBean flyMediaGoHomeBean = SpUtil.getObject("flyMedia", FlyMediaGoHomeBean.class);
        if (flyMediaGoHomeBean == null) {
            flyMediaGoHomeBean = UCloudConfig.getInstance().getmFlyMediaGoHomeBean();
        }
        flyMediaGoHomeBean.setTkId(recoverTaskId);
        flyMediaGoHomeBean.setUavId(bean.getUavId());
        UCloudConfig.getInstance().setmFlyMediaGoHomeBean(flyMediaGoHomeBean);
        // An empty task id leaves the stored mission id unchanged.
        if (!TextUtils.isEmpty(recoverTaskId)) {
            UCloudConfig.getInstance().setMissionId(recoverTaskId);
        }
        //无论由任何状态
        UCloudConfig.getInstance().setmMissionFeedbackBuilder(mMissionFeedbackBuilder);

    }

    @Override
    public void getMediaFileList(List<MediaFile> mediaFileList, DJIError djiError, Boolean isPS) {

    }

}
