// Stand-in for the backend's flight, dock and app-version services behind SystemApi, DJiFlyApi, ApronApi, AppUpGrade and DownloadApi (not served).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.Reply;

import static stubs.server.BackendServer.fail;
import static stubs.server.BackendServer.isEmpty;
import static stubs.server.BackendServer.ok;
import static stubs.server.BackendServer.okExt;
import static stubs.server.BackendServer.str;

/**
 * 任务（TaskRecoverBean）、定时任务历史（TbTaskTimingHistory）、返航记录、机场详情、当前应用版本及其安装包。
 */
class FlightStore {

    /** 定时任务的结束状态：已完成、失败 */
    private static final String TIMING_COMPLETED = "40";
    private static final String TIMING_FAILED = "50";

    private final BackendServer mServer;
    private final Map<String, JsonObject> mTasks = new LinkedHashMap<>();
    private final Map<String, JsonObject> mTimings = new LinkedHashMap<>();
    private final Map<String, JsonObject> mAprons = new LinkedHashMap<>();
    private final List<JsonObject> mGoHomes = new ArrayList<>();

    private int mVersionCode;
    private String mVersionName;
    private String mUpdateDescribe;
    private int mUpdateMode;
    private File mApk;
    private String mApkMd5;

    FlightStore(BackendServer server) {
        mServer = server;
    }

    void register(BackendServer s) {
        s.route("GET", "api/app/version/check", false, c -> Reply.json(checkVersion(c.query("versionCode"), c.query("appType"))));
        s.route("GET", "api/shepherd/uav/airport/detail", true, c -> Reply.json(apron(c.query("id"))));
        s.route("POST", "api/shepherd/uavtask/goHome", true, c -> Reply.json(goHome(c.json())));
        s.route("GET", "api/shepherd/uav/task/detail", true, c -> Reply.json(task(c.query("tkId"))));
        s.route("GET", "api/shepherd/uavtask/detail", true, c -> Reply.json(runningTask(c.query("uavId"))));
        s.route("POST", "api/shepherd/uavtask/start", true, c -> Reply.json(startTask(c.json())));
        s.route("POST", "api/shepherd/uav/airport/timing/processTimingTask", true, c -> Reply.json(processTiming(c.json())));
        s.route("GET", "api/shepherd/uav/airport/timing/getTimingHistoryByAirportId", true, c -> Reply.json(timingByAirport(c.query("airportId"))));
        // 直播推流地址：每台无人机一路，指向本服务所在主机（此处无 RTMP 服务，模拟飞机不真推流）
        s.route("GET", "api/videoLive/pushUrl", true, c -> Reply.json(okExt("rtmp://"
                + java.net.URI.create(mServer.getBaseUrl()).getHost() + "/live/" + c.query("deviceId"))));
    }

    /** 读入启动设置：版本、机场、任务与定时任务文件 */
    void init() throws IOException {
        BackendServer.Options o = mServer.mOptions;
        setAppVersion(o.versionCode, o.versionName, o.updateDescribe, o.updateMode, o.apk);
        for (String apron : o.aprons) {
            String[] parts = apron.split(":");
            if (parts.length != 3) {
                throw new IllegalArgumentException("--apron expects ID:MIN:MAX, got " + apron);
            }
            putApron(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        }
        for (String file : o.tasks) {
            addTask(readJson(file));
        }
        for (String file : o.timings) {
            addTimingHistory(readJson(file));
        }
    }

    // ---- 应用版本 ----

    synchronized void setAppVersion(int versionCode, String versionName, String describe, int updateMode, File apk) throws IOException {
        File dir = new File(mServer.getStorageDir(), "app");
        Files.createDirectories(dir.toPath());
        File served = new File(dir, "app-" + versionCode + ".apk");
        if (apk != null) {
            Files.copy(apk.toPath(), served.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } else {
            Files.write(served.toPath(), ("stand-in package " + versionName + " (" + versionCode + ")\n").getBytes(StandardCharsets.UTF_8));
        }
        mVersionCode = versionCode;
        mVersionName = versionName;
        mUpdateDescribe = describe;
        mUpdateMode = updateMode;
        mApk = served;
        mApkMd5 = MediaStore.hex(MediaStore.md5(Files.readAllBytes(served.toPath())));
    }

    /** 返回最新版本信息，是否升级由客户端比较 innerVersionCode 决定 */
    private synchronized JsonObject checkVersion(String versionCode, String appType) {
        if (!"Android".equals(appType)) {
            return fail("不支持的应用类型");
        }
        if (isEmpty(versionCode) || !versionCode.matches("\\d+")) {
            return fail("版本号错误");
        }
        JsonObject json = new JsonObject();
        json.addProperty("innerVersionCode", mVersionCode);
        json.addProperty("versionCode", mVersionName);
        json.addProperty("updateDescribe", mUpdateDescribe);
        json.addProperty("updateModeId", mUpdateMode);
        json.addProperty("apkAddress", mServer.getBaseUrl() + "/files/app/" + mApk.getName());
        // 客户端把 apkName 当作安装包的 MD5 校验
        json.addProperty("apkName", mApkMd5);
        return okExt(json);
    }

    /** /files/ 下的文件（安装包） */
    Reply getFile(String relative) throws IOException {
        File root = mServer.getStorageDir().getCanonicalFile();
        File file = new File(root, relative).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            return Reply.text(404, "text/plain", "not found");
        }
        String type = file.getName().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file.toPath()));
    }

    // ---- 机场 ----

    synchronized void putApron(String apronId, int minHeight, int maxHeight) {
        if (minHeight < 0 || maxHeight <= minHeight) {
            throw new IllegalArgumentException("fence heights need 0 <= min < max");
        }
        JsonObject fence = new JsonObject();
        fence.addProperty("minHeight", minHeight);
        fence.addProperty("maxHeight", maxHeight);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", apronId);
        detail.add("airportFence", fence);
        mAprons.put(apronId, detail);
    }

    private synchronized JsonObject apron(String id) {
        JsonObject detail = isEmpty(id) ? null : mAprons.get(id);
        if (detail == null) {
            return fail("机场不存在");
        }
        return okExt(detail);
    }

    // ---- 任务 ----

    synchronized void addTask(JsonObject task) {
        String tkId = str(task, "tkId");
        if (isEmpty(tkId)) {
            throw new IllegalArgumentException("task needs tkId");
        }
        mTasks.put(tkId, task);
    }

    synchronized void addTimingHistory(JsonObject history) {
        if (isEmpty(str(history, "id")) || isEmpty(str(history, "airportId"))) {
            throw new IllegalArgumentException("timing history needs id and airportId");
        }
        if (isEmpty(str(history, "status"))) {
            history.addProperty("status", "0");
        }
        mTimings.put(str(history, "id"), history);
    }

    private synchronized JsonObject task(String tkId) {
        JsonObject task = isEmpty(tkId) ? null : mTasks.get(tkId);
        if (task == null) {
            return fail("任务不存在");
        }
        return okExt(task);
    }

    /** 该无人机已开始（status 1）的任务，供 App 连上后恢复；没有则 ResultExt 为空 */
    private synchronized JsonObject runningTask(String uavId) {
        for (JsonObject task : mTasks.values()) {
            if (!isEmpty(uavId) && uavId.equals(str(task, "uavId")) && "1".equals(str(task, "status"))) {
                return okExt(task);
            }
        }
        return okExt((String) null);
    }

    private synchronized JsonObject startTask(JsonObject request) {
        JsonObject task = mTasks.get(str(request, "tkId"));
        if (task == null) {
            return fail("任务不存在");
        }
        if (isEmpty(str(request, "uavId"))) {
            return fail("无人机编号不能为空");
        }
        JsonElement home = request.get("homePoint");
        if (home == null || !home.isJsonArray() || home.getAsJsonArray().size() != 2) {
            return fail("起飞点坐标错误");
        }
        task.addProperty("uavId", str(request, "uavId"));
        task.add("homePoint", home);
        task.addProperty("status", 1);
        task.addProperty("starttime", BackendServer.now());
        task.addProperty("goBacked", false);
        return ok();
    }

    private synchronized JsonObject goHome(JsonObject request) {
        if (isEmpty(str(request, "uavId"))) {
            return fail("无人机编号不能为空");
        }
        JsonObject record = request.deepCopy();
        record.addProperty("receivedAt", BackendServer.now());
        mGoHomes.add(record);
        JsonObject task = mTasks.get(str(request, "tkId"));
        if (task != null) {
            task.addProperty("hasBack", true);
            task.addProperty("goBacked", true);
            if (request.has("wpIndex")) {
                task.add("goHomeWayPointIndex", request.get("wpIndex"));
            }
        }
        return ok();
    }

    /** 更新定时任务状态；已结束的任务再上报时失败且 ResultExt 为 "2"（已处理过） */
    private synchronized JsonObject processTiming(JsonObject request) {
        String id = str(request, "id");
        String status = str(request, "status");
        if (isEmpty(id) || isEmpty(status)) {
            return fail("定时任务编号或状态为空");
        }
        JsonObject history = mTimings.get(id);
        if (history == null) {
            if (isEmpty(str(request, "airportId"))) {
                return fail("定时任务不存在");
            }
            history = request.deepCopy();
            history.addProperty("createdate", BackendServer.now());
            mTimings.put(id, history);
        } else {
            String current = str(history, "status");
            if (TIMING_COMPLETED.equals(current) || TIMING_FAILED.equals(current)) {
                JsonObject answer = fail("该定时任务已处理");
                answer.addProperty("ResultExt", "2");
                return answer;
            }
            for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    history.add(entry.getKey(), entry.getValue());
                }
            }
        }
        history.addProperty("updatedate", BackendServer.now());
        return ok();
    }

    /** 该机场未结束的最近一条定时任务历史，没有时 ResultExt 为空 */
    private synchronized JsonObject timingByAirport(String airportId) {
        if (isEmpty(airportId)) {
            return fail("机场编号为空");
        }
        JsonObject found = null;
        for (JsonObject history : mTimings.values()) {
            String status = str(history, "status");
            if (airportId.equals(str(history, "airportId")) && !TIMING_COMPLETED.equals(status) && !TIMING_FAILED.equals(status)) {
                found = history;
            }
        }
        return found == null ? okExt("") : okExt(found);
    }

    private static JsonObject readJson(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
