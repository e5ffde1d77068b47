/*
 * Detects long main-thread messages by scheduling a stack dump on its own HandlerThread. Callers
 * must call startMonitor before each main-thread message and removeMonitor after it. If the
 * removal does not come within BLOCK_TIME_MS, the delayed runnable logs the main thread's stack as
 * it is at that moment.
 */
package com.garsalix.djiremotecontrol.utils.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.garsalix.fslog.FsLog;

/**
 * 主线程卡顿监测：主线程每处理一条消息前 startMonitor，处理完 removeMonitor。
 * 若一条消息超过 BLOCK_TIME_MS 仍未处理完，在后台线程打印主线程当前堆栈。
 */
public class LogMonitor {
    private static final String TAG = "LogMonitor";
    /**
     * 卡顿阈值（毫秒）
     */
    public static final long BLOCK_TIME_MS = 1000;

    private static volatile LogMonitor sInstance;
    private final Handler mHandler;

    /**
     * The stack is captured when the runnable fires, so it shows where the main thread is stuck,
     * not where the message began.
     */
    private final Runnable mDumpRunnable = () -> {
        StringBuilder sb = new StringBuilder("主线程卡顿超过" + BLOCK_TIME_MS + "ms:\n");
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append("\tat ").append(element).append('\n');
        }
        FsLog.w(TAG, sb.toString());
    };

    private LogMonitor() {
        // A separate thread is needed so the dump can still run while the main thread is blocked.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static LogMonitor getInstance() {
        if (sInstance == null) {
            synchronized (LogMonitor.class) {
                if (sInstance == null) {
                    sInstance = new LogMonitor();
                }
            }
        }
        return sInstance;
    }

    public void startMonitor() {
        // Example: start at 0 ms and a message ending at 700 ms means the removal comes first and
        // nothing is logged; a message lasting 1200 ms is logged at 1000 ms. Two starts without a
        // removal post the dump twice.
        mHandler.postDelayed(mDumpRunnable, BLOCK_TIME_MS);
    }

    public void removeMonitor() {
        // Removes every pending post of this runnable, including any left by unmatched starts.
        mHandler.removeCallbacks(mDumpRunnable);
    }
}
