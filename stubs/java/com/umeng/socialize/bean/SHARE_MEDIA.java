// Stand-in for Umeng share's SHARE_MEDIA platforms (not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE;

    /** 平台名：枚举名的小写形式。 */
    public String getName() {
        return name().toLowerCase(java.util.Locale.US);
    }

    /** 由平台名（或枚举名，不区分大小写）得到平台，未知时为 null。 */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) {
                return media;
            }
        }
        return null;
    }
}
