// Stand-in for the Aliyun SLS Android log producer's exception (not served; GUIDE section 2).
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {

    public LogProducerException(String message) {
        super(message);
    }
}
