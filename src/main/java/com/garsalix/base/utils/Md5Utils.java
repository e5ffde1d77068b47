/*
 * Turns data into lowercase hexadecimal MD5 strings. Overloads hash a string, a whole file, a
 * buffered stream up to a size limit, or the first 1024 bytes of an array. All but the last pass
 * the 16-byte digest to bufferToHex, which writes two hex characters per byte through
 * appendHexPair and the hexDigits table, so results are 32 characters long.
 */
package com.garsalix.base.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static int BUFF_SIZE = 1024;
    public static final int MAX_CATEGORY_ZIP_FILE_SIZE = 1024 * 1024; // 1MB

    protected static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getMD5(String sourceStr) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, so a non-ASCII string can hash differently
        // where that default differs.
        md.update(sourceStr.getBytes());
        byte b[] = md.digest();
        return bufferToHex(b);
    }


    /*
        * 计算文件的 MD5 值
        *
        * @return md5 串
        */
    public static String getMD5(File file) throws NoSuchAlgorithmException, IOException {
        MessageDigest mDigest;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw e;
        }

        int len;

        byte[] buffer = new byte[BUFF_SIZE];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // read returns -1 at end of file, which ends the loop; the finally block closes the
            // stream whether hashing succeeds or throws.
            while ((len = in.read(buffer)) > 0) {
                //该对象通过使用 update（）方法处理数据
                mDigest.update(buffer, 0, len);
            }
            //对于给定数量的更新数据，digest 方法只能被调用一次。在调用 digest 之后，MessageDigest 对象被重新设置成其初始状态。
            return bufferToHex(mDigest.digest());
        } catch (IOException e) {
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
        }

    }

    public static String getMD5(BufferedInputStream in)
            throws Exception {
        MessageDigest digest = null;

        digest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[BUFF_SIZE];
        int len;
        int totalLen = 0;
        while ((len = in.read(buffer)) > 0) {
            totalLen += len;
            // Once the running total passes 1 MB the loop stops before updating, so the chunk that
            // crosses the limit and all later data are left out and the result hashes only the
            // preceding prefix.
            if (totalLen > MAX_CATEGORY_ZIP_FILE_SIZE) { // 超过限定的文件大小即退出
                break;
            }

            digest.update(buffer, 0, len);
        }
        return bufferToHex(digest.digest());
    }

    public static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    private static String bufferToHex(byte bytes[], int m, int n) {
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);

        }

        return stringbuffer.toString();
    }

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // Masking with 0xf0 before the shift keeps a negative byte's sign bits out of the index;
        // e.g. byte 0xA3 (-93) gives high index 10 'a' and low index 3, appending "a3".
        char highDigit = hexDigits[(bt & 0xf0) >> 4];
        char lowDigit = hexDigits[bt & 0xf];
        stringbuffer.append(highDigit);
        stringbuffer.append(lowDigit);
    }

    /**
     * 获取文件MD5
     *
     * @param b 字节
     * @return 返回MD5
     */
    public static String getFileMD5(byte[] b) {
        byte[] bytes = new byte[1024];
        // Exactly 1024 bytes are copied, so a shorter array throws IndexOutOfBoundsException and
        // bytes past the first 1024 are not hashed.
        System.arraycopy(b, 0, bytes, 0, 1024);
        StringBuilder newMD5 = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            byte[] md5resu = md5.digest();
            for (int i = 0; i < md5resu.length; i++) {
                int byteValue = md5resu[i];
                // Adding 256 maps a signed byte to 0..255 and a single hex digit gets a leading
                // zero, e.g. -16 becomes 240 "f0" and 5 becomes "05", the same format bufferToHex
                // produces.
                if (byteValue < 0) {
                    byteValue += 256;
                }
                if (byteValue < 16) {//如果是一位的话，补0
                    newMD5.append("0");
                }
                newMD5.append(Integer.toHexString(byteValue));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return newMD5.toString();
    }
}
