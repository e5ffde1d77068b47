/*
 * Sends app logs to an Aliyun Log Service producer client and echoes every call to the local
 * Android log. The single eager instance is set up in two steps: SlsConfig must hold the endpoint,
 * project and log store (plus credentials) before init, which builds a LogProducerConfig from
 * those statics and wraps it in a LogProducerClient. Until then mLogClient is null and logging
 * stays local. Every v, d, i, w, e, l and hf overload funnels into handleLog with a fixed level
 * from 1 to 7, which adds shared app fields and a timestamp before queuing the record.
 * updateConfig later swaps credentials on the config already built.
 */
package com.garsalix.fslog.aliyun.log;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.garsalix.base.ContextHolder;
import com.garsalix.fslog.AndroidLog;
import com.garsalix.fslog.FsLogConfig;
import com.garsalix.fslog.IFsLog;
import com.garsalix.fslog.LogLevel;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SlsLog implements IFsLog {

    public static final String TAG = "FsLog_SlsLog";

    /**
     * Shared local sink; handleLog sends every call here first, whatever the upload state.
     */
    private static AndroidLog androidLog = new AndroidLog();

    /**
     * Created when the class loads, so getInstance needs no locking and never returns null.
     */
    private static volatile SlsLog sInstance = new SlsLog();

    private LogProducerConfig mConfig;
    private LogProducerClient mLogClient;

    /**
     * Set true only after the client is built; volatile, so other threads see it once init
     * finishes.
     */
    private volatile boolean mIsInit = false;

    /**
     * SimpleDateFormat is not thread-safe, so setCommonLogContent locks on it while formatting
     * millisecond-precision local times.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

    private SlsLog() {
    }

    public static SlsLog getInstance() {
        return sInstance;
    }

    /**
     * If SlsConfig lacks the endpoint, project or log store, initConfig builds nothing and init
     * returns with mIsInit still false; calling init again after SlsConfig.updateInitConfig
     * retries.
     */
    public void init() {
        try {
            initConfig();

            if (mConfig == null) {
                androidLog.e(TAG, "LogProducerConfig == null");
                return;
            }

            mLogClient = new LogProducerClient(mConfig);
            mIsInit = true;
            androidLog.d(TAG, "mIsInit ok");
        } catch (Exception e) {
            e.printStackTrace();
            androidLog.d(TAG, "init error " + e.getMessage());
            // Any failure, including a LogProducerException from the config, resets both fields,
            // so handleLog falls back to local output only.
            mLogClient = null;
            mIsInit = false;
        }
    }

    public boolean isInit() {
        return mIsInit;
    }

    /**
     * Called by SlsConfig.updateConfig. Before initConfig has built mConfig it does nothing, but
     * the new credentials already sit in SlsConfig and init picks them up.
     */
    public void updateConfig(String accessKeyId, String accessKeySecret, String token) {
        if (mConfig != null) {
            mConfig.resetSecurityToken(accessKeyId, accessKeySecret, token);
        }
    }

    private void initConfig() throws LogProducerException {
        // Returns without throwing, and init then detects the missing config.
        if (SlsConfig.isInitConfigNotAvailable()) {
            androidLog.d(TAG, "isInitConfigNotAvailable");
            return;
        }

        androidLog.d(TAG, "initConfig");
        // Credentials are read once here; later rotation goes through updateConfig. Among the
        // limits below, 1048576 bytes is 1 MiB per packet and 33554432 bytes is 32 MiB of
        // in-memory buffer.
        mConfig = new LogProducerConfig(
                ContextHolder.applicationContext(),
                SlsConfig.sEndPoint,
                SlsConfig.sProject,
                SlsConfig.sLogStore,
                SlsConfig.sAccessKeyId,
                SlsConfig.sAccessKeySecret,
                SlsConfig.sSecurityToken);

        // topic（标签）
        mConfig.setTopic(SlsConfig.sTopic);
        // logbytes（日志大小限制，单位：字节）
        mConfig.setPacketLogBytes(1048576); //日志包最大限制1MB左右（单位：字节）
        // logcount（日志如果超过限定条数后就会自动发送）
        mConfig.setPacketLogCount(1024); //日志数量最大限制（单位：条）
        // timeout （日志限制的时间周期），发送日志的最大间隔时间
        mConfig.setPacketTimeout(3000); //日志发送的时间间隔（单位：毫秒）
        // maxbuffer 内存最多能缓存的日志大小
        mConfig.setMaxBufferLimit(33554432); //日志缓冲最大限制（单位：字节）
        // 设置发送线程数
        mConfig.setSendThreadCount(1);
        // 启动持久化
        mConfig.setPersistent(1);
        // 持久化日志的文件名(含绝对路径）
        mConfig.setPersistentFilePath(ContextHolder.applicationContext().getFilesDir() + String.format("%s_log.dat", SlsConfig.LOG_PATH)); //持久化文件存放的路径
        mConfig.setPersistentForceFlush(1); //实时写入文件
        // With 10 files of 1048576 bytes each, unsent logs kept on disk are capped near 10 MiB.
        mConfig.setPersistentMaxFileCount(10); //最多能写入10个持久化文件
        mConfig.setPersistentMaxFileSize(1048576); //指定单个持久化文件大小
        mConfig.setPersistentMaxLogCount(65536); //指定最长未发送的日志数量
        // 设置连接超时时间
        mConfig.setConnectTimeoutSec(10);
        // 设置发送超时时间
        mConfig.setSendTimeoutSec(10);
        // 设置退出时等待时间
        mConfig.setDestroyFlusherWaitSec(2);
        // 设置发送线程退出时等待时间
        mConfig.setDestroySenderWaitSec(2);
        // 设置sdk压缩类型
        mConfig.setCompressType(1);
        // 过滤过期时间，7天前的日志会被删除
        mConfig.setMaxLogDelayTime(604800);
        // 丢弃超过延迟时间的日志
        mConfig.setDropDelayLog(1);
        // 不丢弃此应用在设备上不被授权的日志
        mConfig.setDropUnauthorizedLog(0);
    }

    /**
     * 输出日志
     */
    private void handleLog(int level, String tag, String content, Throwable e) {
        // Local output comes before any filtering, and the Throwable goes only there; the uploaded
        // record carries no stack trace.
        androidLog.handleLog(level, tag, content, e);
        //级别6的日志只输出到本地
        if (level == 6) {
            // Level 6, used by the l overloads, never leaves the device.
            return;
        }

        // Null until init succeeds, so calls made earlier are logged locally only and never queued
        // for upload.
        if (mLogClient != null) {
            Log log = new Log();
            setCommonLogContent(log);
            // Strips every occurrence of FsLog., so the tag FsLog.Net is uploaded as Net.
            log.putContent("log_tag", tag.replace("FsLog.", ""));
            log.putContent("level", LogLevel.getLogLevel(level));
            // Level 5, from the e overloads, is stored under crash_info and every other level
            // under content, so server queries must check both keys.
            log.putContent(level == 5 ? "crash_info" : "content", content);

            // addLog only queues the record; the client sends it later within the packet and
            // timeout limits set in initConfig.
            mLogClient.addLog(log);
        }
    }

    private void setCommonLogContent(Log log) {
        if (log == null) {
            return;
        }
        // These fields are re-read from FsLogConfig for each record, so a change there applies to
        // the next log.
        log.putContent("app_id", FsLogConfig.getAppId());
        log.putContent("app_name", FsLogConfig.getAppName());
        log.putContent("user_name", FsLogConfig.getUserName());
        log.putContent("app_version", FsLogConfig.getAppVersion());
        log.putContent("git_version_short", FsLogConfig.getGitVersionShort());
        synchronized (dateFormat) {
            // The timestamp is the device clock when the record is built, not the time of upload.
            log.putContent("record", dateFormat.format(System.currentTimeMillis()));
        }
    }

    public void setNtpTimeOffset(long ntpTimeOffset) {

    }
    /**
     * 详细的，优先级由低到高
     */
    @Override
    public void v(String content) {
        // Overloads without a tag use TAG, which has no FsLog. prefix, so these records upload
        // with log_tag FsLog_SlsLog.
        handleLog(1, TAG, content, null);
    }

    /**
     * 详细的，优先级由低到高
     */
    @Override
    public void v(String content, Throwable e) {
        handleLog(1, TAG, content, e);
    }

    /**
     * 详细的，优先级由低到高
     */
    @Override
    public void v(String tag, String content) {
        handleLog(1, tag, content, null);
    }

    /**
     * 详细的，优先级由低到高
     */
    @Override
    public void v(String tag, String content, Throwable e) {
        handleLog(1, tag, content, e);
    }

    /*
     * 调试，优先级2
     */
    @Override
    public void d(String content) {
        handleLog(2, TAG, content, null);
    }

    /*
     * 调试，优先级2
     */
    @Override
    public void d(String content, Throwable e) {
        handleLog(2, TAG, content, e);
    }

    /*
     * 调试，优先级2
     */
    @Override
    public void d(String tag, String content) {
        handleLog(2, tag, content, null);
    }

    /*
     * 调试，优先级2
     */
    @Override
    public void d(String tag, String content, Throwable e) {
        handleLog(2, tag, content, e);
    }

    /**
     * 信息，优先级3
     */
    @Override
    public void i(String content) {
        handleLog(3, TAG, content, null);
    }

    /**
     * 信息，优先级3
     */
    @Override
    public void i(String content, Throwable e) {
        handleLog(3, TAG, content, e);
    }

    /**
     * 信息，优先级3
     */
    @Override
    public void i(String tag, String content) {
        handleLog(3, tag, content, null);
    }

    /**
     * 信息，优先级3
     */
    @Override
    public void i(String tag, String content, Throwable e) {
        handleLog(3, tag, content, e);
    }

    /**
     * 警告信息,优先级4
     */
    @Override
    public void w(String content) {
        handleLog(4, TAG, content, null);
    }

    /**
     * 警告信息,优先级4
     */
    @Override
    public void w(String content, Throwable e) {
        handleLog(4, TAG, content, e);
    }

    /**
     * 警告信息,优先级4
     */
    @Override
    public void w(String tag, String content) {
        handleLog(4, tag, content, null);
    }

    /**
     * 警告信息,优先级4
     */
    @Override
    public void w(String tag, String content, Throwable e) {
        handleLog(4, tag, content, e);
    }

    /**
     * 错误信息,优先级5
     */
    @Override
    public void e(String content) {
        handleLog(5, TAG, content, null);
    }

    /**
     * 错误信息,优先级5
     */
    @Override
    public void e(String content, Throwable e) {
        handleLog(5, TAG, content, e);
    }

    /**
     * 错误信息,优先级5
     */
    @Override
    public void e(String tag, String content) {
        handleLog(5, tag, content, null);
    }

    /**
     * 错误信息,优先级5
     */
    @Override
    public void e(String tag, String content, Throwable e) {
        handleLog(5, tag, content, e);
    }


    /**
     * 消息但不是错误或警告信息。
     */
    @Override
    public void l(String tag, String content) {
        // Level 6 goes to the local log only; handleLog returns before building an upload record.
        handleLog(6, tag, content, null);
    }

    /**
     * 消息但不是错误或警告信息。
     */
    @Override
    public void l(String tag, String content, Throwable e) {
        handleLog(6, tag, content, e);
    }

    /*
     * 优先级7
     */
    @Override
    public void hf(String content) {
        // Level 7 ranks above e's 5, yet it is uploaded under content rather than crash_info.
        handleLog(7, TAG, content, null);
    }

    /*
     * 优先级7
     */
    @Override
    public void hf(String content, Throwable e) {
        handleLog(7, TAG, content, e);
    }

    /*
     * 优先级7
     */
    @Override
    public void hf(String tag, String content) {
        handleLog(7, tag, content, null);
    }

    /*
     * 优先级7
     */
    @Override
    public void hf(String tag, String content, Throwable e) {
        handleLog(7, tag, content, e);
    }
}
