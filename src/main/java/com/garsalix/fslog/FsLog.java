/*
 * Static facade that forwards each level call to the single shared IFsLog held in log. That field
 * starts as a new AndroidLog, but the static initializer replaces it with SlsLog.getInstance()
 * when the class loads, so every call below reaches the SlsLog instance. Tagged overloads pass the
 * caller's tag through getTagWithPrefix, and untagged ones use TAG as is. All four e overloads
 * converge on e(tag, text, tr), which appends a Throwable summary to the text and passes the tag
 * without the prefix.
 */
package com.garsalix.fslog;

import android.text.TextUtils;

import com.garsalix.fslog.aliyun.log.SlsLog;

public class FsLog {

    public static final String TAG = "FsLog";

    private static final String TAG_PREFIX = "FsLog.";

    /**
     * Java runs static field initializers and static blocks in textual order, so this value is
     * overwritten by the block below before any method can run.
     */
    private static IFsLog log = new AndroidLog();
    static {
        log = SlsLog.getInstance();

    }

    public static void v(String text) {
        log.v(TAG, text);
    }

    public static void v(String text, Throwable tr) {
        log.v(TAG, text, tr);
    }

    public static void v(String tag, String text) {
        log.v(getTagWithPrefix(tag), text);
    }

    public static void v(String tag, String text, Throwable tr) {
        log.v(getTagWithPrefix(tag), text, tr);
    }

    public static void d(String text) {
        log.d(TAG, text);
    }

    public static void d(String text, Throwable tr) {
        log.d(TAG, text, tr);
    }
    
    public static void d(String tag, String text) {
        log.d(getTagWithPrefix(tag), text);
    }

    public static void d(String tag, String text, Throwable tr) {
        log.d(getTagWithPrefix(tag), text, tr);
    }

    public static void i(String text) {
        log.i(TAG, text);
    }

    public static void i(String text, Throwable tr) {
        log.i(TAG, text, tr);
    }

    public static void i(String tag, String text) {
        log.i(getTagWithPrefix(tag), text);
    }

    public static void i(String tag, String text, Throwable tr) {
        log.i(getTagWithPrefix(tag), text, tr);
    }

    public static void w(String text) {
        log.w(TAG, text);
    }

    public static void w(String text, Throwable tr) {
        log.w(TAG, text, tr);
    }

    public static void w(String tag, String text) {
        log.w(getTagWithPrefix(tag), text);
    }

    public static void w(String tag, String text, Throwable tr) {
        log.w(getTagWithPrefix(tag), text, tr);
    }

    public static void e(String text) {
        e(TAG, text, null);
    }

    public static void e(String text, Throwable tr) {
        e(TAG, text, tr);
    }

    public static void e(String tag, String text) {
        e(tag, text, null);
    }

    /**
     * The summary is appended with no separator. For example, "save failed" with an exception
     * whose message is "disk full" becomes "save faileddisk full" plus its top two stack frames.
     * The Throwable itself is still passed on.
     */
    public static void e(String tag, String text, Throwable tr) {
        if (tr != null) {
            text += getErrorMessage(tr);
        }
        log.e(tag, text, tr);
    }

    /**
     * Starts from the Throwable's message. Only when that message is non-empty and the stack holds
     * at least two frames are the top two frames appended, each after two spaces, e.g. "boom
     * A.f(A.java:3)  B.g(B.java:9)". A null or empty message yields "" even when frames exist, and
     * any failure returns whatever had been built so far.
     */
    private static String getErrorMessage(Throwable th) {
        String desc = "";
        try {
            if (null != th) {
                desc = th.getMessage() == null ? "" : th.getMessage();
                StackTraceElement[] ste = th.getStackTrace();
                if (!TextUtils.isEmpty(desc)
                        && null != ste && ste.length > 1) {
                    desc = desc.concat("  ").concat(ste[0].toString())
                            .concat("  ").concat(ste[1].toString());
                }
            }
        }catch (Throwable ignore) {}
        return desc;
    }

    public static void l(String text) {
        log.l(TAG, text);
    }

    public static void l(String text, Throwable tr) {
        log.l(TAG, text, tr);
    }

    public static void l(String tag, String text) {
        log.l(getTagWithPrefix(tag), text);
    }

    public static void l(String tag, String text, Throwable tr) {
        log.l(getTagWithPrefix(tag), text, tr);
    }

    public static void hf(String text) {
        log.hf(TAG, text);
    }

    public static void hf(String text, Throwable tr) {
        log.hf(TAG, text, tr);
    }

    public static void hf(String tag, String text) {
        log.hf(getTagWithPrefix(tag), text);
    }

    public static void hf(String tag, String text, Throwable tr) {
        log.hf(getTagWithPrefix(tag), text, tr);
    }

    /**
     * With TAG_PREDIX_ENABLE true, "Net" becomes "FsLog.Net", and a null tag becomes "FsLog.null"
     * through string concatenation. The prefix comes from this class's own TAG_PREFIX, not from
     * the FsLogConfig constant of the same value.
     */
    private static String getTagWithPrefix(String originTag) {
        if (FsLogConfig.TAG_PREDIX_ENABLE) {
            return TAG_PREFIX + originTag;
        } else {
            return originTag;
        }
    }
}
