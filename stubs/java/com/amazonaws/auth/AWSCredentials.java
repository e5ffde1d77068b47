// Stand-in for the AWS Android SDK's AWSCredentials (S3 part not served).
package com.amazonaws.auth;

public interface AWSCredentials {
    String getAWSAccessKeyId();

    String getAWSSecretKey();
}
