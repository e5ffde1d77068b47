// Stand-in for the AWS Android SDK's ProgressListener (S3 part not served).
package com.amazonaws.event;

public interface ProgressListener {
    void progressChanged(ProgressEvent progressEvent);
}
