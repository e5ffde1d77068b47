/*
 * Messages sent to this handler run on the main thread and reach handleMsg only while the owner is
 * still reachable. Runnables posted to it are run by Handler's own dispatch without going through
 * handleMessage, so they run whether or not the owner is gone.
 */
package com.telnovan.commonlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用持有者，避免 Activity/Fragment 泄漏。
 * 消息交给 HandleCallback（可为 null，只用来 post 任务时）；持有者被回收后不再分发消息。
 *
 * @param <T> 持有者类型
 */
public class CustomHandler<T> extends Handler {

    private final WeakReference<T> mOwner;
    /**
     * 回调就是持有者本身时不再强引用它，分发时从弱引用取
     */
    private final HandleCallback mCallback;
    private final boolean mCallbackIsOwner;

    public CustomHandler(T owner, HandleCallback callback) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
        mCallbackIsOwner = callback != null && callback == owner;
        mCallback = mCallbackIsOwner ? null : callback;
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = mOwner.get();
        // Once the owner has been collected, the message is dropped silently.
        if (owner == null) {
            return;
        }
        // The cast happens only when the constructor saw callback == owner, so it cannot fail.
        HandleCallback callback = mCallbackIsOwner ? (HandleCallback) owner : mCallback;
        if (callback != null) {
            callback.handleMsg(msg);
        }
    }

    /**
     * 移除所有待处理的消息和任务（视图销毁时调用；持有者之后仍可继续使用本 Handler）
     */
    public void clear() {
        // A null token matches every pending message and Runnable on this handler.
        removeCallbacksAndMessages(null);
    }

    public interface HandleCallback {
        void handleMsg(Message msg);
    }
}
