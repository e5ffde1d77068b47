package com.garsalix.djiremotecontrol.account;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseWebActivity;
import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.djiremotecontrol.permission.SdkKeyConfig;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import dji.sdk.sdkmanager.DJISDKManager;
import stubs.launcher.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and navigation: splash, agreements, stored login, the home page hub. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        Walk.reset();
    }

    /** S4: with a stored login the app goes past the splash to the home page, greeting the user. */
    @Test
    public void storedLoginOpensHome() throws Exception {
        String token = Walk.signUp(Walk.newPhone(), "回访飞手", "secret123");
        String screen = Walk.openLoggedIn(token, "回访飞手").screen();
        assertFalse(screen, screen.contains("LoginFragment"));
    }

    /** S2: declining the first-start permission dialog closes the app without reaching login. */
    @Test
    public void decliningPermissionDialogCloses() {
        AppHost host = new AppHost().start();
        host.step("tap tv_exit_app");
        Walk.waitFor(host, "activity: (none)");
    }

    /**
     * S3: the user agreement link on the login page opens the agreement page; it stays when the
     * app is left and come back to, and its back button returns to login.
     */
    @Test
    public void agreementLinkOpensAgreementPage() {
        AppHost host = Walk.openLogin();
        host.step("tap login_fragment_user_agreement");
        Walk.waitFor(host, "fragment: AgreementFragment");
        // the screen is left and come back to, e.g. through the recent apps
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(host.top());
        instrumentation.callActivityOnResume(host.top());
        Walk.waitFor(host, "fragment: AgreementFragment");
        host.step("tap user_agreement_fragment_back_img");
        Walk.waitFor(host, "fragment: LoginFragment");
    }

    /** S5: the agreement dialog on the first login page; agreeing records consent and sets up the SDKs. */
    @Test
    public void agreeingOnLoginRecordsConsent() {
        AppHost host = new AppHost().start();
        host.step("tap tv_agreement");
        Walk.waitFor(host, "fragment: LoginFragment", "dialog: AgreementDialog");
        host.step("tap tv_agreement");
        String screen = host.screen();
        assertFalse(screen, screen.contains("AgreementDialog"));
        assertFalse(SdkKeyConfig.getInstance().isNeedShowAgree());
    }

    /** S6: Back once warns, Back again within 1.5 s exits the process. */
    @Test
    public void backTwiceExits() {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        SecurityManager previous = System.getSecurityManager();
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException expected) {
            // the exit the app asked for
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(0, exitStatus[0]);
    }

    /** S7: a DJI remote controller plugged in by USB is passed on to the SDK under its own action. */
    @Test
    public void usbAccessoryAttachIsForwardedToSdk() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<InitActivity> controller = Robolectric.buildActivity(InitActivity.class).setup();
        controller.newIntent(new Intent("android.hardware.usb.action.USB_ACCESSORY_ATTACHED"));
        boolean forwarded = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            forwarded |= DJISDKManager.USB_ACCESSORY_ATTACHED.equals(sent.getAction());
        }
        assertTrue(forwarded);
    }

    /** S8: an in-app web page shows the given title and its back button closes it. */
    @Test
    public void webPageShowsTitleAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class)
                .putExtra("url", "http://127.0.0.1/page.html").putExtra("title", "测试页面");
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
        assertEquals("测试页面", ((TextView) activity.findViewById(R.id.webview_layout_title)).getText().toString());
        activity.findViewById(R.id.webview_layout_back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /** H1: plugging in the aircraft shows it as connected on the home page. */
    @Test
    public void homeShowsAircraftConnection() throws Exception {
        String token = Walk.signUp(Walk.newPhone(), "连接飞手", "secret123");
        AppHost host = Walk.openLoggedIn(token, "连接飞手");
        Walk.waitFor(host, "无人机未连接");
        // the home page's view is destroyed and made again; the page still hears the aircraft
        androidx.fragment.app.FragmentManager fragments = ((InitActivity) host.top()).getSupportFragmentManager();
        androidx.fragment.app.Fragment home = fragments.findFragmentByTag("1");
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        host.step("connect");
        Walk.waitFor(host, "无人机已连接");
    }

    /** H2: with the aircraft connected, start-fly opens the flight screen. */
    @Test
    public void startFlyOpensFlightScreen() throws Exception {
        String token = Walk.signUp(Walk.newPhone(), "起飞飞手", "secret123");
        AppHost host = Walk.openLoggedIn(token, "起飞飞手");
        host.step("connect");
        Walk.waitFor(host, "无人机已连接");
        host.settle(1000);
        host.step("tap homepage_fragment_start_fly");
        Walk.waitFor(host, "activity: DjiControlActivity");
    }

    /** H5: the question mark opens the help and feedback page. */
    @Test
    public void questionMarkOpensHelp() throws Exception {
        String token = Walk.signUp(Walk.newPhone(), "帮助飞手", "secret123");
        AppHost host = Walk.openLoggedIn(token, "帮助飞手");
        host.step("tap iv_question");
        Walk.waitFor(host, "activity: BaseWebActivity", "帮助与反馈");
    }
}
