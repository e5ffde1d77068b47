// Stand-in for the AWS Android SDK's ClientConfiguration (S3 part not served).
package com.amazonaws;

/**
 * 客户端网络设置：连接和读写超时（毫秒）。
 */
public class ClientConfiguration {

    private int mConnectionTimeout = 15 * 1000;
    private int mSocketTimeout = 15 * 1000;

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public int getSocketTimeout() {
        return mSocketTimeout;
    }
}
