package com.garsalix.djiremotecontrol.resources;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.ResourcesManageActivity;
import com.garsalix.djiremotecontrol.activity.TestMyApplication;
import com.garsalix.djiremotecontrol.flight.Sky;
import com.garsalix.fslog.ZipUtil;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.DJiFlyApi;
import com.telnovan.netlib.api.DjiMediaApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLog;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import dji.sdk.media.MediaFile;
import dji.sdk.media.MediaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resource management screen: R1, R2, R6, R7, R8 on panoramas the user uploaded (R14 path) or a flight left waiting; R3, R17 upload from the aircraft. */
@RunWith(RobolectricTestRunner.class)
public class ResourceListTest {

    private ResourcesManageActivity mActivity;
    private View mRoot;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Wait.login(Wait.nextPhone());
    }

    @After
    public void tearDown() {
        NetConfig.getInstance().setUserInfo(null);
    }

    /** Seeds one completed local panorama named "lake" through the screen itself and waits for it in the list. */
    private void openWithLake() throws Exception {
        File dir = Files.createTempDirectory("gallery").toFile();
        mActivity = LocalUploadTest.pickLocal("ll_up_2_1_panoramic", LocalUploadTest.image(dir, "lake.jpg", 600, 300));
        mRoot = mActivity.getWindow().getDecorView();
        Wait.until("lake listed", () -> Wait.texts(mRoot).contains("lake"));
    }

    private static Dialog latestShownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static String serverList(String status) {
        AtomicReference<String> ext = new AtomicReference<>();
        DjiMediaApi.getPanoramicResList(status, "").subscribe(m -> ext.set(String.valueOf(m.getResultExt())), e -> ext.set("error " + e));
        Wait.until("server list", () -> ext.get() != null);
        return ext.get();
    }

    /** R1: the completed tab lists the user's panoramas; typing in the search box filters them on the server. */
    @Test
    public void completedListWithSearch() throws Exception {
        openWithLake();
        EditText search = (EditText) Wait.shown(mRoot, R.id.search_all_pho);
        search.setText("nomatch");
        Wait.until("filtered", () -> !Wait.texts(mRoot).contains("lake") && Wait.texts(mRoot).contains("可从无人机上传或手机上传全景图"));
        search.setText("");
        Wait.until("unfiltered", () -> Wait.texts(mRoot).contains("lake"));
    }

    /** R6: tapping the project name and entering a new name renames the project on the server and in the list. */
    @Test
    public void renameProject() throws Exception {
        openWithLake();
        Wait.shown(mRoot, R.id.resource_list_project_name).performClick();
        Wait.until("rename dialog", () -> latestShownDialog() != null);
        Dialog dialog = latestShownDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_input)).setText("湖边航拍");
        dialog.findViewById(R.id.warning_dialog_bt_confirm).performClick();
        Wait.until("renamed", () -> Wait.texts(mRoot).contains("湖边航拍"));
        assertTrue(serverList("Complete").contains("湖边航拍"));
    }

    /** R7: menu → delete, confirmed, deletes the panorama on the server and empties the list. */
    @Test
    public void deletePanorama() throws Exception {
        openWithLake();
        Wait.shown(mRoot, R.id.panorama_menu_btn_bg_view).performClick();
        Wait.until("menu", () -> latestShownDialog() != null);
        Dialog menu = latestShownDialog();
        menu.findViewById(R.id.dialog_list_delete_btn).performClick();
        Wait.until("confirm dialog", () -> latestShownDialog() != null && latestShownDialog() != menu);
        latestShownDialog().findViewById(R.id.warning_dialog_bt_confirm).performClick();
        Wait.until("gone", () -> !Wait.texts(mRoot).contains("lake"));
        assertTrue(serverList("Complete"), !serverList("Complete").contains("lake"));
    }

    /** R8: menu → download saves the processed panorama image to the gallery. */
    @Test
    public void downloadPanorama() throws Exception {
        openWithLake();
        Wait.shown(mRoot, R.id.panorama_menu_btn_bg_view).performClick();
        Wait.until("menu", () -> latestShownDialog() != null);
        latestShownDialog().findViewById(R.id.dialog_list_download_btn).performClick();
        Wait.until("saved", () -> "已保存图片到本地".equals(ShadowToast.getTextOfLatestToast()));
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Wait.until("in the gallery", () -> !shadowOf(resolver).getInsertStatements().isEmpty());
        Thread.sleep(500);
        assertTrue("the picture was not written (removed again)", shadowOf(resolver).getDeleteStatements().isEmpty());
    }

    private void finishFlight(String name) {
        Map<String, Object> media = new HashMap<>();
        media.put("source", "PANORAMA");
        media.put("mediaType", "0");
        media.put("mediaId", "DJI_0001.JPG");
        media.put("eventId", "ev1");
        List<Object> medias = new ArrayList<>();
        medias.add(media);
        finishFlight(name, medias);
    }

    private void finishFlight(String name, List<Object> medias) {
        Map<String, Object> finish = new HashMap<>();
        finish.put("shepherdName", name);
        finish.put("uavId", "SIM-M300");
        finish.put("taskMedias", medias);
        AtomicReference<Object> done = new AtomicReference<>();
        DJiFlyApi.finishAndUploadPanorama(finish).subscribe(done::set, done::set);
        Wait.until("flight finished", () -> done.get() != null);
    }

    /** R4: in the waiting-for-upload list, a selected panorama group is deleted after confirmation. */
    @Test
    public void deleteWaitingPanorama() throws Exception {
        finishFlight("孤山");
        mActivity = org.robolectric.Robolectric.buildActivity(ResourcesManageActivity.class).setup().get();
        mRoot = mActivity.getWindow().getDecorView();
        Wait.until("count", () -> Wait.texts(mRoot).contains("待上传(1)"));
        Wait.shown(mRoot, R.id.btn_wait_upload).performClick();
        Wait.until("waiting list", () -> Wait.texts(mRoot).contains("孤山_1") && Wait.shown(mRoot, R.id.panorama_choose_btn_bg_view) != null);
        Wait.shown(mRoot, R.id.panorama_choose_btn_bg_view).performClick();
        Wait.shown(mRoot, R.id.single_type_bottom_second_Button).performClick();
        Wait.until("confirm", () -> latestShownDialog() != null);
        latestShownDialog().findViewById(R.id.warning_dialog_bt_confirm).performClick();
        Wait.until("deleted", () -> !Wait.texts(mRoot).contains("孤山_1"));
        assertFalse(serverList("WaitingForUpLoad").contains("孤山"));
    }

    /** R9 + L2: menu → share hands the panorama's share link to the share SDK and records the share event. */
    @Test
    public void sharePanorama() throws Exception {
        openWithLake();
        Wait.shown(mRoot, R.id.panorama_menu_btn_bg_view).performClick();
        Wait.until("menu", () -> latestShownDialog() != null);
        latestShownDialog().findViewById(R.id.dialog_list_share_btn).performClick();
        Wait.until("shared", () -> ShadowLog.getLogsForTag("ShareAction").stream().anyMatch(l -> l.msg.contains("/pano/share?id=")));
        Wait.until("event", () -> ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.contains("event_panorama_share_wxFriend")));
    }

    /** R10: tapping a completed panorama opens the web viewer on its share page with its name as title. */
    @Test
    public void viewPanorama() throws Exception {
        openWithLake();
        android.view.ViewGroup photos = (android.view.ViewGroup) Wait.shown(mRoot, R.id.resource_list_project_photo_recyclerview);
        photos.getChildAt(0).performClick();
        Intent web = Wait.started(com.garsalix.djiremotecontrol.activity.BaseWebActivity.class);
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("/pano/share?id="));
        assertTrue(web.getStringExtra("title"), web.getStringExtra("title").startsWith("lake"));
    }

    /** R2: a flight's panorama left on the aircraft shows as "待上传(1)"; the button opens the waiting-for-upload list. */
    @Test
    public void waitingForUploadCountOpensList() throws Exception {
        finishFlight("西湖");

        mActivity = org.robolectric.Robolectric.buildActivity(ResourcesManageActivity.class).setup().get();
        mRoot = mActivity.getWindow().getDecorView();
        Wait.until("count", () -> Wait.texts(mRoot).contains("待上传(1)"));
        Wait.shown(mRoot, R.id.btn_wait_upload).performClick();
        Wait.until("waiting list", () -> Wait.texts(mRoot).contains("西湖_1"));
        assertEquals(View.VISIBLE, mActivity.getSupportFragmentManager().findFragmentByTag("2").getView().getVisibility());
    }

    /**
     * The aircraft (connected to the phone) shot a panorama of the given number of photos in a
     * flight named so, whose archive the server keeps waiting for upload; opens the waiting list,
     * selects it and confirms "upload now".
     */
    private void uploadWaitingPanorama(String name, int photos) throws Exception {
        mStoredPhotos = storedPhotos();
        Sky.connect(1);
        // the home page reads the aircraft's serial number once it is connected
        com.garsalix.djiremotecontrol.controller.dji.InitDJiController.getInstance().startDJiListener();
        System.setProperty("dji.sim.photo.bytes", String.valueOf(4 * 1024 * 1024));
        List<Object> medias = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            MediaFile photo = MediaManager.simWritePhoto(30.25, 120.15, 50);
            Map<String, Object> media = new HashMap<>();
            media.put("source", "PANORAMA");
            media.put("mediaType", "1");
            media.put("mediaId", photo.getFileName());
            media.put("duration", photo.getFileSize());
            media.put("eventId", "pano1");
            medias.add(media);
        }
        finishFlight(name, medias);
        mActivity = org.robolectric.Robolectric.buildActivity(ResourcesManageActivity.class).setup().get();
        mRoot = mActivity.getWindow().getDecorView();
        Wait.until("count", () -> Wait.texts(mRoot).contains("待上传(1)"));
        Wait.shown(mRoot, R.id.btn_wait_upload).performClick();
        Wait.until("waiting list", () -> Wait.texts(mRoot).contains(name + "_1") && Wait.shown(mRoot, R.id.panorama_choose_btn_bg_view) != null);
        Wait.shown(mRoot, R.id.panorama_choose_btn_bg_view).performClick();
        Wait.shown(mRoot, R.id.single_type_bottom_first_Button).performClick();
        Wait.until("upload question", () -> latestShownDialog() != null && dialogText().startsWith("检测到共有1组全景"));
        latestShownDialog().findViewById(R.id.warning_dialog_bt_confirm).performClick();
    }

    private long mStoredPhotos;

    /** Aircraft photos the object storage holds. */
    private static long storedPhotos() throws Exception {
        return stored("DJI_");
    }

    /** Objects the object storage holds whose names start so. */
    private static long stored(String prefix) throws Exception {
        File objects = new File(TestMyApplication.sBackend.getStorageDir(), "objects");
        if (!objects.exists()) return 0;
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(objects.toPath())) {
            return files.filter(p -> p.getFileName().toString().startsWith(prefix)).count();
        }
    }

    private static String dialogText() {
        Dialog d = latestShownDialog();
        TextView message = d == null ? null : d.findViewById(R.id.warning_dialog_message);
        return message == null ? "" : message.getText().toString();
    }

    /** R3 after an R14 local upload: the selected waiting panorama is fetched from the aircraft's SD card, put on OSS and submitted; the local upload does not run again. */
    @Test
    public void uploadWaitingPanoramaFromAircraft() throws Exception {
        openWithLake();
        long lakes = stored("lake");
        uploadWaitingPanorama("断桥", 2);

        Wait.until("uploaded", () -> "上传完成！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(lakes, stored("lake"));
        assertFalse(serverList("WaitingForUpLoad").contains("断桥"));
        assertEquals(mStoredPhotos + 2, storedPhotos());
    }

    /** R17: cancel in the upload's progress dialog stops fetching from the aircraft; nothing is uploaded or submitted. */
    @Test
    public void cancelRunningUpload() throws Exception {
        uploadWaitingPanorama("雷峰塔", 4);
        // any photo but the last on its way (a busy machine's looper may show two steps at once)
        Wait.until("downloading", () -> dialogText().matches("正在从无人机下载作业数据.*[1-3]/4"));

        Button cancel = latestShownDialog().findViewById(R.id.warning_dialog_bt_confirm);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        Sky.pass(3000);
        assertTrue(new File(ZipUtil.getMediaSaveAddress()).list() == null || new File(ZipUtil.getMediaSaveAddress()).list().length < 4);
        assertTrue(serverList("WaitingForUpLoad").contains("雷峰塔"));
        assertEquals(mStoredPhotos, storedPhotos());
    }
}
