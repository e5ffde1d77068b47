/*
 * Runs the resource-management screen under Robolectric with blank JPEGs written to a fresh
 * temporary directory, using the picker and image helpers from LocalUploadTest and the polling
 * helpers of Wait. One path picks two 3:2 raw photos under the "ll_up_pho" option, names the
 * scene, uploads it and then queries the server list for that name. The other picks a square
 * picture under the 2:1 panorama option, follows the refusal prompt to the preview screen and
 * saves an example. Each test logs in with a new phone number before any screen is built, and
 * tearDown clears the stored user.
 */
package com.garsalix.djiremotecontrol.resources;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.NewAchievementActivity;
import com.garsalix.djiremotecontrol.activity.PanoramaPreviewActivity;
import com.garsalix.djiremotecontrol.activity.ResourcesManageActivity;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.DjiMediaApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R15 (raw photos → new scene), R16 (example panoramas), and the 2:1 rule of local uploads. */
@RunWith(RobolectricTestRunner.class)
public class LocalPhotoTest {

    /**
     * Holds the generated pictures for one test; setUp creates a new directory before each test.
     */
    private File mDir;

    @Before
    public void setUp() throws Exception {
        // Storage permissions are granted before any activity exists, so picking files and saving
        // to the gallery run without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        mDir = Files.createTempDirectory("gallery").toFile();
        // Login has to come before the screens are built, because their server calls use the user
        // stored in NetConfig.
        Wait.login(Wait.nextPhone());
    }

    @After
    public void tearDown() {
        // Clearing the user keeps one test's session out of the next test, which logs in again
        // with a new number.
        NetConfig.getInstance().setUserInfo(null);
    }

    /** R15: raw photos picked under "photo" open the naming screen; uploading sends them to OSS and submits one scene for stitching. */
    @Test
    public void rawPhotosBecomeANewScene() throws Exception {
        // Both pictures are 300x200 (3:2, not 2:1), yet under the raw-photo option the test
        // expects them to reach the naming screen instead of a ratio prompt.
        ResourcesManageActivity resources = LocalUploadTest.pickLocal("ll_up_pho",
                LocalUploadTest.image(mDir, "raw1.jpg", 300, 200), LocalUploadTest.image(mDir, "raw2.jpg", 300, 200));
        // This takes the first intent the resource screen started, which must be the naming
        // screen.
        Intent next = shadowOf(resources).getNextStartedActivity();
        assertEquals(NewAchievementActivity.class.getName(), next.getComponent().getClassName());

        // The naming screen is built from the same intent, so it gets whatever extras the resource
        // screen attached for the picked files.
        NewAchievementActivity naming = Robolectric.buildActivity(NewAchievementActivity.class, next).setup().get();
        // The first tap has an empty name field, so the screen must refuse it with a toast before
        // anything is uploaded.
        naming.findViewById(R.id.tv_start_to_up_load).performClick();
        Wait.until("empty name refused", () -> "场景名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) naming.findViewById(R.id.et_naming)).setText("东湖原片");
        naming.findViewById(R.id.tv_start_to_up_load).performClick();

        // The upload counts as done only when the success toast appears; Wait.until keeps idling
        // the main looper until then, for at most 15 seconds.
        Wait.until("uploaded", () -> "本地图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(Wait.texts(done.getWindow().getDecorView()).contains("原片已上传完成，开始自动处理"));
        AtomicReference<String> ext = new AtomicReference<>();
        // Both callbacks set the reference, so the wait below ends on failure as well, and the
        // "error ..." text then shows up as the assertion message.
        DjiMediaApi.getPanoramicResList("", "东湖原片").subscribe(m -> ext.set(m.getResultExt()), e -> ext.set("error " + e));
        Wait.until("server list", () -> ext.get() != null);
        assertTrue(ext.get(), ext.get().contains("东湖原片") && ext.get().contains("raw"));
    }

    /** R14 rule + R16: a non-2:1 picture is refused with a prompt; the prompt's "examples" link opens the preview, whose download saves an example to the gallery. */
    @Test
    public void non2to1IsRefusedAndExamplesCanBeSaved() throws Exception {
        // A 300x300 picture is 1:1, so the panorama option must refuse it and show the ratio
        // prompt.
        ResourcesManageActivity resources = LocalUploadTest.pickLocal("ll_up_2_1_panoramic", LocalUploadTest.image(mDir, "square.jpg", 300, 300));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("请选择宽高比为2:1的全景图片", ((TextView) prompt.findViewById(R.id.local_upload_dialog_message)).getText().toString());
        prompt.findViewById(R.id.local_upload_dialog_download).performClick();
        // Wait.started drains the application's queue of started intents and skips any that are
        // for other classes.
        Intent preview = Wait.started(PanoramaPreviewActivity.class);
        assertNotNull(preview);
        assertEquals(PanoramaPreviewActivity.class.getName(), preview.getComponent().getClassName());

        PanoramaPreviewActivity activity = Robolectric.buildActivity(PanoramaPreviewActivity.class, preview).setup().get();
        // Wait.shown only finds the button once it is actually shown under the preview's decor
        // view.
        Wait.shown(activity.getWindow().getDecorView(), R.id.panorama_example_download_btn).performClick();
        Wait.until("saved", () -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The media-scanner broadcast asks the gallery to index the saved file, which confirms the
        // save beyond the toast alone.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
    }
}
