/*
 * Holds the logging switches and the identity strings of the app, device, user and task as static
 * state, exposed through getter and setter pairs. Every boolean switch except ENABLE_LOG_LOCAL is
 * a compile-time constant. The identity strings are plain mutable statics, neither volatile nor
 * synchronized, so a value set on one thread has no guaranteed visibility on another. The two
 * update methods leave these fields alone and pass their arguments to SlsConfig.
 */
package com.garsalix.fslog;

import com.garsalix.fslog.aliyun.log.SlsConfig;

public class FsLogConfig {

    /**
     * As static final boolean constants, these flags are inlined into the classes that read them,
     * so changing one needs those classes recompiled. FsLog's prefix check is one such reader.
     */
    public static final boolean ENABLE = true;

    public static final boolean TAG_PREDIX_ENABLE = true;

    public static final String TAG_PREFIX = "FsLog.";

    public static final boolean ENABLE_TO_LOGCAT = false;

    public static final boolean ENABLE_SLS = true;

    /**
     * Unlike the flags above it, this one is not final, so it can be switched at runtime.
     */
    public static boolean ENABLE_LOG_LOCAL = false;

    public static String sAppName = "App_全景助手";

    public static String sAppId = "App_panoramic";
    
	/**
	 * This field and the others without an initializer stay null until their setter runs, so the
	 * matching getters return null before then.
	 */
	public static String sAppVersion;

    public static String sApronVersion;

    public static String sGitVersionShort;

    public static String sModelName = "shepherd_uav";

    public static String sCodeType = "t4";

	 public static String sUserId;

    public static String sUserName;

    public static String sApronId;

    public static String sUavId;

    public static String sTaskId;


    public static String getAppName() {
        return sAppName;
    }

    public static void setAppName(String sAppName) {
        FsLogConfig.sAppName = sAppName;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void setAppId(String sAppId) {
        FsLogConfig.sAppId = sAppId;
    }

    public static String getModelName() {
        return sModelName;
    }

    public static void setsModelName(String sModelName) {
        FsLogConfig.sModelName = sModelName;
    }

    public static String getCodeType() {
        return sCodeType;
    }

    public static void setCodeType(String sCodeType) {
        FsLogConfig.sCodeType = sCodeType;
    }

    public static String getsUserId() {
        return sUserId;
    }

    public static void setUserId(String sUserId) {
        FsLogConfig.sUserId = sUserId;
    }

    public static String getUserName() {
        return sUserName;
    }

    public static void setUserName(String sUserName) {
        FsLogConfig.sUserName = sUserName;
    }

    public static String getApronId() {
        return sApronId;
    }

    public static void setApronId(String sApronId) {
        FsLogConfig.sApronId = sApronId;
    }

    public static String getUavId() {
        return sUavId;
    }

    public static void setUavId(String sUavId) {
        FsLogConfig.sUavId = sUavId;
    }

    public static String getTaskId() {
        return sTaskId;
    }

    public static void setTaskId(String sTaskId) {
        FsLogConfig.sTaskId = sTaskId;
    }

    /**
     * Forwards every argument to SlsConfig.updateConfig as given and stores none of them in the
     * fields of this class.
     */
    public static void updateConfig (String uavId,String taskId, String model, int level, long time) {
        SlsConfig.updateConfig(uavId, taskId, model, level, time);
    }

    /**
     * Also only delegates: setUavId, setTaskId, setUserId and setsModelName are not called, so the
     * getters here keep their previous values.
     */
    public static void updateInitConfig (String uavId, String taskId, String userId, String model) {
        SlsConfig.updateInitConfig(uavId, taskId, userId, model);
    }

	public static String getAppVersion() {
		return sAppVersion;
	}

    public static void setAppVersion(String sAppVersion) {
        FsLogConfig.sAppVersion = sAppVersion;
    }

    public static String getApronVersion() {
        return sApronVersion;
    }

    public static void setApronVersion(String sApronVersion) {
        FsLogConfig.sApronVersion = sApronVersion;
    }

    public static String getGitVersionShort() {
        return sGitVersionShort;
    }

    public static void setGitVersionShort(String sGitVersionShort) {
        FsLogConfig.sGitVersionShort = sGitVersionShort;
    }
}
