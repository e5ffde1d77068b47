// Stand-in for the Aliyun captcha SDK's AlicomCaptcha4Client (not served).
package com.alicom.gtcaptcha4;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 没有验证弹窗：verifyWithCaptcha 视作用户通过了验证，在主线程 Looper 上以 (true, 结果 JSON)
 * 回调成功监听。每种监听只保留最后设置的一个。结果 JSON 含 captcha_id（init 时的产品标识）、lot_number、pass_token、
 * captcha_output（各为新的随机 UUID）和 gen_time（当前秒级时间戳）。
 */
public class AlicomCaptcha4Client {

    private static final String TAG = "AlicomCaptcha4Client";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnSuccessListener mSuccessListener;
    private OnFailureListener mFailureListener;
    private String mCaptchaId;
    private boolean mLogEnable;
    private boolean mDestroyed;

    public interface OnSuccessListener {
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private AlicomCaptcha4Client() {
    }

    public static AlicomCaptcha4Client getClient(Activity activity) {
        return new AlicomCaptcha4Client();
    }

    public AlicomCaptcha4Client init(String captchaId, AlicomCaptcha4Config config) {
        mCaptchaId = captchaId;
        return this;
    }

    public AlicomCaptcha4Client setLogEnable(boolean enable) {
        mLogEnable = enable;
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        mSuccessListener = listener;
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        mFailureListener = listener;
        return this;
    }

    public void verifyWithCaptcha() {
        final String response;
        try {
            response = new JSONObject()
                    .put("captcha_id", mCaptchaId)
                    .put("lot_number", UUID.randomUUID().toString().replace("-", ""))
                    .put("pass_token", UUID.randomUUID().toString())
                    .put("gen_time", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("captcha_output", UUID.randomUUID().toString())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (mLogEnable) {
            Log.d(TAG, "verifyWithCaptcha: " + response);
        }
        mMainHandler.post(() -> {
            if (!mDestroyed && mSuccessListener != null) {
                mSuccessListener.onSuccess(true, response);
            }
        });
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void destroy() {
        mDestroyed = true;
        mSuccessListener = null;
        mFailureListener = null;
    }
}
