// Stand-in for the WebRTC engine's EglBase (native EGL not available).
package org.webrtc;

/**
 * 没有 EGL：create() 给出一个只带空上下文的对象，供界面层传给 WebRTCManager。
 */
public interface EglBase {

    interface Context {
    }

    static EglBase create() {
        return new EglBase() {
            private final Context mContext = new Context() {
            };

            @Override
            public Context getEglBaseContext() {
                return mContext;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
