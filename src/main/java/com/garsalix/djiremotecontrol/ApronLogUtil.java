/*
 * Routes debug messages to FsLog.d; the single-argument overload delegates to the two-argument
 * one.
 */
package com.garsalix.djiremotecontrol;

import com.garsalix.fslog.FsLog;

public class ApronLogUtil {

    public static void d(String msg) {
        d(msg, "");
    }

    public static void d(String msg, String folderName) {
        FsLog.d(msg);
    }

}
