// Stand-in for the backend's account service (SMS codes, sign-in, tokens, WeChat binding) behind AccountApi (not served).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import static stubs.server.BackendServer.fail;
import static stubs.server.BackendServer.isEmpty;
import static stubs.server.BackendServer.ok;
import static stubs.server.BackendServer.okData;
import static stubs.server.BackendServer.str;

/**
 * 账号：按手机号；短信验证码打印到标准输出并校验；登录签发 token（请求头 token），有效期过半时续期。
 */
class AccountStore {

    /** 短信验证码类型 */
    static final String CODE_LOGIN = "login";
    static final String CODE_CANCELLATION = "cancellation";
    static final String CODE_REGISTER = "register";

    private static final Pattern PHONE = Pattern.compile("[1][12345789]\\d{9}");
    private static final long CODE_VALID_MILLIS = 5 * 60 * 1000L;
    private static final int CODE_MAX_FAILURES = 5;

    static final class Account {
        long id;
        String mobilePhone;
        String nickname;
        String salt;
        String passwordHash;
        boolean registerFlag;
        String unionId;
        String openId;
        String thirdNickname;
        String createTime;
    }

    static final class Token {
        String value;
        long accountId;
        long issuedAt;
        long expiresAt;
    }

    private static final class SmsCode {
        String code;
        long sentAt;
        int failures;
    }

    private final BackendServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<Long, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, Token> mTokens = new LinkedHashMap<>();
    /** key：手机号|类型 */
    private final Map<String, SmsCode> mCodes = new LinkedHashMap<>();
    private final Map<String, String> mLastCodes = new LinkedHashMap<>();
    private long mNextId = 10001;

    AccountStore(BackendServer server) {
        mServer = server;
    }

    void register(BackendServer s) {
        s.route("POST", "api/account/vcode/v2", false, c -> BackendServer.Reply.json(sendCodeV2(c.json())));
        s.route("GET", "api/account/vcode", false, c -> BackendServer.Reply.json(sendCode(c.query("mobilePhone"), CODE_REGISTER)));
        s.route("POST", "api/account/login/code", false, c -> BackendServer.Reply.json(loginByCode(c.json())));
        s.route("POST", "api/account/login/password", false, c -> BackendServer.Reply.json(loginByPassword(c.json())));
        s.route("POST", "api/account/login/third", false, c -> BackendServer.Reply.json(loginByThird(c.json())));
        s.route("POST", "api/account/register/third", false, c -> BackendServer.Reply.json(registerByThird(c.json())));
        s.route("POST", "api/account/register/userInfo", true, c -> BackendServer.Reply.json(registerByUserInfo(c.user, c.json())));
        s.route("POST", "api/account/password/reset", false, c -> BackendServer.Reply.json(resetPassword(c.json())));
        s.route("POST", "api/account/phone/change", true, c -> BackendServer.Reply.json(changePhone(c.user, c.json())));
        s.route("POST", "api/account/cancel", true, c -> BackendServer.Reply.json(cancel(c.user, c.json())));
        s.route("POST", "api/account/nickname", true, c -> BackendServer.Reply.json(changeNickname(c.user, c.json())));
        s.route("GET", "api/account/userInfo", true, c -> BackendServer.Reply.json(okData(userInfo(c.user, c.token.value))));
        s.route("GET", "api/account/third/bindInfo", true, c -> BackendServer.Reply.json(bindInfo(c.user)));
        s.route("POST", "api/account/third/bind", true, c -> BackendServer.Reply.json(bindThird(c.user, c.token, c.json())));
        s.route("POST", "api/account/third/unbind", true, c -> BackendServer.Reply.json(unbindThird(c.user, c.json())));
    }

    // ---- token ----

    /** 有效的 token，缺少、未知或过期时为 null */
    synchronized Token checkToken(String value) {
        if (isEmpty(value)) {
            return null;
        }
        Token token = mTokens.get(value);
        if (token == null) {
            return null;
        }
        if (token.expiresAt <= System.currentTimeMillis() || !mAccounts.containsKey(token.accountId)) {
            mTokens.remove(value);
            return null;
        }
        return token;
    }

    synchronized Account account(long id) {
        return mAccounts.get(id);
    }

    /** 有效期已过半时签发新 token（旧 token 到期前仍可用），否则为 null */
    synchronized String renewIfNeeded(Token token) {
        long now = System.currentTimeMillis();
        if (!mTokens.containsKey(token.value) || now - token.issuedAt < (token.expiresAt - token.issuedAt) / 2) {
            return null;
        }
        return issueToken(mAccounts.get(token.accountId)).value;
    }

    private Token issueToken(Account account) {
        Token token = new Token();
        token.value = UUID.randomUUID().toString().replace("-", "");
        token.accountId = account.id;
        token.issuedAt = System.currentTimeMillis();
        token.expiresAt = token.issuedAt + mServer.mOptions.tokenTtlSeconds * 1000L;
        mTokens.put(token.value, token);
        return token;
    }

    private void revokeTokens(long accountId) {
        Iterator<Token> it = mTokens.values().iterator();
        while (it.hasNext()) {
            if (it.next().accountId == accountId) {
                it.remove();
            }
        }
    }

    // ---- 短信验证码 ----

    synchronized String lastCode(String mobilePhone) {
        return mLastCodes.get(mobilePhone);
    }

    private synchronized JsonObject sendCodeV2(JsonObject request) {
        String phone = str(request, "mobile");
        String type = str(request, "vCodeType");
        JsonObject captcha = request.has("captcha") && request.get("captcha").isJsonObject()
                ? request.getAsJsonObject("captcha") : null;
        // 必须先通过人机验证
        if (captcha == null || isEmpty(str(captcha, "passToken"))) {
            return fail("请先完成人机验证", "403");
        }
        if (!CODE_LOGIN.equals(type) && !CODE_CANCELLATION.equals(type)) {
            return fail("验证码类型错误");
        }
        if (CODE_CANCELLATION.equals(type) && findByPhone(phone) == null) {
            return fail("该手机号未注册");
        }
        return sendCode(phone, type);
    }

    private synchronized JsonObject sendCode(String phone, String type) {
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号");
        }
        String key = phone + "|" + type;
        long now = System.currentTimeMillis();
        SmsCode previous = mCodes.get(key);
        if (previous != null && now - previous.sentAt < mServer.mOptions.smsIntervalSeconds * 1000L) {
            return fail("验证码发送过于频繁，请稍后再试");
        }
        SmsCode code = new SmsCode();
        code.code = String.format("%06d", mRandom.nextInt(1000000));
        code.sentAt = now;
        mCodes.put(key, code);
        mLastCodes.put(phone, code.code);
        System.out.println("SMS code for " + phone + ": " + code.code);
        System.out.flush();
        return ok();
    }

    /** 校验并用掉验证码，错误时返回提示 */
    private String useCode(String phone, String type, String input) {
        String key = phone + "|" + type;
        SmsCode code = mCodes.get(key);
        if (code == null || System.currentTimeMillis() - code.sentAt > CODE_VALID_MILLIS) {
            mCodes.remove(key);
            return "验证码已失效，请重新获取";
        }
        if (isEmpty(input) || !code.code.equals(input.trim())) {
            code.failures++;
            if (code.failures >= CODE_MAX_FAILURES) {
                mCodes.remove(key);
            }
            return "验证码错误";
        }
        mCodes.remove(key);
        return null;
    }

    // ---- 登录与注册 ----

    private synchronized JsonObject loginByCode(JsonObject request) {
        String phone = str(request, "mobilePhone");
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号");
        }
        String error = useCode(phone, CODE_LOGIN, str(request, "verificationCode"));
        if (error != null) {
            return fail(error);
        }
        Account account = findByPhone(phone);
        if (account == null) {
            // 首次登录即注册，需再补充昵称与密码
            account = newAccount(phone, null);
            account.registerFlag = true;
        }
        return okData(userInfo(account, issueToken(account).value));
    }

    private synchronized JsonObject loginByPassword(JsonObject request) {
        String phone = str(request, "MobilePhone");
        if (isEmpty(phone)) {
            phone = str(request, "AccountName");
        }
        Account account = findByPhone(phone);
        if (account == null) {
            return fail("账号不存在");
        }
        if (account.passwordHash == null) {
            return fail("该账号未设置密码，请使用验证码登录");
        }
        if (!account.passwordHash.equals(hash(account.salt, str(request, "AccountPassword")))) {
            return fail("密码错误");
        }
        return okData(userInfo(account, issueToken(account).value));
    }

    private synchronized JsonObject loginByThird(JsonObject request) {
        String error = checkThird(request);
        if (error != null) {
            return fail(error);
        }
        Account account = findByUnionId(str(request, "unionId"));
        if (account == null) {
            // 未绑定手机号：成功，interMsg 301，由客户端转到绑定手机号注册
            JsonObject answer = BackendServer.answer(true, "请绑定手机号", "301");
            answer.add("data", null);
            return answer;
        }
        account.openId = str(request, "openId");
        return okData(userInfo(account, issueToken(account).value));
    }

    private synchronized JsonObject registerByThird(JsonObject request) {
        String error = checkThird(request);
        if (error != null) {
            return fail(error);
        }
        String phone = str(request, "mobilePhone");
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号");
        }
        String nickname = str(request, "nickName");
        if (isEmpty(nickname)) {
            return fail("昵称不能为空");
        }
        String unionId = str(request, "unionId");
        if (findByUnionId(unionId) != null) {
            return fail("该微信已绑定其他账号");
        }
        Account account = findByPhone(phone);
        if (account != null && account.unionId != null) {
            return fail("该手机号已绑定其他微信");
        }
        error = useCode(phone, CODE_REGISTER, str(request, "verificationCode"));
        if (error != null) {
            return fail(error);
        }
        if (account == null) {
            account = newAccount(phone, nickname.trim());
        }
        bind(account, request);
        return okData(userInfo(account, issueToken(account).value));
    }

    private synchronized JsonObject registerByUserInfo(Account account, JsonObject request) {
        if (!account.mobilePhone.equals(str(request, "mobilePhone"))) {
            return fail("手机号与当前账号不一致");
        }
        String nickname = str(request, "nickname");
        if (isEmpty(nickname)) {
            return fail("昵称不能为空");
        }
        String error = checkPassword(str(request, "password"));
        if (error != null) {
            return fail(error);
        }
        account.nickname = nickname.trim();
        setPassword(account, str(request, "password"));
        account.registerFlag = false;
        return ok();
    }

    private synchronized JsonObject resetPassword(JsonObject request) {
        String phone = str(request, "mobilePhone");
        Account account = findByPhone(phone);
        if (account == null) {
            return fail("账号不存在");
        }
        String password = str(request, "password");
        String error = checkPassword(password);
        if (error != null) {
            return fail(error);
        }
        if (!password.equals(str(request, "confirmPassword"))) {
            return fail("两次输入的密码不一致");
        }
        error = useCode(phone, CODE_LOGIN, str(request, "verificationCode"));
        if (error != null) {
            return fail(error);
        }
        setPassword(account, password);
        // 改密码后需重新登录
        revokeTokens(account.id);
        return ok();
    }

    private synchronized JsonObject changePhone(Account account, JsonObject request) {
        String phone = str(request, "mobilePhone");
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号");
        }
        if (phone.equals(account.mobilePhone)) {
            return fail("请输入新的手机号");
        }
        if (findByPhone(phone) != null) {
            return fail("该手机号已被其他账号使用");
        }
        String error = useCode(phone, CODE_LOGIN, str(request, "verificationCode"));
        if (error != null) {
            return fail(error);
        }
        account.mobilePhone = phone;
        return ok();
    }

    private synchronized JsonObject cancel(Account account, JsonObject request) {
        String phone = str(request, "mobilePhone");
        if (!account.mobilePhone.equals(phone)) {
            return fail("手机号与当前账号不一致");
        }
        String error = useCode(phone, CODE_CANCELLATION, str(request, "verificationCode"));
        if (error != null) {
            return fail(error);
        }
        mAccounts.remove(account.id);
        revokeTokens(account.id);
        mServer.mMedia.deleteOwner(account.id);
        return ok();
    }

    private synchronized JsonObject changeNickname(Account account, JsonObject request) {
        String nickname = str(request, "nickname");
        if (isEmpty(nickname)) {
            return fail("昵称不能为空");
        }
        if (nickname.trim().length() > 20) {
            return fail("昵称不能超过20个字");
        }
        account.nickname = nickname.trim();
        return ok();
    }

    // ---- 第三方（微信）绑定 ----

    private synchronized JsonObject bindInfo(Account account) {
        JsonArray list = new JsonArray();
        if (account.unionId != null) {
            JsonObject item = new JsonObject();
            item.addProperty("unionId", account.unionId);
            item.addProperty("thirdType", "weixin");
            item.addProperty("thirdNickname", account.thirdNickname);
            list.add(item);
        }
        return okData(list);
    }

    private synchronized JsonObject bindThird(Account account, Token token, JsonObject request) {
        String error = checkThird(request);
        if (error != null) {
            return fail(error);
        }
        Account owner = findByUnionId(str(request, "unionId"));
        if (owner != null && owner != account) {
            return fail("该微信已绑定其他账号");
        }
        if (account.unionId != null && owner == null) {
            return fail("当前账号已绑定其他微信，请先解绑");
        }
        bind(account, request);
        return okData(userInfo(account, token.value));
    }

    private synchronized JsonObject unbindThird(Account account, JsonObject request) {
        if (!"weixin".equals(str(request, "thirdType"))) {
            return fail("不支持的第三方类型");
        }
        if (account.unionId == null) {
            return fail("当前账号未绑定微信");
        }
        account.unionId = null;
        account.openId = null;
        account.thirdNickname = null;
        return ok();
    }

    /** 第三方授权信息检查（只支持微信），错误时返回提示 */
    private static String checkThird(JsonObject request) {
        if (!"weixin".equals(str(request, "thirdType"))) {
            return "不支持的第三方类型";
        }
        if (isEmpty(str(request, "accessToken")) || isEmpty(str(request, "unionId"))) {
            return "未获取到微信授权，请重试";
        }
        return null;
    }

    private static void bind(Account account, JsonObject request) {
        account.unionId = str(request, "unionId");
        account.openId = str(request, "openId");
        String wechatName = str(request, "nickName");
        account.thirdNickname = isEmpty(wechatName) ? "微信用户" : wechatName;
    }

    // ---- 工具 ----

    private Account newAccount(String phone, String nickname) {
        Account account = new Account();
        account.id = mNextId++;
        account.mobilePhone = phone;
        account.nickname = nickname;
        account.createTime = BackendServer.now();
        mAccounts.put(account.id, account);
        return account;
    }

    private Account findByPhone(String phone) {
        if (isEmpty(phone)) {
            return null;
        }
        for (Account account : mAccounts.values()) {
            if (phone.equals(account.mobilePhone)) {
                return account;
            }
        }
        return null;
    }

    private Account findByUnionId(String unionId) {
        if (isEmpty(unionId)) {
            return null;
        }
        for (Account account : mAccounts.values()) {
            if (unionId.equals(account.unionId)) {
                return account;
            }
        }
        return null;
    }

    /** UserInfo 的 JSON */
    private static JsonObject userInfo(Account account, String token) {
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        json.addProperty("mobilePhone", account.mobilePhone);
        json.addProperty("nickname", account.nickname);
        json.addProperty("registerFlag", account.registerFlag);
        return json;
    }

    private static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    private static String checkPassword(String password) {
        if (isEmpty(password)) {
            return "请输入密码";
        }
        if (password.length() < 6 || password.length() > 20) {
            return "密码长度为6-20位";
        }
        return null;
    }

    private void setPassword(Account account, String password) {
        account.salt = Long.toHexString(mRandom.nextLong());
        account.passwordHash = hash(account.salt, password);
    }

    private static String hash(String salt, String password) {
        if (salt == null || password == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
