/*
 * Hooks the main Looper's message logging so that every main-thread message is bracketed by
 * LogMonitor calls: monitoring starts when dispatch begins and is removed when dispatch finishes.
 */
package com.garsalix.djiremotecontrol.utils.monitor;

import android.os.Looper;
import android.util.Printer;

public class BlockDetectByPrinter {

    public static void start() {
        // Replaces any printer already set on the main Looper, which calls println before and
        // after each message it dispatches.
        Looper.getMainLooper().setMessageLogging(new Printer() {

            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";

            @Override
            public void println(String x) {
                if (x.startsWith(START)) {
                    LogMonitor.getInstance().startMonitor();
                }
                if (x.startsWith(END)) {
                    LogMonitor.getInstance().removeMonitor();
                }
            }
        });
    }
}
