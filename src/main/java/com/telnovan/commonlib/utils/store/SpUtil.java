/*
 * Stores app settings in one private SharedPreferences file named "share_data", created on first
 * use from the application held by ContextHolder. Reads go straight to that file. Each write goes
 * through one cached Editor and commits at once, so a value is on disk when the put returns.
 * putObject and getObject sit on top of putString and getString, storing objects as Gson JSON.
 * isFirstLaunchAppToday keeps the last launch day under "startAppTime" and compares it with today.
 */
package com.telnovan.commonlib.utils.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telnovan.commonlib.utils.CommonUtil;
import com.garsalix.base.ContextHolder;
import com.garsalix.fslog.FsLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpUtil {
    private static final String TAG = "SpUtil";

    private static SharedPreferences sharedPreferences;


    /**
     * ContextHolder must already hold the application when the first read or write runs.
     */
    private static SharedPreferences getSharedP() {
        if (sharedPreferences == null) {
            sharedPreferences = ContextHolder.application().getSharedPreferences("share_data", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static void putString(String key, String value) {
        getEdit().putString(key, value).commit();
    }

    private static SharedPreferences.Editor edit;

    /**
     * Every put, remove and clear shares this one Editor, and each of them commits right away.
     */
    private static SharedPreferences.Editor getEdit() {
        if (edit == null) {
            edit = getSharedP().edit();
        }
        return edit;
    }

    public static String getString(String key, String defValue) {
        return getSharedP().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        getEdit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return getSharedP().getInt(key, defValue);
    }


    public static void putBool(String key, boolean value) {
        getEdit().putBoolean(key, value).commit();
    }

    public static boolean getBool(String key, boolean defValue) {
        return getSharedP().getBoolean(key, defValue);
    }


    /**
     * 将传递进去的obj转换成json字符串，存入preferences容器
     */
    public static <T> void putObject(String key, T obj) {
        String json = CommonUtil.getGson().toJson(obj);
        putString(key, json);
    }

    /**
     * 通过将json反转成T,在返回给调用者
     */
    public static <T> T getObject(String key, Class<T> tClass) {
        // A missing key yields "", which skips Gson and returns null, so callers must handle null.
        String json = getString(key, "");
        T info = null;
        if (!TextUtils.isEmpty(json)) {
            info = CommonUtil.getGson().fromJson(json, tClass);
        }
        return info;
    }

    /**
     * 检测sharedP是否包含指定key
     */
    public static boolean hasSharedPKey(String key) {
        return getSharedP().contains(key);
    }

    /**
     * 移除指定key的数据
     */
    public static void removeKey(String key) {
        getEdit().remove(key).commit();
    }

    /**
     * 清除所有数据
     */
    public static void clearSharedP() {
        // Wipes every key in "share_data", including NetConfig's "user_info" and this class's
        // "startAppTime".
        getEdit().clear().commit();
    }


    /**
     * 是否为今日首次启动APP
     */
    public static boolean isFirstLaunchAppToday(Context context) {
        try {
            SharedPreferences sp = getSharedP();
            // With nothing stored yet, the fixed default day differs from today, so the first call
            // ever returns true.
            String lastDate = sp.getString("startAppTime", "2022-07-01");
            //当前系统日期
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String todayDate = format.format(new Date());
            // If the stored day differs from today's "yyyy-MM-dd" string, today is saved and true
            // is returned; a second call on the same day then matches and returns false.
            if (!TextUtils.isEmpty(todayDate) && !TextUtils.isEmpty(lastDate) && !lastDate.equals(todayDate)) {
                sp.edit().putString("startAppTime", todayDate).commit();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception is logged and falls through to return true, so a failed check counts
            // as a first launch.
            FsLog.e(TAG, "是否为今日首次启动APP,获取异常：" + e.toString());
        }
        return true;
    }

}
