/*
 * Records the user's consent to the agreement in shared preferences and starts the third-party
 * SDKs once consent exists. isNeedShowAgree and setNeedShowAgree read and write one boolean with
 * inverted meaning: it is stored as true once the user has agreed. initAllSDK records consent,
 * then initializes Umeng (with the WeChat platform keys) and Bugly at most once per process,
 * guarded by mIsThirdSdkInit. It hands DJI registration to InitDJiController on every call.
 */
package com.garsalix.djiremotecontrol.permission;

import android.app.Application;

import com.telnovan.commonlib.utils.store.SpUtil;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;
import com.garsalix.fslog.FsLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * 隐私协议与第三方 SDK 初始化。
 * 用户同意协议（协议弹窗点同意、登录页勾选协议）或已登录后调用 initAllSDK，
 * 在此之前 MyApplication 只做了友盟预初始化。
 */
public class SdkKeyConfig {
    private static final String TAG = "SdkKeyConfig";

    /**
     * 是否已同意协议，与 AgreementDialog 点同意时写入的是同一个键（true 为已同意）
     */
    private static final String SP_KEY_AGREED = "first_login";

    // 与 MyApplication 中友盟预初始化使用的 appkey、渠道一致
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APPKEY";
    private static final String UMENG_CHANNEL = "Umeng";
    // 微信登录/分享（经友盟）
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APPID";
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APPSECRET";
    // 腾讯 Bugly 崩溃上报
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APPID";

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile SdkKeyConfig mInstance;

    /**
     * 友盟、Bugly 每个进程只初始化一次
     */
    private boolean mIsThirdSdkInit = false;

    private SdkKeyConfig() {
    }

    public static SdkKeyConfig getInstance() {
        if (mInstance == null) {
            synchronized (SdkKeyConfig.class) {
                if (mInstance == null) {
                    mInstance = new SdkKeyConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否需要显示协议弹窗：尚未同意协议（或退出登录后被重置）时为 true
     */
    public boolean isNeedShowAgree() {
        return !SpUtil.getBool(SP_KEY_AGREED, false);
    }

    public void setNeedShowAgree(boolean needShowAgree) {
        // The value is inverted, so setNeedShowAgree(false) stores true.
        SpUtil.putBool(SP_KEY_AGREED, !needShowAgree);
    }

    /**
     * 用户同意协议后初始化全部第三方 SDK，可重复调用。
     * 调用即表示已同意协议，所以同时记录为已同意。
     * 友盟、Bugly 只初始化一次；DJI SDK 注册由 InitDJiController 自己防止重复，注册失败后再次调用会重试。
     */
    public synchronized void initAllSDK(Application application) {
        if (application == null) {
            FsLog.e(TAG, "initAllSDK: application=null");
            return;
        }
        // Calling this method counts as consent; the preference is written only when it is not
        // already set.
        if (isNeedShowAgree()) {
            setNeedShowAgree(false);
        }
        if (!mIsThirdSdkInit) {
            // The flag is set before initialization, and failures inside are only logged, so later
            // calls never retry Umeng or Bugly.
            mIsThirdSdkInit = true;
            initUmeng(application);
            initBugly(application);
        }
        // DJI SDK 注册，成功后开始连接无人机
        InitDJiController.getInstance().init(application);
    }

    private void initUmeng(Application application) {
        try {
            UMConfigure.init(application, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
            PlatformConfig.setWeixin(WECHAT_APP_ID, WECHAT_APP_SECRET);
            FsLog.d(TAG, "友盟初始化完成");
        } catch (Exception e) {
            FsLog.e(TAG, "友盟初始化失败：" + e);
        }
    }

    private void initBugly(Application application) {
        try {
            // The catch below takes Throwable rather than Exception, so linkage errors from native
            // libraries, which are Errors, are logged instead of crashing startup.
            CrashReport.initCrashReport(application, BUGLY_APP_ID, false);
            FsLog.d(TAG, "Bugly初始化完成");
        } catch (Throwable e) {
            // Bugly 的 native 库在部分平台上不可用，失败时只记录
            FsLog.e(TAG, "Bugly初始化失败：" + e);
        }
    }
}
