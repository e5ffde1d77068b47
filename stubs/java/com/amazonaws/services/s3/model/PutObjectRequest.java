// Stand-in for the AWS Android SDK's S3 PutObjectRequest (not served).
package com.amazonaws.services.s3.model;

import com.amazonaws.event.ProgressListener;

import java.io.File;

public class PutObjectRequest {

    private final String mBucketName;
    private final String mKey;
    private final File mFile;
    private ProgressListener mProgressListener;

    public PutObjectRequest(String bucketName, String key, File file) {
        mBucketName = bucketName;
        mKey = key;
        mFile = file;
    }

    public PutObjectRequest withGeneralProgressListener(ProgressListener listener) {
        mProgressListener = listener;
        return this;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public String getKey() {
        return mKey;
    }

    public File getFile() {
        return mFile;
    }

    public ProgressListener getGeneralProgressListener() {
        return mProgressListener;
    }
}
