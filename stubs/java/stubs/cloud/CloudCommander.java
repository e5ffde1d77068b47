// Stand-in for the cloud platform that commands the app and the dock over MQTT (not served).
package stubs.cloud;

import com.garsalix.djiremotecontrol.mqtt.proto.Base;
import com.garsalix.djiremotecontrol.mqtt.proto.Camera;
import com.garsalix.djiremotecontrol.mqtt.proto.FlightController;
import com.garsalix.djiremotecontrol.mqtt.proto.Gimbal;
import com.garsalix.djiremotecontrol.mqtt.proto.MediaOuterClass;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandARemoteCtlData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData;
import com.garsalix.djiremotecontrol.mqtt.proto.WebRTCProto;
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
 * app-ser-json/&lt;id&gt;/# (and --listen topics) for --wait seconds. Run without arguments for the usage text.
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
            "  --listen <topic>     also print this topic, e.g. app-ser/<uavId>/# beside an apron id (repeatable)",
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
            "  zoom-start <interval>                           4/103 Camera.StartZoomingAction: continuous zoom (in if >= 0, else out); rc 4 104 stops",
            "  lens <lensType>                                 4/109 Camera.ChangeLensTypeAction",
            "  stick start|update <pitch> <roll> <yaw> <throttle>   2/107 2/111 virtual stick start / new values",
            "  stick alive <seconds> | stick stop              2/110 keep-alive (stops after that long without one), 2/108",
            "  media <msgId> [recordId groupId file ...]       5/101-106; 103 uploads the SD files named as one media group",
            "                                                  (groupId: the backend's panorama record they belong to)",
            "  rc <compid> <msgId>                             any remote-control command without custom data",
            "mission commands (topic ser-app/<id>/mission, reply app-ser/<id>/mission; points lat,lng,alt in GCJ-02):",
            "  mission-init [lat,lng,alt ...]                  waypoint mission (type 1) INIT, default 3 points",
            "  mission-start | mission-pause | mission-resume | mission-stop   type 1 START/PAUSE/RESUME/STOP",
            "  mission <ACTION> <TYPE> [data]                  e.g. mission CANCEl WAYPOINT; data as below by type",
            "  fence <ACTION> [min max [lat,lng ...]]          geofence (type 5): INIT <min> <max> <fence corners>, then START PAUSE RESUME STOP FINISH;",
            "                                                  2/105 goto is refused until the fence is in flight (state 4)",
            "  advanced <ACTION> [lat,lng,alt ...]             advanced waypoint mission (type 8): INIT with the route, then START ...",
            "  oblique <ACTION> [lat,lng,alt ...]              oblique mission (type 4): INIT and START carry the route",
            "  resuming a mission after a reconnect: the backend stand-in holds the started task (its status 1, uavId,",
            "  feedBack), the app resumes it on connect; go on with e.g. advanced RESUME --mission-id <tkId>",
            "apron commands (topic ser-app/<id>/apronRemoteControl, reply app-ser/<id>/apronRemoteControl):",
            "  cover-open | cover-close                        8/100 SandARemoteCtlData.CoverAction",
            "  apron-temp <hot> <cold>                         8/107 the dock's hot / cold temperature thresholds",
            "  apron-takeoff [openUav] | apron-land [closeUav] 8/108 take off from the dock, 8/109 land into it (true|false)",
            "  timed-task <timingHistoryId> <tkId>             8/118 timed task; the backend stand-in holds the task (--task FILE)",
            "  apron <msgId>                                   8/<msgId> without custom data",
            "  update <softwareType> <url>                     8/117 SandARemoteCtlData.UpdateSoftware (progress on app-ser/<uavId>/apron)",
            "  weather <windSpeed> <rainfall> <temperature> [humidity]   the weather station's feed on park-ser/<id>/apron",
            "WebRTC (the app's room is its uavId):",
            "  webrtc <webClientId> [peers]                    joins as a web client and offers (the app answers); with peers,",
            "                                                  sends the room's peer list instead (the app offers)");

    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss.SSS");

    private String mHost = "127.0.0.1";
    private int mPort = 1883;
    private String mId;
    private String mTopic;
    private int mWait = 10;
    private String mMissionId = "cmd-" + System.currentTimeMillis();
    private boolean mSkipStatus;
    private final List<String> mListen = new ArrayList<>();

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
            } else if ("--listen".equals(a)) {
                mListen.add(args[++i]);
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
        mListen.add("app-ser/" + mId + "/#");
        mListen.add("app-ser-json/" + mId + "/#");
        for (String t : mListen) {
            client.subscribe(t, 2);
        }
        for (int i = 0; i < command.topics.size(); i++) {
            String topic = mTopic != null ? mTopic : command.topics.get(i);
            System.out.println(TIME.format(new Date()) + " publish " + topic + "\n" + command.messages.get(i));
            client.publish(topic, command.messages.get(i).toByteArray(), 2, false);
        }
        Thread.sleep(mWait * 1000L);
        client.disconnect();
        client.close();
        return 0;
    }

    /** The messages to publish, in order, each with its topic. */
    private static final class Command {
        final List<String> topics = new ArrayList<>();
        final List<MessageLite> messages = new ArrayList<>();

        Command(String topic, MessageLite message) {
            add(topic, message);
        }

        Command add(String topic, MessageLite message) {
            topics.add(topic);
            messages.add(message);
            return this;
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
            case "zoom-start":
                return remoteControl(4, 103, Camera.StartZoomingAction.newBuilder()
                        .setRequest(Camera.StartZoomingAction.Request.newBuilder()
                                .setZoomLengthInterval(Integer.parseInt(a.get(0))))
                        .build().toByteString());
            case "lens":
                return remoteControl(4, 109, Camera.ChangeLensTypeAction.newBuilder()
                        .setRequest(Camera.ChangeLensTypeAction.Request.newBuilder()
                                .setLensType(Integer.parseInt(a.get(0))))
                        .build().toByteString());
            case "stick":
                return stick(a);
            case "media":
                return remoteControl(5, Integer.parseInt(a.get(0)), a.size() < 4 ? ByteString.EMPTY
                        : MediaOuterClass.UploadMissionResultsAction.newBuilder()
                        .setRequest(MediaOuterClass.UploadMissionResultsAction.Request.newBuilder()
                                .setRecordId(a.get(1))
                                .addMediaGroups(mediaGroup(a.get(2), a.subList(3, a.size()))))
                        .build().toByteString());
            case "rc":
                return remoteControl(Integer.parseInt(a.get(0)), Integer.parseInt(a.get(1)), ByteString.EMPTY);
            case "mission-init":
            case "mission-start":
            case "mission-pause":
            case "mission-resume":
            case "mission-stop":
                return missionData(MissionControl.FlightMissionType.WAYPOINT, name.substring(8).toUpperCase(), a);
            case "mission":
                return missionData(MissionControl.FlightMissionType.valueOf(a.get(1)), a.get(0), a.subList(2, a.size()));
            case "fence":
                return missionData(MissionControl.FlightMissionType.GEO_FENCE, a.get(0), a.subList(1, a.size()));
            case "advanced":
                return missionData(MissionControl.FlightMissionType.ADVANCED_WAYPOINT, a.get(0), a.subList(1, a.size()));
            case "oblique":
                return missionData(MissionControl.FlightMissionType.OBLIQUE, a.get(0), a.subList(1, a.size()));
            case "cover-open":
            case "cover-close":
                return apron(100, SandARemoteCtlData.CoverAction.newBuilder()
                        .setRequest(SandARemoteCtlData.CoverAction.Request.newBuilder()
                                .setActionType("cover-open".equals(name)
                                        ? SandARemoteCtlData.CoverAction.Request.ActionType.OPEN
                                        : SandARemoteCtlData.CoverAction.Request.ActionType.CLOSE))
                        .build().toByteString());
            case "apron-temp":
                return apron(107, SandARemoteCtlData.setApronHotColdTemperature.newBuilder()
                        .setRequest(SandARemoteCtlData.setApronHotColdTemperature.Request.newBuilder()
                                .setHotTemperature(Integer.parseInt(a.get(0)))
                                .setColdTemperature(Integer.parseInt(a.get(1))))
                        .build().toByteString());
            case "apron-takeoff":
                return apron(108, SandARemoteCtlData.StartFlyAction.newBuilder()
                        .setRequest(SandARemoteCtlData.StartFlyAction.Request.newBuilder()
                                .setIsOpenUav(a.isEmpty() || Boolean.parseBoolean(a.get(0))))
                        .build().toByteString());
            case "apron-land":
                return apron(109, SandARemoteCtlData.FlyOverAction.newBuilder()
                        .setRequest(SandARemoteCtlData.FlyOverAction.Request.newBuilder()
                                .setIsCloseUav(a.isEmpty() || Boolean.parseBoolean(a.get(0))))
                        .build().toByteString());
            case "timed-task":
                return apron(118, SandARemoteCtlData.TimedTask.Request.newBuilder()
                        .setTimingHistoryId(a.get(0))
                        .setTkId(a.get(1))
                        .setAutoTask(true)
                        .setTimingId("timing-" + a.get(0))
                        .build().toByteString());
            case "apron":
                return apron(Integer.parseInt(a.get(0)), ByteString.EMPTY);
            case "weather":
                // 气象站数据是 "{key:value,...}" 文本，App 按键名解析
                return new Command("park-ser/" + mId + "/apron", SandPFeedData.ParkingApronFeedback.newBuilder()
                        .setStationStatus(SandPFeedData.weatherStation_status.newBuilder()
                                .setStatus(SandPFeedData.weatherStation_status.ws_status.weatherStation_yes))
                        .setWeatherStation("{windSpeed:" + a.get(0) + ",rainfall:" + a.get(1) + ",ambientTemperature:"
                                + a.get(2) + ",ambientHumidity:" + (a.size() > 3 ? a.get(3) : "50") + "}")
                        .setTimestamp((int) (System.currentTimeMillis() / 1000))
                        .build());
            case "webrtc":
                return webRtc(a.get(0), a.size() > 1 && "peers".equals(a.get(1)));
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

    private Command stick(List<String> a) {
        if ("stop".equals(a.get(0))) {
            return remoteControl(2, 108, ByteString.EMPTY);
        } else if ("alive".equals(a.get(0))) {
            return remoteControl(2, 110, FlightController.VirtualStickControlKeepAliveAction.newBuilder()
                    .setRequest(FlightController.VirtualStickControlKeepAliveAction.Request.newBuilder()
                            .setTimeInterval(Float.parseFloat(a.get(1))))
                    .build().toByteString());
        }
        float pitch = Float.parseFloat(a.get(1));
        float roll = Float.parseFloat(a.get(2));
        float yaw = Float.parseFloat(a.get(3));
        float throttle = Float.parseFloat(a.get(4));
        if ("start".equals(a.get(0))) {
            return remoteControl(2, 107, FlightController.VirtualStickControlStartAction.newBuilder()
                    .setRequest(FlightController.VirtualStickControlStartAction.Request.newBuilder()
                            .setPitch(pitch).setRoll(roll).setYaw(yaw).setVerticalThrottle(throttle))
                    .build().toByteString());
        }
        return remoteControl(2, 111, FlightController.VirtualStickControlUpdateAction.newBuilder()
                .setRequest(FlightController.VirtualStickControlUpdateAction.Request.newBuilder()
                        .setPitch(pitch).setRoll(roll).setYaw(yaw).setVerticalThrottle(throttle))
                .build().toByteString());
    }

    private static MediaOuterClass.MediaGroup mediaGroup(String groupId, List<String> files) {
        MediaOuterClass.MediaGroup.Builder group = MediaOuterClass.MediaGroup.newBuilder()
                .setEventId("event-" + groupId)
                .setGroupId(groupId)
                .setType("TAKE_PHOTO");
        for (String file : files) {
            group.addMedias(MediaOuterClass.Media.newBuilder().setFileName(file));
        }
        return group.build();
    }

    /**
     * The type's data goes with every action (the oblique START reads its route too): a geofence
     * takes "min max" heights (default 20 60) and its corners, the others points (default three, see waypointMission).
     */
    private Command missionData(MissionControl.FlightMissionType type, String action, List<String> data) {
        MissionControl.MissionControlItem.Builder item = MissionControl.MissionControlItem.newBuilder()
                .setMissionType(type)
                .setMissionAction(MissionControl.MissionAction.valueOf(action))
                .setMissionName("cloud-commander");
        MissionControl.WaypointMissionItem route = waypointMission(data.isEmpty() || type == MissionControl.FlightMissionType.GEO_FENCE
                ? new ArrayList<>() : data);
        switch (type) {
            case GEO_FENCE:
                MissionControl.GeoFenceMissionItem.Builder fence = MissionControl.GeoFenceMissionItem.newBuilder()
                        .setMinFenceAltitude(data.isEmpty() ? 20f : Float.parseFloat(data.get(0)))
                        .setMaxFenceAltitude(data.isEmpty() ? 60f : Float.parseFloat(data.get(1)));
                for (String point : data.subList(Math.min(2, data.size()), data.size())) {
                    fence.addFencePoints(coordinate(point.split(",")[0], point.split(",")[1]));
                }
                item.setFenceMission(fence);
                break;
            case ADVANCED_WAYPOINT:
                MissionControl.AdvancedWaypointMissionItem.Builder advanced = MissionControl.AdvancedWaypointMissionItem.newBuilder()
                        .setMissionSpeed(route.getAutoFlightSpeed());
                for (MissionControl.Waypoint point : route.getWaypointsList()) {
                    advanced.addWaypoints(MissionControl.AdvancedWaypoint.newBuilder()
                            .setCoordinate(point.getCoordinate())
                            .setAltitude(point.getAltitude())
                            .setSpeed(point.getSpeed())
                            .addActions(MissionControl.AdvancedWaypointAction.newBuilder()
                                    .setActionType(MissionControl.WaypointActionType.ACTION_START_TAKE_PHOTO)));
                }
                item.setAdvancedWaypointMission(advanced);
                break;
            case OBLIQUE:
                item.setObliqueMission(MissionControl.ObliqueMissionItem.newBuilder()
                        .addObliqueWaypoints(route)
                        .setCurrentMissionIndex(1));
                break;
            case DOM:
                if (!data.isEmpty() || "INIT".equals(action)) {
                    item.setDomMission(route);
                }
                break;
            default:
                if (!data.isEmpty() || "INIT".equals(action)) {
                    item.setWaypointsMission(route);
                }
        }
        return mission(item);
    }

    /**
     * As a web client: joins the room webRTC/room/&lt;id&gt;/&lt;id&gt;/join, then offers to the app
     * (webRTC/client/&lt;id&gt;/&lt;id&gt;/offer, with an ICE candidate), or with peers sends the room's
     * peer list so that the app offers. The app's answers come on webRTC/client/&lt;id&gt;/&lt;webClientId&gt;/#.
     */
    private Command webRtc(String web, boolean peers) {
        mListen.add("webRTC/client/" + mId + "/" + web + "/#");
        String room = "webRTC/room/" + mId + "/" + mId + "/";
        String toApp = "webRTC/client/" + mId + "/" + mId + "/";
        Command command = new Command(room + "join", WebRTCProto.Join.newBuilder().setClientId(web).setMqttClientId(web).build());
        if (peers) {
            return command.add(room + "peers", WebRTCProto.Peers.newBuilder().addConnection(mId).addConnection(web).build());
        }
        String sdp = "v=0\r\no=- 1 1 IN IP4 0.0.0.0\r\ns=-\r\nt=0 0\r\na=group:BUNDLE 0 1\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 102\r\nc=IN IP4 0.0.0.0\r\na=mid:1\r\na=recvonly\r\na=rtpmap:102 H264/90000\r\n";
        return command.add(toApp + "offer", WebRTCProto.Offer.newBuilder().setClientId(web)
                        .setSdp(WebRTCProto.SessionDesc.newBuilder().setSdp(sdp).setType("offer")).build())
                .add(toApp + "iceCandidate", WebRTCProto.IceCandidate.newBuilder().setClientId(web).setId("0")
                        .setCandidate("candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host").build());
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
        } else if (topic.endsWith("/offer")) {
            return WebRTCProto.Offer.parseFrom(payload).toString();
        } else if (topic.endsWith("/answer")) {
            return WebRTCProto.Answer.parseFrom(payload).toString();
        } else if (topic.endsWith("/iceCandidate")) {
            return WebRTCProto.IceCandidate.parseFrom(payload).toString();
        }
        return payload.length + " bytes";
    }
}
