// Stand-in for Umeng share's UMShareConfig (not served).
package com.umeng.socialize;

public class UMShareConfig {
    /** 获取用户资料时是否每次重新授权。 */
    public boolean isNeedAuthOnGetUserInfo;
}
