package com.garsalix.fslog.aliyun.log;

import android.text.TextUtils;

/**
 * Static holder. Values set here are read by SlsLog.initConfig when SlsLog.init runs.
 */
public class SlsConfig {

    /**
     * 持久化日志文件名前缀
     */
    public static final String LOG_PATH = "fslog";

    /**
     * SLS 配置
     */
    public static String sAccessKeyId;
    public static String sAccessKeySecret;
    public static String sSecurityToken;
    public static int sExpireTime;
    public static long sCurrentTime;

    /**
     * SLS 初始化配置
     */
    public static String sEndPoint;
    public static String sProject;
    public static String sLogStore;
    public static String sTopic;


    /**
     * 更新SLS配置
     * @param accessKeyId accessKeyId
     * @param accessKeySecret accessKeySecret
     * @param token token
     * @param expirationAt expirationAt
     * @param timeOffset 网络时间偏移
     */
    public static void updateConfig(String accessKeyId, String accessKeySecret, String token, int expirationAt, long timeOffset) {
        sAccessKeyId = accessKeyId;
        sAccessKeySecret = accessKeySecret;
        sSecurityToken = token;
        sExpireTime = expirationAt;
        sCurrentTime = timeOffset;
        // Credentials reach the live client only once SlsLog has built its config. Before that,
        // only these fields change, and init picks them up later.
        SlsLog.getInstance().updateConfig(sAccessKeyId, sAccessKeySecret, sSecurityToken);
        SlsLog.getInstance().setNtpTimeOffset(sCurrentTime);
    }

    /**
     * 更新日志参数
     * @param endPoint endPoint
     * @param project project
     * @param logStore logStore
     * @param topic topic
     */
    public static void updateInitConfig(String endPoint, String project, String logStore, String topic) {
        // This does not re-create the SlsLog client, so it must be called before SlsLog.init to
        // take effect.
        sEndPoint = endPoint;
        sProject = project;
        sLogStore = logStore;
        sTopic= topic;
    }

    /**
     * 是否可以使用配置
     * @return boolean
     */
    public static boolean isInitConfigNotAvailable() {
        // Topic is not checked, so an empty topic still counts as usable.
        return TextUtils.isEmpty(sEndPoint)
                || TextUtils.isEmpty(sProject)
                || TextUtils.isEmpty(sLogStore);
    }
}
