// Stand-in for the DJI Mobile SDK v4 download listener (simulated aircraft).
package dji.sdk.media;

import dji.common.error.DJIError;

public interface DownloadListener<T> {
    void onStart();

    void onRateUpdate(long total, long current, long persize);

    void onRealtimeDataUpdate(byte[] data, long position, boolean isLastPack);

    void onProgress(long total, long current);

    void onSuccess(T result);

    void onFailure(DJIError error);
}
