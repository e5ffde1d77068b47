/*
 * Builds the app's storage paths from one static base directory, and packs, unpacks and deletes
 * files and folders on disk. initBasePath must run first: it fills BASE_PARH, which getBasePath
 * returns and every path helper concatenates onto, so before it those helpers work on a null base.
 * zipFile opens one ZipOutputStream and hands it to the recursive zipFiles, which walks the tree
 * depth-first and writes each file or empty folder as an entry. unZipFile streams entries back out
 * under a target folder, and deleteFile removes a tree from the bottom up.
 */
package com.garsalix.fslog;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 与zip相关的工具类
 */
public class ZipUtil {

    /**
     * Shared app root, null until initBasePath runs; all path helpers read it through getBasePath.
     */
    public static String BASE_PARH;

    /**
     * media文件存放路径
     */
    public static String getMediaSaveAddress(){
        // Yields <base>/mediaFiles; unlike getApksAddress, it does not create the folder.
        String media_path = getBasePath().concat(File.separator)
                .concat("mediaFiles");//存放媒体文件的目录名称
        return media_path;
    }

    /**
     * 存放配置文件路径
     */
    public static String getConfigAddress(){
        String configAddress = getBasePath().concat(File.separator)
                .concat("config.md");
        return configAddress;
    }

    /**
     * 初始化应用基础路径
     * 应在调用本类方法前进行初始化
     *
     * @param context 上下文参数
     */
    public static void initBasePath(Context context){
        //获取应用外部缓存目录的上级路径
        File externalCacheDir = context.getExternalCacheDir();
        // The parent of the external cache dir is the app's own external folder, so the base is
        // the folder that holds cache rather than cache itself; a null cache dir leaves the base
        // null here.
        BASE_PARH = externalCacheDir != null ? externalCacheDir.getParentFile().getAbsolutePath() : null;
        // Falls back to a fixed folder under the shared storage root's Android/data when no
        // external cache folder was found.
        if (TextUtils.isEmpty(BASE_PARH)){
            //获取sd卡路径
            String sdPath = Environment.getExternalStorageDirectory().toString();
            BASE_PARH = sdPath.concat(File.separator).concat("Android").concat(File.separator)
                    .concat("data")
                    .concat(File.separator).concat("com.example.remotecontrol");
        }
        FsLog.w("设置BASE_PARH地址:"+ZipUtil.BASE_PARH);
    }

    /**
     * 获取应用基础地址路径
     *
     */
    public static String getBasePath(){
        return BASE_PARH;
    }

    /**
     * 压缩文件或文件夹
     *
     * @param sourceFilePath  源文件路径
     * @param zipFileName 压缩后的文件名称（带zip后缀）
     * @return 返回压缩后的文件路径，创建失败则返回null
     */
    public static String zipFile(String sourceFilePath, String zipFileName) {
        File srcFile = new File(sourceFilePath);
        // A missing source yields null without creating any archive file.
        if (!srcFile.exists()) {
            return null;
        }
        // The archive is written next to the source: /a/b/logs with the name logs.zip gives
        // /a/b/logs.zip.
        String zipPath = srcFile.getParent() + File.separator + zipFileName;
        ZipOutputStream out = null;
        try {
            //生成的压缩文件
            out = new ZipOutputStream(new FileOutputStream(zipPath));

            // Passing the parent as folderPath and the name as filePath makes every entry name
            // start with the source's own name, e.g. logs/x.txt, so the archive unpacks into a
            // folder of that name.
            zipFiles(srcFile.getParent() + File.separator, srcFile.getName(), out);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while packing reports null, even though a partly written file may
            // already exist at zipPath.
            zipPath = null;
        } finally {
            if (out != null) {
                try {
                    // finish writes the zip's closing directory, so the archive is readable; it
                    // also runs after a failure.
                    out.finish();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return zipPath;
    }

    /**
     * Recursively adds folderPath+filePath to zipOut, using filePath alone as the entry name so
     * entries stay relative to folderPath; the caller owns zipOut and closes it.
     */
    private static void zipFiles(String folderPath, String filePath, ZipOutputStream zipOut) throws Exception {
        if (zipOut == null) {
            return;
        }
        File file = new File(folderPath + filePath);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(filePath);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOut.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOut.write(buffer, 0, len);
                }
            } finally {
                // The input is closed even if writing fails; closeEntry is reached only on
                // success, and any exception propagates to zipFile.
                inputStream.close();
            }
            zipOut.closeEntry();
        } else {
            String fileList[] = file.list();
            //如果没有子文件, 则添加进去即可
            if (fileList.length <= 0) {
                // An empty folder is stored as a name ending in the separator, which marks a
                // directory entry so the folder survives unpacking.
                ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
                zipOut.putNextEntry(zipEntry);
                zipOut.closeEntry();
            }
            //如果有子文件, 遍历子文件
            for (int i = 0; i < fileList.length; i++) {
                // Children extend filePath while folderPath stays fixed, which keeps every entry
                // name relative to the same root.
                zipFiles(folderPath, filePath + File.separator + fileList[i], zipOut);
            }
        }
    }

    /**
     * 解压缩一个文件
     *
     * @param zipFilePath 压缩文件路径
     * @param oldFilePath 解压缩后的文件夹路径
     * @return 返回解压操作处理到的图片路径
     */
    public static String unZipFile(String zipFilePath, String oldFilePath) {
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            return null;
        }
        ZipInputStream inZip = null;
        // Stays empty unless an image is written. The result is null for a missing archive,
        // otherwise the last .jpg or .png path extracted, or an empty string.
        String dealtImage = "";
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFilePath));
            // Canonical form resolves .. and links, so the prefix test below compares real
            // locations; the trailing separator stops /out from matching a sibling such as /out2.
            String targetPath = new File(oldFilePath).getCanonicalPath() + File.separator;
            ZipEntry zipEntry;
            String szName;

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                //跳过会解压到目标目录之外的条目
                if (!new File(oldFilePath + File.separator + szName).getCanonicalPath().startsWith(targetPath)) {
                    // For target /data/out, an entry ../x.txt resolves to /data/x.txt, lacks the
                    // /data/out/ prefix and is skipped without being written.
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    File folder = new File(oldFilePath + File.separator + szName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    File file = new File(oldFilePath + File.separator + szName);
                    // Existing files are not recreated; the stream opened below overwrites them.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // The match is case-sensitive on the end of the path, and a later image
                    // replaces an earlier one in the result.
                    if (file.getAbsolutePath().endsWith(".jpg") || file.getAbsolutePath().endsWith(".png")){
                        dealtImage = file.getAbsolutePath();
                    }
                    //获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Each read returns at most 1024 bytes of the current entry and -1 at its
                        // end, which hands control back to getNextEntry.
                        int len;
                        byte[] buffer = new byte[1024];
                        //读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            //从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops extraction, but the method still returns any image path found so
            // far; files already written stay on disk.
            e.printStackTrace();
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dealtImage;
    }

    /**
     * 删除文件或文件夹
     *
     * @param path 文件或文件夹路径
     */
    public static boolean deleteFile(String path) {
        // The result reflects only the top path. Failures on children are not reported, except
        // that a folder still holding contents then fails to delete.
        boolean deleteSuccess = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                if (file.isFile()) {
                    deleteSuccess = file.delete();
                } else {
                    if (!path.endsWith(File.separator)) {
                        path = path + File.separator;
                    }
                    File dirFile = new File(path);
                    if (dirFile.exists() && dirFile.isDirectory()) {
                        File[] files = dirFile.listFiles();
                        // Children are removed first because File.delete cannot remove a folder
                        // that still has contents.
                        for (File child : files) {
                            deleteFile(child.getAbsolutePath());
                        }
                        deleteSuccess = dirFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception raised during the walk is caught here, and the result stays false.
            e.printStackTrace();
        }
        return deleteSuccess;
    }

    /**
     * 获取apk存放地址
     *
     */
    public static String getApksAddress() {
        try {
            // Unlike the other path helpers, this creates the folder.
            String address = getBasePath().concat(File.separator)
                    .concat("apks");//存放apk的目录名称
            File file = new File(address);
            if (!file.exists()){
                file.mkdirs();
            }
            return address;
        } catch (Exception e) {
            e.printStackTrace();
            // A null base, when initBasePath has not run, lands here and yields an empty string
            // instead of a path.
            return "";
        }
    }
}
