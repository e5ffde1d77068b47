/*
 * Keeps one TCP client socket and reuses it while a probe shows the peer still accepts data.
 * connect either keeps the live socket and resets a counter, or closes it, opens a new one with
 * tuned options and raises the counter, which isSocketServerAvailable reads. The stream getters
 * return null until connect has produced a socket, so connect must come first. I/O errors are
 * logged through FsLog and swallowed, never thrown to the caller.
 */
package com.garsalix.djiremotecontrol.media;

import com.garsalix.fslog.FsLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketUtil {

    private Socket mSocket = null;

    // 连接计数：连接可用时重置为1，每次新建连接时加1
    private int connectCount = 1;

    /**
     * 连接Socket服务器
     *
     * @param remoteHost 目标IP
     * @param remotePort 目标端口
     */
    public void connect(final String remoteHost, final int remotePort) {

        try {
            // isConnected stays true once a socket has ever connected, even after it dies, so the
            // urgent-byte probe is what decides whether to reuse it.
            if (mSocket != null && mSocket.isConnected() && !sendUrgentData()) {
                connectCount = 1;
                return;
            }

            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    FsLog.e("connect: ", e);
                }
            }

            // If this constructor throws, mSocket keeps its previous, now closed, socket and
            // connectCount is left unchanged.
            mSocket = new Socket(remoteHost, remotePort);
            // 1024 * 100 = 102400 bytes for each buffer; the platform treats these sizes as hints
            // and may adjust them.
            mSocket.setSendBufferSize(1024 * 100);
            mSocket.setReceiveBufferSize(1024 * 100);
            mSocket.setTcpNoDelay(true);
            mSocket.setKeepAlive(true);
            connectCount++;
        } catch (Exception ex) {
            ex.printStackTrace();
            FsLog.e("connect: ", ex);
            return;
        }
    }

    /**
     * 获取数据的流
     */
    public OutputStream getOutStream() {
        OutputStream outputStream = null;
        try {
            if (mSocket != null) {
                outputStream = mSocket.getOutputStream();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FsLog.e("sendData: ", ex);
            return null;
        }

        return outputStream;
    }

    /**
     * 获取数据的流
     */
    public InputStream getInputStream() {
        if (mSocket != null) {
            try {
                return mSocket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                FsLog.e("sendData: ", e);
            }
        }

        return null;
    }

    /**
     * 发送紧急数据
     *
     * @return 发送成功返回false，否则返回true
     */
    public boolean sendUrgentData() {
        try {
            if (mSocket != null) {
                mSocket.sendUrgentData(0x00);
                return false;
            }
        } catch (Exception ex) {

        }
        return true;
    }

    /**
     * 关闭连接
     */
    public void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
                // Cleared only when close succeeds, and connectCount is not touched here, so the
                // count carries over to the next connect.
                mSocket = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                FsLog.e("close: ", ex);
            }
        }
    }

    public boolean isSocketServerAvailable() {
        // Reaching 100 from the reset value 1 takes 99 new sockets opened in connect with no
        // successful reuse probe between them.
        if (connectCount >= 100) {
            return true;
        }

        return false;
    }
}
