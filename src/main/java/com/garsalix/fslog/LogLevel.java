/*
 * Integer log priorities plus getLogLevel, which maps each one to the upper-case name of its
 * constant, for example 4 to WARN and 6 to LOCAL.
 */
package com.garsalix.fslog;

/**
 * 日志级别，与 AndroidLog/SlsLog 的 handleLog 优先级一致
 */
public final class LogLevel {

    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int LOCAL = 6;
    public static final int HF = 7;

    private LogLevel() {
    }

    /**
     * 级别名称，写入 SLS 日志的 level 字段；未知级别返回 "UNKNOWN"
     */
    public static String getLogLevel(int level) {
        // Switches on the raw int, so any value outside 1 to 7, including 0 and negatives, falls
        // to the default branch.
        switch (level) {
            case VERBOSE:
                return "VERBOSE";
            case DEBUG:
                return "DEBUG";
            case INFO:
                return "INFO";
            case WARN:
                return "WARN";
            case ERROR:
                return "ERROR";
            case LOCAL:
                return "LOCAL";
            case HF:
                return "HF";
            default:
                return "UNKNOWN";
        }
    }
}
