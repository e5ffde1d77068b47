/*
 * Keeps every network address, port and credential in volatile fields of one eagerly created
 * instance, so a value written on one thread is seen by later reads on others. Callers read values
 * at the moment they need them, as AccountApi does with the subsystem id on each request. The
 * setters do no validation, so the URL's trailing slash and valid port ranges are left to whoever
 * calls them.
 */
package com.telnovan.netlib.constances;

/**
 * 网络地址配置（进程内单例，只在内存中）。
 * 默认值为开发环境（DebugManager.NET_TYPE_DEV）与机载/MinIO 的默认地址；
 * DebugManager 按网络类型、ConfigUtil 按配置文件覆盖，测试与启动器也可直接用 setter 改写。
 * 注意 BaseApi 的 Retrofit 只在第一次使用时按当时的 getUrl() 创建。
 */
public class NetLocalConfig {

    /**
     * Eager static initialisation makes the single instance available on any thread without
     * locking.
     */
    private static final NetLocalConfig INSTANCE = new NetLocalConfig();

    /**
     * 后台接口地址，以 "/" 结尾
     */
    private volatile String mUrl = "http://api-dev.dev-service.example:13389/";
    /**
     * 云端 MQTT 服务器地址与端口
     */
    private volatile String mIp = "mqtt.dev-service.example";
    /**
     * The cloud port is a String while the onboard port is an int, so callers convert them
     * differently.
     */
    private volatile String mPort = "1883";
    /**
     * 子系统标识（验证码、登录请求携带）
     */
    private volatile String mSubSysInfoId = "App_panoramic";
    /**
     * 机载电脑 MQTT 地址与端口
     */
    private volatile String mOnboardIp = "192.168.110.200";
    private volatile int mOnboardPort = 9002;
    /**
     * MinIO 对象存储
     */
    private volatile String mMinioEndpoint = "http://172.28.2.17:9001";
    private volatile String mMinioKey = "<MINIO_ACCESS_KEY>";
    private volatile String mMinioSecret = "<MINIO_SECRET_KEY>";

    private NetLocalConfig() {
    }

    public static NetLocalConfig getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * volatile makes each write visible, but changing several fields is not atomic; a reader
     * between two setter calls can see a new address with an old port.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public String getPort() {
        return mPort;
    }

    public void setPort(String port) {
        mPort = port;
    }

    public String getSubSysInfoId() {
        return mSubSysInfoId;
    }

    public void setSubSysInfoId(String subSysInfoId) {
        mSubSysInfoId = subSysInfoId;
    }

    public String getOnboardIp() {
        return mOnboardIp;
    }

    public void setOnboardIp(String onboardIp) {
        mOnboardIp = onboardIp;
    }

    public int getOnboardPort() {
        return mOnboardPort;
    }

    public void setOnboardPort(int onboardPort) {
        mOnboardPort = onboardPort;
    }

    public String getMinioEndpoint() {
        return mMinioEndpoint;
    }

    public void setMinioEndpoint(String minioEndpoint) {
        mMinioEndpoint = minioEndpoint;
    }

    public String getMinioKey() {
        return mMinioKey;
    }

    public void setMinioKey(String minioKey) {
        mMinioKey = minioKey;
    }

    public String getMinioSecret() {
        return mMinioSecret;
    }

    public void setMinioSecret(String minioSecret) {
        mMinioSecret = minioSecret;
    }
}
