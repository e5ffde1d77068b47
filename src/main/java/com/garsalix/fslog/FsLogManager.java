package com.garsalix.fslog;

import com.garsalix.fslog.aliyun.log.SlsConfig;
import com.garsalix.fslog.aliyun.log.SlsLog;

/**
 * 日志初始化管理。MyApplication 按网络环境传入模式：0 正式环境，1 开发/测试环境（只记录到日志）。
 * FsLog 始终经由 SlsLog 输出；init 按模式设置 SlsConfig 的 endpoint/project/logstore，
 * FsLogConfig.ENABLE_SLS 打开时创建 SLS 客户端，此后日志（级别 6 除外）同时写入 SLS。
 * 可重复调用：再次 init 即重新创建客户端。
 */
public class FsLogManager {

    private static final FsLogManager INSTANCE = new FsLogManager();

    private FsLogManager() {
    }

    public static FsLogManager getInstance() {
        return INSTANCE;
    }

    public void init(int mode) {
        //按网络环境设置 SLS：正式环境与开发/测试环境各用一个 logstore
        SlsConfig.updateInitConfig("cn-hangzhou.log.aliyuncs.com", "garsalix-app-log",
                mode == 0 ? "panorama-release" : "panorama-dev", FsLogConfig.getAppId());
        if (FsLogConfig.ENABLE_SLS) {
            SlsLog.getInstance().init();
        }
        FsLog.d("FsLogManager", "日志初始化 mode=" + mode + " sls=" + SlsLog.getInstance().isInit());
    }
}
