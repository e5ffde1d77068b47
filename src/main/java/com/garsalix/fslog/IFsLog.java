/*
 * A logging contract where each level has the same four overloads (message, or message plus
 * throwable, each with or without a tag) except l; the numeric priorities match the constants in
 * LogLevel.
 */
package com.garsalix.fslog;

/**
 * 日志输出接口，优先级由低到高：v(1) d(2) i(3) w(4) e(5) l(6，仅本地) hf(7)。
 * 不带 tag 的重载使用实现类自己的 TAG。
 */
public interface IFsLog {

    void v(String text);

    void v(String text, Throwable tr);

    void v(String tag, String text);

    void v(String tag, String text, Throwable tr);

    void d(String text);

    void d(String text, Throwable tr);

    void d(String tag, String text);

    void d(String tag, String text, Throwable tr);

    void i(String text);

    void i(String text, Throwable tr);

    void i(String tag, String text);

    void i(String tag, String text, Throwable tr);

    void w(String text);

    void w(String text, Throwable tr);

    void w(String tag, String text);

    void w(String tag, String text, Throwable tr);

    void e(String text);

    void e(String text, Throwable tr);

    void e(String tag, String text);

    void e(String tag, String text, Throwable tr);

    /**
     * l has no untagged overloads, so callers always name the tag.
     */
    void l(String tag, String text);

    void l(String tag, String text, Throwable tr);

    void hf(String text);

    void hf(String text, Throwable tr);

    void hf(String tag, String text);

    void hf(String tag, String text, Throwable tr);
}
