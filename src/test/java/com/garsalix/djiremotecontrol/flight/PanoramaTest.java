/*
 * Robolectric tests that drive panorama shooting on the flight screen against the simulated
 * aircraft, covering starting, counting, cancelling, abandoning on return home and formatting a
 * nearly full SD card. Each test first calls Sky.connect with a time scale, logs in with
 * Wait.login and climbs. It then calls flyUpAndOpenScreen, which builds the activity only after
 * the climb; startedPanorama adds the start tap and its confirmation on top of that. Cloud
 * commands are fed straight into RemoteCtlLayer by remote, so these tests need no broker. The
 * panorama manager is a singleton reached through getInstance, and tearDown cancels any open
 * panorama and clears the login.
 */
package com.garsalix.djiremotecontrol.flight;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.layer.RemoteCtlLayer;
import com.garsalix.djiremotecontrol.mqtt.proto.Camera;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;
import com.google.protobuf.ByteString;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowToast;

import dji.sdk.media.MediaManager;

import com.garsalix.djiremotecontrol.PanoramaAssistant.PanoramaAssistantManager;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.resources.Wait;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.DjiMediaApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dji.sdk.products.Aircraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Panorama shooting from the flight screen with the simulated aircraft. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaTest {
    /**
     * Set only by flyUpAndOpenScreen, so it stays null when a test fails before the screen opens;
     * tearDown checks for that.
     */
    private ActivityController<DjiControlActivity> mScreen;

    @After
    public void tearDown() {
        // The panorama is cancelled while the screen still exists, so no open panorama is left on
        // the shared manager.
        if (PanoramaAssistantManager.getInstance().isOpen()) {
            PanoramaAssistantManager.getInstance().cancelPanoramaAction();
        }
        // The screen is paused, stopped and destroyed in that order.
        if (mScreen != null) mScreen.pause().stop().destroy();
        // Clears the user that Wait.login set, so the next test logs in with a new phone.
        NetConfig.getInstance().setUserInfo(null);
    }

    private DjiControlActivity flyUpAndOpenScreen(Aircraft aircraft) {
        // The climb comes before the activity is built, so the screen opens with the aircraft
        // already hovering at 10 m.
        Sky.climb(aircraft, 10);
        mScreen = Robolectric.buildActivity(DjiControlActivity.class).setup();
        // Sky.freshControllers resets the storage state to null, so a non-null value here means
        // this aircraft's card has been reported.
        Sky.waitFor("card state seen", () -> DJiConfig.getInstance().getStorageState() != null, 5000);
        return mScreen.get();
    }

    /** P1: tapping start panorama (aircraft hovering at 10 m) asks, then starts it with the server's parameters. */
    @Test
    public void startPanoramaFromFlightScreen() throws Exception {
        Wait.login(Wait.nextPhone());
        Aircraft aircraft = Sky.connect(10);
        DjiControlActivity screen = flyUpAndOpenScreen(aircraft);

        screen.findViewById(R.id.bt_start_panoramic_fly).performClick();
        Sky.waitFor("start question", () -> Sky.dialog() != null, 3000);
        assertEquals(screen.getString(R.string.start_panoramic_message), Sky.dialogMessage());
        Sky.confirmDialog();

        Sky.waitFor("panorama started", () -> PanoramaAssistantManager.getInstance().isPanoramaStart(), 5000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_taking_pictures).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_start_panoramic_fly).getVisibility());
        // The server's parameters give the manager a retry count of 3.
        assertEquals(3, PanoramaAssistantManager.getInstance().getmPanoramaRetryTimes());
        // A running panorama holds the aircraft in virtual stick mode.
        Sky.waitFor("virtual stick on", () -> aircraft.getFlightController().isVirtualStickControlModeAvailable(), 3000);
    }

    /**
     * P1: after a panorama the cloud started (4/105) is stopped (4/106) with photos counted, the
     * aircraft is out of virtual stick and one started from the screen counts its photos from 0.
     */
    @Test
    public void screenPanoramaCountsFromZeroAfterARemoteStop() throws Exception {
        // Time scale 4 runs the simulation four times faster than real time; here the aircraft
        // connects before the login.
        Aircraft aircraft = Sky.connect(4);
        Wait.login(Wait.nextPhone());
        DjiControlActivity screen = flyUpAndOpenScreen(aircraft);
        TextView counter = screen.findViewById(R.id.tv_taking_pictures);
        // A remote start asking for 6 yaw and 3 pitch positions; the label then shows totals out
        // of 19 instead of the screen's 25.
        remote(105, Camera.StartShootingPanoramaAction.newBuilder().setRequest(Camera.StartShootingPanoramaAction.Request.newBuilder()
                .setYawCount(6).setPitchCount(3)).build().toByteString());
        // The pattern needs a count from 2 to 9, so at least two remote photos were counted before
        // the stop.
        Sky.waitFor("remote photos counted", () -> counter.getText().toString().matches("全景拍摄中 [2-9]/19"), 30000);
        // Message 106 stops the panorama and carries no request data.
        remote(106, ByteString.EMPTY);
        Sky.waitFor("remote panorama stopped", () -> !PanoramaAssistantManager.getInstance().isPanoramaStart(), 5000);
        // After a remote stop, control of the aircraft is handed back out of virtual stick mode.
        Sky.waitFor("virtual stick off", () -> !aircraft.getFlightController().isVirtualStickControlModeAvailable(), 3000);

        // every count the label shows, however close they follow one another on a busy machine
        List<String> counts = new ArrayList<>();
        // Polling the label between looper runs could miss a count that was quickly overwritten,
        // so every text the label takes is recorded.
        counter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counts.add(s.toString());
            }
        });
        screen.findViewById(R.id.bt_start_panoramic_fly).performClick();
        Sky.waitFor("start question", () -> Sky.dialog() != null, 3000);
        Sky.confirmDialog();
        // Accepts any count of 1 or more out of 25 and skips the initial 0/25.
        Predicate<String> counted = t -> t.matches("全景拍摄中 [1-9]\\d*/25");
        Sky.waitFor("first photo counted", () -> counts.stream().anyMatch(counted), 30000);
        // The first nonzero count must be 1. A count carried over from the remote panorama would
        // show a higher number first.
        assertEquals("全景拍摄中 1/25", counts.stream().filter(counted).findFirst().get());
    }

    /** The cloud's camera command 4/msgId, as it arrives on ser-app/&lt;uavId&gt;/remoteControl. */
    private static void remote(int msgId, ByteString data) {
        // Calls messageArrived directly with QoS 2, component 4 and the operation id "op-" plus
        // msgId. The topic is built from the configured client id as the uav id.
        RemoteCtlLayer.getInstance().messageArrived("ser-app/" + UCloudConfig.getInstance().getmClintId() + "/remoteControl",
                SandCRemoteCtlData.RemoteControl.newBuilder().setCompid(4).setMsgId(msgId).setCustomData(data)
                        .setOperationId("op-" + msgId).build().toByteArray(), 2);
    }

    /**
     * Same start as startPanoramaFromFlightScreen, minus its assertions; returns once the manager
     * reports the panorama started.
     */
    private DjiControlActivity startedPanorama(Aircraft aircraft) throws Exception {
        Wait.login(Wait.nextPhone());
        DjiControlActivity screen = flyUpAndOpenScreen(aircraft);
        screen.findViewById(R.id.bt_start_panoramic_fly).performClick();
        Sky.waitFor("start question", () -> Sky.dialog() != null, 3000);
        Sky.confirmDialog();
        Sky.waitFor("panorama started", () -> PanoramaAssistantManager.getInstance().isPanoramaStart(), 5000);
        return screen;
    }

    /**
     * P3: the sequence turns the aircraft and gimbal and shoots; the counter follows every photo to 25/25.
     * P6: after landing the flight is named, its panorama archive goes to the server (api/panoHelper/finish)
     * and "upload later" leaves the panorama waiting for upload under that name.
     */
    @Test
    public void panoramaSequenceShootsAndCounts() throws Exception {
        // Time scale 20 lets all 25 photos finish within the 120 s wait below.
        Aircraft aircraft = Sky.connect(20);
        DjiControlActivity screen = startedPanorama(aircraft);
        TextView counter = screen.findViewById(R.id.tv_taking_pictures);

        // MediaManager.listFiles lists the photos written to the simulated SD card.
        Sky.waitFor("three photos", () -> MediaManager.listFiles().size() >= 3, 30000);
        // Accepts counts from 3 to 9 or any two-digit count, so the counter has caught up with at
        // least three photos.
        Sky.waitFor("counter", () -> counter.getText().toString().matches("全景拍摄中 [3-9]/25|全景拍摄中 \\d\\d/25"), 3000);
        Sky.waitFor("whole panorama", () -> !PanoramaAssistantManager.getInstance().isPanoramaStart(), 120000);
        // Exactly 25 files exist once the manager reports the sequence finished.
        assertEquals(25, MediaManager.listFiles().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_start_panoramic_fly).getVisibility());

        Sky.waitFor("completion notice", () -> screen.getString(R.string.Panorama_shooting_completed).equals(Sky.dialogMessage()), 5000);
        Sky.confirmDialog();
        // The first completed panorama shows a second hint after the completion notice, so two
        // confirmations are needed.
        Sky.confirmDialog(); // the first completion's hint
        // Landing is what brings up the dialog that asks for the flight's name.
        aircraft.getFlightController().startLanding(null);
        Sky.waitFor("naming dialog", () -> Sky.dialog() != null && Sky.dialog().findViewById(R.id.et_dialog_input).isShown(), 30000);
        ((EditText) Sky.dialog().findViewById(R.id.et_dialog_input)).setText("湖心岛");
        Sky.confirmDialog();
        // The upload question begins by stating how many panorama groups this flight shot, here
        // one.
        Sky.waitFor("upload question", () -> Sky.dialogMessage() != null && Sky.dialogMessage().startsWith("本次飞行共拍摄1组全景"), 10000);
        // Cancel picks "upload later", which is followed by the hint checked below.
        Sky.dialog().findViewById(R.id.warning_dialog_bt_cancel).performClick();
        Sky.waitFor("later hint", () -> screen.getString(R.string.you_can_enter_the_panorama_management_page_later_after_connecting_to_the_drone_upload_all_unuploaded_panoramic_photos_with_one_click)
                .equals(Sky.dialogMessage()), 3000);
        assertFalse(PanoramaAssistantManager.getInstance().isOpen());
        AtomicReference<String> waiting = new AtomicReference<>();
        // Errors are written to the reference as well, so the wait ends either way and the
        // assertion message shows what came back.
        DjiMediaApi.getPanoramicResList("WaitingForUpLoad", "").subscribe(m -> waiting.set(String.valueOf(m.getResultExt())), e -> waiting.set(e.toString()));
        Sky.waitFor("waiting list", () -> waiting.get() != null, 5000);
        // The server lists the waiting panorama under the entered name followed by "_1".
        assertTrue(waiting.get(), waiting.get().contains("湖心岛_1"));
    }

    /** P2: with less than 10 % of the SD card free, the start offers to format it; confirming empties the card. */
    @Test
    public void almostFullSdCardIsFormattedOnRequest() throws Exception {
        Aircraft aircraft = Sky.connect(10);
        // A recording on the simulated card fills most of its space.
        File big = new File(MediaManager.sdCardDir(), "DJI_0001.MP4");
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // setLength grows the file to 60 GiB (64,424,509,440 bytes) without writing data; the
            // L suffix keeps the product out of int overflow.
            raf.setLength(60L * 1024 * 1024 * 1024);
        }
        DjiControlActivity screen = flyUpAndOpenScreen(aircraft);
        // Remaining space under 6000 MB means the card state has been read with the big file in
        // place.
        Sky.waitFor("card state seen", () -> DJiConfig.getInstance().getStorageState() != null
                && DJiConfig.getInstance().getStorageState().getRemainingSpaceInMB() < 6000, 5000);

        screen.findViewById(R.id.bt_start_panoramic_fly).performClick();
        Sky.waitFor("format question", () -> Sky.dialog() != null, 3000);
        assertEquals(screen.getString(R.string.whether_to_format_now), Sky.dialogMessage());
        Sky.confirmDialog();

        // The big file disappearing shows that the format emptied the card.
        Sky.waitFor("card formatted", () -> !big.exists(), 5000);
        assertEquals(screen.getString(R.string.sd_card_formatted_successfully), ShadowToast.getTextOfLatestToast());
        // Formatting takes the place of the start, so the manager stays closed.
        assertFalse(PanoramaAssistantManager.getInstance().isOpen());
    }

    /** P4: cancelling on the flight screen stops the panorama, hands the sticks back and shows the start button. */
    @Test
    public void cancelPanoramaFromFlightScreen() throws Exception {
        Aircraft aircraft = Sky.connect(10);
        DjiControlActivity screen = startedPanorama(aircraft);
        // Lets a little over two seconds of the panorama run before the cancel tap.
        Sky.pass(2100);

        screen.findViewById(R.id.tv_cancel_taking_picture).performClick();
        Sky.waitFor("cancel question", () -> Sky.dialog() != null, 3000);
        assertEquals(screen.getString(R.string.cancel_panoramic_message), Sky.dialogMessage());
        Sky.confirmDialog();

        Sky.waitFor("panorama stopped", () -> !PanoramaAssistantManager.getInstance().isPanoramaStart(), 5000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_start_panoramic_fly).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_taking_pictures).getVisibility());
        // Checked right after the stop with no extra wait, so the sticks are handed back by the
        // time isPanoramaStart turns false.
        assertFalse(aircraft.getFlightController().isVirtualStickControlModeAvailable());
        // Cancelling leaves the flight screen open.
        assertFalse(screen.isFinishing());
    }

    /** P5: when the aircraft starts returning home, the running panorama is abandoned with a notice. */
    @Test
    public void returnHomeAbortsPanorama() throws Exception {
        // Time scale 1 keeps the aircraft on real time, so the five-second wait below covers real
        // flight states.
        Aircraft aircraft = Sky.connect(1);
        DjiControlActivity screen = startedPanorama(aircraft);
        // The pilot watches the panorama for a few seconds: the flight screen only judges every
        // fourth of its once-a-second flight states, and the start of the return is the change
        // from a judged "not going home".
        Sky.pass(5000);
        aircraft.getFlightController().startGoHome(null);

        // Up to 15 s, because the return home is noticed only at one of the screen's judged flight
        // states.
        Sky.waitFor("panorama abandoned", () -> !PanoramaAssistantManager.getInstance().isPanoramaStart(), 15000);
        assertEquals(screen.getString(R.string.the_drone_starts_to_return_home_the_panorama_will_be_disconnected_and_this_panorama_resource_will_be_lost),
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_start_panoramic_fly).getVisibility());
    }
}
