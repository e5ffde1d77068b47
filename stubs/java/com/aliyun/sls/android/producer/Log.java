// Stand-in for the Aliyun SLS Android log producer's log record (not served).
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {

    private final Map<String, String> mContents = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        if (key != null) {
            mContents.put(key, value);
        }
    }

    Map<String, String> getContents() {
        return mContents;
    }
}
