// Stand-in for Umeng share's ShareAction (not served).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 没有分享面板和第三方应用：open() 记一条日志，视作用户在面板上选了一个平台并分享成功，
 * 在主线程 Looper 上回调 onStart、onResult。所选平台为系统属性 stubs.share.platform
 * 指定的平台（须在面板列表中），否则为面板列表的第一个。
 */
public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Activity mActivity;
    private UMWeb mWeb;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        if (mDisplayList.length == 0) {
            Log.w(TAG, "open: 分享面板没有平台");
            return;
        }
        SHARE_MEDIA platform = mDisplayList[0];
        SHARE_MEDIA chosen = SHARE_MEDIA.convertToEmun(System.getProperty("stubs.share.platform"));
        for (SHARE_MEDIA media : mDisplayList) {
            if (media == chosen) {
                platform = media;
            }
        }
        final SHARE_MEDIA target = platform;
        Log.i(TAG, "share to " + target + ": " + mWeb);
        // Only onStart and onResult ever fire in this stub; onError and onCancel are never called,
        // while Umeng reports failed or cancelled shares through them.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onStart(target);
                mListener.onResult(target);
            }
        });
    }
}
