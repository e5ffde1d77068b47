/*
 * Holds process-wide login state as a lazily created singleton. The user's UserInfo is read on
 * first access from SpUtil key "user_info" through CommonUtil.decryptStr and fromJsonStr. It is
 * written back through toJson and encryptStr. The token accessors work on that cached object. The
 * server flag and the WeChat fields live only in memory.
 */
package com.telnovan.netlib;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.netlib.beans.UserInfo;

/**
 * 网络配置相关信息
 *
 */
public class NetConfig {
    private static volatile NetConfig mNetConfig;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static NetConfig getInstance() {
        if (mNetConfig == null) {
            synchronized (NetConfig.class) {
                if (mNetConfig == null) {
                    mNetConfig = new NetConfig();
                }
            }
        }
        return mNetConfig;
    }

    public  String getToken() {
        // Calls getUserInfo first, so a token stored before a restart can be found; returns null
        // when no user is stored.
        return getUserInfo() == null ? null : mUserInfo.getToken();
    }
    public  void setToken(String token) {
        // Changes only the in-memory object and does not save it. If user info was never loaded or
        // set, the token is dropped.
        if (mUserInfo != null) {
            mUserInfo.setToken(token);
        }
    }

    /**
     * 服务器是否正常运行
     */
    private boolean isServerOk = true;

    /**
     * Starts as true and is not saved, so it resets on every process start.
     */
    public  boolean isServerOk() {
        return isServerOk;
    }

    public  void setServerOk(boolean serverOk) {
        isServerOk = serverOk;
    }

    private  UserInfo mUserInfo = null;

    public  UserInfo getUserInfo() {
        if (mUserInfo == null) {
            // A null result leaves mUserInfo null, so the next call tries the load again.
            mUserInfo = CommonUtil.fromJsonStr(UserInfo.class, CommonUtil.decryptStr(SpUtil.getString("user_info", null)));
        }
        return mUserInfo;
    }
    public  void setUserInfo(UserInfo userInfo) {
        //设置个人信息,如果以前有个人信息数据,则保留其中的PretendPersonal状态
        if (userInfo != null) {
            if (mUserInfo != null) {
                // Copies the previous PretendPersonal state onto the new object, so replacing user
                // info does not reset it.
                userInfo.setPretendPersonal(mUserInfo.isPretendPersonal());
            }
            mUserInfo = userInfo;
            SpUtil.putString("user_info", CommonUtil.encryptStr(CommonUtil.toJson(mUserInfo)));
        } else {
            mUserInfo = null;
            // Writing null through SharedPreferences removes the key, so the next getUserInfo
            // finds nothing.
            SpUtil.putString("user_info", null);
        }
    }

    // 微信登录相关
    private String accessToken = null;
    /**
     * The WeChat values are kept in memory only and are lost when the process ends.
     */
    private String openId = null;
    private String unionId = null;
    private String wechatNickname = null;

    public  String getAccessToken() {
        return accessToken;
    }

    public  void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public  String getOpenId() {
        return openId;
    }

    public  void setOpenId(String openId) {
        this.openId = openId;
    }

    public  String getUnionId() {
        return unionId;
    }

    public  void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public  String getWechatNickname() {
        return wechatNickname;
    }

    public  void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }
}
