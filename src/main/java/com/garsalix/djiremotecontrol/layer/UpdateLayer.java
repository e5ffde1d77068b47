/*
 * Reacts to MQTT traffic for software updates in two ways. Remote-control messages on this apron's
 * topic are decoded from protobuf, and a compid 8 / msgId 117 command starts a download through
 * the shared UpdateController. When the MQTT controller is supplied, the installed version code of
 * each AppPackageType is compared with the codes saved in SpUtil, and a delayed upgrade-completed
 * report is published for each package that changed. init registers the layer as an
 * UpdateController observer; its reports go out through updateMessage, which needs mMqttControl to
 * be set first.
 */
package com.garsalix.djiremotecontrol.layer;

import android.content.Context;
import android.os.SystemClock;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.ThreadPool;
import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.bean.AppPackageType;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.UpdateObserver;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.UpdateController;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandARemoteCtlData;
import com.garsalix.djiremotecontrol.utils.FeedBackUtil;
import com.garsalix.fslog.FsLog;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateLayer implements LayerMqttBaseCallback, UpdateObserver.UpdateObservable {
    private final UpdateController mUpdateController;
    private SandARemoteCtlData.ApronControlFeedback mRemoteFeedback;
    private UMqttCallback mMqttControl;

    public UpdateLayer() {
        mUpdateController = UpdateController.getInstance();
        mRemoteFeedback = null;
    }

    public void init() {
        mUpdateController.addObserver(this);
    }

    @Override
    public void initUMqttController(Context context, UMqttCallback mMqttControl) {
        this.mMqttControl = mMqttControl;
        // Runs after mMqttControl is assigned, because the reports it schedules publish through
        // it.
        appUpgradeJudgment();
    }
    //app更新完成后 发送消息
    private  void appUpgradeJudgment(){
        // Stored as a JSON object that maps package type to version code; the default "-1" marks a
        // first launch.
        String appVersion = SpUtil.getString("appVersionCode", "-1");
        FsLog.d("app的版本号信息是:"+appVersion);
        //首次启动只记录版本号，不发送
        boolean firstRecord = appVersion.length() < 4;
        HashMap appVersionMap = CommonUtil.fromJsonStr(HashMap.class, appVersion);
        if (appVersionMap == null) {
            appVersionMap = new HashMap<>();
        }
        AppPackageType[] appPackageTypes = AppPackageType.values();
        List<Integer> appUpgradedTypes = new ArrayList<>();
        for (AppPackageType packageType : appPackageTypes) {
            long appVersionCode = UpdateController.getVersionCode(ContextHolder.application()
                    , packageType.getPackageName());
            FsLog.d(packageType.getPackageName() + " 的版本信息是:" + appVersionCode);
            //JSON 读回的键是字符串、值是数字
            String typeKey = String.valueOf(packageType.getType());
            // Reading the value through Number.longValue accepts whatever numeric type the JSON
            // parser produced; a missing key also counts as an upgrade.
            if (!appVersionMap.containsKey(typeKey) ||
                    appVersionCode != ((Number) appVersionMap.get(typeKey)).longValue()) {
                //缓存已升级版本号
                appVersionMap.put(typeKey, appVersionCode);
                //匹配已升级的应用
                appUpgradedTypes.add(packageType.getType());
            }
        }
        FsLog.d("app的版本号信息是:"+ CommonUtil.toJson(appVersionMap));
        // The new codes are saved before any report is sent, so each upgrade is reported on one
        // launch only.
        SpUtil.putString("appVersionCode", CommonUtil.toJson(appVersionMap));
        if (!firstRecord) {
            for (Integer appUpgradedType : appUpgradedTypes) {
                sendUpdateMessage(appUpgradedType);
            }
        }
    }
    private void sendUpdateMessage(Integer appUpgradeType){
        // A type of -1 is never reported.
        if (appUpgradeType.intValue() != -1) {
            ThreadPool.execute(() -> {
                //延时10s
                SystemClock.sleep(10000L);
                FsLog.d("app升级成功,发送mqtt消息");
                SandAFeedData.UpgradeInformation.Builder builderFeedBack = FeedBackUtil.setUpdateFeedback(
                        SandAFeedData.UpgradeInformation.UpgradeStatus.UPDATE_COMPLETED, 100,
                        "App重启完成", appUpgradeType);
                updateMessage(builderFeedBack);
            });
        }
    }

    @Override
    public void messageArrived(String topic, byte[] arrived, int qos) {
        String apronId = UCloudConfig.getInstance().getmApronId();
        // Without an apron id the topic can't be matched, so every message is ignored.
        if (apronId == null) {
            return;
        }

        if (topic.equals("ser-app/" + apronId + "/apronRemoteControl")) {
            try {
                SandARemoteCtlData.ApronRemoteControl command = SandARemoteCtlData.ApronRemoteControl.parseFrom(arrived);
                SandARemoteCtlData.ApronControlFeedback.Builder feedback = SandARemoteCtlData.ApronControlFeedback.newBuilder();
                feedback.setCompid(command.getCompid());
                feedback.setMsgId(command.getMsgId());
                feedback.setCustomData(command.getCustomData());
                // The feedback echoes the command's compid, msgId and custom data back, so a reply
                // can be matched to its request.
                mRemoteFeedback = feedback.build();
                dealResponse(command);
            } catch (InvalidProtocolBufferException e) {
                FsLog.e(e.toString());
            }
        }
    }

    private void dealResponse(SandARemoteCtlData.ApronRemoteControl command) {
        if (command == null) {
            return;
        }
        // Only component 8 is handled here; the update request is msgId 117.
        if (command.getCompid() == 8) {
            update(command);
        }
    }

    //下载远程更新
    private void update(SandARemoteCtlData.ApronRemoteControl command) {
        if (command.getMsgId() == 117) {
            try {
                SandARemoteCtlData.UpdateSoftware customData =
                        SandARemoteCtlData.UpdateSoftware.parseFrom(command.getCustomData());
                SandARemoteCtlData.UpdateSoftware.Request update = customData.getRequest();
                String updateAddress = update.getUpdateAddress();
                int softwareType = update.getSoftwareType();
                mUpdateController.download(softwareType, updateAddress);
                ApronLogUtil.d("收到远程更新：" + softwareType + " " + updateAddress);
            } catch (Exception e) {
                FsLog.e(e.toString());
            }
        }
    }



    @Override
    public void updateMessage(SandAFeedData.UpgradeInformation.Builder upgradeInfo) {

        // Publishes the serialized upgrade information to this client's app-ser/<client id>/apron
        // topic; progress from UpdateController and the post-restart reports share this path.
        mMqttControl.sendMessage(upgradeInfo.build().toByteArray(), "app-ser/"
                + UCloudConfig.getInstance().getmClintId() + "/apron", 2, false);
    }
    //执行恢复任务
    @Override
    public void recoverMission(TaskRecoverBean recoverBean, MissionControl.MissionFeedback.Builder builder) {
    }

    //mqtt 连接成功
    @Override
    public void mqttConnect() {

    }

    //mqtt 订阅消息成功
    @Override
    public void uavSubscribeOk() {
    }
    /**
     * 销毁数据
     */
    public void onDestroy(){}




}
