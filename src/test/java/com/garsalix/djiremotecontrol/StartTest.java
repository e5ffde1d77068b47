package com.garsalix.djiremotecontrol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.launcher.AppHost;

import static org.junit.Assert.assertTrue;

/** S1, S2, S4: a fresh install starts on the splash screen's permission dialog; confirming leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallReachesLoginThroughThePermissionDialog() {
        AppHost host = new AppHost().start();
        String splash = host.screen();
        assertTrue(splash, splash.contains("activity: WelcomeActivity") && splash.contains("dialog: PermissionDialog"));

        host.step("tap tv_agreement");
        String login = host.screen();
        assertTrue(login, login.contains("activity: InitActivity") && login.contains("fragment: LoginFragment"));
    }
}
