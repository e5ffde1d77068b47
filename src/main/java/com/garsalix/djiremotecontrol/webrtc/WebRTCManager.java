/*
 * Keeps one PeerSession per remote id in a concurrent map and exchanges text SDP and ICE
 * candidates through the IWebSocket given to init; offers and answers are assembled by string
 * building. init must run before any room callback, because every send goes through mWebSocket,
 * and connect sets the media type that createOffer and supportedCodec read. onJoinToRoom offers to
 * each existing peer, onReceiveOffer answers, onReceiverAnswer records the remote SDP, and after
 * each local description sendLocalCandidates sends one host candidate per local IPv4 address.
 * Leaving removes sessions and notifies the IViewCallback.
 */
package com.garsalix.djiremotecontrol.webrtc;

import android.content.Context;
import android.media.AudioManager;

import com.garsalix.fslog.FsLog;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WebRTC 信令管理：为房间里的每个远端维护一个会话，经 IWebSocket 交换 offer / answer / ICE candidate。
 * 新加入者向房间里已有的每个远端发 offer；收到 offer 的一方按 offer 的媒体行协商出 answer 回复。
 */
public class WebRTCManager {
    private static final String TAG = "WebRTCManager";
    /**
     * These are compared with != in createOffer and supportedCodec, so any value other than AUDIO
     * or VIDEO, including AUDIO_VIDEO, enables both kinds.
     */
    public static final int MEDIA_TYPE_AUDIO = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_AUDIO_VIDEO = 2;
    /**
     * This profile goes into offered media lines, and into an answer when the offer's m= line has
     * fewer than three fields.
     */
    private static final String RTP_PROTO = "UDP/TLS/RTP/SAVPF";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile WebRTCManager sInstance;

    /**
     * The ConcurrentHashMap lets getOrCreateSession settle a race with putIfAbsent.
     */
    private final Map<String, PeerSession> mSessions = new ConcurrentHashMap<>();
    private IWebSocket mWebSocket;
    private IViewCallback mCallback;
    private Context mContext;
    private int mMediaType = MEDIA_TYPE_AUDIO_VIDEO;
    /**
     * This is the last value passed to openSpeaker, and getToggleSpeaker returns it even when no
     * context was set and the system setting was left unchanged.
     */
    private boolean mSpeakerOn = false;

    /**
     * 与一个远端的会话：双方的会话描述和收到的远端候选地址
     */
    private static class PeerSession {
        /**
         * localSdp holds this side's offer or answer; onReceiverAnswer treats null as no local
         * description sent.
         */
        String localSdp;
        String remoteSdp;
        /**
         * Guarded by synchronizing on the list itself.
         */
        final List<IceCandidate> remoteCandidates = new ArrayList<>();
    }

    public static WebRTCManager getInstance() {
        if (sInstance == null) {
            synchronized (WebRTCManager.class) {
                if (sInstance == null) {
                    sInstance = new WebRTCManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores the channel used by every send; iceServers may be null and is only counted for
     * logging.
     */
    public void init(MyIceServer[] iceServers, IWebSocket webSocket) {
        mWebSocket = webSocket;
        FsLog.d(TAG, "ICE服务器数量：" + (iceServers == null ? 0 : iceServers.length));
    }

    /**
     * @param mediaType MEDIA_TYPE_AUDIO / MEDIA_TYPE_VIDEO / MEDIA_TYPE_AUDIO_VIDEO
     */
    public void connect(int mediaType) {
        // Must be set before offers or answers are built, because both read mMediaType at that
        // moment; sessions already negotiated are not changed.
        mMediaType = mediaType;
    }

    public void joinRoom(Context context, EglBase eglBase) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an Activity; openSpeaker leaves the system setting alone until this has run.
        mContext = context.getApplicationContext();
    }

    public void setCallback(IViewCallback callback) {
        mCallback = callback;
    }

    /**
     * 自己加入房间：向房间里其他每个远端发 offer
     */
    public void onJoinToRoom(ArrayList<String> connections, String myId) {
        FsLog.d(TAG, myId + " 加入房间，远端：" + connections);
        // Each remote gets a fresh offer even if a session already exists, which overwrites its
        // localSdp; candidates follow the offer right away on the same channel.
        for (String remoteId : connections) {
            PeerSession session = getOrCreateSession(remoteId);
            session.localSdp = createOffer();
            mWebSocket.sendOffer(remoteId, session.localSdp, "offer");
            sendLocalCandidates(remoteId, session.localSdp);
        }
    }

    /**
     * 远端加入房间：建立会话，等待它的 offer
     */
    public void onRemoteJoinToRoom(String socketId) {
        // Only reserves the session; the newcomer is the side that sends the offer.
        getOrCreateSession(socketId);
    }

    public void onReceiveOffer(String socketId, String sdp) {
        PeerSession session = getOrCreateSession(socketId);
        // A repeated offer from the same id replaces both descriptions; the answer mirrors this
        // offer's media lines.
        session.remoteSdp = sdp;
        session.localSdp = createAnswer(sdp);
        mWebSocket.sendAnswer(socketId, session.localSdp, "answer");
        sendLocalCandidates(socketId, session.localSdp);
    }

    public void onReceiverAnswer(String socketId, String sdp) {
        PeerSession session = mSessions.get(socketId);
        // The answer is accepted only when this side already produced a local description for that
        // id; otherwise it is logged and dropped.
        if (session == null || session.localSdp == null) {
            FsLog.w(TAG, "未发 offer 却收到 answer：" + socketId);
            return;
        }
        session.remoteSdp = sdp;
        FsLog.d(TAG, "与 " + socketId + " 协商完成");
    }

    public void onRemoteIceCandidate(String socketId, IceCandidate iceCandidate) {
        // getOrCreateSession is used here so candidates that arrive before the offer are still
        // stored.
        PeerSession session = getOrCreateSession(socketId);
        synchronized (session.remoteCandidates) {
            session.remoteCandidates.add(iceCandidate);
        }
        FsLog.d(TAG, "收到 " + socketId + " 的候选地址：" + iceCandidate.sdp);
    }

    public void onRemoteOutRoom(String socketId) {
        // remove returns null for an unknown or already removed id, so onCloseWithId fires at most
        // once per session.
        if (mSessions.remove(socketId) != null && mCallback != null) {
            mCallback.onCloseWithId(socketId);
        }
    }

    /**
     * 退出房间，关闭所有会话
     */
    public void exitRoom() {
        // Iterates a snapshot of the keys while onRemoteOutRoom removes each entry and fires
        // onCloseWithId for it.
        for (String socketId : new ArrayList<>(mSessions.keySet())) {
            onRemoteOutRoom(socketId);
        }
    }

    /**
     * 打开/关闭扬声器外放
     */
    public void openSpeaker(boolean enable) {
        mSpeakerOn = enable;
        // Without a context from joinRoom, only mSpeakerOn changes.
        if (mContext != null) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(enable);
            }
        }
    }

    public boolean getToggleSpeaker() {
        return mSpeakerOn;
    }

    private PeerSession getOrCreateSession(String socketId) {
        PeerSession session = mSessions.get(socketId);
        if (session == null) {
            session = new PeerSession();
            // If two callers create a session for the same id at once, both end up with whichever
            // instance was stored first.
            PeerSession old = mSessions.putIfAbsent(socketId, session);
            if (old != null) {
                session = old;
            }
        }
        return session;
    }

    /**
     * 本端 ICE 候选：本机每个 IPv4 地址一条 host 候选，挂在第一个接受的媒体行上（BUNDLE 共用一条传输），经信令发给远端；
     * 没有媒体引擎，端口沿用 SDP 媒体行的 9
     */
    private void sendLocalCandidates(String socketId, String localSdp) {
        // index counts m= lines from 0 and becomes the candidate's sdpMLineIndex; mid is the last
        // a=mid seen.
        int index = -1;
        String mid = null;
        // Splits on CRLF only, which matches the line endings buildSdp writes.
        for (String line : localSdp.split("\r\n")) {
            if (line.startsWith("m=")) {
                index++;
            } else if (line.startsWith("a=mid:")) {
                mid = line.substring("a=mid:".length());
            } else if (line.startsWith("a=ice-ufrag:")) {
                // In buildSdp output, a=mid comes before a=ice-ufrag within a section and rejected
                // sections have no ice-ufrag. So the first ice-ufrag marks the first accepted
                // media line, and if no line is accepted no candidates are sent.
                List<String> hosts = localHosts();
                for (int i = 0; i < hosts.size(); i++) {
                    // With two local addresses this sends candidate:1 and candidate:2, each
                    // component 1 over udp with the fixed priority, the address and port 9.
                    mWebSocket.sendIceCandidate(socketId, new IceCandidate(mid, index,
                            "candidate:" + (i + 1) + " 1 udp 2122260223 " + hosts.get(i) + " 9 typ host"));
                }
                // Stops after the first accepted section, so each address is sent once per
                // description.
                return;
            }
        }
    }

    /**
     * 本机的 IPv4 地址，回环地址只在没有其他地址时使用
     */
    private static List<String> localHosts() {
        List<String> hosts = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Only non-loopback IPv4 addresses are kept, and IPv6 addresses are skipped
                    // entirely.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        hosts.add(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            // On failure, addresses collected so far are kept and the loopback fallback below
            // still applies.
            FsLog.e(TAG, "读取本机地址失败：" + e);
        }
        if (hosts.isEmpty()) {
            hosts.add(InetAddress.getLoopbackAddress().getHostAddress());
        }
        return hosts;
    }

    // ============ 会话描述（SDP） ============

    /**
     * 本端 offer：按媒体类型给出音频（收发，opus）和/或视频（只发，H264）媒体行
     */
    private String createOffer() {
        // The mid is the list size at insertion. Audio-only or video-only gives mid 0; both gives
        // audio 0 and video 1.
        List<String[]> media = new ArrayList<>(); // {kind, payload, rtpmap, direction, mid, proto}
        if (mMediaType != MEDIA_TYPE_VIDEO) {
            media.add(new String[]{"audio", "111", "opus/48000/2", "sendrecv", String.valueOf(media.size()), RTP_PROTO});
        }
        if (mMediaType != MEDIA_TYPE_AUDIO) {
            media.add(new String[]{"video", "96", "H264/90000", "sendonly", String.valueOf(media.size()), RTP_PROTO});
        }
        return buildSdp(media);
    }

    /**
     * 按远端 offer 的每个媒体行回复（mid 沿用 offer 的）：本端支持的类型与编码取其载荷号，方向取反；不支持的以端口 0 拒绝
     */
    private String createAnswer(String offerSdp) {
        List<String[]> media = new ArrayList<>();
        String[] current = null;
        // Accepts LF or CRLF line endings and trims each line, since this text comes from the
        // remote side.
        for (String rawLine : offerSdp.split("\r?\n")) {
            String line = rawLine.trim();
            if (line.startsWith("m=")) {
                String[] fields = line.substring(2).split(" ");
                // A new entry starts without a payload, so it stays rejected unless a matching
                // rtpmap is found. It also starts with sendrecv direction, a positional mid that
                // a=mid replaces, and the offer's third field as protocol, e.g. video 9
                // UDP/TLS/RTP/SAVPF 96 gives kind video.
                current = new String[]{fields[0], null, null, "sendrecv", String.valueOf(media.size()),
                        fields.length > 2 ? fields[2] : RTP_PROTO};
                media.add(current);
            } else if (current != null && line.startsWith("a=mid:")) {
                current[4] = line.substring("a=mid:".length());
            } else if (current != null && line.startsWith("a=rtpmap:") && current[1] == null) {
                String[] parts = line.substring("a=rtpmap:".length()).split(" ", 2);
                if (parts.length == 2 && parts[1].equalsIgnoreCase(supportedCodec(current[0]))) {
                    current[1] = parts[0];
                    current[2] = parts[1];
                }
            } else if (current != null && (line.equals("a=sendonly") || line.equals("a=recvonly")
                    || line.equals("a=sendrecv") || line.equals("a=inactive"))) {
                // substring(2) drops the a=, so a=sendonly becomes recvonly in the answer, while
                // sendrecv and inactive stay unchanged.
                current[3] = reverseDirection(line.substring(2));
            }
        }
        return buildSdp(media);
    }

    /**
     * Returns null for kinds outside the current media type and for any other kind name, which
     * leaves that offer line rejected.
     */
    private String supportedCodec(String kind) {
        if ("audio".equals(kind) && mMediaType != MEDIA_TYPE_VIDEO) {
            return "opus/48000/2";
        }
        if ("video".equals(kind) && mMediaType != MEDIA_TYPE_AUDIO) {
            return "H264/90000";
        }
        return null;
    }

    private static String reverseDirection(String direction) {
        if ("sendonly".equals(direction)) {
            return "recvonly";
        }
        if ("recvonly".equals(direction)) {
            return "sendonly";
        }
        return direction;
    }

    /**
     * media 每项 {kind, payload, rtpmap, direction, mid, proto}；payload 为 null 的媒体行被拒绝（端口 0）
     */
    private static String buildSdp(List<String[]> media) {
        // ufrag is 8 and pwd 24 of the 32 hex characters left after removing dashes; one pair is
        // shared by every accepted section of this description.
        String iceUfrag = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        String icePwd = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        StringBuilder sections = new StringBuilder();
        for (String[] m : media) {
            // Rejected sections keep only m=, c= and a=mid with port 0 and payload 0, and are left
            // out of the BUNDLE group; with none accepted, the group line has no mids.
            boolean accepted = m[1] != null;
            if (accepted) {
                bundle.append(' ').append(m[4]);
            }
            // An accepted audio entry, for example, produces m=audio 9 UDP/TLS/RTP/SAVPF 111.
            sections.append("m=").append(m[0]).append(accepted ? " 9 " : " 0 ").append(m[5]).append(' ')
                    .append(accepted ? m[1] : "0").append("\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=mid:").append(m[4]).append("\r\n");
            if (accepted) {
                sections.append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
                        .append("a=ice-pwd:").append(icePwd).append("\r\n")
                        .append("a=").append(m[3]).append("\r\n")
                        .append("a=rtpmap:").append(m[1]).append(' ').append(m[2]).append("\r\n");
            }
        }
        // The session id is the UUID's high 64 bits shifted right by 2 and made non-negative;
        // after the shift, abs can never meet Long.MIN_VALUE, whose absolute value would stay
        // negative.
        return "v=0\r\n"
                + "o=- " + Math.abs(UUID.randomUUID().getMostSignificantBits() >> 2) + " 1 IN IP4 0.0.0.0\r\n"
                + "s=-\r\n"
                + "t=0 0\r\n"
                + bundle + "\r\n"
                + sections;
    }
}
