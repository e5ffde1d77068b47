// Stand-in for the backend REST server and its object storage (Aliyun OSS, MinIO) that the app's netlib APIs call (not served).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台服务替身：JDK HttpServer + gson，状态全部在内存中（账号、短信验证码、token、全景、项目、作品、
 * 上传记录、任务、定时任务历史、应用版本、机场详情、OSS 临时凭证），上传的文件存放在 storage 目录。
 * <p>
 * 命令行：{@code java -cp <classes>:<jars> stubs.server.BackendServer [--port N] [--storage DIR] ...}
 * （参数见 {@link Options}）；测试中：{@code BackendServer s = BackendServer.start(0); ... s.stop();}
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 13389;

    final Options mOptions;
    final File mStorageDir;
    final AccountStore mAccounts;
    final MediaStore mMedia;
    final FlightStore mFlight;

    private HttpServer mHttpServer;
    private ExecutorService mExecutor;
    private final Map<String, Route> mRoutes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        Options options = Options.fromArgs(args);
        final BackendServer server = start(options);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on " + server.getBaseUrl()
                + " (storage " + server.getStorageDir().getAbsolutePath() + ")");
    }

    /**
     * 在本机回环地址的 port 端口启动（0 表示任选空闲端口），其余设置取 backend.* 系统属性或默认值。
     */
    public static BackendServer start(int port) throws IOException {
        Options options = Options.fromArgs(new String[0]);
        options.port = port;
        return start(options);
    }

    public static BackendServer start(Options options) throws IOException {
        BackendServer server = new BackendServer(options);
        server.bind();
        return server;
    }

    private BackendServer(Options options) throws IOException {
        mOptions = options;
        mStorageDir = options.storage != null ? options.storage
                : Files.createTempDirectory("backend-stand-in").toFile();
        if (!mStorageDir.isDirectory() && !mStorageDir.mkdirs()) {
            throw new IOException("cannot create storage dir " + mStorageDir);
        }
        mAccounts = new AccountStore(this);
        mMedia = new MediaStore(this);
        mFlight = new FlightStore(this);
        mAccounts.register(this);
        mMedia.register(this);
        mFlight.register(this);
    }

    private void bind() throws IOException {
        mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mOptions.port), 0);
        // 多线程：OSS 上传回调会在同一进程内再请求本服务
        mExecutor = Executors.newCachedThreadPool();
        mHttpServer.setExecutor(mExecutor);
        mHttpServer.createContext("/", this::handle);
        mHttpServer.start();
        mFlight.init();
    }

    public int getPort() {
        return mHttpServer.getAddress().getPort();
    }

    /** 例如 http://127.0.0.1:13389（无结尾斜杠） */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public File getStorageDir() {
        return mStorageDir;
    }

    public void stop() {
        if (mHttpServer != null) {
            mHttpServer.stop(0);
            mHttpServer = null;
        }
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    // ---- 供测试在进程内准备数据（相当于后台管理端的操作） ----

    /** 最近一次发给该手机号的短信验证码（与标准输出中打印的相同），没有时为 null */
    public String getLastSmsCode(String mobilePhone) {
        return mAccounts.lastCode(mobilePhone);
    }

    /** 设置机场详情：地理围栏最低、最高高度 */
    public void putApron(String apronId, int minHeight, int maxHeight) {
        mFlight.putApron(apronId, minHeight, maxHeight);
    }

    /** 添加一个任务（TaskRecoverBean 的 JSON，需有 tkId） */
    public void addTask(String taskJson) {
        mFlight.addTask(JsonParser.parseString(taskJson).getAsJsonObject());
    }

    /** 添加一条定时任务历史（TbTaskTimingHistory 的 JSON，需有 id 与 airportId） */
    public void addTimingHistory(String historyJson) {
        mFlight.addTimingHistory(JsonParser.parseString(historyJson).getAsJsonObject());
    }

    /** 发布新版本：内部版本号、版本名、更新说明、更新方式（1 为强制），apk 为 null 时生成一个文件 */
    public void setAppVersion(int innerVersionCode, String versionName, String updateDescribe, int updateModeId, File apk) throws IOException {
        mFlight.setAppVersion(innerVersionCode, versionName, updateDescribe, updateModeId, apk);
    }

    // ---- HTTP ----

    /** 一个接口的处理 */
    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    static final class Route {
        final boolean needToken;
        final Handler handler;

        Route(boolean needToken, Handler handler) {
            this.needToken = needToken;
            this.handler = handler;
        }
    }

    /** 注册接口，path 不带开头的斜杠，例如 "api/account/login/code" */
    void route(String method, String path, boolean needToken, Handler handler) {
        mRoutes.put(method + " /" + path, new Route(needToken, handler));
    }

    /** 一次请求 */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        AccountStore.Account user;
        AccountStore.Token token;

        Call(HttpExchange exchange, String path, Map<String, String> query, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String query(String name) {
            return query.get(name);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** 请求体 JSON 对象，空或不是对象时返回空对象 */
        JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(bodyText());
                if (element != null && element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
            }
            return new JsonObject();
        }
    }

    /** 一次应答 */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json;charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8").replaceAll("/{2,}", "/");
            Call call = new Call(exchange, path, parseQuery(exchange.getRequestURI().getRawQuery()), readAll(exchange.getRequestBody()));
            reply = dispatch(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, fail("服务器内部错误：" + e));
        }
        try {
            for (Map.Entry<String, String> entry : reply.headers.entrySet()) {
                exchange.getResponseHeaders().add(entry.getKey(), entry.getValue());
            }
            if (reply.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            }
            boolean noBody = "HEAD".equals(exchange.getRequestMethod()) || reply.body.length == 0;
            exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(Call call) throws Exception {
        // 对象存储：PUT/GET /<bucket>/<key>
        String[] parts = call.path.substring(1).split("/", 2);
        if (parts.length == 2 && mMedia.isBucket(parts[0])) {
            if ("PUT".equals(call.method)) {
                return mMedia.putObject(call, parts[0], parts[1]);
            }
            if ("GET".equals(call.method) || "HEAD".equals(call.method)) {
                return mMedia.getObject(parts[0], parts[1]);
            }
        }
        if (("GET".equals(call.method) || "HEAD".equals(call.method)) && call.path.startsWith("/files/")) {
            return mFlight.getFile(call.path.substring("/files/".length()));
        }
        Route route = mRoutes.get(call.method + " " + call.path);
        if (route == null) {
            return Reply.json(404, fail("接口不存在：" + call.method + " " + call.path));
        }
        if (route.needToken) {
            AccountStore.Token token = mAccounts.checkToken(call.header("token"));
            if (token == null) {
                return Reply.json(401, fail("登录已失效，请重新登录", "401"));
            }
            call.token = token;
            call.user = mAccounts.account(token.accountId);
        }
        Reply reply = route.handler.handle(call);
        if (call.token != null && reply.status == 200) {
            // 有效期过半时续期：新 token 放在应答头 token 中
            String renewed = mAccounts.renewIfNeeded(call.token);
            if (renewed != null) {
                reply.header("token", renewed);
            }
        }
        return reply;
    }

    // ---- 应答体 ----

    /** BaseModel / BaseHttpResult 两种读法都认的应答：Success/success、Msg/hint、interMsg */
    static JsonObject answer(boolean ok, String msg, String interMsg) {
        JsonObject json = new JsonObject();
        json.addProperty("Success", ok);
        json.addProperty("success", ok);
        json.addProperty("Msg", msg);
        json.addProperty("hint", msg);
        json.addProperty("interMsg", interMsg);
        return json;
    }

    static JsonObject ok() {
        return answer(true, "操作成功", "200");
    }

    /** ResultExt 为 JSON 文本（BaseModel 的接口） */
    static JsonObject okExt(JsonElement ext) {
        return okExt(ext == null || ext instanceof JsonNull ? null : ext.toString());
    }

    /** ResultExt 为文本 */
    static JsonObject okExt(String ext) {
        JsonObject json = ok();
        json.addProperty("ResultExt", ext);
        return json;
    }

    /** data 为对象（BaseHttpResult 的接口） */
    static JsonObject okData(JsonElement data) {
        JsonObject json = ok();
        json.add("data", data);
        return json;
    }

    static JsonObject fail(String msg) {
        return answer(false, msg, "500");
    }

    static JsonObject fail(String msg, String interMsg) {
        return answer(false, msg, interMsg);
    }

    // ---- 工具 ----

    static String now() {
        return formatTime(System.currentTimeMillis());
    }

    static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String str(JsonObject json, String key) {
        JsonElement element = json == null ? null : json.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
        return map;
    }

    /**
     * 设置：命令行参数优先，其次 backend.* 系统属性，最后默认值。
     * <pre>
     * --port N                 (backend.port, 默认 13389；0 为任选空闲端口)
     * --storage DIR            (backend.storage, 默认新建临时目录) 上传文件与安装包存放处
     * --version-code N         (backend.versionCode, 默认 127) 当前应用内部版本号
     * --version-name S         (backend.versionName, 默认 1.2.7.260305)
     * --update-describe S      (backend.updateDescribe)
     * --update-mode N          (backend.updateMode, 默认 2 可选更新；1 为强制更新)
     * --apk FILE               (backend.apk) 当前版本安装包；不给时生成一个文件
     * --retry-times N          (backend.retryTimes, 默认 3) 全景开始接口返回的重试次数
     * --process-seconds N      (backend.processSeconds, 默认 0) 全景提交后排队+处理所用秒数
     * --token-ttl-seconds N    (backend.tokenTtlSeconds, 默认 604800) 登录 token 有效期
     * --sms-interval-seconds N (backend.smsIntervalSeconds, 默认 60) 同号同类验证码最短重发间隔
     * --oss-bucket S           (backend.ossBucket, 默认 panorama-assistant)
     * --minio-bucket S         (backend.minioBucket, 默认 ucare)
     * --minio-key S            (backend.minioKey) 给出时 S3 上传须带此 access key
     * --minio-secret S         (backend.minioSecret) 与 --minio-key 一起给出时校验 S3 签名
     * --apron ID:MIN:MAX       (backend.aprons, 逗号分隔) 机场详情（围栏高度），可重复
     * --task FILE              (backend.tasks, 逗号分隔) TaskRecoverBean JSON 文件，可重复
     * --timing FILE            (backend.timings, 逗号分隔) TbTaskTimingHistory JSON 文件，可重复
     * </pre>
     */
    public static final class Options {
        public int port = Integer.getInteger("backend.port", DEFAULT_PORT);
        public File storage = fileProperty("backend.storage");
        public int versionCode = Integer.getInteger("backend.versionCode", 127);
        public String versionName = System.getProperty("backend.versionName", "1.2.7.260305");
        public String updateDescribe = System.getProperty("backend.updateDescribe", "修复已知问题，提升稳定性");
        public int updateMode = Integer.getInteger("backend.updateMode", 2);
        public File apk = fileProperty("backend.apk");
        public int retryTimes = Integer.getInteger("backend.retryTimes", 3);
        public int processSeconds = Integer.getInteger("backend.processSeconds", 0);
        public long tokenTtlSeconds = Long.getLong("backend.tokenTtlSeconds", 7L * 24 * 3600);
        public int smsIntervalSeconds = Integer.getInteger("backend.smsIntervalSeconds", 60);
        public String ossBucket = System.getProperty("backend.ossBucket", "panorama-assistant");
        public String minioBucket = System.getProperty("backend.minioBucket", "ucare");
        public String minioKey = System.getProperty("backend.minioKey");
        public String minioSecret = System.getProperty("backend.minioSecret");
        public final List<String> aprons = listProperty("backend.aprons");
        public final List<String> tasks = listProperty("backend.tasks");
        public final List<String> timings = listProperty("backend.timings");

        public static Options fromArgs(String[] args) {
            Options o = new Options();
            for (int i = 0; i < args.length; i++) {
                String arg = args[i];
                if (!arg.startsWith("--")) {
                    o.port = Integer.parseInt(arg);
                    continue;
                }
                if (i + 1 >= args.length) {
                    throw new IllegalArgumentException("missing value for " + arg);
                }
                String v = args[++i];
                switch (arg) {
                    case "--port": o.port = Integer.parseInt(v); break;
                    case "--storage": o.storage = new File(v); break;
                    case "--version-code": o.versionCode = Integer.parseInt(v); break;
                    case "--version-name": o.versionName = v; break;
                    case "--update-describe": o.updateDescribe = v; break;
                    case "--update-mode": o.updateMode = Integer.parseInt(v); break;
                    case "--apk": o.apk = new File(v); break;
                    case "--retry-times": o.retryTimes = Integer.parseInt(v); break;
                    case "--process-seconds": o.processSeconds = Integer.parseInt(v); break;
                    case "--token-ttl-seconds": o.tokenTtlSeconds = Long.parseLong(v); break;
                    case "--sms-interval-seconds": o.smsIntervalSeconds = Integer.parseInt(v); break;
                    case "--oss-bucket": o.ossBucket = v; break;
                    case "--minio-bucket": o.minioBucket = v; break;
                    case "--minio-key": o.minioKey = v; break;
                    case "--minio-secret": o.minioSecret = v; break;
                    case "--apron": o.aprons.add(v); break;
                    case "--task": o.tasks.add(v); break;
                    case "--timing": o.timings.add(v); break;
                    default: throw new IllegalArgumentException("unknown option " + arg);
                }
            }
            return o;
        }

        private static File fileProperty(String name) {
            String v = System.getProperty(name);
            return isEmpty(v) ? null : new File(v);
        }

        private static List<String> listProperty(String name) {
            List<String> list = new ArrayList<>();
            String v = System.getProperty(name);
            if (!isEmpty(v)) {
                for (String item : v.split(",")) {
                    if (!item.trim().isEmpty()) {
                        list.add(item.trim());
                    }
                }
            }
            return list;
        }
    }
}
