// Stand-in for the AWS Android SDK's ProgressEvent (S3 part not served).
package com.amazonaws.event;

public class ProgressEvent {

    private final long mBytesTransferred;

    public ProgressEvent(long bytesTransferred) {
        mBytesTransferred = bytesTransferred;
    }

    /** 本次事件新传输的字节数。 */
    public long getBytesTransferred() {
        return mBytesTransferred;
    }
}
