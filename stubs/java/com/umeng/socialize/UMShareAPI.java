// Stand-in for Umeng share's UMShareAPI and WeChat sign-in (not served).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 第三方授权。getPlatformInfo(WEIXIN) 把 stubs 设置里指定的微信账号作为用户资料返回：
 * 属性文件由系统属性 stubs.wechat.account 给出路径，否则取类路径资源 /wechat-account.properties，
 * 再否则取相对路径 stubs/wechat-account.properties；其中每个键值原样放进 onComplete 的 Map。
 * 回调都在主线程 Looper 上异步进行。视为已安装微信。
 */
public class UMShareAPI {

    private static final String TAG = "UMShareAPI";
    private static final String ACCOUNT_PROPERTY = "stubs.wechat.account";
    private static final String ACCOUNT_FILE = "wechat-account.properties";
    private static UMShareAPI sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig mShareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Returns true for every platform and checks nothing, unlike Umeng, which checks that the
     * platform's app is installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /**
     * The stored config is never read in this stub, so isNeedAuthOnGetUserInfo has no effect here.
     */
    public void setShareConfig(UMShareConfig config) {
        mShareConfig = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mMainHandler.post(() -> {
            listener.onStart(platform);
            // Only WeChat can sign in here; any other platform gets onError after onStart.
            if (platform != SHARE_MEDIA.WEIXIN) {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                        new UnsupportedOperationException("不支持的授权平台：" + platform));
                return;
            }
            try {
                Map<String, String> account = loadWechatAccount();
                Log.i(TAG, "getPlatformInfo: " + platform + " " + account.get("name"));
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, account);
            } catch (IOException e) {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, e);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mMainHandler.post(() -> {
            listener.onStart(platform);
            Log.i(TAG, "deleteOauth: " + platform);
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
        });
    }

    /**
     * Empty in this stub, while Umeng passes the result on to the platform's sign-in handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private static Map<String, String> loadWechatAccount() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = openAccountFile()) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Map<String, String> account = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            account.put(key, properties.getProperty(key));
        }
        return account;
    }

    private static InputStream openAccountFile() throws IOException {
        String path = System.getProperty(ACCOUNT_PROPERTY);
        if (path != null && !path.isEmpty()) {
            return new FileInputStream(path);
        }
        InputStream resource = UMShareAPI.class.getResourceAsStream("/" + ACCOUNT_FILE);
        if (resource != null) {
            return resource;
        }
        File file = new File("stubs", ACCOUNT_FILE);
        if (file.exists()) {
            return new FileInputStream(file);
        }
        throw new IOException("未配置微信账号：" + ACCOUNT_PROPERTY + " 或 " + file.getPath());
    }
}
