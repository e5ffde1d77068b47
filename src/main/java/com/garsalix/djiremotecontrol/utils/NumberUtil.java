/*
 * Static helpers for decimal truncation and rounding, digit and phone-number pattern checks,
 * simple statistics over Double arrays, point distance and the tallest height in a Bitmap list.
 */
package com.garsalix.djiremotecontrol.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {
    public static String truncDouble(double d, int digits) {
        // Builds a pattern such as "#0.00" for digits 2; RoundingMode.DOWN truncates toward zero,
        // so 3.789 gives "3.78", 3.7 pads to "3.70" and -1.5 with digits 0 gives "-1".
        String format = "#0";
        if (digits > 0) {
            format += ".";
            for (int i=0; i<digits; i++) {
                format += String.valueOf(0);
            }
        }
        DecimalFormat df = new DecimalFormat(format);
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(d);
    }

    // 正则判断字符串是否为数字
    public static boolean isInteger(String value) {
        if (TextUtils.isEmpty(value)) return false;
        // Only ASCII digits pass, with no sign or point: "007" matches, "-5" and "1.0" do not; the
        // empty check above is needed because "*" would accept "".
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(value).matches();
    }

    // 计算平均数
    public static double getAvarage(Double[] data) {
        //求出总和
        double sum = 0;
        // Null or empty input averages to 0.
        if (data != null && data.length > 0) {
            for (Double aData : data) {
                sum += aData;
            }
            return sum / data.length;
        } else {
            return 0;
        }
    }

    // 判断手机号码是否正确
    public static boolean isPhoneNo(String mobileNo) {
        if (TextUtils.isEmpty(mobileNo)) return false;
        // Requires exactly 11 digits, the first 1 and the second any digit but 0 or 6.
        String str = "[1][12345789]\\d{9}";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(mobileNo);
        return m.matches();
    }

    // 判断座机号码是否正确
    public static boolean isPhone(String number) {
        String landlineRegex = "^[0][1-9]{2,3}-[0-9]{5,10}$";
        String shortNumberRegex = "^[1-9]{1}[0-9]{5,8}$";
        Pattern landlinePattern = Pattern.compile(landlineRegex);
        Pattern shortNumberPattern = Pattern.compile(shortNumberRegex);
        // Longer than 9 characters must match the landline form: 0, two or three digits 1-9, a
        // hyphen, then 5 to 10 digits, e.g. "021-1234567"; shorter input must be 6 to 9 digits not
        // starting with 0.
        if (number.length() > 9) {
            return landlinePattern.matcher(number).matches();
        } else {
            return shortNumberPattern.matcher(number).matches();
        }
    }

    // 保留高精度浮点数
    public static BigDecimal getRoundD(double d, int i) {
        // The BigDecimal holds the exact binary value of d, and HALF_DOWN rounds that value to i
        // places.
        BigDecimal bDouble = new BigDecimal(d);
        return bDouble.setScale(i, RoundingMode.HALF_DOWN);
    }

    public static double calDistance(double mapX, double mapY, double touchX, double touchY) {
        return Math.sqrt(((touchX - mapX) * (touchX - mapX) + (touchY - mapY) * (touchY - mapY)));
    }


    //计算最小值
    public static double getMinimum(Double[] data) {
        double a;
        // Null or empty input yields -1.
        if (data == null || data.length == 0) {
            a = -1;
        } else {
            a = data[0];
            for (int i = 0; i < data.length; i++) {
                if (data[i] < a) {
                    a = data[i];
                }
            }
        }
        return a;
    }

    //计算图片中的最大高度
    public static int calculateHighIcon(ArrayList<Bitmap> bmpList) {
        int bitMapHeight = 0;
        // A null list gives -1; an empty list gives 0.
        if (bmpList == null) {
            bitMapHeight = -1;
        } else {
            int size = bmpList.size();
            int[] bmpHeight = new int[size];
            for (int i = 0; i < size; i++) {
                bmpHeight[i] = bmpList.get(i).getHeight();
            }
            for (int anInt : bmpHeight) {
                if (anInt > bitMapHeight) {
                    bitMapHeight = anInt;
                }
            }
        }
        return bitMapHeight;
    }
}
