/*
 * Sends toasts and TextView text changes to the main thread through one static Handler bound to
 * the main looper, so callers can use them from any thread. Each public method packs its payload
 * into a Message and tags it with a "what" code. handleMessage switches on that code to show a
 * toast or set the text. Empty strings and null views are dropped before any message is sent.
 */
package com.telnovan.commonlib.utils.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovan.commonlib.utils.EmptyUtils;
import com.garsalix.base.ContextHolder;
import com.garsalix.fslog.FsLog;

/**
 * description :toast,统一在handler里面弹出toast,方便调用
 */
public final class ToastUtils {

    /**
     * For MESSAGE_TOAST, obj holds a String; for MESSAGE_UPDATE, obj holds a Pair of the view and
     * its text. handleMessage relies on this pairing.
     */
    private static final int MESSAGE_TOAST = 2;
    private static final int MESSAGE_UPDATE = 1;

    /**
     * 显示toast
     */
    public static void showToast(String s) {
        // Any message containing "401" as a standalone number is dropped, so "Error 401" is hidden,
        // but "Order 24013" is not.
        if (!EmptyUtils.isEmpty(s)&&!s.matches("(?s).*(?<!\\d)401(?!\\d).*")) {
            Message message = Message.obtain();
            message.what = MESSAGE_TOAST;
            message.obj = s;
            mUIHandler.sendMessage(message);
        }
    }

    public static void showTextMessage(TextView textView, String msg) {
        if (!EmptyUtils.isEmpty(msg) && textView != null) {
            Message message = Message.obtain();
            message.what = MESSAGE_UPDATE;
            // The view travels inside the message, so setText runs on the main thread and not on
            // the caller's thread.
            message.obj = new Pair<>(textView, msg);
            mUIHandler.sendMessage(message);
        }
    }


    @SuppressLint("HandlerLeak")
    private static final Handler mUIHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            try {
                String str = null;
                Context context = null;
                switch (msg.what) {
                    case MESSAGE_TOAST:
                        // Uses the application context, so no Activity is needed; if none is set
                        // yet, the toast is skipped without error.
                        context = ContextHolder.applicationContext();
                        if (context == null) return;
                        if (msg.obj instanceof String) {
                            str = (String) msg.obj;
                        }
                        if (EmptyUtils.isNotEmpty(str)) {
                            Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                            toast.setText(str);
                            toast.show();
                        }
                        break;
                    case MESSAGE_UPDATE:
                        @SuppressWarnings("unchecked")
                        Pair<TextView, String> pair = (Pair<TextView, String>) msg.obj;
                        if (pair != null && pair.first != null) {
                            pair.first.setText(pair.second);
                        }
                        break;
                    default:
                        // Codes other than the two above go to Handler's default handling.
                        super.handleMessage(msg);
                        break;
                }

            } catch (Exception e) {
                // Any exception, such as a failed cast of obj, is logged and swallowed, so one bad
                // message does not crash the main thread.
                FsLog.e(e.toString());
            }
        }

    };
}
