// Stand-in for the AWS Android SDK's AWSCredentials (S3 part not served; GUIDE section 2).
package com.amazonaws.auth;

public interface AWSCredentials {
    String getAWSAccessKeyId();

    String getAWSSecretKey();
}
