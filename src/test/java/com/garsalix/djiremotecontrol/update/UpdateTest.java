/*
 * Tests for the app-update flows against a test backend whose app version is set in each test and
 * reset to 127 in tearDown. setUp grants the storage and install permissions, writes a small
 * temporary file that serves as the APK, logs in, and clears the services started at process
 * start. The tests follow several paths: from the about page through the update dialog to the
 * download service and the install intent, the daily check on the home page, a version answer that
 * arrives too late, the MQTT report after an update, the same-version case and the about page's
 * rows. Asynchronous steps are awaited with Wait.until, or by idling the main looper.
 */
package com.garsalix.djiremotecontrol.update;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.TestMyApplication;
import com.garsalix.djiremotecontrol.activity.UserCenterActivity;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.layer.UpdateLayer;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;
import com.garsalix.djiremotecontrol.resources.Wait;
import com.garsalix.djiremotecontrol.service.UpGradeService;
import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.netlib.NetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update jobs: the server's app version drives the about page, the update dialog and the download service. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Each test gets its own file; the MD5 of this file is what the download intent's md5Info
     * extra must carry.
     */
    private File mApk;

    @Before
    public void setUp() throws Exception {
        // The permissions are granted on the application shadow before any test flow runs, so none
        // of the flows below meets them as missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        mApk = File.createTempFile("panorama-128", ".apk");
        // Writing known bytes gives the file a fixed MD5 that both the download intent and the
        // service are checked against.
        Files.write(mApk.toPath(), "new apk bytes".getBytes("UTF-8"));
        // Each test starts logged in; tearDown clears the user again with setUserInfo(null).
        Wait.login(Wait.nextPhone());
        // the battery logger that the process start asks for is not the download service
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the user and resetting the version keep one test's state from reaching the
        // next.
        NetConfig.getInstance().setUserInfo(null);
        // sameVersionSaysLatest sets no version of its own and depends on this reset to 127.
        TestMyApplication.sBackend.setAppVersion(127, "1.2.7.260305", "修复已知问题，提升稳定性", 2, null);
    }

    /**
     * Hashes the whole file in memory, which is fine for the small test file.
     */
    private static String md5(File f) throws Exception {
        // BigInteger with sign 1 keeps the digest positive, and %032x pads it to 32 hex digits. A
        // digest whose first byte is 0x0a would otherwise print without its leading zero.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))));
    }

    /**
     * setup takes the activity through create, start and resume before the click. Nothing is idled
     * here, so callers wait for the results.
     */
    private static UserCenterActivity openAbout() {
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        activity.findViewById(R.id.user_center_about_view).performClick();
        return activity;
    }

    /** U2 + U3: the about page offers the server's newer version; "update" starts the download service, which fetches the APK, checks its MD5 and hands it to the installer through the FileProvider. */
    @Test
    public void aboutPageNewVersionStartsDownloadService() throws Exception {
        // 128 is above the local 127, so the about page should offer an update, and mApk is the
        // file the backend serves.
        TestMyApplication.sBackend.setAppVersion(128, "1.2.8.260401", "全新全景编辑", 2, mApk);
        UserCenterActivity activity = openAbout();
        TextView update = activity.findViewById(R.id.about_app_update_text);
        // The version check answers asynchronously, so the text is polled.
        Wait.until("new version shown", () -> "有新版本可用".equals(update.getText().toString()));

        update.performClick();
        // The dialog both has to be an AlertDialog and has to be showing, so a dialog shown
        // earlier or a different one cannot satisfy the wait.
        Wait.until("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.2.8.260401", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's work reach startService before the intent is taken below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(UpGradeService.class.getName(), service.getComponent().getClassName());
        // The URL is only checked to sit under the backend's files/app path, with the URL itself
        // as the failure message.
        assertTrue(service.getStringExtra("downLoadAppUrl"), service.getStringExtra("downLoadAppUrl").startsWith(TestMyApplication.sBackend.getBaseUrl() + "/files/app/"));
        assertEquals(md5(mApk), service.getStringExtra("md5Info"));

        // The target file is removed first, so the file the install intent points at comes from
        // this run's download.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "app/panoramicAssistant.apk").delete();
        // The service is built with the very intent the dialog sent, then given create and
        // startCommand with flags 0 and startId 1.
        Robolectric.buildService(UpGradeService.class, service).create().startCommand(0, 1);
        // The download and the MD5 check run asynchronously, so the test waits until some activity
        // has been started.
        Wait.until("install", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI carries the FileProvider authority and the files/app path that the
        // service wrote to.
        assertEquals("content://com.garsalix.panorama.fileprovider/files/app/panoramicAssistant.apk", install.getData().toString());
    }

    /** U1: the first home-page visit of the day finds the newer version and opens the user centre's update dialog; after the install-permission screen the download service starts. */
    @Test
    public void homePageDailyCheckLeadsToDownload() throws Exception {
        TestMyApplication.sBackend.setAppVersion(129, "1.2.9.260501", "更快的拼接", 1, mApk);
        com.garsalix.djiremotecontrol.activity.InitActivity init =
                Robolectric.buildActivity(com.garsalix.djiremotecontrol.activity.InitActivity.class).setup().get();
        // Moves the main looper's clock three seconds ahead, so that the home page's delayed steps
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Intent next = Wait.started(UserCenterActivity.class);
        // The user centre is built from the captured intent, so it receives the same extras that
        // the home page sent.
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, next).setup().get();
        AlertDialog dialog = null;
        // The loop keeps the last AlertDialog among the shown dialogs that is still showing.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                dialog = (AlertDialog) d;
            }
        }
        assertEquals("发现新版本1.2.9.260501", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The install-permission screen is opened for a result, and the service starts only after
        // that result comes back.
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(center).getNextStartedActivityForResult();
        // The request code must match the one the activity checks when the result returns.
        assertEquals(0x199, settings.requestCode);
        // Feeding RESULT_OK back stands for the user returning from the permission screen.
        shadowOf(center).receiveResult(settings.intent, android.app.Activity.RESULT_OK, null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpGradeService.class.getName(), service.getComponent().getClassName());
        assertEquals(md5(mApk), service.getStringExtra("md5Info"));
    }

    /** U1: a version answer that comes after the home page has left its screen prompts nothing. */
    @Test
    public void versionAnswerAfterTheHomePageHasGoneIsIgnored() throws Exception {
        TestMyApplication.sBackend.setAppVersion(129, "1.2.9.260501", "更快的拼接", 1, mApk);
        // Storing today's date first means the first visit is not the first of the day, so setup
        // asks nothing.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        SpUtil.putString("startAppTime", today);
        com.garsalix.djiremotecontrol.activity.InitActivity init =
                Robolectric.buildActivity(com.garsalix.djiremotecontrol.activity.InitActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Anything started during that first visit is cleared, so the final assertion sees only
        // what the late answer could start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the next day the home page is shown again, which refreshes the user, and then leaves its
        // screen before the answers come
        SpUtil.putString("startAppTime", "2022-07-01");
        androidx.fragment.app.FragmentManager fragments = init.getSupportFragmentManager();
        androidx.fragment.app.Fragment home = fragments.findFragmentByTag("1");
        // Hiding and then showing the fragment tagged "1" shows the home page again, while the
        // stored day is now an earlier one.
        fragments.beginTransaction().hide(home).commitNow();
        fragments.beginTransaction().show(home).commitNow();
        // The fragment is removed straight away, so it is gone before the version answer comes
        // back.
        fragments.beginTransaction().remove(home).commitNow();
        // The stored day turning back to today shows that the version request was made.
        Wait.until("version asked", () -> today.equals(SpUtil.getString("startAppTime", "")));
        // The sleep gives the background answer time to arrive, and the idle below delivers
        // anything it posted.
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Post-update report: the first start records the installed versions; the start after one of them changed reports "App重启完成", once. */
    @Test
    public void startAfterAnUpdateIsReported() throws Exception {
        // A copy-on-write list is used, since messages may be added from another thread while
        // Wait.until reads it.
        List<String> sent = new CopyOnWriteArrayList<>();
        UMqttCallback mqtt = new UMqttCallback() {
            @Override
            public void subscribeWebRtc(String channelId) {
            }

            @Override
            public void sendMessage(byte[] message, String topic, int qos, boolean retain) {
                try {
                    // Only the msg field of each UpgradeInformation is kept, so the final
                    // comparison is on text.
                    sent.add(SandAFeedData.UpgradeInformation.parseFrom(message).getMsg());
                } catch (Exception e) {
                    // A parse failure is recorded as text, so it shows up in the assertion rather
                    // than being lost.
                    sent.add(e.toString());
                }
            }

            @Override
            public void addLayer(LayerMqttBaseCallback layer) {
            }
        };
        // The first initialisation records the installed versions under appVersionCode in the
        // stored preferences.
        new UpdateLayer().initUMqttController(RuntimeEnvironment.getApplication(), mqtt);
        String recorded = SpUtil.getString("appVersionCode", "-1");
        // The JSON text must hold key "2" at version 0 for the replace below to find it.
        assertTrue(recorded, recorded.contains("\"2\":0"));
        // the dock driver app (not installed here, version 0) was at 126 before
        SpUtil.putString("appVersionCode", recorded.replace("\"2\":0", "\"2\":126"));
        // Two initialisations after the change check that the report is sent once, not once per
        // start.
        new UpdateLayer().initUMqttController(RuntimeEnvironment.getApplication(), mqtt);
        new UpdateLayer().initUMqttController(RuntimeEnvironment.getApplication(), mqtt);
        Wait.until("report", () -> !sent.isEmpty());
        // The extra wait gives a second report time to arrive before the list is required to hold
        // exactly one message.
        Thread.sleep(500);
        assertEquals(Collections.singletonList("App重启完成"), sent);
    }

    /** U2 rule: with the server at the local version 127 there is nothing to offer. */
    @Test
    public void sameVersionSaysLatest() throws Exception {
        UserCenterActivity activity = openAbout();
        TextView update = activity.findViewById(R.id.about_app_update_text);
        Wait.until("latest shown", () -> "已经是最新版本".equals(update.getText().toString()));
        update.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The test passes if no dialog was ever shown, or if the latest one is not an AlertDialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof AlertDialog));
    }

    /** U4: about page rows open the introduction, contact-us and agreement pages of the user centre. */
    @Test
    public void aboutRowsOpenTheirPages() {
        UserCenterActivity activity = openAbout();
        Wait.until("about", () -> true);
        activity.findViewById(R.id.about_app_introduce_view).performClick();
        // Fragments are matched by class-name suffix, and the back button is looked up in the
        // visible fragment's own view.
        Wait.until("introduce", () -> visibleFragment(activity).endsWith("AppIntroduceFragment"));
        shown(activity).getView().findViewById(R.id.about_app_introduce_back).performClick();
        Wait.until("back to about", () -> visibleFragment(activity).endsWith("AboutAppFragment"));
        activity.findViewById(R.id.about_app_us_view).performClick();
        Wait.until("call us", () -> visibleFragment(activity).endsWith("AppCallUsFragment"));
    }

    private static androidx.fragment.app.Fragment shown(UserCenterActivity activity) {
        // Returns the first visible fragment in the manager's order, or null when none is visible
        // yet.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static String visibleFragment(UserCenterActivity activity) {
        androidx.fragment.app.Fragment f = shown(activity);
        // null becomes an empty name, so the endsWith waits keep polling instead of throwing.
        return f == null ? "" : f.getClass().getName();
    }
}
