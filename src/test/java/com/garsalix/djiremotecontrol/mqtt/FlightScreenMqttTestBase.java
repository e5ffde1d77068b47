package com.garsalix.djiremotecontrol.mqtt;

import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.garsalix.djiremotecontrol.controller.UMqttController;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;
import com.garsalix.djiremotecontrol.flight.Sky;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

/**
 * Common start of the MQTT tests of the flight screen: the app registers with the DJI SDK (refused),
 * the simulated aircraft (serial SERIAL) is plugged in, the flight screen opens and connects to the
 * cloud broker; the test's cloud client listens on app-ser/&lt;uavId&gt;/#.
 */
public abstract class FlightScreenMqttTestBase {
    protected static final String SERIAL = "SIM" + System.nanoTime();

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    protected CloudClient mCloud;
    protected ActivityController<DjiControlActivity> mScreen;
    protected File mSdCard;

    @Before
    public void openFlightScreenWithAircraft() throws Exception {
        // each test plugs in a new simulated aircraft: the controllers are made anew for it, as in a
        // fresh process
        Sky.freshControllers();
        mSdCard = mTemp.newFolder("sd");
        System.setProperty("dji.sim.serial", SERIAL);
        System.setProperty("dji.sim.timeScale", "20");
        System.setProperty("dji.sim.media.dir", mSdCard.getPath());
        // the app registers with the SDK (refused: licence), then the aircraft is plugged in
        InitDJiController.getInstance().init(RuntimeEnvironment.getApplication());
        DJISDKManager.getInstance().startConnectionToProduct();
        InitDJiController.getInstance().startDJiListener();
        mCloud = new CloudClient(1883, "app-ser/" + SERIAL + "/#");
        mScreen = Robolectric.buildActivity(DjiControlActivity.class).setup();
        CloudClient.waitFor(() -> ShadowToast.showedToast("服务器连接成功"), 15000, "the app did not connect to the cloud broker");
        Thread.sleep(500); // subscriptions go out right after the connection
    }

    @After
    public void closeFlightScreen() throws Exception {
        mScreen.pause().stop().destroy();
        UMqttController.getInstance().onDestroy();
        mCloud.close();
    }

    protected static FlightController aircraft() {
        return ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
    }
}
