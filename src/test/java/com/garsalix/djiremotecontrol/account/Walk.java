package com.garsalix.djiremotecontrol.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garsalix.djiremotecontrol.activity.TestMyApplication;
import com.garsalix.djiremotecontrol.permission.SdkKeyConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.beans.UserInfo;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.launcher.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shared steps of the account and home tests: fresh phone numbers, waiting for a screen, an earlier sign-up. */
final class Walk {
    private static final AtomicInteger sNext = new AtomicInteger(new Random().nextInt(50000000));
    private static final OkHttpClient sClient = new OkHttpClient();

    private Walk() {
    }

    static String newPhone() {
        return String.format("139%08d", sNext.getAndIncrement());
    }

    /** Lets the app run (clock and real time) until the screen shows every part, then asserts it does. */
    static String waitFor(AppHost host, String... parts) {
        String screen = host.screen();
        for (long end = System.currentTimeMillis() + 15000; !containsAll(screen, parts) && System.currentTimeMillis() < end; ) {
            host.settle(100);
            screen = host.screen();
        }
        assertTrue(screen, containsAll(screen, parts));
        return screen;
    }

    /** Lets the app run until a toast with the given text was shown, then asserts it was. */
    static void waitForToast(AppHost host, String text) {
        for (long end = System.currentTimeMillis() + 15000; !text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            host.settle(100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static boolean containsAll(String screen, String... parts) {
        for (String p : parts) {
            if (!screen.contains(p)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The shown view with this id. Screens that host several fragments of one layout (RegisterFragment x2,
     * ChangeUserInfoFragment x3) hold the id more than once; the hidden copies come first in the tree.
     */
    static View shown(AppHost host, String idName) {
        return host.find(idName);
    }

    static void tap(AppHost host, String idName) {
        shown(host, idName).performClick();
        host.settle(500);
    }

    static void type(AppHost host, String idName, String text) {
        ((EditText) shown(host, idName)).setText(text);
        host.settle(300);
    }

    /** Taps a segment of the login page's segmented control (0 SMS code, 1 password). */
    static void segment(AppHost host, int column) {
        ((ViewGroup) shown(host, "login_segment_view")).getChildAt(column).performClick();
        host.settle(300);
    }

    /** Login taps within 2 s of the previous one are dropped by the app: let that time pass. */
    static void pauseBeforeTap(AppHost host) {
        host.settle(2100);
    }

    /** The SMS code the server sent to the phone (a person reads it from the message). */
    static String smsCode(String phone) {
        return TestMyApplication.sBackend.getLastSmsCode(phone);
    }

    /**
     * A person signed up earlier on another phone (through a WeChat of their own, then set a password and
     * unbound it), so no login code is pending for the number. Returns that session's token.
     */
    static String signUp(String phone, String nickname, String password) throws IOException {
        get("api/account/vcode?mobilePhone=" + phone, null);
        String token = post("api/account/register/third", null, "{\"thirdType\":\"weixin\",\"accessToken\":\"a\",\"unionId\":\"u"
                + phone + "\",\"openId\":\"o" + phone + "\",\"mobilePhone\":\"" + phone + "\",\"nickName\":\"" + nickname
                + "\",\"verificationCode\":\"" + smsCode(phone) + "\"}").getAsJsonObject("data").get("token").getAsString();
        post("api/account/register/userInfo", token, "{\"mobilePhone\":\"" + phone + "\",\"nickname\":\"" + nickname
                + "\",\"password\":\"" + password + "\"}");
        post("api/account/third/unbind", token, "{\"thirdType\":\"weixin\"}");
        return token;
    }

    static JsonObject get(String pathAndQuery, String token) throws IOException {
        Request.Builder request = new Request.Builder().url(TestMyApplication.sBackend.getBaseUrl() + "/" + pathAndQuery);
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = sClient.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** What the server answers to a password login (another client trying the account). */
    static JsonObject passwordLogin(String phone, String password) throws IOException {
        return post("api/account/login/password", null, "{\"MobilePhone\":\"" + phone + "\",\"AccountPassword\":\"" + password + "\"}");
    }

    static JsonObject post(String path, String token, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(TestMyApplication.sBackend.getBaseUrl() + "/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = sClient.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Leaves no session or stored flag behind for the next test (the sandbox and its singletons are shared). */
    static void reset() {
        NetConfig.getInstance().setUserInfo(null);
        SpUtil.clearSharedP();
    }

    /** The app as left by an earlier run that got past the first-start dialog and accepted the agreement: starts on the login page. */
    static AppHost openLogin() {
        SpUtil.putBool("not_first_come_in", true);
        SdkKeyConfig.getInstance().setNeedShowAgree(false);
        AppHost host = new AppHost().start();
        waitFor(host, "fragment: LoginFragment");
        return host;
    }

    /** The app as left by an earlier run: past the first-start dialog, with the given session stored; starts it and waits for the home page. */
    static AppHost openLoggedIn(String token, String nickname) {
        SpUtil.putBool("not_first_come_in", true);
        NetConfig.getInstance().setUserInfo(CommonUtil.fromJsonStr(UserInfo.class, "{\"token\":\"" + token + "\"}"));
        AppHost host = new AppHost().start();
        waitFor(host, "fragment: PanoramaHomePageFragment", "你好，" + nickname);
        return host;
    }
}
