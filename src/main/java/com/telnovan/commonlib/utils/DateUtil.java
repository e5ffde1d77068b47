/*
 * Maps an integer format code to a SimpleDateFormat pattern and formats the date with the default
 * locale and time zone.
 */
package com.telnovan.commonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具
 */
public class DateUtil {

    /**
     * yyyy-MM-dd
     */
    public static final int FORMAT_DATE = 0;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static final int FORMAT_DATE_TIME = 1;
    /**
     * yyyyMMddHHmmss
     */
    public static final int FORMAT_DATE_TIME_COMPACT = 2;
    /**
     * HH:mm:ss
     */
    public static final int FORMAT_TIME = 3;

    private DateUtil() {
    }

    /**
     * 按格式码格式化日期（本地时区），未知格式码按 FORMAT_DATE_TIME 处理；date 为 null 时返回 ""
     */
    public static String formatDateTime(Date date, int formatCode) {
        if (date == null) {
            return "";
        }
        String pattern;
        switch (formatCode) {
            case FORMAT_DATE:
                pattern = "yyyy-MM-dd";
                break;
            case FORMAT_DATE_TIME_COMPACT:
                pattern = "yyyyMMddHHmmss";
                break;
            case FORMAT_TIME:
                pattern = "HH:mm:ss";
                break;
            case FORMAT_DATE_TIME:
            default:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        // Creates a new SimpleDateFormat per call, since instances are not thread-safe. HH is the
        // 24-hour field, so with FORMAT_TIME a time of 9:05:07 in the afternoon prints as
        // 21:05:07.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
