/*
 * Downloads an image over HTTP with one shared OkHttpClient and writes it into the MediaStore
 * image collection. savePhoto moves the work onto ThreadPool and turns any failure into a log
 * entry and a toast. save does the download, inserts a row, streams the bytes into it, and deletes
 * the row if streaming fails, so a failed copy leaves no entry behind.
 */
package com.garsalix.djiremotecontrol.utils.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.garsalix.fslog.FsLog;
import com.telnovan.commonlib.utils.ThreadPool;
import com.telnovan.commonlib.utils.ui.ToastUtils;

import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载网络图片并保存到系统相册（MediaStore）
 */
public class SavePhotoUtil {
    /**
     * One shared client, so its connection pool and threads are reused across calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * 在后台线程下载 imageUrl，以 fileName 存入相册 Pictures 目录；失败时提示
     */
    public static void savePhoto(String imageUrl, Context context, String fileName) {
        // The application context is used so the background task does not keep an Activity alive.
        final Context appContext = context.getApplicationContext();
        ThreadPool.execute(() -> {
            try {
                // save makes a blocking network call, which is why it runs inside the pool task.
                Uri uri = save(imageUrl, appContext.getContentResolver(), fileName);
                FsLog.d("图片已保存到相册：" + uri);
            } catch (Exception e) {
                FsLog.e("保存图片失败：" + imageUrl, e);
                ToastUtils.showToast("保存图片失败");
            }
        });
    }

    private static Uri save(String imageUrl, ContentResolver resolver, String fileName) throws Exception {
        Request request = new Request.Builder().url(imageUrl).build();
        // try-with-resources closes the response on every path.
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // A non-2xx status or a missing body becomes an exception, which savePhoto turns
                // into the toast.
                throw new IllegalStateException("下载失败，HTTP " + response.code());
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // The MIME type is fixed to JPEG whatever the downloaded content is.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // From Android 10, RELATIVE_PATH places the file under Pictures; older versions use
            // the default location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            // The row is inserted before any data is written, which is why a failed write must
            // remove it.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IllegalStateException("相册插入失败");
            }
            try (InputStream in = body.byteStream(); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    throw new IllegalStateException("相册写入失败");
                }
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (Exception e) {
                // For example, if the network drops mid-stream, the half-written row is deleted
                // before the error is rethrown.
                resolver.delete(uri, null, null);
                throw e;
            }
            // Returned after both streams have been closed.
            return uri;
        }
    }
}
