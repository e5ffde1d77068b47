/*
 * Signs in, starts the app with a virtual apron under fresh ids, opens the apron panel from the
 * home page and presses cover-open. It then checks the command in the virtual dock's cover state
 * and in the panel's text. Teardown stops the activity, the MQTT controller, the virtual apron and
 * the signed-in user so later tests do not inherit them.
 */
package com.garsalix.djiremotecontrol.apron;

import android.app.Application;
import android.view.View;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.djiremotecontrol.controller.UMqttController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.debug.virtualapron.VirtualParkingApronImpl;
import com.garsalix.djiremotecontrol.resources.Wait;
import com.telnovan.netlib.NetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** M3: in the apron build the home page opens the manual apron panel, whose buttons command the dock. */
@RunWith(RobolectricTestRunner.class)
public class ApronPanelTest {
    private ActivityController<InitActivity> mStart;

    @Before
    public void startSignedIn() throws Exception {
        Wait.login(Wait.nextPhone());
        // The nanoTime suffixes give each run its own apron and aircraft ids, so retained topics
        // or records from other tests cannot match.
        mStart = ApronMqttTest.startWithVirtualApron("PANELAPRON" + System.nanoTime(), "PANELUAV" + System.nanoTime());
    }

    @After
    public void stop() {
        mStart.pause().stop().destroy();
        UMqttController.getInstance().onDestroy();
        // The virtual apron is switched off only after the MQTT controller is destroyed.
        DebugManager.getInstance().setVirtualApronEnable(false, true, true);
        // Clears the user that Wait.login set in setup.
        NetConfig.getInstance().setUserInfo(null);
    }

    @Test
    public void homePageOpensThePanelAndCoverOpenOpensTheDock() throws Exception {
        View root = mStart.get().getWindow().getDecorView();
        Wait.until("the home page's apron control", () -> Wait.shown(root, R.id.homepage_fragment_apron_control) != null);
        // Wait.shown returns null until the view is visible, so clicking is only done after the
        // wait above.
        Wait.shown(root, R.id.homepage_fragment_apron_control).performClick();
        Wait.until("the apron panel", () -> Wait.shown(root, R.id.apron_fragment_btn_cover_open) != null);

        Wait.shown(root, R.id.apron_fragment_btn_cover_open).performClick();
        // The cover state is read with no wait, so the click must reach the virtual dock
        // synchronously.
        assertEquals(2, VirtualParkingApronImpl.getInstance().getCoverState());
        Application app = RuntimeEnvironment.getApplication();
        String open = app.getString(R.string.cover_status) + app.getString(R.string.open);
        // The label is refreshed later than the dock state, hence the wait; the expected text
        // joins two string resources.
        Wait.until("the panel shows the cover open", () -> Wait.texts(root).contains(open));
    }
}
