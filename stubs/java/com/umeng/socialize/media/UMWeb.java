// Stand-in for Umeng share's UMWeb (not served).
package com.umeng.socialize.media;

/**
 * 要分享的网页链接。
 */
public class UMWeb {

    private final String mUrl;
    private String mTitle;
    private String mDescription;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    @Override
    public String toString() {
        return "UMWeb{url=" + mUrl + ", title=" + mTitle + ", description=" + mDescription + "}";
    }
}
