package com.garsalix.djiremotecontrol.mqtt;

import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.garsalix.djiremotecontrol.controller.UMqttController;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;
import com.garsalix.djiremotecontrol.controller.dji.UCameraController;
import com.garsalix.djiremotecontrol.controller.dji.UFlightController;
import com.garsalix.djiremotecontrol.controller.dji.UGeoFenController;
import com.garsalix.djiremotecontrol.controller.dji.UGimbalController;
import com.garsalix.djiremotecontrol.controller.dji.UMediaController;
import com.garsalix.djiremotecontrol.controller.dji.UWayPointController;
import com.garsalix.djiremotecontrol.layer.RemoteCtlLayer;

import com.garsalix.djiremotecontrol.activity.TestMyApplication;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.AccountApi;
import com.telnovan.netlib.beans.VCodeRequest;
import com.telnovan.netlib.constances.NetLocalConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import static org.junit.Assert.fail;

/**
 * Common start of the MQTT tests of the flight screen: the app registers with the DJI SDK (refused),
 * the simulated aircraft (serial SERIAL) is plugged in, the flight screen opens and connects to the
 * cloud broker; the test's cloud client listens on app-ser/&lt;uavId&gt;/#.
 */
public abstract class FlightScreenMqttTestBase {
    protected static final String SERIAL = "W4SIM" + System.nanoTime();

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    protected CloudClient mCloud;
    protected ActivityController<DjiControlActivity> mScreen;
    protected File mSdCard;

    @Before
    public void openFlightScreenWithAircraft() throws Exception {
        // each test plugs in a new simulated aircraft: the controllers (singletons, kept across
        // tests) keep the flight controller, gimbal and camera of the previous one, so they are
        // dropped and made anew for this one, as in a fresh process
        for (Class<?> c : new Class<?>[]{UFlightController.class, UCameraController.class, UGimbalController.class,
                UMediaController.class, UGeoFenController.class, UWayPointController.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        RemoteCtlLayer.getInstance().destroy();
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

    /** Signs in with a new phone number through its SMS code, as on the login screen. */
    protected static void signIn() {
        String phone = "137" + String.format("%08d", new Random().nextInt(100000000));
        VCodeRequest.CaptchaBean captcha = new VCodeRequest.CaptchaBean();
        captcha.setPassToken("pass");
        AtomicBoolean sent = new AtomicBoolean();
        AccountApi.getV2Code(new VCodeRequest(phone, NetLocalConfig.getInstance().getSubSysInfoId(), "login", captcha))
                .subscribe(r -> sent.set(true), e -> fail(e.toString()));
        CloudClient.waitFor(sent::get, 5000, "no SMS code");
        AccountApi.loginByVerificationCode(phone, TestMyApplication.sBackend.getLastSmsCode(phone))
                .subscribe(r -> NetConfig.getInstance().setUserInfo(r.getData()), e -> fail(e.toString()));
        CloudClient.waitFor(() -> NetConfig.getInstance().getUserInfo() != null, 5000, "not signed in");
    }

    protected static FlightController aircraft() {
        return ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
    }
}
