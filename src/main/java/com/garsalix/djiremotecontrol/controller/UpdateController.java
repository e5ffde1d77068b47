/*
 * Drives app upgrades: a requested package type is mapped to a package name, the APK is downloaded
 * to a fixed path, and download callbacks become upgrade-status feedback sent to every registered
 * observer. When a download finishes, updater installs the file through a root shell with pm
 * install followed by a reboot, and reports failure if the shell writes errors or exits non-zero.
 * Observers must be added through addObserver before download is called to receive these messages,
 * and the shared instance comes from getInstance. Static helpers read version codes and package
 * names, hash files with MD5 and open the system installer through a FileProvider URI.
 */
package com.garsalix.djiremotecontrol.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.telnovan.netlib.api.DownloadApi;
import com.telnovan.netlib.callbacks.DownloadListener;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.bean.AppPackageType;
import com.garsalix.djiremotecontrol.callback.UpdateObserver;
import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;
import com.garsalix.djiremotecontrol.utils.FeedBackUtil;
import com.garsalix.fslog.FsLog;
import com.garsalix.fslog.ZipUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * 升级控制器
 *
 */
public class UpdateController implements UpdateObserver, DownloadListener {

    /**
     * Lazily created shared instance; volatile so the double-checked creation in getInstance
     * publishes a fully built object to other threads.
     */
    private static volatile UpdateController mUpdateController;

    public static UpdateController getInstance() {
        if (mUpdateController == null) {
            synchronized (UMqttController.class) {
                if (mUpdateController == null) {
                    mUpdateController = new UpdateController();
                }
            }
        }
        return mUpdateController;
    }


    /**
     * Receivers of every status message sent by sendMsg, in registration order; nothing removes
     * entries, and an observer added twice is notified twice.
     */
    private final ArrayList<UpdateObservable> mObservableList = new ArrayList<>();

    /**
     * Delegates with a null package name, so the running app's own version code is returned.
     */
    public static long getVersionCode(Context context) {
        return getVersionCode(context, null);
    }

    /**
     * 获取程序版本码
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @return version code
     */
    public static long getVersionCode(Context context, String packageName) {
        // A null, empty or blank name falls back to the current app, so callers may pass null.
        if (packageName == null || packageName.trim().length() == 0) {
            packageName = context.getPackageName();
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        long result = 0;
        // Below API 28 the int versionCode field is read; from 28 on, getLongVersionCode supplies
        // the full long value. Any failure, such as a package that is not installed, is logged and
        // 0 is returned, so 0 means unknown.
        if (Build.VERSION.SDK_INT < 28) {
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
                result = packageInfo.versionCode;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
                result = packageInfo.getLongVersionCode();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * 获取应用的包名
     *
     */
    public static String getPackageName() {
        PackageManager packageManager = ContextHolder.application().getPackageManager();
        PackageInfo packageInfo;
        String packageName;
        try {
            packageInfo = packageManager.getPackageInfo(ContextHolder.application().getPackageName(),
                    0);
            packageName = packageInfo.packageName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            // An empty string tells the caller that the lookup failed.
            return "";
        }
        return packageName;
    }


    /**
     * 获取文件md5码
     *
     */
    public static String getFileMd5(File file) {
        // A null file, a directory or a missing path returns null, as does any read or digest
        // error below.
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks so a large APK is hashed without loading it whole into
            // memory.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Signum 1 keeps the number positive even when the digest's top bit is set, and %032x
        // left-pads with zeros, so a digest whose first byte is 0x0f still gives 32 hex characters
        // starting with "0f".
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }


    /**
     * 打开Apk文件开始安装
     *
     * @param activity 下载App的activity
     * @param file     文件存储地址
     */
    public static void installApk(final FragmentActivity activity, final File file) {
        //修改APK权限
        try {
            // Passing false for ownerOnly applies each permission to all users; a failure is
            // logged and installation still proceeds.
            file.setExecutable(true, false);
            file.setReadable(true, false);
            file.setWritable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // NEW_TASK lets the installer activity start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider"; getUriForFile throws if no such provider covers the file.
        Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        //Granting Temporary Permissions to a URI
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        activity.startActivity(intent);

    }


    @Override
    public void addObserver(UpdateObservable observable) {
        // No null or duplicate check; each added observer receives every later sendMsg call.
        mObservableList.add(observable);
    }


    //执行下载
    @Override
    public void download(int appPackageType, String url) {
        FsLog.d("开始下载:" + "controller中下载");
        // An unknown type resolves to null or blank, so failure is reported with the original type
        // and no download starts.
        String packageNameByType = AppPackageType.getPackageNameByType(appPackageType);
        if (packageNameByType == null || packageNameByType.trim().length() == 0) {
            sendMsg(SandAFeedData.UpgradeInformation.UpgradeStatus.UPDATE_FAILED, -1,
                    "升级类型不存在", appPackageType);
            return;
        }

        // Every download targets the same file name in the APK directory, so a new download
        // replaces the previous file; this controller is passed as the listener, so results come
        // back through onStart, onProgress, onFinish and onFail.
        String apkPath = ZipUtil.getApksAddress().concat("/").concat("renwofei_update.apk");
        FsLog.d("下载地址：" + apkPath);
        //执行下载
        DownloadApi.download(this, packageNameByType, url, apkPath);

    }


    @Override
    public void onStart(String appPkgName, String version, String filePath) {
        // Download callbacks carry a package name, which is mapped back to its type for feedback;
        // -1 is passed wherever a status has no progress value.
        FsLog.d("测试 开始下载");
        //发送反馈消息
        sendMsg(SandAFeedData.UpgradeInformation.UpgradeStatus.READY_TO_DOWNLOAD, -1,
                "", AppPackageType.getTypeByPackageName(appPkgName));

    }

    @Override
    public void onProgress(String appPkgName, String version, String filePath, int progress) {
        FsLog.d("测试 下载中 " + progress);
        //发送反馈消息
        sendMsg(SandAFeedData.UpgradeInformation.UpgradeStatus.DOWNLOADING, progress,
                "", AppPackageType.getTypeByPackageName(appPkgName));
    }

    @Override
    public void onFinish(String appPkgName, String version, String filePath) {
        FsLog.d("测试 下载成功，准备安装 ".concat(filePath));
        //发送反馈消息
        sendMsg(SandAFeedData.UpgradeInformation.UpgradeStatus.DOWNLOAD_COMPLETED, -1,
                "下载完成,准备安装", AppPackageType.getTypeByPackageName(appPkgName));
        // Installation runs on whatever thread delivers onFinish and blocks that thread until the
        // root shell exits.
        updater(appPkgName, version, filePath);


    }


    @Override
    public void onFail(String appPkgName, String version, String filePath, String msg) {
        FsLog.d("测试 下载失败 ".concat(msg));
        //发送反馈消息
        sendMsg(SandAFeedData.UpgradeInformation.UpgradeStatus.UPDATE_FAILED, -1,
                msg, AppPackageType.getTypeByPackageName(appPkgName));
    }


    /**
     * Builds one feedback builder and hands the same instance to every observer, so changes one
     * observer makes to it are visible to the observers after it.
     */
    public void sendMsg(SandAFeedData.UpgradeInformation.UpgradeStatus upgradeStatus, int progress, String message, int appPackageType) {
        SandAFeedData.UpgradeInformation.Builder builder = FeedBackUtil.setUpdateFeedback(upgradeStatus, progress,
                message, appPackageType);
        for (UpdateObservable updateObservable : mObservableList) {
            updateObservable.updateMessage(builder);
        }
    }


    //安装新版本  完成成功失败回调
    public void updater(String appPkgName, String version, String filePath) {
        File file = new File(filePath);
        FsLog.d("updater: 是否存在:" + file.exists() + "   " + file.getAbsolutePath());
        // A missing file is reported as failed and clears the shared DownloadApi.isUpdating flag
        // before returning.
        if (!file.exists()) {
            sendMsg(SandAFeedData.UpgradeInformation.UpgradeStatus.UPDATE_FAILED, -1,
                    "文件读取失败", AppPackageType.getTypeByPackageName(appPkgName));
            DownloadApi.isUpdating = false;
            return;
        }
        //静默升级并重启
        StringBuilder cmd = new StringBuilder();
        // Produces, for example, " pm install -i com.example.app --user 0  -r
        // /apks/renwofei_update.apk && reboot "; the && makes the reboot run only when pm install
        // succeeds.
        cmd.append(" pm install -i ").append(appPkgName).append(" --user 0  -r ").append(file.getAbsolutePath());
        cmd.append(" && reboot ");
        //升级APP 且不需要重启
        if (appPkgName.equals("1")) {
            cmd = new StringBuilder(filePath);
        }

        //发送反馈消息
        sendMsg(SandAFeedData.UpgradeInformation.UpgradeStatus.UPDATING, -1,
                "APP更新中", AppPackageType.getTypeByPackageName(appPkgName));


        FsLog.d("静默升级:" + "updater: 命令: " + cmd);
        //静默安装
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();

        DataOutputStream os = null;
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        // Starts at -1 so an exception before the shell exits is also treated as failure below.
        int exitValue = -1;
        try {
            // The command is written to the stdin of an su shell, so root access is required; the
            // trailing exit line ends the shell so waitFor can return.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.write(cmd.toString().getBytes());
            os.writeBytes("\n");
            os.writeBytes("exit\n");
            os.flush();

            // Both output streams are read only after the process has ended, and their lines are
            // joined without separators for the log.
            process.waitFor();
            exitValue = process.exitValue();
            FsLog.d("结果:" + exitValue);

            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            String s;
            while ((s = successResult.readLine()) != null) {
                successMsg.append(s);
            }
            while ((s = errorResult.readLine()) != null) {
                errorMsg.append(s);
            }
        } catch (Exception e) {
            errorMsg.append(e);
            FsLog.e("升级失败:", e);
            e.printStackTrace();
        } finally {
            FsLog.d("静默升级:" + "updater:  成功消息：" + successMsg.toString() + "\n错误消息: " + errorMsg.toString());
            try {
                if (os != null) {
                    os.close();
                }
                if (process != null) {
                    process.destroy();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (Exception e) {
                errorMsg.append(e.getMessage());
                FsLog.e("升级失败2:", e);
            }
        }
        // Any stderr text, caught exception or non-zero exit counts as failure; on success nothing
        // more is sent here and DownloadApi.isUpdating is not cleared.
        if (errorMsg.length() != 0 || exitValue != 0) {
            sendMsg(SandAFeedData.UpgradeInformation.UpgradeStatus.UPDATE_FAILED, -1,
                    "升级失败", AppPackageType.getTypeByPackageName(appPkgName));
            DownloadApi.isUpdating = false;

        }


    }


}
