/*
 * Drives the login, sign-up and password-reset screens of InitActivity through AppHost taps and
 * typing, with the in-process backend serving every request. Each test takes a fresh number from
 * Walk.newPhone, often creates the account first with Walk.signUp, then starts the app, either
 * cold or through Walk.openLogin. Results are checked on the rendered screen, on toasts, and by
 * calling the server directly to confirm which password or binding is now in force. The sandbox's
 * singletons and stored preferences outlive each test, so tearDown has to clear them.
 */
package com.garsalix.djiremotecontrol.account;

import com.google.gson.JsonObject;
import com.telnovan.netlib.NetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.launcher.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in and up on the login screens of InitActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void tearDown() {
        // Clears the stored session and shared preferences, so the next test does not start logged
        // in or past the first-start screens.
        Walk.reset();
    }

    /** A1, A2: first start, agreement, SMS code behind the captcha, log in: the home page greets the user by name. */
    @Test
    public void smsLoginFromFirstStartEndsOnHomeWithName() throws Exception {
        String phone = Walk.newPhone();
        Walk.signUp(phone, "张飞手", "secret123");

        // The app starts without openLogin's stored flags, because tearDown cleared them, so this
        // run goes through the first-start path.
        AppHost host = new AppHost().start();
        host.step("tap tv_agreement");
        // The same id is tapped twice. The wait between the taps requires both the login fragment
        // and the agreement dialog to be up before the second tap.
        Walk.waitFor(host, "fragment: LoginFragment", "dialog: AgreementDialog");
        host.step("tap tv_agreement");
        host.step("tap login_fragment_allow_agreement_ll");
        host.step("type login_fragment_phone_input " + phone);
        host.step("tap tv_login_verification_code");
        Walk.waitForToast(host, "验证码请求成功");
        host.step("type login_fragment_verification_input " + Walk.smsCode(phone));
        // Settles 2.1 s, so the login tap is not dropped as a repeat of a tap in the previous 2 s.
        Walk.pauseBeforeTap(host);
        host.step("tap login_fragment_btn_login");

        Walk.waitFor(host, "fragment: PanoramaHomePageFragment", "你好，张飞手");
    }

    /** A3: password login. */
    @Test
    public void passwordLoginEndsOnHome() throws Exception {
        String phone = Walk.newPhone();
        Walk.signUp(phone, "密码飞手", "secret123");

        AppHost host = Walk.openLogin();
        host.step("tap login_fragment_allow_agreement_ll");
        // Column 1 is the password segment, which shows et_set_password_input in place of the
        // SMS-code field.
        Walk.segment(host, 1);
        host.step("type login_fragment_phone_input " + phone);
        host.step("type et_set_password_input secret123");
        Walk.pauseBeforeTap(host);
        host.step("tap login_fragment_btn_login");

        Walk.waitFor(host, "fragment: PanoramaHomePageFragment", "你好，密码飞手");
    }

    /** A5: the first SMS login of a new number asks for nickname and password, then goes home. */
    @Test
    public void firstSmsLoginCompletesRegistration() throws Exception {
        // No signUp here, so the number has no account, and the login is expected to continue into
        // RegisterFragment.
        String phone = Walk.newPhone();
        AppHost host = Walk.openLogin();
        host.step("tap login_fragment_allow_agreement_ll");
        host.step("type login_fragment_phone_input " + phone);
        host.step("tap tv_login_verification_code");
        Walk.waitForToast(host, "验证码请求成功");
        host.step("type login_fragment_verification_input " + Walk.smsCode(phone));
        Walk.pauseBeforeTap(host);
        host.step("tap login_fragment_btn_login");
        Walk.waitFor(host, "fragment: RegisterFragment");

        Walk.type(host, "info_fragment_nickname_input", "新飞手");
        Walk.type(host, "info_fragment_set_password_input", "pass1234");
        Walk.type(host, "info_fragment_set_password_confirm_input", "pass1234");
        Walk.tap(host, "info_fragment_btn_confirm");

        Walk.waitFor(host, "fragment: PanoramaHomePageFragment", "你好，新飞手");
        // Asks the server directly, which proves the password typed on RegisterFragment was saved
        // for this number.
        assertTrue(Walk.passwordLogin(phone, "pass1234").get("success").getAsBoolean());
    }

    /** A4: a WeChat already bound to an account logs straight in. */
    @Test
    public void boundWechatLogsIn() throws Exception {
        String phone = Walk.newPhone();
        String token = Walk.signUp(phone, "微信飞手", "secret123");
        // Binds the fixed WeChat identity to the new account through the API. The app's WeChat tap
        // is expected to arrive with this identity, since the bind check in UserCenterTest asserts
        // the same unionId.
        JsonObject bind = Walk.post("api/account/third/bind", token, "{\"thirdType\":\"weixin\",\"accessToken\":\"a\","
                + "\"unionId\":\"oStubUnionId000000000000001\",\"openId\":\"oStubOpenId0000000000000001\"}");
        assertTrue(bind.toString(), bind.get("success").getAsBoolean());
        try {
            AppHost host = Walk.openLogin();
            host.step("tap login_fragment_allow_agreement_ll");
            Walk.pauseBeforeTap(host);
            host.step("tap login_wechat_button");
            Walk.waitFor(host, "fragment: PanoramaHomePageFragment", "你好，微信飞手");
        } finally {
            // Unbinding in finally keeps the shared WeChat identity free. If it stayed bound,
            // unboundWechatRegistersByBindingPhone would log straight in.
            Walk.post("api/account/third/unbind", token, "{\"thirdType\":\"weixin\"}");
        }
    }

    /** A6 (via A4): an unbound WeChat is sent to bind a phone with an SMS code, and the new account goes home. */
    @Test
    public void unboundWechatRegistersByBindingPhone() throws Exception {
        String phone = Walk.newPhone();
        AppHost host = Walk.openLogin();
        host.step("tap login_fragment_allow_agreement_ll");
        Walk.pauseBeforeTap(host);
        host.step("tap login_wechat_button");
        // The expected text is the nickname the backend returns for its WeChat user, shown before
        // any phone is entered.
        Walk.waitFor(host, "fragment: RegisterFragment", "测试微信用户");
        try {
            Walk.type(host, "info_fragment_phone_input", phone);
            Walk.tap(host, "info_verification_code");
            // No toast is awaited here, so the test polls for the SMS code instead: up to 50 × 100
            // ms, about 5 s of settling.
            for (int i = 0; i < 50 && Walk.smsCode(phone) == null; i++) {
                host.settle(100);
            }
            Walk.type(host, "info_fragment_verification_input", Walk.smsCode(phone));
            Walk.tap(host, "info_fragment_btn_confirm");
            Walk.waitFor(host, "fragment: PanoramaHomePageFragment", "你好，测试微信用户");
        } finally {
            // The token of the account the app just created. It is null if registration never
            // completed, in which case there is nothing to unbind.
            String token = NetConfig.getInstance().getToken();
            if (token != null) {
                Walk.post("api/account/third/unbind", token, "{\"thirdType\":\"weixin\"}");
            }
        }
    }

    /** A7: forgot password: reset with an SMS code, back on the login page, the new password works. */
    @Test
    public void forgotPasswordResetsIt() throws Exception {
        String phone = Walk.newPhone();
        Walk.signUp(phone, "忘记飞手", "secret123");
        AppHost host = Walk.openLogin();
        // The forgot-password link is tapped after switching to the password segment.
        Walk.segment(host, 1);
        host.step("tap login_forget_password");
        Walk.waitFor(host, "fragment: ChangeUserInfoFragment");

        Walk.type(host, "change_userinfo_fragment_phone_input", phone);
        Walk.tap(host, "change_userinfo_fragment_verification_code");
        Walk.waitForToast(host, "验证码请求成功");
        Walk.type(host, "change_userinfo_fragment_set_password_input", "newpass88");
        Walk.type(host, "change_userinfo_fragment_set_password_confirm_input", "newpass88");
        Walk.type(host, "change_userinfo_fragment_verification_input", Walk.smsCode(phone));
        Walk.tap(host, "change_userinfo_fragment_confirm");

        Walk.waitFor(host, "fragment: LoginFragment");
        assertTrue(Walk.passwordLogin(phone, "newpass88").get("success").getAsBoolean());
        // The old password must now be refused with the server's wrong-password hint, not just
        // fail.
        assertEquals("密码错误", Walk.passwordLogin(phone, "secret123").get("hint").getAsString());
    }

    /** Rule (A2, A4): without the agreement ticked, login is refused before any request. */
    @Test
    public void loginNeedsTheAgreementTicked() throws Exception {
        String phone = Walk.newPhone();
        Walk.signUp(phone, "协议飞手", "secret123");
        AppHost host = Walk.openLogin();
        // openLogin only suppresses the agreement dialog. It does not tick the agreement box,
        // which stays unticked in this test.
        Walk.segment(host, 1);
        host.step("type login_fragment_phone_input " + phone);
        host.step("type et_set_password_input secret123");
        Walk.pauseBeforeTap(host);
        host.step("tap login_fragment_btn_login");

        Walk.waitForToast(host, "请先阅读并同意《用户协议》和《隐私政策》");
        Walk.waitFor(host, "fragment: LoginFragment");
        // A null token shows that no login response was stored.
        assertNull(NetConfig.getInstance().getToken());
    }

    /** Rules (A1, A2): a malformed number gets no code; a wrong code shows the server's hint and stays on login. */
    @Test
    public void badNumberAndWrongCodeAreRefused() {
        AppHost host = Walk.openLogin();
        host.step("tap login_fragment_allow_agreement_ll");
        // Five digits is not a valid phone number, so the app refuses to request a code.
        host.step("type login_fragment_phone_input 12345");
        host.step("tap tv_login_verification_code");
        Walk.waitForToast(host, "请输入正确的手机号码");
        // The backend recorded no code for the number, so no request reached it.
        assertNull(Walk.smsCode("12345"));

        String phone = Walk.newPhone();
        host.step("type login_fragment_phone_input " + phone);
        host.step("tap tv_login_verification_code");
        Walk.waitForToast(host, "验证码请求成功");
        // Picks a code that is guaranteed to differ from the real one. If the sent code is
        // "000000", "111111" is typed; otherwise "000000" is typed.
        String wrong = Walk.smsCode(phone).equals("000000") ? "111111" : "000000";
        host.step("type login_fragment_verification_input " + wrong);
        Walk.pauseBeforeTap(host);
        host.step("tap login_fragment_btn_login");

        Walk.waitForToast(host, "验证码错误");
        Walk.waitFor(host, "fragment: LoginFragment");
        // The session stays empty after the server rejects the code.
        assertNull(NetConfig.getInstance().getToken());
    }
}
