// Stand-in for the Qianxun RTCM library's StringUtil (no public coordinates).
package com.qx.wz.dj.rtcm;

public final class StringUtil {

    private StringUtil() {
    }

    /** null、空串或只含空白字符时为 true。 */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
