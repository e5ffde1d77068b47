/*
 * Exercises the user-centre account tasks for a logged-in user: nickname, logout, password, phone,
 * account cancellation, WeChat binding and password validation. Each test creates an account with
 * Walk.signUp and opens the app already holding its token. The private helpers chain the
 * navigation: home page, then the user centre, then its account page. Each change is checked on
 * the screen and then confirmed through direct server calls such as userInfo, bindInfo or a
 * password login.
 */
package com.garsalix.djiremotecontrol.account;

import com.google.gson.JsonObject;
import com.garsalix.djiremotecontrol.permission.SdkKeyConfig;
import com.telnovan.netlib.NetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.launcher.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account jobs of the user centre (UserCenterActivity), reached from the home page of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @After
    public void tearDown() {
        // Clears the session and stored flags, because the next test would otherwise inherit this
        // user.
        Walk.reset();
    }

    /**
     * Starts the app with the stored token and taps the home page's user name. It returns once the
     * user centre's main fragment shows the nickname.
     */
    private static AppHost openUserCenter(String token, String nickname) {
        AppHost host = Walk.openLoggedIn(token, nickname);
        host.step("tap homepage_fragment_user_name");
        Walk.waitFor(host, "activity: UserCenterActivity", "fragment: UserCenterMainFragment", nickname);
        return host;
    }

    /**
     * Goes one level deeper than openUserCenter, to the account page, where the phone, password,
     * cancel and WeChat rows live.
     */
    private static AppHost openAccountPage(String token, String nickname) {
        AppHost host = openUserCenter(token, nickname);
        host.step("tap user_center_account_set_view");
        Walk.waitFor(host, "fragment: UserCenterAccountFragment");
        return host;
    }

    /** H4, A11: the user name on the home page opens the user centre; the nickname is changed there. */
    @Test
    public void changeNicknameFromUserCenter() throws Exception {
        String phone = Walk.newPhone();
        String token = Walk.signUp(phone, "旧昵称", "secret123");
        AppHost host = openUserCenter(token, "旧昵称");

        host.step("tap user_center_nick_name_view");
        host.step("type et_dialog_input 新昵称");
        host.step("tap warning_dialog_bt_confirm");

        Walk.waitForToast(host, "修改成功");
        Walk.waitFor(host, "新昵称");
        // The server's userInfo must show the new nickname, which proves the change was saved and
        // not only shown.
        assertEquals("新昵称", Walk.get("api/account/userInfo", token).getAsJsonObject("data").get("nickname").getAsString());
    }

    /** A13: log out clears the session, closes the user centre and asks for the agreement again; A1 then still gets an SMS code. */
    @Test
    public void logoutReturnsToLogin() throws Exception {
        String phone = Walk.newPhone();
        String token = Walk.signUp(phone, "退出飞手", "secret123");
        AppHost host = openUserCenter(token, "退出飞手");

        host.step("tap user_center_exit_login");
        // The logout asks for confirmation in a warning dialog before it clears anything.
        host.step("tap warning_dialog_bt_confirm");

        Walk.waitFor(host, "activity: InitActivity");
        assertNull(NetConfig.getInstance().getToken());
        // Logout turns the agreement prompt back on, so the login screen asks for the agreement
        // again.
        assertTrue(SdkKeyConfig.getInstance().isNeedShowAgree());
        host.step("tap tv_agreement");
        // The number still gets a login code after logout.
        host.step("type login_fragment_phone_input " + phone);
        host.step("tap tv_login_verification_code");
        Walk.waitForToast(host, "验证码请求成功");
    }

    /** A8: change password with an SMS code; the user centre closes and the new password is the one the server accepts. */
    @Test
    public void changePassword() throws Exception {
        String phone = Walk.newPhone();
        String token = Walk.signUp(phone, "改密飞手", "secret123");
        AppHost host = openAccountPage(token, "改密飞手");

        host.step("tap user_center_account_change_password_view");
        Walk.waitFor(host, "fragment: ChangeUserInfoFragment");
        Walk.type(host, "change_userinfo_fragment_phone_input", phone);
        Walk.tap(host, "change_userinfo_fragment_verification_code");
        Walk.waitForToast(host, "验证码请求成功");
        Walk.type(host, "change_userinfo_fragment_set_password_input", "changed66");
        Walk.type(host, "change_userinfo_fragment_set_password_confirm_input", "changed66");
        Walk.type(host, "change_userinfo_fragment_verification_input", Walk.smsCode(phone));
        Walk.tap(host, "change_userinfo_fragment_confirm");

        // A password change ends the session and returns to InitActivity, not to the account page.
        Walk.waitFor(host, "activity: InitActivity");
        assertTrue(Walk.passwordLogin(phone, "changed66").get("success").getAsBoolean());
    }

    /** A9: change the bound phone with a code sent to the new number; the account page shows it. */
    @Test
    public void changePhone() throws Exception {
        // The original number is not kept, because only the new one is used after the change.
        String token = Walk.signUp(Walk.newPhone(), "换号飞手", "secret123");
        String newPhone = Walk.newPhone();
        AppHost host = openAccountPage(token, "换号飞手");

        host.step("tap user_center_account_phone_view");
        Walk.waitFor(host, "fragment: ChangeUserInfoFragment");
        Walk.type(host, "change_userinfo_fragment_phone_input", newPhone);
        Walk.tap(host, "change_userinfo_fragment_verification_code");
        Walk.waitForToast(host, "验证码请求成功");
        Walk.type(host, "change_userinfo_fragment_verification_input", Walk.smsCode(newPhone));
        Walk.tap(host, "change_userinfo_fragment_confirm");

        Walk.waitFor(host, "fragment: UserCenterAccountFragment", newPhone);
        // The old password works with the new number, which shows the same account moved to it.
        assertTrue(Walk.passwordLogin(newPhone, "secret123").get("success").getAsBoolean());
    }

    /** A10: cancelling the account deletes it on the server and returns to login. */
    @Test
    public void cancelAccount() throws Exception {
        String phone = Walk.newPhone();
        String token = Walk.signUp(phone, "注销飞手", "secret123");
        AppHost host = openAccountPage(token, "注销飞手");

        host.step("tap user_center_account_logout_view");
        // The same fragment serves cancellation, and here it shows the cancel-account title.
        Walk.waitFor(host, "fragment: ChangeUserInfoFragment", "注销账号");
        Walk.type(host, "change_userinfo_fragment_phone_input", phone);
        Walk.tap(host, "change_userinfo_fragment_verification_code");
        Walk.waitForToast(host, "验证码请求成功");
        Walk.type(host, "change_userinfo_fragment_verification_input", Walk.smsCode(phone));
        Walk.tap(host, "change_userinfo_fragment_confirm");

        Walk.waitForToast(host, "注销成功，请重新登录");
        Walk.waitFor(host, "activity: InitActivity", "fragment: LoginFragment");
        // The server now reports that the account does not exist, not a wrong password.
        assertEquals("账号不存在", Walk.passwordLogin(phone, "secret123").get("hint").getAsString());
    }

    /** A12: bind the WeChat account, then unbind it. */
    @Test
    public void bindAndUnbindWechat() throws Exception {
        String token = Walk.signUp(Walk.newPhone(), "绑定飞手", "secret123");
        AppHost host = openAccountPage(token, "绑定飞手");
        try {
            // Before binding, the account page shows the bind-WeChat prompt.
            Walk.waitFor(host, "请绑定微信");
            host.step("tap user_center_account_wechat_view");
            // Polls bindInfo for up to 100 × 100 ms, about 10 s, until the server lists a binding.
            for (int i = 0; i < 100 && Walk.get("api/account/third/bindInfo", token).getAsJsonArray("data").size() == 0; i++) {
                host.settle(100);
            }
            JsonObject bound = Walk.get("api/account/third/bindInfo", token).getAsJsonArray("data").get(0).getAsJsonObject();
            // The binding carries the same fixed unionId that LoginTest binds by API.
            assertEquals("oStubUnionId000000000000001", bound.get("unionId").getAsString());
            String screen = Walk.waitFor(host, "fragment: UserCenterAccountFragment");
            // Waits up to another 10 s for the account page to refresh and drop the prompt.
            for (int i = 0; i < 100 && screen.contains("请绑定微信"); i++) {
                host.settle(100);
                screen = host.screen();
            }
            assertFalse(screen, screen.contains("请绑定微信"));

            host.step("tap user_center_account_wechat_view");
            // Unbinding needs the warning dialog's confirmation.
            host.step("tap warning_dialog_bt_confirm");
            Walk.waitFor(host, "请绑定微信");
            assertEquals(0, Walk.get("api/account/third/bindInfo", token).getAsJsonArray("data").size());
        } finally {
            // Always unbinds, even after a failure, so the fixed identity is not left tied to this
            // account.
            Walk.post("api/account/third/unbind", token, "{\"thirdType\":\"weixin\"}");
        }
    }

    /** Rule (A7, A8): a too-short new password is refused before any request. */
    @Test
    public void shortPasswordIsRefused() throws Exception {
        String phone = Walk.newPhone();
        String token = Walk.signUp(phone, "短密飞手", "secret123");
        AppHost host = openAccountPage(token, "短密飞手");
        host.step("tap user_center_account_change_password_view");
        Walk.type(host, "change_userinfo_fragment_phone_input", phone);
        // "abc12" has five characters, one short of the six-character minimum.
        Walk.type(host, "change_userinfo_fragment_set_password_input", "abc12");
        Walk.type(host, "change_userinfo_fragment_set_password_confirm_input", "abc12");
        // This code was never requested, and the test passes only because validation refuses the
        // input before any request.
        Walk.type(host, "change_userinfo_fragment_verification_input", "123456");
        Walk.tap(host, "change_userinfo_fragment_confirm");

        Walk.waitForToast(host, "密码只能由数字和字母组成，长度6-20位");
        Walk.waitFor(host, "activity: UserCenterActivity", "fragment: ChangeUserInfoFragment");
        // The old password still works, which shows nothing reached the server.
        assertTrue(Walk.passwordLogin(phone, "secret123").get("success").getAsBoolean());
    }
}
