/*
 * Sets up process-wide services when the app starts: the global context holder, unzip paths, debug
 * settings, log level, Umeng pre-initialisation, tracking of the current activity, main-thread
 * block detection, the default uncaught-exception handler and a status service. Order matters
 * where a step reads earlier state. ContextHolder must be filled before ZipUtil reads it, and
 * DebugManager must be initialised before its net type selects the log level.
 */
package com.garsalix.djiremotecontrol.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.telnovan.commonlib.utils.ThreadPool;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.service.StatusService;
import com.garsalix.djiremotecontrol.utils.KillAppHandler;
import com.garsalix.djiremotecontrol.utils.monitor.BlockDetectByPrinter;
import com.garsalix.fslog.FsLog;
import com.garsalix.fslog.FsLogConfig;
import com.garsalix.fslog.FsLogManager;
import com.garsalix.fslog.ZipUtil;
import com.secneo.sdk.Helper;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {

    public static boolean isDownLoading = false;
    /**
     * Set in onCreate, so getApplication returns null until this Application's onCreate has run.
     */
    private static MyApplication mContext;

    public static MyApplication getApplication(){
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        //初始化全局ContextHolder
        ContextHolder.injectApplicationContext(mContext);

        //解压路径
        ZipUtil.initBasePath(ContextHolder.application());

        //初始化调试管理
        DebugManager.getInstance().init();
        //初始化日志
        FsLogConfig.setAppVersion("1.2.7.260305||127");
        FsLogConfig.setGitVersionShort("aeb6dec54");
        // Release selects log mode 0, and dev or test selects mode 1. Any other value leaves
        // FsLogManager uninitialised here.
        int netType = DebugManager.getInstance().getNetType();
        System.out.println("netType--->" + netType);
        if (netType == DebugManager.NET_TYPE_RELEASE) {
            FsLogManager.getInstance().init(0);
        } else if (netType == DebugManager.NET_TYPE_DEV || netType == DebugManager.NET_TYPE_TEST) {
            FsLogManager.getInstance().init(1);
        }
        //友盟预初始化
        UMConfigure.preInit(MyApplication.this, "YOUR_UMENG_APPKEY", "Umeng");
        //获取当前 Activity
        activityListen();
        //主线程卡顿监测
        BlockDetectByPrinter.start();
        //未捕获异常时重启应用
        Thread.setDefaultUncaughtExceptionHandler(new KillAppHandler());
        //电池温度日志
        startService(new Intent(this, StatusService.class));

        //开启子线程后进行压缩包-清理工作
        ThreadPool.execute(() -> ZipUtil.deleteFile(ZipUtil.getMediaSaveAddress()));
    }

    /**
     * Activity状态监听
     */
    private void activityListen() {
        // The started and resumed callbacks both update ContextHolder, so it points at the
        // activity most recently brought to the front. The other callbacks do nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                FsLog.v("activity切换,当前的activity:" + activity.getClass().getName());
                Log.d("activity切换,当前的activity:", activity.getClass().getName());
                ContextHolder.setCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ContextHolder.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * MultiDex.install has to run here, before onCreate, so that classes in the secondary dex
     * files can be loaded by the time onCreate uses them. Helper.install follows with the same
     * application instance.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //解决方法数超限
        MultiDex.install(MyApplication.this);
        Helper.install(MyApplication.this);
    }
}
