package com.dji.utmisslib;

/**
 * UTMISS 飞行数据上传状态，JSON 中以整数 value() 传递
 */
public enum UploadStatus {
    /**
     * 等待上传
     */
    WAITING(0),
    UPLOADING(1),
    SUCCESS(2),
    FAILED(3),
    UNKNOWN(255);

    private final int mValue;

    UploadStatus(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    /**
     * 未知的值返回 UNKNOWN
     */
    public static UploadStatus find(int value) {
        for (UploadStatus status : values()) {
            if (status.mValue == value) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
