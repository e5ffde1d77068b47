package com.garsalix.fslog;

import com.garsalix.base.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/** L1: FsLog reaches the SLS log producer once FsLogManager has set SLS up for the net type. */
@RunWith(RobolectricTestRunner.class)
public class FsLogTest {

    @Test
    public void logLineReachesTheProducerFile() throws Exception {
        FsLogManager.getInstance().init(1);
        FsLog.d("FsLogTest", "起飞检查完成");

        File files = ContextHolder.application().getFilesDir();
        File log = new File(files.getParentFile(), files.getName() + "fslog_log.dat");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("起飞检查完成") && text.contains("\"__logstore__\":\"panorama-dev\""));
    }
}
