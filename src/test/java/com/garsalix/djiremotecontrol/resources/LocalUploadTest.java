/*
 * Writes blank JPEGs of a chosen size and drives the resource screen through "add local", an
 * option of the bottom dialog and a simulated picker result; LocalPhotoTest, ResourceListTest and
 * WorksTest reuse these static helpers. The two tests upload a 400x200 (2:1) panorama, once
 * through the default Aliyun OSS path and once with MinIO chosen in DebugManager. They check the
 * stored object in the test backend's storage directory and wait for the entry to appear in the
 * list. The OSS type is process-wide, so tearDown sets it back to Aliyun. Login happens inside
 * each test rather than in setUp, which lets the MinIO test switch storage first.
 */
package com.garsalix.djiremotecontrol.resources;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.ResourcesManageActivity;
import com.garsalix.djiremotecontrol.activity.TestMyApplication;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.telnovan.netlib.NetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R14 and the caller API of the cloud upload service (OssController with the Aliyun OSS SDK). */
@RunWith(RobolectricTestRunner.class)
public class LocalUploadTest {

    /**
     * A fresh temporary directory per test, used by the instance image helper.
     */
    private File mDir;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        mDir = Files.createTempDirectory("gallery").toFile();
    }

    @After
    public void tearDown() {
        // Resets the storage type after every test so a MinIO choice cannot reach later tests.
        DebugManager.getInstance().setOssType(DebugManager.TYPE_OSS_ALIYUN, true, true);
        NetConfig.getInstance().setUserInfo(null);
    }

    /**
     * The BufferedImage starts with all pixels zero, so the JPEG is black; only its width and
     * height matter to the screen, for example 600x300 gives the 2:1 ratio the panorama option
     * accepts. An existing file with the same name is overwritten.
     */
    static File image(File dir, String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /**
     * Same as the static helper, but always writes into this test's mDir.
     */
    private File image(String name, int w, int h) throws Exception {
        File f = new File(mDir, name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Opens the resource screen, taps "add local" → "2:1 panorama" and returns the picker result with the given files. */
    static ResourcesManageActivity pickLocal(String optionIdName, File... files) {
        // setup() takes the activity through create, start and resume, so its list request starts
        // right away.
        ResourcesManageActivity activity = Robolectric.buildActivity(ResourcesManageActivity.class).setup().get();
        // Holds until any loading dialog is gone; if no dialog was ever shown, the condition is
        // already true.
        Wait.until("list loaded", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.btn_add_local).performClick();
        Wait.until("bottom dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog bottom = ShadowDialog.getLatestDialog();
        // Turns the option's resource name into its id at runtime, so callers can choose
        // "ll_up_pho" or "ll_up_2_1_panoramic" by name.
        int option = activity.getResources().getIdentifier(optionIdName, "id", activity.getPackageName());
        bottom.findViewById(option).performClick();
        // The condition is always true, so this only idles the main looper once, letting work
        // posted by the click run before the started intent is read.
        Wait.until("picker", () -> true);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        // Sends RESULT_OK to the activity for the picker's request, with the absolute paths in the
        // "select_result" string list in the order the files were passed.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // The upload or prompt triggered by the result goes on asynchronously, so callers must
        // wait for its toast, dialog or list entry.
        return activity;
    }

    /** R14: a 2:1 gallery panorama goes to OSS (STS + callback) and becomes a completed local panorama in the list. */
    @Test
    public void localPanoramaIsUploadedThroughOssAndListed() throws Exception {
        Wait.login(Wait.nextPhone());
        // 400x200 is 2:1, so the panorama passes the ratio check and goes straight to upload.
        File pano = image("pano.jpg", 400, 200);
        ResourcesManageActivity activity = pickLocal("ll_up_2_1_panoramic", pano);

        Wait.until("upload done", () -> "本地图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        File objects = new File(TestMyApplication.sBackend.getStorageDir(), "objects");
        // A match needs a name starting with "pano" and the same byte length as the local file,
        // meaning the upload arrived whole.
        assertTrue(Files.walk(objects.toPath()).anyMatch(p -> p.getFileName().toString().startsWith("pano") && p.toFile().length() == pano.length()));
        View root = activity.getWindow().getDecorView();
        Wait.until("listed", () -> Wait.texts(root).contains("本地导入"));
        assertTrue(Wait.texts(root), Wait.texts(root).contains("pano"));
    }

    /** R14 with MinIO chosen on the debug screen: the panorama goes to the MinIO bucket (under a new name) and is listed. */
    @Test
    public void localPanoramaIsUploadedThroughMinio() throws Exception {
        // The storage type is switched before login and before the screen is built, so the upload
        // uses MinIO from its first step.
        DebugManager.getInstance().setOssType(DebugManager.TYPE_OSS_MINIO, true, true);
        Wait.login(Wait.nextPhone());
        File pano = image("minio.jpg", 400, 200);
        View root = pickLocal("ll_up_2_1_panoramic", pano).getWindow().getDecorView();

        Wait.until("listed", () -> Wait.texts(root).contains("本地导入"));
        // Objects are matched by size alone because MinIO stores the file under a new name.
        File bucket = new File(TestMyApplication.sBackend.getStorageDir(), "objects/ucare");
        assertTrue(Files.walk(bucket.toPath()).anyMatch(p -> p.toFile().length() == pano.length()));
    }
}
