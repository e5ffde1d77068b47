/*
 * Builds "my works" entries on the resource screen and checks them both in the UI and on the
 * server. Each test first runs createWork, which uploads a 600x300 panorama through
 * LocalUploadTest.pickLocal, waits for it to be listed and creates a work from it through the
 * new-work screen. The tests then cover server listing, sorting through a popup, opening the web
 * editor, and renaming and deleting through the work's menu. Dialogs are followed with
 * latestShownDialog, and server state is read with serverWorks. Each test logs in with a new phone
 * number, and tearDown clears the user.
 */
package com.garsalix.djiremotecontrol.resources;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.ResourcesManageActivity;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.DjiMediaApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "My works": R5 (create from completed panoramas), R11 (list), R13 (rename / delete). */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    /**
     * Set by createWork; all tests then interact through this activity and its decor view.
     */
    private ResourcesManageActivity mActivity;
    private View mRoot;

    @Before
    public void setUp() throws Exception {
        // Grants storage permissions so the local upload inside createWork is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The login must come before createWork builds the screen, because its list and upload
        // calls use the stored user.
        Wait.login(Wait.nextPhone());
    }

    @After
    public void tearDown() {
        // Clears the stored user so the next test begins without a session.
        NetConfig.getInstance().setUserInfo(null);
    }

    /**
     * Returns the latest dialog only while it is showing, so waits can tell a newly opened dialog
     * from one that was dismissed.
     */
    private static Dialog latestShownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Queries the server directly with the arguments "1", "100", an empty string and
     * "UPDATE_TIME". It returns the result text, or "error ..." on failure, so the contains checks
     * fail instead of hanging.
     */
    private static String serverWorks() {
        AtomicReference<String> ext = new AtomicReference<>();
        DjiMediaApi.getMyProjectList("1", "100", "", "UPDATE_TIME").subscribe(m -> ext.set(String.valueOf(m.getResultExt())), e -> ext.set("error " + e));
        Wait.until("server works", () -> ext.get() != null);
        return ext.get();
    }

    /** Uploads a completed panorama (R14 path), then creates the work "江景作品" from it through the "new work" screen. */
    private void createWork() throws Exception {
        // Each call writes its picture into a new temporary directory.
        File dir = Files.createTempDirectory("gallery").toFile();
        // 600x300 is 2:1, so the picture is uploaded as a completed panorama named after "river".
        mActivity = LocalUploadTest.pickLocal("ll_up_2_1_panoramic", LocalUploadTest.image(dir, "river.jpg", 600, 300));
        mRoot = mActivity.getWindow().getDecorView();
        Wait.until("river listed", () -> Wait.texts(mRoot).contains("river"));

        mActivity.findViewById(R.id.my_project_btn_add_new).performClick();
        // Waits both for the library label and for a selectable panorama, because the choose
        // button only appears once the library list is filled.
        Wait.until("library shown", () -> Wait.texts(mRoot).contains("全景库") && Wait.shown(mRoot, R.id.panorama_choose_btn_bg_view) != null);
        // Wait.shown searches depth first, so this selects the first shown panorama in the
        // library.
        Wait.shown(mRoot, R.id.panorama_choose_btn_bg_view).performClick();
        ((EditText) Wait.shown(mRoot, R.id.single_type_create_project_name)).setText("江景作品");
        // With the panorama selected and the name entered, the first bottom button creates the
        // work; the wait below confirms the work is listed.
        Wait.shown(mRoot, R.id.single_type_bottom_first_Button).performClick();
        Wait.until("work listed", () -> Wait.texts(mRoot).contains("江景作品"));
    }

    /** R5 + R11: the new work appears in "my works" and on the server. */
    @Test
    public void createWorkFromCompletedPanorama() throws Exception {
        createWork();
        assertTrue(serverWorks().contains("江景作品"));
    }

    /** R11: a tap in the sort popup closes it and lists the works again by creation time. */
    @Test
    public void sortWorksByCreateTime() throws Exception {
        createWork();
        Wait.shown(mRoot, R.id.my_project_btn_search_sort_bg).performClick();
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        // The sort popup lives in its own window outside mRoot, so the search covers the views of
        // every window known to WindowManagerGlobal.
        Wait.until("sort popup", () -> {
            android.view.WindowManagerGlobal.getInstance().getWindowViews()
                    .forEach(v -> v.findViewsWithText(rows, "创建时间", View.FIND_VIEWS_WITH_TEXT));
            return !rows.isEmpty();
        });
        rows.get(0).performClick();
        // The popup counts as closed once the row it held is no longer shown, and the work must
        // still be listed after the list reloads.
        Wait.until("popup closed, works listed", () -> !rows.get(0).isShown() && Wait.texts(mRoot).contains("江景作品"));
    }

    /** R12: the work's edit button opens the web editor on the work's edit page. */
    @Test
    public void editWorkInWebEditor() throws Exception {
        createWork();
        // The edit button only exists once the new work's row has been bound, so the test waits
        // for it before clicking.
        Wait.until("edit button", () -> Wait.shown(mRoot, R.id.panorama_edit_btn_bg_view) != null);
        Wait.shown(mRoot, R.id.panorama_edit_btn_bg_view).performClick();
        android.content.Intent web = Wait.started(com.garsalix.djiremotecontrol.activity.BaseWebActivity.class);
        // The editor must open on the work's edit page, so the URL has to contain
        // "/pano/edit?id=".
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("/pano/edit?id="));
    }

    /** R13: the work's menu renames it, then deletes it after confirmation. */
    @Test
    public void renameAndDeleteWork() throws Exception {
        createWork();
        Wait.until("menu button", () -> Wait.shown(mRoot, R.id.panorama_menu_btn_less_bg_view) != null);
        Wait.shown(mRoot, R.id.panorama_menu_btn_less_bg_view).performClick();
        Wait.until("menu", () -> latestShownDialog() != null);
        latestShownDialog().findViewById(R.id.dialog_list_rename_btn).performClick();
        // The menu dialog may still be the latest one, so the wait holds until a shown dialog with
        // a visible input field appears.
        Wait.until("rename dialog", () -> latestShownDialog() != null && latestShownDialog().findViewById(R.id.et_dialog_input) != null
                && latestShownDialog().findViewById(R.id.et_dialog_input).isShown());
        Dialog rename = latestShownDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_input)).setText("夜色江景");
        rename.findViewById(R.id.warning_dialog_bt_confirm).performClick();
        Wait.until("renamed", () -> Wait.texts(mRoot).contains("夜色江景"));
        // Checking the server as well as the list confirms the rename was saved and not only shown
        // locally.
        assertTrue(serverWorks().contains("夜色江景"));

        Wait.shown(mRoot, R.id.panorama_menu_btn_less_bg_view).performClick();
        // The new menu must be a different dialog from the rename dialog, which could otherwise
        // still count as the latest one shown.
        Wait.until("menu again", () -> latestShownDialog() != null && latestShownDialog() != rename);
        Dialog menu = latestShownDialog();
        menu.findViewById(R.id.dialog_list_delete_btn).performClick();
        // Likewise, the confirmation has to differ from the menu dialog before its confirm button
        // is pressed.
        Wait.until("confirm", () -> latestShownDialog() != null && latestShownDialog() != menu);
        latestShownDialog().findViewById(R.id.warning_dialog_bt_confirm).performClick();
        Wait.until("deleted", () -> !Wait.texts(mRoot).contains("夜色江景"));
        // After the entry disappears from the screen, the server list must no longer contain the
        // work either.
        assertFalse(serverWorks().contains("夜色江景"));
    }
}
