/*
 * Exercises the debug screen: opening it from the login page, switching the server environment,
 * choosing MinIO storage and toggling the virtual apron. Each test builds a real activity with
 * Robolectric, clicks its buttons and checks both the text the screen shows and the process-wide
 * settings held by DebugManager and NetLocalConfig. Those settings outlive a single test, so
 * tearDown writes them back after each one. The MinIO test also goes past the screen and checks
 * that an upload through OssController lands in the local backend's storage.
 */
package com.garsalix.djiremotecontrol.debug;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.djiremotecontrol.activity.TestMyApplication;
import com.garsalix.djiremotecontrol.controller.OssController;
import com.garsalix.djiremotecontrol.resources.Wait;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.constances.NetLocalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Debug screen jobs D1-D4. */
@RunWith(RobolectricTestRunner.class)
public class DebugTest {

    @After
    public void tearDown() {
        // Network type goes back to 1 because D2 leaves it at 2; the other settings below likewise
        // undo what D2 and D3 change.
        DebugManager.getInstance().setNetType(1, true, true);
        DebugManager.getInstance().setOssType(0, true, true);
        DebugManager.getInstance().setVirtualApronEnable(false, true, true);
        // The trailing slash matches the form the app stores, as in D2's expected "…:13389/".
        NetLocalConfig.getInstance().setUrl(TestMyApplication.sBackend.getBaseUrl() + "/");
        NetLocalConfig.getInstance().setIp("mqtt.dev-service.example");
        NetLocalConfig.getInstance().setPort("1883");
        NetLocalConfig.getInstance().setOnboardIp("127.0.0.1");
        NetLocalConfig.getInstance().setMinioEndpoint(TestMyApplication.sBackend.getBaseUrl());
        NetConfig.getInstance().setUserInfo(null);
    }

    /** D1: three taps on the login page's "unregistered" prompt open the debug screen and close the login screen. */
    @Test
    public void threeTapsOnLoginPromptOpenDebugScreen() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        Wait.until("login shown", () -> init.findViewById(R.id.login_unregistered_prompt) != null
                && init.findViewById(R.id.login_unregistered_prompt).isShown());
        // Two taps must not be enough: the login screen is still alive after them, and only the
        // third starts the debug screen.
        for (int i = 0; i < 2; i++) {
            init.findViewById(R.id.login_unregistered_prompt).performClick();
        }
        assertFalse(init.isFinishing());
        init.findViewById(R.id.login_unregistered_prompt).performClick();
        // Robolectric records started activities instead of launching them; this reads the intent
        // the third tap produced.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(init.isFinishing());
    }

    /** D2: switching to the test environment changes the REST and MQTT addresses the app uses and shows them. */
    @Test
    public void switchServerEnvironment() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.btn_switch_test).performClick();
        String info = ((TextView) debug.findViewById(R.id.tv_net_info)).getText().toString();
        // The shown text is passed as the failure message, so a mismatch prints what the screen
        // actually says.
        assertTrue(info, info.contains("当前网络模式：测试版") && info.contains("URL：http://test-app-api.dev-service.example:13389/"));
        assertEquals("http://test-app-api.dev-service.example:13389/", NetLocalConfig.getInstance().getUrl());
        assertEquals(2, DebugManager.getInstance().getNetType());
    }

    /** D3 (+ MinIO caller API): with MinIO chosen, OssController uploads through the S3 client to the MinIO bucket. */
    @Test
    public void minioSwitchSendsUploadsToMinio() throws Exception {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.btn_oss_minio).performClick();
        String info = ((TextView) debug.findViewById(R.id.tv_net_info)).getText().toString();
        assertTrue(info, info.contains("OSS服务：MINIO"));

        // A five-byte file lets the bucket check below find the upload by its length alone.
        File photo = File.createTempFile("DJI_0001", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
        AtomicReference<String> result = new AtomicReference<>();
        // The callback is registered before the upload and records "<ok> <path>", so the later
        // check only needs startsWith("true") to see success.
        OssController.getInstance().getConfig((resPath, err, ok) -> result.set(ok + " " + resPath));
        assertTrue(OssController.getInstance().uploadOssFile(photo.getAbsolutePath(), photo.getName()));
        // The upload answers asynchronously, so the test polls until the callback has run.
        Wait.until("upload answered", () -> result.get() != null);
        assertTrue(result.get(), result.get().startsWith("true"));
        File bucket = new File(TestMyApplication.sBackend.getStorageDir(), "objects/ucare");
        // The whole bucket is walked because the object's key, and thus its folder depth, is not
        // known here.
        assertTrue(Files.walk(bucket.toPath()).anyMatch(p -> p.toFile().isFile() && p.toFile().length() == 5));
    }

    /** D4: the virtual-apron toggle flips the setting and its label. */
    @Test
    public void virtualApronToggle() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        Button button = debug.findViewById(R.id.btn_virtual_apron);
        // The label starts as off because tearDown switches the virtual apron off after every
        // test.
        assertEquals("虚拟机场：已关闭", button.getText().toString());
        button.performClick();
        assertTrue(DebugManager.getInstance().isVirtualApronEnable());
        assertEquals("虚拟机场：已开启", button.getText().toString());
    }
}
