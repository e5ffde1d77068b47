package com.telnovan.commonlib.utils;

import com.garsalix.fslog.FsLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * 系统相关工具类
 */
public class SystemUtil {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    /**
     * 静默安装
     */
    public static int installSlient(String filePath, String packageName) {
        // Returns SUCCESS if pm printed anything on stdout, or if stderr ends with "without first
        // uninstalling" plus two more characters. Every other outcome, including an exception,
        // gives FAILURE.
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMessage = new StringBuilder();
        StringBuilder errorMessage = new StringBuilder();
        int result;
        boolean firstInstall = false;
        try {
            String command = "pm install -i " + packageName + " -r " + filePath;
            // Each argument is passed to pm separately, so spaces in the path or package name are
            // not split by a shell.
            process = new ProcessBuilder("pm", "install", "-i", packageName, "-r", filePath).start();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String s;
            while ((s = errorResult.readLine()) != null) {
                errorMessage.append(s);
            }

            while ((s = successResult.readLine()) != null) {
                // Any stdout line counts as success; its text is never inspected.
                firstInstall = true;
                successMessage.append(s);
            }
        } catch (Exception e) {
            // The finally block below still destroys the process and closes the readers before
            // FAILURE is returned.
            FsLog.d("E-"+"静默安装异常:" + e);
            return FAILURE;
        } finally {
            try {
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
                e.printStackTrace();
                FsLog.d("E-"+"静默安装资源释放异常:" + e);
            }
        }
        int len = errorMessage.length();
        // Only messages over 29 characters are checked. The window is the last 28 characters, and
        // the phrase is 26, so it must sit two characters from the end.
        if (len > 29) {
            String ss = errorMessage.substring(errorMessage.length() - 28, errorMessage.length());
            if (ss.startsWith("without first uninstalling")) {
                firstInstall = true;
            }
        }
        result = firstInstall ? SUCCESS : FAILURE;
        if (result == SUCCESS) {
            FsLog.d(filePath + "静默安装成功！");
        } else {
            FsLog.d(filePath + "静默安装失败：" + errorMessage.toString());
        }
        return result;
    }

    /**
     * 重启设备 需要root权限
     */
    public static boolean reboot() {
        FsLog.d("设备重启");
        Process process = null;
        DataOutputStream dos = null;
        try {
            // Needs a device where su grants root. The commands go to the root shell's stdin.
            process = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(process.getOutputStream());
            String command = "reboot";
            dos.write(command.getBytes());
            dos.writeBytes("\n");
            // Closing the shell lets waitFor return if reboot does not take effect first.
            dos.writeBytes("exit\n");
            dos.flush();
            process.waitFor();
            // The exit status from waitFor is ignored. True only means the commands were written
            // and the shell ended.
            return true;
        } catch (Exception e) {
            FsLog.e("E- Reboot失败：", e);
            return false;
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
                FsLog.e("E-Reboot关闭IO失败：", e);
            }
        }
    }

}
