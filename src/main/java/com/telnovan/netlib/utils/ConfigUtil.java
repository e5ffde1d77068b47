/*
 * Keeps the network settings in NetLocalConfig in step with a text file under ZipUtil's base path.
 * init ensures the directory exists. If the file is missing, it writes the current URL, IP, PORT
 * and SUB_SYS_INFO_ID to it. Otherwise it reads the file back and applies each recognised key to
 * NetLocalConfig. getNetType separately reads an integer resource, falling back to 1.
 */
package com.telnovan.netlib.utils;

import android.content.res.Resources;
import android.util.Log;

import com.telnovan.netlib.constances.NetLocalConfig;
import com.garsalix.base.ContextHolder;
import com.garsalix.fslog.FsLog;
import com.garsalix.fslog.ZipUtil;
import com.lyq.netlib.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ConfigUtil {

    /**
     * 配置文件不存在时写入当前配置，存在时读取配置
     */
    public static void init() {

        File dir = new File(ZipUtil.getBasePath());
        if (!dir.exists()) {
            // If the directory cannot be created, nothing is written or read and NetLocalConfig
            // keeps its current values.
            if (!dir.mkdirs()) {
                FsLog.d("新建配置文件失败");
                return;
            }
        }

        File config = new File(ZipUtil.getConfigAddress());
        if (!config.exists()) {
            writeConfigToFile(config);
        } else {
            readConfigFromFile(config);
        }
    }

    /**
     * 写配置信息到文件中
     *
     * @param config 配置文件文件
     */
    private static void writeConfigToFile(File config) {
        try {
            FsLog.d("配置文件创建结果：" + config.createNewFile());
            FileOutputStream fos = new FileOutputStream(config);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

            // Builds one KEY:value line per setting with no newline after the last, the format
            // readConfigFromFile splits on '\n' and on the first ':'.
            String content = "URL:".concat(NetLocalConfig.getInstance().getUrl()).concat("\n")
                    .concat("IP:").concat(NetLocalConfig.getInstance().getIp()).concat("\n")
                    .concat("PORT:").concat(NetLocalConfig.getInstance().getPort()).concat("\n")
                    .concat("SUB_SYS_INFO_ID:").concat(NetLocalConfig.getInstance().getSubSysInfoId());

            bw.write(content);
            bw.flush();
            bw.close();
        } catch (IOException e) {
            FsLog.d("写配置文件失败：" + e.getMessage());
            // Deleting the partly written file makes the next init write it again instead of
            // reading an incomplete one.
            config.delete();
        }
    }

    /**
     * 读配置信息
     *
     * @param config 配置文件对象
     */
    private static void readConfigFromFile(File config) {
        StringBuilder sb = new StringBuilder();
        try {
            // On IOException the lines read so far stay in sb and are still parsed below.
            FileInputStream fis = new FileInputStream(config);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String configInfo = sb.toString();
        FsLog.d("读到配置信息：" + configInfo);
        String[] configs = configInfo.split("\n");
        for (int i = 0; i < configs.length; i++) {

            // A line is split at its first ':' only, so a value may itself contain ':'. A line
            // without ':' gives a single part, and the break then skips that line and every later
            // one; an empty file gives a single part and applies nothing.
            String[] pair = configs[i].split(":", 2);
            if (pair.length != 2) {
                break;
            }
            for (int j = 0; j < pair.length; j++) {
                // The key part is matched against the four names and pair[1] is stored for a
                // match; an unrecognised key falls to default and the next line is still read.
                switch (pair[j]) {
                    case "URL":
                        FsLog.d("收到URL：" + pair[1]);
                        NetLocalConfig.getInstance().setUrl(pair[1]);
                        break;
                    case "SUB_SYS_INFO_ID":
                        FsLog.d("收到SUB_SYS_INFO_ID：" + pair[1]);
                        NetLocalConfig.getInstance().setSubSysInfoId(pair[1]);
                        break;
                    case "IP":
                        FsLog.d("收到IP：" + pair[1]);
                        NetLocalConfig.getInstance().setIp(pair[1]);
                        break;

                    case "PORT":
                        FsLog.d("收到PORT：" + pair[1]);
                        NetLocalConfig.getInstance().setPort(pair[1]);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    public static int getNetType() {
        try {
            // A missing resource or a null application (NullPointerException) is caught, and the
            // method then returns 1.
            int netType = ContextHolder.application().getResources().getInteger(R.integer.net_type);
            Log.d("getNetType2:", netType + "");
            return netType;
        } catch (Resources.NotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        return 1;
    }
}
