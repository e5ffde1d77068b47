/*
 * Wraps the captcha SDK client in one process-wide instance that shows a captcha dialog and passes
 * its result to a caller's listener. Callers set the captcha id and timeout, call
 * initCaptchaClient with an Activity, then startCodeCheck, forward onConfigurationChanged, and
 * call destroyAliComCapCha4Config to release. The client field and a weak reference to the
 * Activity are shared by every method. Errors are logged, shown as a toast on the main thread,
 * and, during a check, also reported through the listener's onCheckFailure.
 */
package com.garsalix.djiremotecontrol.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alicom.gtcaptcha4.AlicomCaptcha4Config;
import com.telnovan.netlib.constances.NetLocalConfig;
import com.garsalix.djiremotecontrol.callback.IAliComCaptchaCheckListener;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

/**
 * 阿里云图形验证码客户端工具类
 * 封装SDK的初始化、验证逻辑，提供单例获取接口
 */
public class AliComCaptchaClientUtil {

    private static final String TAG = "AliComCaptchaClientUtil";

    public final Gson gson = new Gson();

    /**
     * Read once from the NetLocalConfig singleton when the instance is built, so later changes
     * there are not seen here.
     */
    public final String SUB_SYS_IN_FOLD = NetLocalConfig.getInstance().getSubSysInfoId();

    //验证码类型配置
    public final String V_CODE_TYPE_LOGIN = "login";

    public final String V_CODE_TYPE_LOGOUT = "cancellation";

    // 图形验证码SDK配置：产品标识
    private String captchaId = "YOUR_CAPTCHA_ID";

    // 图形验证码SDK配置：超时时间（默认15秒）
    private int timeOut = 15000;

    // 单例实例（双重校验锁确保线程安全）
    private static volatile AliComCaptchaClientUtil INSTANCE;

    // 图形验证码客户端实例（SDK核心）
    private AlicomCaptcha4Client alicomCaptcha4Client;

    // 上下文弱引用（避免内存泄漏）
    private WeakReference<Activity> contextWeakRef;

    // 业务方验证结果监听器
    private IAliComCaptchaCheckListener aliComCaptchaCheckListener;

    // 主线程Handler（用于UI操作）
    private final Handler uiHandler;

    /**
     * 私有构造方法（防止外部实例化）
     */
    private AliComCaptchaClientUtil() {
        // 初始化主线程Handler（确保UI操作线程安全）
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取单例实例
     *
     * @return AliComCaptchaClientUtil实例
     */
    public static AliComCaptchaClientUtil getInstance() {
        // The volatile field plus the second null check inside the lock mean concurrent first
        // callers create only one instance.
        if (INSTANCE == null) {
            synchronized (AliComCaptchaClientUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AliComCaptchaClientUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化图形验证码客户端
     * 必须在验证前调用
     *
     * @param activity 上下文（必须是Activity）
     */
    public void initCaptchaClient(Activity activity) {
        // The toast here can only appear if an earlier init stored an Activity that is still
        // alive, because contextWeakRef has not been updated yet.
        if (activity == null) {
            Log.e(TAG, "图形验证码初始化失败：context不能为空");
            showToast("图形验证码初始化失败：上下文为空");
            return;
        }

        // 保存弱引用（避免内存泄漏）
        contextWeakRef = new WeakReference<>(activity);

        // The config is built from the current timeOut and captchaId, so setTimeOut or
        // setCaptchaId only take effect on the next init. If getClient or init throws, the field
        // keeps its previous value, which is null on a first call.
        try {
            //1. 配置 SDK 参数
            AlicomCaptcha4Config sdkConfig = new AlicomCaptcha4Config.Builder()
                    // 超时时间（毫秒，默认15000ms）
                    .setTimeOut(timeOut)
                    // 点击弹窗外部不关闭
                    .setCanceledOnTouchOutside(false)
                    .build();

            //2. 初始化客户端实例
            alicomCaptcha4Client = AlicomCaptcha4Client.getClient(activity)
                    .init(captchaId, sdkConfig);

            //3. 关闭调试日志
            alicomCaptcha4Client.setLogEnable(false);

            //4. 初始化成功提示
            Log.d(TAG, "图形验证码客户端初始化成功");

        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = "图形验证码初始化失败：" + e.getMessage();
            Log.e(TAG, errorMsg, e);
            showToast(errorMsg);
        }
    }

    /**
     * 启动图形验证码验证
     *
     * @param listener 验证结果监听器
     */
    public void startCodeCheck(IAliComCaptchaCheckListener listener) {
        // 检查SDK状态
        if (alicomCaptcha4Client == null) {
            // The listener is told before the toast, so a null listener still gets a log entry and
            // a toast.
            String errorMsg = "图形验证码客户端未初始化，请先调用initCaptchaClient";
            if (listener != null) {
                listener.onCheckFailure(errorMsg);
            }
            Log.e(TAG, errorMsg);
            showToast(errorMsg);
            return;
        }

        // Each call registers a new success and failure lambda on the same client before starting
        // verification. A null listener is tolerated: the callbacks then only log.
        try {
            // 1. 绑定验证成功回调
            alicomCaptcha4Client.addOnSuccessListener((isViewTypeDialog, result) -> {
                if(listener != null) {
                    listener.onCheckSuccess(isViewTypeDialog, result);
                }
            });

            // 2. 绑定验证失败回调
            alicomCaptcha4Client.addOnFailureListener(errorMsg -> {
                Log.e(TAG, "图形验证失败：" + errorMsg);
                if (listener != null) {
                    listener.onCheckFailure(errorMsg);
                }
            });

            // 3. 触发图形验证码弹窗验证
            alicomCaptcha4Client.verifyWithCaptcha();
        } catch (Exception e) {
            // Exceptions from registering listeners or from verifyWithCaptcha reach the listener
            // as an onCheckFailure message with this prefix.
            e.printStackTrace();
            String errorMsg = "图形验证过程异常：" + e.getMessage();
            Log.e(TAG, errorMsg, e);
            showToast(errorMsg);

            // 回调验证失败
            if (listener != null) {
                listener.onCheckFailure(errorMsg);
            }
        }
    }

    /**
     * 释放验证码相关资源
     */
    public void destroyAliComCapCha4Config() {
        // After nulling, startCodeCheck reports the client as uninitialized until init runs again.
        // A second call is a no-op.
        if (alicomCaptcha4Client != null) {
            alicomCaptcha4Client.destroy();
            alicomCaptcha4Client = null;
        }

        if (contextWeakRef != null) {
            contextWeakRef.clear();
            contextWeakRef = null;
        }

        aliComCaptchaCheckListener = null;
    }

    /**
     * 处理屏幕旋转/窗口变化
     *
     * @param newConfig 最新的屏幕配置对象
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Does nothing before init or after destroy.
        if (alicomCaptcha4Client != null) {
            alicomCaptcha4Client.configurationChanged(newConfig);
        }
    }

    /**
     * 主线程显示Toast（避免子线程调用UI导致的问题）
     *
     * @param msg 提示信息
     */
    private void showToast(String msg) {
        // Posting to the main looper lets this be called from any thread. The Activity is looked
        // up when the runnable runs, so the toast is skipped if it was collected, is finishing or
        // destroyed, or destroy cleared the reference.
        uiHandler.post(() -> {
            Activity context = null;
            if (contextWeakRef != null) {
                context = contextWeakRef.get();
            }
            if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置图形验证码ID（为空时忽略）
     *
     * @param captchaId 图形验证码ID
     */
    public void setCaptchaId(String captchaId) {
        // Null or empty input keeps the previous id.
        if (captchaId != null && !captchaId.isEmpty()) {
            this.captchaId = captchaId;
        }
    }

    /**
     * 设置SDK超时时间（非正数时忽略）
     *
     * @param timeOut 超时时间
     */
    public void setTimeOut(int timeOut) {
        // For example, 0 or -1 leaves the 15000 ms default in place.
        if (timeOut > 0) {
            this.timeOut = timeOut;
        }
    }

    /**
     * Returns null before init or after destroy.
     */
    public AlicomCaptcha4Client getAlicomCaptcha4Client() {
        return alicomCaptcha4Client;
    }
}
