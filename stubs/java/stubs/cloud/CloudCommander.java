// Stand-in for the cloud platform that commands the app and the dock over MQTT (not served; GUIDE section 2).
package stubs.cloud;

import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.Camera;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController;
import com.garsalix.djiremotecontrol.mqtt.proto.Gimbal;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandARemoteCtlData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Publishes one command, built with the app's generated proto classes, to the app's topic
 * (ser-app/&lt;id&gt;/...) and prints every message the app publishes on app-ser/&lt;id&gt;/# and
 * app-ser-json/&lt;id&gt;/# for --wait seconds. Run without arguments for the usage text.
 */
public class CloudCommander {

    private static final String USAGE = String.join("\n",
            "usage: CloudCommander [options] <command> [args]",
            "options:",
            "  --host <host>        broker host (default 127.0.0.1)",
            "  --port <port>        broker port (default 1883)",
            "  --id <id>            uavId for remote-control/mission commands, apronId for apron commands (required)",
            "  --topic <topic>      publish to this topic instead of the command's own",
            "  --wait <seconds>     how long to print replies (default 10)",
            "  --mission-id <id>    mission id for mission commands (default cmd-<time>)",
            "  --skip-status        do not print the periodic status topics (.../feedback, .../apron)",
            "commands (compid/msgId; topic ser-app/<id>/remoteControl, reply app-ser/<id>/remoteControl):",
            "  selfcheck | takeoff | land | gohome | hover     2/100 2/101 2/102 2/103 2/104",
            "  goto <lat> <lng> [speed]                        2/105 FlightController.GoToAction",
            "  gohome-height <meters>                          2/106 FlightController.SetGoHomeAltitudeAction",
            "  gimbal <pitch> [yaw] [roll] [time]              3/100 Gimbal.RotateGimbalAction",
            "  gimbal-reset                                    3/101",
            "  photo | record-start | record-stop              4/100 4/101 4/102",
            "  panorama <yawCount> <pitchCount>                4/105 Camera.StartShootingPanoramaAction",
            "  panorama-stop                                   4/106",
            "  zoom <magnification>                            4/107 Camera.CameraZoomAction",
            "  rc <compid> <msgId>                             any remote-control command without custom data",
            "mission commands (topic ser-app/<id>/mission, reply app-ser/<id>/mission):",
            "  mission-init [lat,lng,alt ...]                  waypoint mission (type 1) INIT, default 3 points",
            "  mission-start | mission-pause | mission-resume | mission-stop   type 1 START/PAUSE/RESUME/STOP",
            "  mission <ACTION> <TYPE>                         e.g. mission CANCEl WAYPOINT",
            "apron commands (topic ser-app/<id>/apronRemoteControl, reply app-ser/<id>/apronRemoteControl):",
            "  cover-open | cover-close                        8/100 SandARemoteCtlData.CoverAction",
            "  apron <msgId>                                   8/<msgId> without custom data, e.g. 108 take off from the dock",
            "  update <softwareType> <url>                     8/117 SandARemoteCtlData.UpdateSoftware (progress on app-ser/<uavId>/apron)");

    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss.SSS");

    private String mHost = "127.0.0.1";
    private int mPort = 1883;
    private String mId;
    private String mTopic;
    private int mWait = 10;
    private String mMissionId = "cmd-" + System.currentTimeMillis();
    private boolean mSkipStatus;

    public static void main(String[] args) throws Exception {
        System.exit(new CloudCommander().run(args));
    }

    private int run(String[] args) throws Exception {
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if ("--host".equals(a)) {
                mHost = args[++i];
            } else if ("--port".equals(a)) {
                mPort = Integer.parseInt(args[++i]);
            } else if ("--id".equals(a)) {
                mId = args[++i];
            } else if ("--topic".equals(a)) {
                mTopic = args[++i];
            } else if ("--wait".equals(a)) {
                mWait = Integer.parseInt(args[++i]);
            } else if ("--mission-id".equals(a)) {
                mMissionId = args[++i];
            } else if ("--skip-status".equals(a)) {
                mSkipStatus = true;
            } else {
                rest.add(a);
            }
        }
        if (rest.isEmpty() || mId == null) {
            System.err.println(USAGE);
            return 2;
        }
        Command command;
        try {
            command = buildCommand(rest.get(0), rest.subList(1, rest.size()));
        } catch (RuntimeException e) {
            System.err.println("bad command: " + e.getMessage());
            System.err.println(USAGE);
            return 2;
        }
        String topic = mTopic != null ? mTopic : command.topic;

        MqttClient client = new MqttClient("tcp://" + mHost + ":" + mPort,
                "cloud-commander-" + System.nanoTime(), new MemoryPersistence());
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                System.out.println("connection lost: " + cause);
            }

            @Override
            public void messageArrived(String t, MqttMessage message) {
                printReply(t, message.getPayload());
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setConnectionTimeout(10);
        try {
            client.connect(options);
        } catch (MqttException e) {
            System.err.println("cannot connect to tcp://" + mHost + ":" + mPort + ": " + e);
            return 1;
        }
        // 先订阅应答主题，再发指令
        client.subscribe(new String[]{"app-ser/" + mId + "/#", "app-ser-json/" + mId + "/#"}, new int[]{2, 2});
        System.out.println(TIME.format(new Date()) + " publish " + topic + "\n" + command.message);
        client.publish(topic, command.message.toByteArray(), 2, false);
        Thread.sleep(mWait * 1000L);
        client.disconnect();
        client.close();
        return 0;
    }

    private static final class Command {
        final String topic;
        final MessageLite message;

        Command(String topic, MessageLite message) {
            this.topic = topic;
            this.message = message;
        }
    }

    private Command buildCommand(String name, List<String> a) {
        switch (name) {
            case "selfcheck":
                return remoteControl(2, 100, ByteString.EMPTY);
            case "takeoff":
                return remoteControl(2, 101, ByteString.EMPTY);
            case "land":
                return remoteControl(2, 102, ByteString.EMPTY);
            case "gohome":
                return remoteControl(2, 103, ByteString.EMPTY);
            case "hover":
                return remoteControl(2, 104, ByteString.EMPTY);
            case "goto":
                return remoteControl(2, 105, FlightController.GoToAction.newBuilder()
                        .setRequest(FlightController.GoToAction.Request.newBuilder()
                                .setTargetCoordinate(coordinate(a.get(0), a.get(1)))
                                .setSpeed(a.size() > 2 ? Float.parseFloat(a.get(2)) : 5f))
                        .build().toByteString());
            case "gohome-height":
                return remoteControl(2, 106, FlightController.SetGoHomeAltitudeAction.newBuilder()
                        .setRequest(FlightController.SetGoHomeAltitudeAction.Request.newBuilder()
                                .setAltitude(Integer.parseInt(a.get(0))))
                        .build().toByteString());
            case "gimbal":
                return remoteControl(3, 100, Gimbal.RotateGimbalAction.newBuilder()
                        .setRequest(Gimbal.RotateGimbalAction.Request.newBuilder()
                                .setAttitude(Base.Attitude.newBuilder()
                                        .setPitch(Float.parseFloat(a.get(0)))
                                        .setYaw(a.size() > 1 ? Float.parseFloat(a.get(1)) : 0f)
                                        .setRoll(a.size() > 2 ? Float.parseFloat(a.get(2)) : 0f))
                                .setTime(a.size() > 3 ? Float.parseFloat(a.get(3)) : 1f))
                        .build().toByteString());
            case "gimbal-reset":
                return remoteControl(3, 101, ByteString.EMPTY);
            case "photo":
                return remoteControl(4, 100, ByteString.EMPTY);
            case "record-start":
                return remoteControl(4, 101, ByteString.EMPTY);
            case "record-stop":
                return remoteControl(4, 102, ByteString.EMPTY);
            case "panorama":
                return remoteControl(4, 105, Camera.StartShootingPanoramaAction.newBuilder()
                        .setRequest(Camera.StartShootingPanoramaAction.Request.newBuilder()
                                .setYawCount(Integer.parseInt(a.get(0)))
                                .setPitchCount(Integer.parseInt(a.get(1))))
                        .build().toByteString());
            case "panorama-stop":
                return remoteControl(4, 106, ByteString.EMPTY);
            case "zoom":
                return remoteControl(4, 107, Camera.CameraZoomAction.newBuilder()
                        .setRequest(Camera.CameraZoomAction.Request.newBuilder()
                                .setMagnification(Integer.parseInt(a.get(0))))
                        .build().toByteString());
            case "rc":
                return remoteControl(Integer.parseInt(a.get(0)), Integer.parseInt(a.get(1)), ByteString.EMPTY);
            case "mission-init":
                return mission(MissionControl.MissionControlItem.newBuilder()
                        .setMissionType(MissionControl.FlightMissionType.WAYPOINT)
                        .setMissionAction(MissionControl.MissionAction.INIT)
                        .setMissionName("cloud-commander")
                        .setWaypointsMission(waypointMission(a)));
            case "mission-start":
                return simpleMission(MissionControl.MissionAction.START, MissionControl.FlightMissionType.WAYPOINT);
            case "mission-pause":
                return simpleMission(MissionControl.MissionAction.PAUSE, MissionControl.FlightMissionType.WAYPOINT);
            case "mission-resume":
                return simpleMission(MissionControl.MissionAction.RESUME, MissionControl.FlightMissionType.WAYPOINT);
            case "mission-stop":
                return simpleMission(MissionControl.MissionAction.STOP, MissionControl.FlightMissionType.WAYPOINT);
            case "mission":
                return simpleMission(MissionControl.MissionAction.valueOf(a.get(0)),
                        MissionControl.FlightMissionType.valueOf(a.get(1)));
            case "cover-open":
            case "cover-close":
                return apron(100, SandARemoteCtlData.CoverAction.newBuilder()
                        .setRequest(SandARemoteCtlData.CoverAction.Request.newBuilder()
                                .setActionType("cover-open".equals(name)
                                        ? SandARemoteCtlData.CoverAction.Request.ActionType.OPEN
                                        : SandARemoteCtlData.CoverAction.Request.ActionType.CLOSE))
                        .build().toByteString());
            case "apron":
                return apron(Integer.parseInt(a.get(0)), ByteString.EMPTY);
            case "update":
                return apron(117, SandARemoteCtlData.UpdateSoftware.newBuilder()
                        .setRequest(SandARemoteCtlData.UpdateSoftware.Request.newBuilder()
                                .setSoftwareType(Integer.parseInt(a.get(0))).setUpdateAddress(a.get(1)))
                        .build().toByteString());
            default:
                throw new IllegalArgumentException("unknown command " + name);
        }
    }

    private Command remoteControl(int compid, int msgId, ByteString customData) {
        SandCRemoteCtlData.RemoteControl control = SandCRemoteCtlData.RemoteControl.newBuilder()
                .setCompid(compid)
                .setMsgId(msgId)
                .setCustomData(customData)
                .setTimestamp((int) (System.currentTimeMillis() / 1000))
                .setOperationId("op-" + System.currentTimeMillis())
                .build();
        return new Command("ser-app/" + mId + "/remoteControl", control);
    }

    private Command simpleMission(MissionControl.MissionAction action, MissionControl.FlightMissionType type) {
        return mission(MissionControl.MissionControlItem.newBuilder()
                .setMissionType(type)
                .setMissionAction(action));
    }

    private Command mission(MissionControl.MissionControlItem.Builder item) {
        return new Command("ser-app/" + mId + "/mission", item.setMissionId(mMissionId).build());
    }

    private Command apron(int msgId, ByteString customData) {
        SandARemoteCtlData.ApronRemoteControl control = SandARemoteCtlData.ApronRemoteControl.newBuilder()
                .setCompid(8)
                .setMsgId(msgId)
                .setCustomData(customData)
                .build();
        return new Command("ser-app/" + mId + "/apronRemoteControl", control);
    }

    /**
     * Points are "lat,lng,alt" in GCJ-02 (the app converts them to WGS-84). Without points, three
     * points 50 m apart starting at 36.0935,120.3724 at 30 m are used.
     */
    private static MissionControl.WaypointMissionItem waypointMission(List<String> points) {
        List<String> list = points.isEmpty()
                ? Arrays.asList("36.0935,120.3724,30", "36.0940,120.3724,30", "36.0940,120.3730,30")
                : points;
        MissionControl.WaypointMissionItem.Builder builder = MissionControl.WaypointMissionItem.newBuilder()
                .setFinishedAction(MissionControl.WaypointMissionItem.FinishedAction.GO_HOME)
                .setHeadingMode(MissionControl.WaypointMissionItem.HeadingMode.AUTO)
                .setFlightPathMode(MissionControl.WaypointMissionItem.FlightPathMode.NORMAL)
                .setAutoFlightSpeed(5f)
                .setMaxFlightSpeed(10f);
        for (String point : list) {
            String[] p = point.split(",");
            builder.addWaypoints(MissionControl.Waypoint.newBuilder()
                    .setCoordinate(coordinate(p[0], p[1]))
                    .setAltitude(p.length > 2 ? Integer.parseInt(p[2]) : 30)
                    .setSpeed(5f)
                    .setActionRepeatTimes(1)
                    .setActionTimeoutInSeconds(60)
                    .setCornerRadiusInMeters(0.2f)
                    .addActions(MissionControl.WaypointAction.newBuilder()
                            .setActionType(MissionControl.WaypointActionType.ACTION_START_TAKE_PHOTO)));
        }
        return builder.build();
    }

    private static Base.Coordinate coordinate(String lat, String lng) {
        return Base.Coordinate.newBuilder().setLat(Float.parseFloat(lat)).setLng(Float.parseFloat(lng)).build();
    }

    private void printReply(String topic, byte[] payload) {
        boolean json = topic.startsWith("app-ser-json/");
        boolean status = topic.endsWith("/feedback") || (topic.endsWith("/apron") && !json);
        if (mSkipStatus && status) {
            return;
        }
        String text;
        try {
            text = json ? new String(payload, StandardCharsets.UTF_8) : decode(topic, payload);
        } catch (Exception e) {
            text = payload.length + " bytes (not decoded: " + e + ")";
        }
        System.out.println(TIME.format(new Date()) + " reply " + topic + "\n" + text);
    }

    private static String decode(String topic, byte[] payload) throws Exception {
        if (topic.endsWith("/remoteControl")) {
            SandCRemoteCtlData.ControlFeedback feedback = SandCRemoteCtlData.ControlFeedback.parseFrom(payload);
            String text = feedback.toString();
            if (feedback.getCompid() == 2 && feedback.getMsgId() == 100) {
                text += "\nself check: " + FlightController.SelfCheckAction.parseFrom(feedback.getCustomData());
            }
            return text;
        } else if (topic.endsWith("/mission")) {
            return MissionControl.MissionFeedback.parseFrom(payload).toString();
        } else if (topic.endsWith("/feedback")) {
            return SandCFeedData.Feedback.parseFrom(payload).toString();
        } else if (topic.endsWith("/apronRemoteControl")) {
            return SandARemoteCtlData.ApronControlFeedback.parseFrom(payload).toString();
        } else if (topic.endsWith("/apron")) {
            return SandAFeedData.ApronFeedback.parseFrom(payload).toString();
        }
        return payload.length + " bytes";
    }
}
