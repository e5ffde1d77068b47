package com.garsalix.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 全局上下文持有者：保存 Application 与当前前台 Activity。
 * MyApplication.onCreate 调用 injectApplicationContext 之前，application()/applicationContext() 返回 null。
 */
public final class ContextHolder {

    private static volatile Application sApplication;

    /**
     * 弱引用，避免已销毁的 Activity 因此无法回收
     */
    private static volatile WeakReference<Activity> sCurrentActivity;

    private ContextHolder() {
    }

    public static void injectApplicationContext(Application application) {
        sApplication = application;
    }

    public static Application application() {
        return sApplication;
    }

    public static Context applicationContext() {
        return sApplication;
    }

    /**
     * 当前（最后一次 start/resume 的）Activity，没有时返回 null
     */
    public static Activity getCurrentActivity() {
        WeakReference<Activity> ref = sCurrentActivity;
        return ref == null ? null : ref.get();
    }

    public static void setCurrentActivity(Activity activity) {
        sCurrentActivity = activity == null ? null : new WeakReference<>(activity);
    }
}
