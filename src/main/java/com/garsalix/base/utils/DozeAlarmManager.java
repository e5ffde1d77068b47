/*
 * Schedules broadcast alarms that may still fire while the device is in Doze idle mode. A lazily
 * created singleton offers an inexact call and an exact call, both taking a ready AlarmManager and
 * PendingIntent, plus an overload that builds both from the application context and an Intent and
 * turns a relative delay into an absolute wall-clock trigger.
 */
package com.garsalix.base.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garsalix.base.ContextHolder;

public class DozeAlarmManager {
    private static volatile DozeAlarmManager mDozeAlarmManager;

    private DozeAlarmManager() {

    }

    /**
     * Double-checked locking on the volatile field creates the instance once even when threads
     * race; the object holds no state of its own.
     */
    public static DozeAlarmManager getInstance() {
        if (mDozeAlarmManager == null) {

            synchronized (DozeAlarmManager.class) {
                if (mDozeAlarmManager == null) {
                    mDozeAlarmManager = new DozeAlarmManager();
                }
            }
        }
        return mDozeAlarmManager;
    }

    public void setMethodForDoze(AlarmManager alarmManager, long trigger, PendingIntent pendingIntent) {

        // RTC does not wake the device, so a due alarm can wait until the device next wakes, and
        // the system may shift its time.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, trigger, pendingIntent);
    }

    public void setExactMethodForDoze(AlarmManager alarmManager, long trigger, PendingIntent pendingIntent) {

        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
    }

    public void setExactMethodForDoze(Intent intent, long delay) {

        Context context = ContextHolder.applicationContext();
        if (context == null) {
            return;
        }

        // Request code 0 with only FLAG_IMMUTABLE returns the same PendingIntent for an equal
        // intent, so scheduling it again replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The trigger is wall-clock time, e.g. a delay of 5000 fires 5 s from now, matching the
        // RTC_WAKEUP type used by the exact overload.
        long trigger = System.currentTimeMillis() + delay;
        setExactMethodForDoze(alarmManager, trigger, pendingIntent);
    }
}
