package com.garsalix.djiremotecontrol.activity;

import com.telnovan.netlib.constances.NetLocalConfig;

import org.robolectric.TestLifecycleApplication;

import java.io.IOException;
import java.lang.reflect.Method;

import dji.sdk.sdkmanager.DJISDKManager;
import stubs.server.BackendServer;

/**
 * Robolectric's test application: the app's own MyApplication, with the backend stand-in started
 * in-process on a free port and the addresses pointed at this machine, and the simulated aircraft
 * unplugged after each test.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {
    public static BackendServer sBackend;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (sBackend == null) {
                sBackend = BackendServer.start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        NetLocalConfig.getInstance().setUrl(sBackend.getBaseUrl() + "/");
        NetLocalConfig.getInstance().setOnboardIp("127.0.0.1");
        NetLocalConfig.getInstance().setMinioEndpoint(sBackend.getBaseUrl());
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        DJISDKManager.getInstance().stopConnectionToProduct();
    }
}
