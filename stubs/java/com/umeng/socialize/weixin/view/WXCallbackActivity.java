// Stand-in for Umeng share's WeChat callback activity (not served).
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * 微信回调入口：没有微信 SDK，记录收到的 Intent 后直接关闭。
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallbackActivity", "onCreate: " + getIntent());
        finish();
    }
}
