// Stand-in for the backend's media service (OSS STS and upload callback, panoramas, projects, works) and for the Aliyun OSS / MinIO object storage (not served).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.BackendServer.Call;
import stubs.server.BackendServer.Reply;

import static stubs.server.BackendServer.fail;
import static stubs.server.BackendServer.formatTime;
import static stubs.server.BackendServer.isEmpty;
import static stubs.server.BackendServer.ok;
import static stubs.server.BackendServer.okExt;
import static stubs.server.BackendServer.str;

/**
 * 对象存储（OSS 的 PUT + 上传回调、MinIO 的 S3 PUT，文件存到 storage/objects/&lt;bucket&gt;/&lt;key&gt;）、
 * 上传记录，以及每个用户的全景（成果）、项目（架次）、作品。
 */
class MediaStore {

    static final String WAITING_FOR_UPLOAD = "WaitingForUpLoad";
    static final String WAITING_IN_LINE = "WaitingInLine";
    static final String WAITING_FOR_PROCESS = "WaitingForProcess";
    static final String PROCESSING = "Processing";
    static final String COMPLETE = "Complete";
    static final String FAIL = "Fail";
    /** 已提交处理，实际状态按时间计算 */
    private static final String SUBMITTED = "Submitted";

    private static final long STS_VALID_MILLIS = 3600 * 1000L;
    private static final Pattern OSS_VAR = Pattern.compile("\\$\\{([^}]+)\\}");

    static final class StoredObject {
        String bucket;
        String key;
        File file;
        long size;
        String contentType;
        String etag;
        Long ownerId;
        long createdAt;
    }

    private static final class Sts {
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        long expiresAt;
        long ownerId;
    }

    private static final class Project {
        String spId;
        long ownerId;
        String name;
        String uavId;
        boolean createLocal;
        long createdAt;
    }

    private static final class Media {
        String mediaId;
        long size;
        boolean uploaded;
    }

    private static final class Achievement {
        String id;
        String spId;
        long ownerId;
        String name;
        String type;
        String eventId;
        String status;
        long submittedAt;
        long createdAt;
        long updatedAt;
        int viewCount;
        final List<Media> medias = new ArrayList<>();
        final List<StoredObject> files = new ArrayList<>();
    }

    private static final class Work {
        String id;
        long ownerId;
        String name;
        final List<String> achievementIds = new ArrayList<>();
        long createdAt;
        long updatedAt;
        boolean deleted;
        int viewCount;
    }

    private final BackendServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, StoredObject> mObjects = new LinkedHashMap<>();
    private final Map<String, Sts> mSts = new LinkedHashMap<>();
    private final Map<String, Project> mProjects = new LinkedHashMap<>();
    private final Map<String, Achievement> mAchievements = new LinkedHashMap<>();
    private final Map<String, Work> mWorks = new LinkedHashMap<>();
    private long mNextId = 1;

    MediaStore(BackendServer server) {
        mServer = server;
    }

    void register(BackendServer s) {
        s.route("GET", "api/AliYOss/GetSTS", true, c -> Reply.json(sts(c.user)));
        s.route("GET", "api/shepherd/ossUpload", true, c -> Reply.json(okExt(ossConfig(c.user))));
        // OSS 存完对象后回调，不带登录 token
        s.route("POST", "api/AliYOss/callback", false, c -> Reply.json(ossCallback(c)));
        s.route("POST", "api/panoHelper/start", true, c -> Reply.json(okExt(panoramaStart())));
        s.route("POST", "api/panoHelper/finish", true, c -> Reply.json(finish(c.user, c.json())));
        s.route("POST", "api/panoHelper/uploadAllAccessory", true, c -> Reply.json(submitUploads(c.user, c.json())));
        s.route("POST", "api/panoHelper/achi/list", true, c -> Reply.json(list(c.user, c.json())));
        s.route("POST", "api/panoHelper/project/rename", true, c -> Reply.json(renameProject(c.user, c.json())));
        s.route("POST", "api/panoHelper/achi/reName", true, c -> Reply.json(renameAchievement(c.user, c.json())));
        s.route("GET", "api/panoHelper/achi/del", true, c -> Reply.json(delete(c.user, single(c.query("id")))));
        s.route("POST", "api/panoHelper/achi/delBatch", true, c -> Reply.json(delete(c.user, strings(c.json(), "idList"))));
        s.route("GET", "api/panoHelper/achi/downLoad", true, c -> Reply.json(download(c.user, c.query("id"))));
        s.route("POST", "api/panoHelper/opus/page", true, c -> Reply.json(works(c.user, c.json())));
        s.route("POST", "api/panoHelper/opus/insert", true, c -> Reply.json(addWork(c.user, c.json())));
        s.route("POST", "api/panoHelper/opus/rename", true, c -> Reply.json(renameWork(c.user, c.json())));
        s.route("GET", "api/panoHelper/opus/logicDelete", true, c -> Reply.json(deleteWork(c.user, c.query("id"))));
        s.route("POST", "api/panoHelper/achi/createLocal", true, c -> Reply.json(createLocal(c.user, c.json())));
        s.route("POST", "api/panoHelper/achi/createLocalV2", true, c -> Reply.json(createLocalV2(c.user, c.json())));
        s.route("GET", "api/panoHelper/panoParam", true, c -> Reply.json(okExt(panoParam())));
        // 全景查看、作品查看与编辑网页
        s.route("GET", "pano/share", false, c -> page(c.query("id"), false));
        s.route("GET", "pano/work", false, c -> page(c.query("id"), true));
        s.route("GET", "pano/edit", false, c -> page(c.query("id"), true));
    }

    boolean isBucket(String name) {
        return name.equals(mServer.mOptions.ossBucket) || name.equals(mServer.mOptions.minioBucket);
    }

    // ---- OSS 临时凭证与上传配置 ----

    private synchronized JsonObject sts(AccountStore.Account user) {
        Sts sts = new Sts();
        sts.accessKeyId = "STS." + randomHex(12);
        sts.accessKeySecret = randomHex(20);
        sts.securityToken = Base64.getEncoder().encodeToString(randomHex(32).getBytes(StandardCharsets.UTF_8));
        sts.expiresAt = System.currentTimeMillis() + STS_VALID_MILLIS;
        sts.ownerId = user.id;
        mSts.put(sts.accessKeyId, sts);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("GMT"));
        JsonObject json = ok();
        json.addProperty("StatusCode", 200);
        json.addProperty("AccessKeyId", sts.accessKeyId);
        json.addProperty("AccessKeySecret", sts.accessKeySecret);
        json.addProperty("SecurityToken", sts.securityToken);
        json.addProperty("Expiration", iso.format(new Date(sts.expiresAt)));
        return json;
    }

    private JsonObject ossConfig(AccountStore.Account user) {
        JsonObject json = new JsonObject();
        // IP 形式的 endpoint：OSS 客户端按 path 方式访问 http://127.0.0.1:<port>/<bucket>/<object>
        json.addProperty("endPoint", mServer.getBaseUrl());
        json.addProperty("bucketName", mServer.mOptions.ossBucket);
        json.addProperty("objectKey", "panorama/" + user.id + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/");
        json.addProperty("callbackUrl", mServer.getBaseUrl() + "/api/AliYOss/callback");
        json.addProperty("callbackBody", "bucket=${bucket}&object=${object}&etag=${etag}&size=${size}&mimeType=${mimeType}"
                + "&phone=${x:phone}&system=${x:system}&version=${x:version}");
        return json;
    }

    // ---- 对象存储 ----

    Reply putObject(Call call, String bucket, String key) throws IOException {
        boolean oss = bucket.equals(mServer.mOptions.ossBucket);
        if (key.isEmpty() || key.startsWith("/") || ("/" + key + "/").contains("/../")) {
            return storageError(oss, 400, "InvalidObjectName", "对象名不合法");
        }
        Long ownerId = null;
        String authorization = call.header("Authorization");
        if (oss) {
            // OSS：Authorization "OSS <AccessKeyId>:<签名>" 与 x-oss-security-token 须为本服务签发且未过期
            Matcher m = Pattern.compile("^OSS ([^:]+):.+$").matcher(authorization == null ? "" : authorization);
            Sts sts;
            synchronized (this) {
                sts = m.matches() ? mSts.get(m.group(1)) : null;
            }
            if (sts == null) {
                return storageError(true, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
            }
            if (!sts.securityToken.equals(call.header("x-oss-security-token"))) {
                return storageError(true, 403, "InvalidSecurityToken", "The security token you provided is invalid.");
            }
            if (sts.expiresAt < System.currentTimeMillis()) {
                return storageError(true, 403, "SecurityTokenExpired", "The security token you provided has expired.");
            }
            ownerId = sts.ownerId;
        } else if (!isEmpty(mServer.mOptions.minioKey)) {
            // MinIO：AWS 签名 V4 的 access key 须一致；给了 secret 时还校验签名
            Matcher m = Pattern.compile("^AWS4-HMAC-SHA256 Credential=([^/]+)/([^,]+), *SignedHeaders=([^,]+), *Signature=([0-9a-f]+)$")
                    .matcher(authorization == null ? "" : authorization.trim());
            // With no MinIO key configured, this whole branch is skipped and unsigned PUTs are
            // stored. MinIO instead rejects anonymous writes unless a bucket policy allows them.
            if (!m.matches() || !m.group(1).equals(mServer.mOptions.minioKey)) {
                return storageError(false, 403, "InvalidAccessKeyId", "The Access Key Id you provided does not exist in our records.");
            }
            // The signature is recomputed only when a secret is configured. With a key but no
            // secret, any well-formed Signature value passes, whereas MinIO always verifies it.
            if (!isEmpty(mServer.mOptions.minioSecret) && !m.group(4).equals(signatureV4(call, m.group(2), m.group(3)))) {
                return storageError(false, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
            }
        }
        byte[] data = call.body;
        String sha = call.header("x-amz-content-sha256");
        // Streaming bodies are only unwrapped. The per-chunk chunk-signature values are never
        // checked, and the whole-body SHA-256 comparison is skipped for them, unlike S3, which
        // verifies every chunk signature.
        if ((sha != null && sha.startsWith("STREAMING-")) || "aws-chunked".equals(call.header("Content-Encoding"))) {
            data = decodeAwsChunked(data);
        } else if (sha != null && sha.matches("[0-9a-f]{64}") && !sha.equals(hex(digest("SHA-256", data)))) {
            return storageError(false, 400, "XAmzContentSHA256Mismatch", "The provided 'x-amz-content-sha256' header does not match what was computed.");
        }
        byte[] md5 = md5(data);
        String contentMd5 = call.header("Content-MD5");
        if (contentMd5 != null && !contentMd5.equals(Base64.getEncoder().encodeToString(md5))) {
            return storageError(oss, 400, "InvalidDigest", "The Content-MD5 you specified did not match what we received.");
        }
        File file = new File(mServer.getStorageDir(), "objects/" + bucket + "/" + key);
        Files.createDirectories(file.getParentFile().toPath());
        Files.write(file.toPath(), data);

        StoredObject object = new StoredObject();
        object.bucket = bucket;
        object.key = key;
        object.file = file;
        object.size = data.length;
        object.contentType = isEmpty(call.header("Content-Type")) ? "application/octet-stream" : call.header("Content-Type");
        // The same uppercase hex MD5 is used for both buckets. That matches OSS, but S3 and MinIO
        // return lowercase hex, so a MinIO client comparing ETags case-sensitively sees a
        // different string here.
        object.etag = hex(md5).toUpperCase();
        object.ownerId = ownerId;
        object.createdAt = System.currentTimeMillis();
        synchronized (this) {
            mObjects.put(bucket + "/" + key, object);
        }
        String requestId = randomHex(12).toUpperCase();
        String callback = call.header("x-oss-callback");
        if (oss && !isEmpty(callback)) {
            // 与 OSS 一样：存完对象后把 callbackBody 发给 callbackUrl，并把回调的应答原样返回给客户端
            return runCallback(object, callback, call.header("x-oss-callback-var"), requestId);
        }
        return new Reply(200, null, new byte[0])
                .header("ETag", "\"" + object.etag + "\"")
                .header(oss ? "x-oss-request-id" : "x-amz-request-id", requestId);
    }

    Reply getObject(String bucket, String key) throws IOException {
        StoredObject object;
        synchronized (this) {
            object = mObjects.get(bucket + "/" + key);
        }
        if (object == null || !object.file.isFile()) {
            return storageError(bucket.equals(mServer.mOptions.ossBucket), 404, "NoSuchKey", "The specified key does not exist.");
        }
        return new Reply(200, object.contentType, Files.readAllBytes(object.file.toPath()))
                .header("ETag", "\"" + object.etag + "\"");
    }

    private Reply runCallback(StoredObject object, String callbackHeader, String varHeader, String requestId) {
        try {
            JsonObject callback = JsonParser.parseString(new String(Base64.getDecoder().decode(callbackHeader), StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> vars = new LinkedHashMap<>();
            vars.put("bucket", object.bucket);
            vars.put("object", object.key);
            vars.put("etag", object.etag);
            vars.put("size", String.valueOf(object.size));
            vars.put("mimeType", object.contentType);
            if (!isEmpty(varHeader)) {
                JsonObject custom = JsonParser.parseString(new String(Base64.getDecoder().decode(varHeader), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : custom.entrySet()) {
                    vars.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
                }
            }
            String bodyType = isEmpty(str(callback, "callbackBodyType")) ? "application/x-www-form-urlencoded" : str(callback, "callbackBodyType");
            boolean json = bodyType.startsWith("application/json");
            Matcher m = OSS_VAR.matcher(str(callback, "callbackBody") == null ? "" : str(callback, "callbackBody"));
            StringBuffer body = new StringBuffer();
            while (m.find()) {
                String value = vars.get(m.group(1));
                value = value == null ? "" : value;
                m.appendReplacement(body, Matcher.quoteReplacement(json ? value : URLEncoder.encode(value, "UTF-8")));
            }
            m.appendTail(body);
            // Only the first of the semicolon-separated callback URLs is ever called. OSS instead
            // tries the listed URLs in turn until one succeeds.
            String url = str(callback, "callbackUrl").split(";")[0].trim();

            // The callback POST carries no authorization or x-oss-pub-key-url header. OSS adds
            // both so the receiving server can verify that the request came from OSS.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty("Content-Type", bodyType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != 200) {
                return storageError(true, 203, "CallbackFailed", "Response body is not valid json format. (callback status " + code + ")")
                        .header("ETag", "\"" + object.etag + "\"");
            }
            byte[] answer;
            try (InputStream in = connection.getInputStream()) {
                answer = BackendServer.readAll(in);
            }
            // Whatever body the callback server returns is passed back with status 200. OSS
            // instead answers CallbackFailed when that body is not valid JSON.
            return new Reply(200, "application/json", answer)
                    .header("ETag", "\"" + object.etag + "\"")
                    .header("x-oss-request-id", requestId);
        } catch (Exception e) {
            return storageError(true, 203, "CallbackFailed", "Error status : -1. " + e);
        }
    }

    /** OSS 回调：记录上传，应答 BaseModel，其 ResultExt 为 AccessoryBaseInfo 的 JSON */
    private JsonObject ossCallback(Call call) {
        Map<String, String> form;
        String type = call.header("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            form = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : call.json().entrySet()) {
                form.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
        } else {
            form = BackendServer.parseQuery(call.bodyText());
        }
        StoredObject object;
        synchronized (this) {
            object = mObjects.get(form.get("bucket") + "/" + form.get("object"));
        }
        if (object == null) {
            return fail("文件不存在");
        }
        return okExt(accessoryInfo(object).toString());
    }

    private JsonObject accessoryInfo(StoredObject object) {
        String name = object.key.substring(object.key.lastIndexOf('/') + 1);
        JsonObject json = new JsonObject();
        json.addProperty("accessoryId", UUID.randomUUID().toString().replace("-", ""));
        json.addProperty("resourceId", "");
        json.addProperty("originalFileName", name);
        json.addProperty("renameFileName", name);
        json.addProperty("fileDirectoryPath", object.key);
        json.addProperty("fileUrl", url(object));
        json.addProperty("contentType", object.contentType);
        json.addProperty("contentSize", object.size);
        json.addProperty("createTime", formatTime(object.createdAt));
        json.addProperty("image", object.contentType.startsWith("image"));
        return json;
    }

    private Reply storageError(boolean oss, int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + randomHex(12).toUpperCase() + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        return Reply.text(status, "application/xml", xml);
    }

    /** AWS 签名 V4：按请求里列出的 SignedHeaders 重算签名（scope 为 日期/区域/s3/aws4_request） */
    private String signatureV4(Call call, String scope, String signedHeaders) {
        try {
            // The raw query is used as received, and header values are only trimmed. SigV4 as S3
            // computes it sorts and encodes query parameters and collapses inner runs of spaces,
            // so such requests can get a different signature here than S3 would compute.
            StringBuilder canonical = new StringBuilder(call.method).append('\n')
                    .append(call.exchange.getRequestURI().getRawPath()).append('\n')
                    .append(call.exchange.getRequestURI().getRawQuery() == null ? "" : call.exchange.getRequestURI().getRawQuery()).append('\n');
            for (String name : signedHeaders.split(";")) {
                String value = call.header(name);
                canonical.append(name).append(':').append(value == null ? "" : value.trim()).append('\n');
            }
            canonical.append('\n').append(signedHeaders).append('\n').append(call.header("x-amz-content-sha256"));
            String stringToSign = "AWS4-HMAC-SHA256\n" + call.header("x-amz-date") + "\n" + scope + "\n"
                    + hex(digest("SHA-256", canonical.toString().getBytes(StandardCharsets.UTF_8)));
            byte[] key = ("AWS4" + mServer.mOptions.minioSecret).getBytes(StandardCharsets.UTF_8);
            for (String part : scope.split("/")) {
                key = hmac(key, part);
            }
            return hex(hmac(key, stringToSign));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    /** S3 流式签名的分块体：&lt;十六进制长度&gt;;chunk-signature=...\r\n&lt;数据&gt;\r\n ... 0;...\r\n\r\n */
    private static byte[] decodeAwsChunked(byte[] data) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int pos = 0;
        while (pos < data.length) {
            int lineEnd = pos;
            while (lineEnd + 1 < data.length && !(data[lineEnd] == '\r' && data[lineEnd + 1] == '\n')) {
                lineEnd++;
            }
            String header = new String(data, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            pos = lineEnd + 2;
            if (size == 0) {
                break;
            }
            out.write(data, pos, size);
            pos += size + 2;
        }
        return out.toByteArray();
    }

    // ---- 全景助手 ----

    private JsonObject panoramaStart() {
        JsonObject json = new JsonObject();
        json.addProperty("retryTimes", mServer.mOptions.retryTimes);
        return json;
    }

    /** 飞行结束：按 eventId 把本架次照片分组为待上传的全景，返回这些全景 */
    private synchronized JsonObject finish(AccountStore.Account user, JsonObject request) {
        String name = str(request, "shepherdName");
        if (isEmpty(name)) {
            return fail("架次名称不能为空");
        }
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        JsonArray medias = request.has("taskMedias") && request.get("taskMedias").isJsonArray() ? request.getAsJsonArray("taskMedias") : new JsonArray();
        for (JsonElement element : medias) {
            JsonObject media = element.getAsJsonObject();
            if (!"PANORAMA".equals(str(media, "source")) || "2".equals(str(media, "mediaType")) || isEmpty(str(media, "mediaId"))) {
                continue;
            }
            String eventId = isEmpty(str(media, "eventId")) ? "" : str(media, "eventId");
            if (!groups.containsKey(eventId)) {
                groups.put(eventId, new ArrayList<JsonObject>());
            }
            groups.get(eventId).add(media);
        }
        JsonArray result = new JsonArray();
        if (groups.isEmpty()) {
            return okExt(result);
        }
        Project project = newProject(user.id, name.trim(), false);
        project.uavId = str(request, "uavId");
        int index = 1;
        for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
            Achievement a = newAchievement(user.id, project.spId, name.trim() + "_" + index++, "PANORAMA");
            a.eventId = group.getKey();
            a.status = WAITING_FOR_UPLOAD;
            for (JsonObject media : group.getValue()) {
                Media m = new Media();
                m.mediaId = str(media, "mediaId");
                m.size = media.has("duration") ? media.get("duration").getAsLong() : 0;
                a.medias.add(m);
            }
            result.add(achievementJson(a));
        }
        return okExt(result);
    }

    /** 上传完成后提交：按顺序对应 fileNameList 与 appUploadStrList，全部照片到齐的全景进入处理，否则处理失败 */
    private synchronized JsonObject submitUploads(AccountStore.Account user, JsonObject request) {
        JsonArray list = request.has("achievementList") && request.get("achievementList").isJsonArray()
                ? request.getAsJsonArray("achievementList") : new JsonArray();
        if (list.size() == 0) {
            return fail("没有需要提交的全景");
        }
        // 先全部检查，再修改
        List<Achievement> achievements = new ArrayList<>();
        List<List<StoredObject>> files = new ArrayList<>();
        List<List<String>> names = new ArrayList<>();
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            Achievement a = mAchievements.get(str(item, "id"));
            if (a == null || a.ownerId != user.id) {
                return fail("全景不存在：" + str(item, "id"));
            }
            if (!WAITING_FOR_UPLOAD.equals(a.status) && !FAIL.equals(a.status)) {
                return fail("全景已提交：" + a.name);
            }
            List<StoredObject> objects = new ArrayList<>();
            for (String resultString : strings(item, "appUploadStrList", "resultString")) {
                StoredObject object = uploadedObject(user.id, resultString);
                if (object == null) {
                    return fail("上传的文件不存在：" + resultString);
                }
                objects.add(object);
            }
            achievements.add(a);
            files.add(objects);
            names.add(strings(item, "fileNameList"));
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < achievements.size(); i++) {
            Achievement a = achievements.get(i);
            List<StoredObject> objects = files.get(i);
            List<String> fileNames = names.get(i);
            for (int j = 0; j < objects.size(); j++) {
                StoredObject object = objects.get(j);
                object.ownerId = user.id;
                a.files.add(object);
                String mediaId = j < fileNames.size() ? fileNames.get(j) : null;
                for (Media media : a.medias) {
                    if (media.mediaId.equals(mediaId)) {
                        media.uploaded = true;
                    }
                }
            }
            boolean all = !a.medias.isEmpty();
            for (Media media : a.medias) {
                all &= media.uploaded;
            }
            a.status = all ? SUBMITTED : FAIL;
            a.submittedAt = now;
            a.updatedAt = now;
        }
        return ok();
    }

    /** 本地 2:1 全景图：每张为一个已完成的全景，放在一个本地导入项目里 */
    private synchronized JsonObject createLocal(AccountStore.Account user, JsonObject request) {
        List<StoredObject> objects = new ArrayList<>();
        for (String resultString : strings(request, "appUploadStrList", "resultString")) {
            StoredObject object = uploadedObject(user.id, resultString);
            if (object == null) {
                return fail("上传的文件不存在：" + resultString);
            }
            objects.add(object);
        }
        if (objects.isEmpty()) {
            return fail("没有上传的全景图");
        }
        Project project = newProject(user.id, "本地导入 " + formatTime(System.currentTimeMillis()).substring(0, 16), true);
        for (StoredObject object : objects) {
            object.ownerId = user.id;
            String name = object.key.substring(object.key.lastIndexOf('/') + 1);
            Achievement a = newAchievement(user.id, project.spId, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name, "LOCAL_PANORAMA");
            a.status = COMPLETE;
            Media media = new Media();
            media.mediaId = name;
            media.size = object.size;
            media.uploaded = true;
            a.medias.add(media);
            a.files.add(object);
        }
        return ok();
    }

    /** 本地原片：合成为一个全景，提交处理 */
    private synchronized JsonObject createLocalV2(AccountStore.Account user, JsonObject request) {
        String name = str(request, "achievementName");
        if (isEmpty(name)) {
            return fail("成果名称不能为空");
        }
        List<StoredObject> objects = new ArrayList<>();
        for (String resultString : strings(request, "appUploadStrList", "resultString")) {
            StoredObject object = uploadedObject(user.id, resultString);
            if (object == null) {
                return fail("上传的文件不存在：" + resultString);
            }
            objects.add(object);
        }
        if (objects.isEmpty()) {
            return fail("没有上传的原片");
        }
        Project project = newProject(user.id, name.trim(), true);
        Achievement a = newAchievement(user.id, project.spId, name.trim(), "PANORAMA");
        for (StoredObject object : objects) {
            object.ownerId = user.id;
            Media media = new Media();
            media.mediaId = object.key.substring(object.key.lastIndexOf('/') + 1);
            media.size = object.size;
            media.uploaded = true;
            a.medias.add(media);
            a.files.add(object);
        }
        a.status = SUBMITTED;
        a.submittedAt = System.currentTimeMillis();
        return ok();
    }

    /** resultString（AccessoryBaseInfo 的 JSON）所指的已上传对象；不存在或属于他人时为 null */
    private StoredObject uploadedObject(long userId, String resultString) {
        String path;
        try {
            path = str(JsonParser.parseString(resultString).getAsJsonObject(), "fileDirectoryPath");
        } catch (RuntimeException e) {
            return null;
        }
        if (isEmpty(path)) {
            return null;
        }
        for (StoredObject object : mObjects.values()) {
            if (object.key.equals(path) && (object.ownerId == null || object.ownerId == userId)) {
                return object;
            }
        }
        return null;
    }

    // ---- 成果列表与管理 ----

    private synchronized JsonObject list(AccountStore.Account user, JsonObject request) {
        String filter = str(request, "achievementStatus");
        String keyword = str(request, "achievementName");
        long now = System.currentTimeMillis();
        List<Project> projects = new ArrayList<>();
        for (Project p : mProjects.values()) {
            if (p.ownerId == user.id) {
                projects.add(p);
            }
        }
        projects.sort(Comparator.comparingLong((Project p) -> p.createdAt).reversed());
        JsonArray list = new JsonArray();
        for (Project p : projects) {
            JsonArray items = new JsonArray();
            for (Achievement a : mAchievements.values()) {
                if (a.spId.equals(p.spId) && matches(status(a, now), filter)
                        && (isEmpty(keyword) || a.name.toLowerCase().contains(keyword.trim().toLowerCase()))) {
                    items.add(achievementJson(a));
                }
            }
            if (items.size() == 0) {
                continue;
            }
            JsonObject project = new JsonObject();
            project.addProperty("spId", p.spId);
            project.addProperty("shepherdName", p.name);
            project.addProperty("isFold", false);
            project.addProperty("isCreateLocal", p.createLocal);
            project.add("list", items);
            list.add(project);
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", filter);
        json.addProperty("statusName", statusName(filter));
        json.add("list", list);
        return okExt(json);
    }

    private synchronized JsonObject renameProject(AccountStore.Account user, JsonObject request) {
        Project p = mProjects.get(str(request, "spId"));
        if (p == null || p.ownerId != user.id) {
            return fail("项目不存在");
        }
        String error = checkName(str(request, "name"));
        if (error != null) {
            return fail(error);
        }
        p.name = str(request, "name").trim();
        return ok();
    }

    private synchronized JsonObject renameAchievement(AccountStore.Account user, JsonObject request) {
        Achievement a = mAchievements.get(str(request, "id"));
        if (a == null || a.ownerId != user.id) {
            return fail("全景不存在");
        }
        String error = checkName(str(request, "reName"));
        if (error != null) {
            return fail(error);
        }
        a.name = str(request, "reName").trim();
        a.updatedAt = System.currentTimeMillis();
        return ok();
    }

    private synchronized JsonObject delete(AccountStore.Account user, List<String> ids) {
        if (ids.isEmpty()) {
            return fail("请先选中要删除的成果");
        }
        for (String id : ids) {
            Achievement a = mAchievements.get(id);
            if (a == null || a.ownerId != user.id) {
                return fail("全景不存在：" + id);
            }
        }
        for (String id : ids) {
            Achievement a = mAchievements.remove(id);
            if (a != null) {
                removeProjectIfEmpty(a.spId);
            }
        }
        return ok();
    }

    private synchronized JsonObject download(AccountStore.Account user, String id) {
        Achievement a = mAchievements.get(id);
        if (a == null || a.ownerId != user.id) {
            return fail("全景不存在");
        }
        if (!COMPLETE.equals(status(a, System.currentTimeMillis())) || a.files.isEmpty()) {
            return fail("全景尚未处理完成，无法下载");
        }
        return okExt(url(a.files.get(0)));
    }

    // ---- 我的作品 ----

    private synchronized JsonObject works(AccountStore.Account user, JsonObject request) {
        String keyword = str(request, "opusName");
        final boolean byCreate = "CREATE_TIME".equals(str(request, "orderBy"));
        int pageNum = Math.max(1, parseInt(str(request, "pageNum"), 1));
        int pageSize = Math.max(1, parseInt(str(request, "pageSize"), 10));
        List<Work> works = new ArrayList<>();
        for (Work w : mWorks.values()) {
            if (w.ownerId == user.id && !w.deleted && (isEmpty(keyword) || w.name.toLowerCase().contains(keyword.trim().toLowerCase()))) {
                works.add(w);
            }
        }
        works.sort(Comparator.comparingLong((Work w) -> byCreate ? w.createdAt : w.updatedAt).reversed());
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < works.size() && i < pageNum * pageSize; i++) {
            list.add(workJson(works.get(i)));
        }
        JsonObject json = new JsonObject();
        json.addProperty("total", works.size());
        json.addProperty("pageNum", pageNum);
        json.addProperty("pageSize", pageSize);
        json.add("list", list);
        return okExt(json);
    }

    private synchronized JsonObject addWork(AccountStore.Account user, JsonObject request) {
        String error = checkName(str(request, "opusName"));
        if (error != null) {
            return fail(error);
        }
        List<String> ids = strings(request, "upScenes", "achievementId");
        if (ids.isEmpty()) {
            return fail("请选择全景");
        }
        long now = System.currentTimeMillis();
        for (String id : ids) {
            Achievement a = mAchievements.get(id);
            if (a == null || a.ownerId != user.id) {
                return fail("全景不存在：" + id);
            }
            if (!COMPLETE.equals(status(a, now))) {
                return fail("全景尚未处理完成：" + a.name);
            }
        }
        Work w = new Work();
        w.id = String.valueOf(mNextId++);
        w.ownerId = user.id;
        w.name = str(request, "opusName").trim();
        w.achievementIds.addAll(ids);
        w.createdAt = now;
        w.updatedAt = now;
        mWorks.put(w.id, w);
        return ok();
    }

    private synchronized JsonObject renameWork(AccountStore.Account user, JsonObject request) {
        Work w = mWorks.get(str(request, "id"));
        if (w == null || w.deleted || w.ownerId != user.id) {
            return fail("作品不存在");
        }
        String error = checkName(str(request, "opusName"));
        if (error != null) {
            return fail(error);
        }
        w.name = str(request, "opusName").trim();
        w.updatedAt = System.currentTimeMillis();
        return ok();
    }

    private synchronized JsonObject deleteWork(AccountStore.Account user, String id) {
        Work w = mWorks.get(id);
        if (w == null || w.deleted || w.ownerId != user.id) {
            return fail("作品不存在");
        }
        w.deleted = true;
        w.updatedAt = System.currentTimeMillis();
        return ok();
    }

    private JsonObject panoParam() {
        JsonObject json = new JsonObject();
        json.addProperty("shareUrl", mServer.getBaseUrl() + "/pano/share");
        json.addProperty("myProjectShareUrl", mServer.getBaseUrl() + "/pano/work");
        json.addProperty("editUrl", mServer.getBaseUrl() + "/pano/edit");
        return json;
    }

    /** 查看网页：全景或作品的名称与图片，每次打开记一次访问 */
    private synchronized Reply page(String id, boolean work) {
        String title;
        List<String> images = new ArrayList<>();
        if (work) {
            Work w = mWorks.get(id);
            if (w == null || w.deleted) {
                return Reply.text(404, "text/html;charset=utf-8", "<html><body>作品不存在</body></html>");
            }
            w.viewCount++;
            title = w.name;
            for (String achievementId : w.achievementIds) {
                Achievement a = mAchievements.get(achievementId);
                if (a != null && !a.files.isEmpty()) {
                    images.add(url(a.files.get(0)));
                }
            }
        } else {
            Achievement a = mAchievements.get(id);
            if (a == null) {
                return Reply.text(404, "text/html;charset=utf-8", "<html><body>全景不存在</body></html>");
            }
            a.viewCount++;
            title = a.name;
            if (!a.files.isEmpty()) {
                images.add(url(a.files.get(0)));
            }
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (String image : images) {
            html.append("<img style=\"width:100%\" src=\"").append(escape(image)).append("\"/>");
        }
        return Reply.text(200, "text/html;charset=utf-8", html.append("</body></html>").toString());
    }

    /** 注销账号时删除其全部成果、项目与作品 */
    synchronized void deleteOwner(long ownerId) {
        mProjects.values().removeIf(p -> p.ownerId == ownerId);
        mAchievements.values().removeIf(a -> a.ownerId == ownerId);
        mWorks.values().removeIf(w -> w.ownerId == ownerId);
        mSts.values().removeIf(s -> s.ownerId == ownerId);
    }

    // ---- JSON ----

    private JsonObject achievementJson(Achievement a) {
        long now = System.currentTimeMillis();
        JsonObject json = new JsonObject();
        json.addProperty("id", a.id);
        json.addProperty("eventId", a.eventId);
        json.addProperty("achievementName", a.name);
        json.addProperty("achievementType", a.type);
        json.addProperty("achievementStatus", status(a, now));
        json.addProperty("thumbnailUrl", a.files.isEmpty() ? null : url(a.files.get(0)));
        json.addProperty("workTime", formatTime(a.updatedAt));
        long size = 0;
        for (StoredObject object : a.files) {
            size += object.size;
        }
        json.addProperty("resultDataSize", String.valueOf(size));
        json.addProperty("scenesNum", 1);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("viewCount", a.viewCount);
        json.add("panoStatistics", statistics);
        JsonArray medias = new JsonArray();
        for (Media m : a.medias) {
            JsonObject media = new JsonObject();
            media.addProperty("mediaId", m.mediaId);
            media.addProperty("duration", m.size);
            media.addProperty("uploaded", m.uploaded ? 1 : 0);
            medias.add(media);
        }
        json.add("mediaInfos", medias);
        return json;
    }

    private JsonObject workJson(Work w) {
        String thumb = null;
        int scenes = 0;
        for (String id : w.achievementIds) {
            Achievement a = mAchievements.get(id);
            if (a == null) {
                continue;
            }
            scenes++;
            if (thumb == null && !a.files.isEmpty()) {
                thumb = url(a.files.get(0));
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", w.id);
        json.addProperty("opusName", w.name);
        json.addProperty("opusStatus", COMPLETE);
        json.addProperty("thumbUrl", thumb);
        json.addProperty("updateTime", formatTime(w.updatedAt));
        json.addProperty("createTime", formatTime(w.createdAt));
        json.addProperty("scenesNum", scenes);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("viewCount", w.viewCount);
        json.add("panoStatistics", statistics);
        return json;
    }

    // ---- 工具 ----

    /** 提交处理后：前一半时间排队，后一半处理中，到时完成 */
    private String status(Achievement a, long now) {
        if (!SUBMITTED.equals(a.status)) {
            return a.status;
        }
        long total = mServer.mOptions.processSeconds * 1000L;
        long elapsed = now - a.submittedAt;
        if (elapsed >= total) {
            return COMPLETE;
        }
        return elapsed < total / 2 ? WAITING_FOR_PROCESS : PROCESSING;
    }

    private static boolean matches(String status, String filter) {
        if (isEmpty(filter)) {
            return true;
        }
        if (WAITING_IN_LINE.equals(filter)) {
            return WAITING_IN_LINE.equals(status) || WAITING_FOR_PROCESS.equals(status) || PROCESSING.equals(status);
        }
        return filter.equals(status);
    }

    private static String statusName(String status) {
        if (COMPLETE.equals(status)) {
            return "处理完成";
        } else if (WAITING_IN_LINE.equals(status)) {
            return "排队等待中";
        } else if (FAIL.equals(status)) {
            return "处理失败";
        } else if (WAITING_FOR_UPLOAD.equals(status)) {
            return "等待上传";
        }
        return "全部";
    }

    private Project newProject(long ownerId, String name, boolean local) {
        Project p = new Project();
        p.spId = String.valueOf(mNextId++);
        p.ownerId = ownerId;
        p.name = name;
        p.createLocal = local;
        p.createdAt = System.currentTimeMillis();
        mProjects.put(p.spId, p);
        return p;
    }

    private Achievement newAchievement(long ownerId, String spId, String name, String type) {
        Achievement a = new Achievement();
        a.id = String.valueOf(mNextId++);
        a.spId = spId;
        a.ownerId = ownerId;
        a.name = name;
        a.type = type;
        a.eventId = a.id;
        a.createdAt = System.currentTimeMillis();
        a.updatedAt = a.createdAt;
        mAchievements.put(a.id, a);
        return a;
    }

    private void removeProjectIfEmpty(String spId) {
        for (Achievement a : mAchievements.values()) {
            if (a.spId.equals(spId)) {
                return;
            }
        }
        mProjects.remove(spId);
    }

    private String url(StoredObject object) {
        return mServer.getBaseUrl() + "/" + object.bucket + "/" + object.key;
    }

    private static String checkName(String name) {
        if (isEmpty(name)) {
            return "名称不能为空";
        }
        if (name.trim().length() > 50) {
            return "名称不能超过50个字";
        }
        return null;
    }

    private static List<String> single(String id) {
        List<String> list = new ArrayList<>();
        if (!isEmpty(id)) {
            list.add(id);
        }
        return list;
    }

    /** 数组 key 中的字符串；给出 field 时取每个对象的该字段 */
    private static List<String> strings(JsonObject json, String key, String... field) {
        List<String> list = new ArrayList<>();
        if (json == null || !json.has(key) || !json.get(key).isJsonArray()) {
            return list;
        }
        for (JsonElement element : json.getAsJsonArray(key)) {
            String value = field.length == 0 ? (element.isJsonNull() ? null : element.getAsString())
                    : (element.isJsonObject() ? str(element.getAsJsonObject(), field[0]) : null);
            if (!isEmpty(value)) {
                list.add(value);
            }
        }
        return list;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static byte[] md5(byte[] data) {
        return digest("MD5", data);
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
