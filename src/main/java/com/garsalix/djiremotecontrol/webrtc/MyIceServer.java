/*
 * An immutable ICE server entry. The one-argument constructor sets username and password to empty
 * strings for servers that need no credentials.
 */
package com.garsalix.djiremotecontrol.webrtc;

/**
 * STUN/TURN 服务器地址（TURN 带用户名和密码）
 */
public class MyIceServer {
    public final String uri;
    public final String username;
    public final String password;

    public MyIceServer(String uri) {
        this(uri, "", "");
    }

    public MyIceServer(String uri, String username, String password) {
        this.uri = uri;
        this.username = username;
        this.password = password;
    }
}
