/*
 * Downloads a file from a URL through the shared Retrofit client and writes it to a given path,
 * reporting start, progress, finish and failure to a DownloadListener. download enqueues the call.
 * On a usable response, a new thread copies the body to disk in 8192-byte chunks and posts
 * listener callbacks to the main looper through mHandler. The static isUpdating flag allows one
 * download at a time: it is set when a download begins and cleared on each failure path and after
 * the copy thread returns.
 */
package com.telnovan.netlib.api;

import android.os.Handler;
import android.os.Looper;

import com.telnovan.netlib.callbacks.DownloadListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class DownloadApi extends BaseApi {


    protected final static DownloadService service = getRetrofit()
            .create(DownloadService.class);

    /**
     * Runnables posted here run on the main thread in the order they were posted, so progress
     * updates arrive in sequence.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the start of download until its copy thread finishes or a failure is reported. A
     * second download call in that window is turned away.
     */
    public static boolean isUpdating = false;

    //下载app文件
    public static void download(final DownloadListener downloadListener, final String packageName, final String url, final String filePath) {
        if (isUpdating) {
            // This refusal calls onFail directly on the caller's thread, not through mHandler, and
            // leaves isUpdating set for the download already running.
            downloadListener.onFail(packageName, url, filePath, "更新中,不能重复操作");
            return;
        }
        isUpdating = true;
        service.download(url).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // A non-2xx status or a missing body counts as a network error, and no file is
                // touched in that case.
                if (!response.isSuccessful() || response.body() == null) {
                    downloadListener.onFail(packageName, url, filePath, "网络错误");
                    isUpdating = false;
                    return;
                }
                // The file copy runs on a background thread; onStart, every onProgress call and
                // onFail are posted to the main thread through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        isUpdating = true;
                        writeResponseToDisk(packageName, filePath, url, response, downloadListener);
                        isUpdating = false;
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                downloadListener.onFail(packageName, url, filePath, "网络错误");
                isUpdating = false;
            }
        });
    }

    private static void writeResponseToDisk(String packageName, String filePath, String url, Response<ResponseBody> response, DownloadListener downloadListener) {
        isUpdating = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadListener.onStart(packageName, url, filePath);
            }
        });
        // contentLength is -1 when the server sends no length. The copy then runs without progress
        // callbacks.
        writeFileFromIS(new File(filePath), response.body().byteStream(), response.body().contentLength(), downloadListener, packageName, url, filePath);
    }

    private static void writeFileFromIS(File file, InputStream is, long totalLength, DownloadListener downloadListener, String packageName, String url, String filePath) {
        // An existing file at filePath is not recreated. FileOutputStream below truncates it and
        // overwrites it from the start.
        if (!file.exists()) {
            // mkdirs creates the parent together with any missing directories above it.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                // If the file cannot be created, the flag is cleared, failure is reported on the
                // main thread, and the response stream is closed before returning.
                isUpdating = false;
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadListener.onFail(packageName, filePath, url, "createNewFile IOException");
                    }
                });
                try {
                    is.close();
                } catch (IOException ignored) {
                }
                return;
            }
        }

        //写文件
        InputStream is1 = is;
        OutputStream os = null;

        try {
            long total = 0;
            long responseSize = totalLength;
            long progress = 0;
            int len;
            os = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buf = new byte[DOWNLOAD_CHUNK_SIZE];
            while ((len = is1.read(buf, 0, buf.length)) != -1) {
                os.write(buf, 0, len);

                total += len;

                if (responseSize > 0) {
                    // Multiplying by 100 before dividing keeps integer precision. For example,
                    // 40960 of 81920 bytes gives 100*40960/81920 = 50. One post is made per chunk
                    // read, so the same percent can repeat.
                    progress = 100 * total / responseSize;
                    final int percent = (int) progress;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onProgress(packageName, filePath, url, percent);
                        }
                    });
                }
            }

            // Posted only after the read loop reaches end of stream, and onFinish receives the
            // file's absolute path.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadListener.onFinish(packageName, filePath, file.getAbsolutePath());
                }
            });

        } catch (IOException e) {
            isUpdating = false;
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadListener.onFail(packageName, filePath, url, "IOException");
                }
            });
        } finally {
            // Both streams are closed whatever happened. Closing the BufferedOutputStream writes
            // its last buffered bytes to the file.
            try {
                is1.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is the size of the read buffer, so at most this many bytes are written per loop pass.
     */
    private final static int DOWNLOAD_CHUNK_SIZE = 8192;

    private interface DownloadService {

        @Streaming
        @GET
        Call<ResponseBody> download(@Url String fileUrl);
    }

}
