/*
 * Serves as an uncaught-exception handler that logs the throwable, schedules InitActivity to open
 * through AlarmManager about three seconds later, and then kills its own process. The restart is
 * scheduled first because nothing runs after the process dies.
 */
package com.garsalix.djiremotecontrol.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.fslog.FsLog;

/**
 * 未捕获异常时，定时重启应用并结束当前进程
 */
public class KillAppHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        FsLog.d("KillAppHandler = " + e);

        restartApp();
        killSelf();
    }

    private void killSelf() {
        FsLog.d("killSelf");
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(10);
    }

    private void restartApp() {
        FsLog.d("restartApp");
        Context ctx = ContextHolder.application();
        PendingIntent restartIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, InitActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // RTC is wall-clock time and does not wake a sleeping device; FLAG_UPDATE_CURRENT
        // refreshes any pending intent with the same request code 0.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, restartIntent);
    }
}
