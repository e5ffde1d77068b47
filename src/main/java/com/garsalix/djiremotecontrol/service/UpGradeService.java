/*
 * Downloads an app update package over HTTP into the app's private storage, checks its MD5 against
 * an expected hash and hands it to the system installer. onStartCommand reads the URL and hash
 * from the starting intent, prepares a notification builder and calls downLoad. downLoad either
 * installs an already saved file or starts an OkHttp request whose callback streams bytes to disk
 * and posts progress, completion or failure codes to a main-looper Handler. That Handler updates
 * the notification and MyApplication.isDownLoading, and on completion calls installApk, where a
 * hash mismatch sets isPackageBad and starts a fresh download.
 */
package com.garsalix.djiremotecontrol.service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.base.ContextHolder;
import com.garsalix.base.utils.Md5Utils;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.MyApplication;
import com.garsalix.djiremotecontrol.callback.IUpdateCallback;
import com.garsalix.fslog.FsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载app升级包 --- DownLoad apk
 *
 */
public class UpGradeService extends Service {

    private static final String TAG = "UpGradeService";
    /**
     * SIZE_BT is the number of bytes in a kilobyte (1024), not one byte; with SIZE_KB (1,048,576)
     * and SIZE_MB (1,073,741,824) it sets the unit thresholds used by getSize.
     */
    private static final float SIZE_BT = 1024f;
    private static final float SIZE_KB = SIZE_BT * 1024f;
    private static final float SIZE_MB = SIZE_KB * 1024f;
    private static final String appName = "panoramicAssistant";
    private static final int NotificationID = 2;
    private final Context mContext = MyApplication.getApplication();
    /**
     * The five DOWNLOAD_ values are Message.what codes sent to mHandler; they only need to be
     * distinct from one another.
     */
    private static final int DOWNLOAD_NOMEMORY = -1;//无内存
    private static final int DOWNLOAD_COMPLETE = 1;//准备就绪
    private static final int DOWNLOAD_PROGRESS = 100;//下载进度
    private static final int DOWNLOAD_FAIL = -2;
    private static final int DOWNLOAD_START = 0;//开始下载
    /**
     * Set when the MD5 check fails. It makes downLoad fetch the package again instead of reusing
     * the saved file, and makes the completion handler keep the service alive while that download
     * runs.
     */
    private boolean isPackageBad = false;
    /**
     * Static, so every instance of the service queues its download and install steps on the same
     * single background thread.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private IUpdateCallback callback;
    private NotificationCompat.Builder builder;
    private String downloadUrl;
    private String apkMd5;
    private NotificationManager updateNotificationManager = null;
    public UpGradeService() {
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Example: getMsgSpeed(1536, 2097152) gives "1.5KB/2.0MB (0.1%)", because 1536 bytes is 0.0732
     * percent of the total and DecimalFormat rounds that to 0.1.
     */
    public static String getMsgSpeed(long downLoadSize, long fileSize) {
        String fileSizeStr;
        fileSizeStr = getSize(fileSize);

        String downLoadSizeStr;
        downLoadSizeStr = getSize(downLoadSize);

        return downLoadSizeStr + "/" + fileSizeStr + " " + getPercentSize(downLoadSize, fileSize);

    }

    /**
     * Scales the byte count to one decimal in B, KB or MB. Negative sizes (OkHttp reports -1 for
     * an unknown length) and sizes of 1 GB or more fall through to an empty string.
     */
    public static String getSize(long size) {
        if (size >= 0 && size < SIZE_BT) {
            // This is long arithmetic, so the *10 and /10 cancel out: 512 becomes 5120 / 10 = 512
            // and prints as "512.0B".
            return (double) (Math.round(size * 10) / 10) + "B";
        } else if (size >= SIZE_BT && size < SIZE_KB) {
            // Example: 1536 / 1024 = 1.5, times 10 is 15, which rounds to 15, and 15 / 10.0 gives
            // "1.5KB".
            return Math.round(size / SIZE_BT * 10f) / 10.0 + "KB";
        } else if (size >= SIZE_KB && size < SIZE_MB) {
            return Math.round(size / SIZE_KB * 10f) / 10.0 + "MB";
        } else {
            return "";
        }
    }
    /**
     * size 基于bytes字节计数
     */
    public static String getPercentSize(long downLoadSize, long fileSize) {
        String percentStr = "0.0";
        // A zero total would divide by zero, so the percentage stays "0.0" in that case.
        if (fileSize != 0) {
            double percent = (double) (downLoadSize) / fileSize * 100;
            DecimalFormat df = new DecimalFormat("0.0");
            percentStr = df.format(percent);
        }
        return "(" + percentStr + "%)";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The package is kept in the app's own storage, where no other app can replace it
        // between the MD5 check and the install.
        updateDir = new File(getFilesDir(), "app");
        updateFile = new File(updateDir.getPath(), appName + ".apk");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This branch handles a restart with a null intent when no URL has been stored; with
        // nothing to download, the service stops itself.
        if (intent == null && TextUtils.isEmpty(downloadUrl)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The URL and hash are read only on the first start. Later starts reuse the stored values
        // and ignore whatever their intents carry.
        if (intent != null && TextUtils.isEmpty(downloadUrl) && TextUtils.isEmpty(apkMd5)){
            downloadUrl = intent.getStringExtra("downLoadAppUrl");
            apkMd5 = intent.getStringExtra("md5Info");
        }

        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上通知栏特殊处理

            int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel whose id already exists does not add a second channel, so
            // repeated starts can run this safely.
            NotificationChannel mChannel = new NotificationChannel("downLoadChannel", "Panoramic_assistant", importance);
            updateNotificationManager.createNotificationChannel(mChannel);

            builder = new NotificationCompat.Builder(mContext);
            builder.setChannelId("downLoadChannel");
            builder.setTicker("正在更新新版本");
            builder.setContentTitle(appName);
            builder.setContentText("0MB (0%)");
            builder.setSmallIcon(R.mipmap.ic_download);
            builder.setNumber(0);
            builder.setAutoCancel(true);
            builder.build();

        } else {
            builder = new NotificationCompat.Builder(mContext);
            builder.setTicker("正在更新新版本");
            builder.setContentTitle(appName);
            builder.setSmallIcon(R.mipmap.ic_download);
            builder.setContentText("0MB (0%)");
            builder.setNumber(0);
            builder.setAutoCancel(true);
        }

        downLoad(downloadUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the main thread, so notification updates, toasts and the install request all happen
     * there, no matter which background thread posted the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    builder.setContentText("panoramicAssistant升级包下载完成!");
                    FsLog.d(TAG, "升级包下载完成");
                    updateNotificationManager.notify(NotificationID, builder.build());
                    MyApplication.isDownLoading = false;
                    // installApk may find a bad hash and start a new download. In that case
                    // isPackageBad is true and the break leaves the service and its notification
                    // in place for the retry.
                    if (updateFile != null) {
                        isPackageBad = false;
                        installApk(ContextHolder.getCurrentActivity(), updateFile);
                        if (isPackageBad) {
                            break;
                        }
                        updateNotificationManager.cancel(NotificationID);
                    }
                    stopSelf();
                    // After a successful install request, or when there is no current activity,
                    // the service stops and then ends the whole process.
                    android.os.Process.killProcess(android.os.Process.myPid());//关闭service
                    break;
                case DOWNLOAD_START:
                    FsLog.d(TAG, "开始下载升级包");
                    ToastUtils.showToast("开始下载升级包!");
                    updateNotificationManager.notify(NotificationID, builder.build());
                    MyApplication.isDownLoading = true;
                    break;
                case DOWNLOAD_FAIL:
                    builder.setContentText("panoramicAssistant升级包下载失败!");
                    ToastUtils.showToast("升级包下载失败!");
                    FsLog.d(TAG, "升级包下载失败!");
                    updateNotificationManager.notify(NotificationID, builder.build());
                    MyApplication.isDownLoading = false;
                    stopSelf();
                    break;
                case DOWNLOAD_PROGRESS:
                    String percent = (String) msg.obj;
                    builder.setContentTitle("panoramicAssistant升级包正在下载!");
                    builder.setContentText(percent);
                    updateNotificationManager.notify(NotificationID, builder.build());
                    MyApplication.isDownLoading = true;
                    break;
                case DOWNLOAD_NOMEMORY:
                    // No code shown in this class sends this code.
                    stopSelf();
                    updateNotificationManager.notify(NotificationID, builder.build());
                    MyApplication.isDownLoading = false;
                    break;
                default:
                    updateNotificationManager.notify(NotificationID, builder.build());
                    break;
            }
        }
    };

    public void downLoad(final String url) {
        executor.execute(() -> {
            // A package that is already saved and has not been marked bad goes straight to the
            // install step, without a network request.
            if (updateFile.exists() && !isPackageBad) {
                installApk(ContextHolder.getCurrentActivity(), updateFile);
            } else {
                mHandler.sendEmptyMessage(DOWNLOAD_START);
                downApk(url);
            }
        });
    }

    private void downApk(String url) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the request on OkHttp's own threads, so the executor thread is freed as
        // soon as the call is queued.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An HTTP error status or a missing body counts as a failed download; the response
                // is closed here because the try block that would close it is never reached.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // createFile deletes any earlier package first, so the bytes are always
                    // written to an empty file.
                    createFile();
                    fos = new FileOutputStream(updateFile);

                    long total = response.body().contentLength();
                    long sum = 0;
                    // Starts at -1 and is incremented before the test, so the first chunk (count
                    // 0) posts a progress message and then every 500th chunk does. With 2048-byte
                    // reads that is roughly one update per megabyte.
                    long progress = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        String downloadPercent = getMsgSpeed(sum, total);
                        Message message = new Message();
                        message.what = DOWNLOAD_PROGRESS;
                        message.obj = downloadPercent;
                        progress++;
                        // progress counts chunks, while total is a byte length.
                        if (progress % 500 == 0 || progress == total) {
                            mHandler.sendMessage(message);
                        }
                    }
                    fos.flush();
                    // Syncing forces the bytes to disk before completion is reported, so the MD5
                    // read in installApk sees the whole file.
                    fos.getFD().sync();
                    fos.close();
                    SystemClock.sleep(5);
                    mHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
                } catch (Exception e) {
                    FsLog.e(TAG, "下载失败" + e);
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private File updateDir;
    private File updateFile;

    /**
     * Exceptions from createNewFile are only printed; the FileOutputStream opened afterwards
     * creates the file if it is still missing.
     */
    private void createFile() {
        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }
        if (!updateFile.exists()) {
            try {
                updateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            updateFile.delete();
            try {
                updateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //安装应用
    private void installApk(Activity activity, File file) {
        // With no foreground activity the method returns without checking or installing; the
        // completion handler then treats this as done.
        if (activity == null) {
            return;
        }
        String md5;
        try {
            md5 = Md5Utils.getMD5(file);
        } catch (NoSuchAlgorithmException | IOException e) {
            isPackageBad = true;
            downLoad(downloadUrl);
            ToastUtils.showToast("安装包已损坏或下载不完整，正在重新下载!");
            return;
        }
        // An empty hash counts as a mismatch, even if the expected hash is also empty.
        if (!md5.equals("") && apkMd5.equals(md5)) {
            isPackageBad = false;
            // The authority must match the FileProvider declared in the manifest, or getUriForFile
            // throws.
            String authority = getApplicationContext().getPackageName() + ".fileprovider";
            Uri apkUri = FileProvider.getUriForFile(MyApplication.getApplication(), authority, file);

            Intent install = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is needed because the intent may be started from the executor
            // thread. The read grant lets the installer open the content URI.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.grantUriPermission(activity.getPackageName(), apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            activity.startActivity(install);
        } else {
            isPackageBad = true;
            downLoad(downloadUrl);
            ToastUtils.showToast("安装包已损坏或下载不完整，正在重新下载!");
        }
    }
}
