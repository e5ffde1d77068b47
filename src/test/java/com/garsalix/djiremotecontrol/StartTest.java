package com.garsalix.djiremotecontrol;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.garsalix.base.ContextHolder;
import com.garsalix.fslog.FsLogManager;
import com.garsalix.fslog.aliyun.log.SlsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    /** The process start watches the main thread: a message that holds it over 1 s logs the block detector's warning. */
    @Test
    public void mainThreadMessageOverOneSecondLogsTheBlock() throws Exception {
        SlsConfig.updateInitConfig("cn-test.log.example", "proj", "store", "topic");
        FsLogManager.getInstance().init(1);
        File files = ContextHolder.application().getFilesDir();
        File log = new File(files.getParentFile(), files.getName() + "fslog_log.dat");
        // Android's Looper prints these lines to the main looper's message logging around each message
        Printer printer = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
        printer.println(">>>>> Dispatching to Handler (android.os.Handler) {1} null: 0");
        SystemClock.sleep(1500);
        long end = System.currentTimeMillis() + 10000;
        while (!(log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("主线程卡顿超过1000ms"))) {
            assertTrue("no block warning in " + log, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        printer.println("<<<<< Finished to Handler (android.os.Handler) {1} null");
    }
}
