/*
 * A process-wide singleton that keeps debug settings in a private SharedPreferences file and
 * pushes the chosen server environment into NetLocalConfig. init must run before the other
 * instance methods except switchNetType, because they use the context, preferences and editor that
 * init sets; on its last step init applies the stored net system. Setters stage a value on one
 * shared editor and persist it only when edit is true: synchronously with commit when isSync is
 * true, otherwise with apply. Getters look up the key name in string resources and fall back to a
 * per-key default. handleDebugClick opens the debug screen on every third call.
 */
package com.garsalix.djiremotecontrol.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.telnovan.netlib.constances.NetLocalConfig;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.fslog.FsLogConfig;

public class DebugManager {
    public static final String TAG = "DebugManager";

    /**
     * Net system ids are stored under pref_debug_net_sys; only NET_SYS_PANORAMAASSISTANT gets any
     * server settings in switchNetType and switchNetSys.
     */
    public static final int NET_SYS_RENWOFEI = 0;
    public static final int NET_SYS_HAIER = 1;
    public static final int NET_SYS_FEILAIPAI = 2;
    public static final int NET_SYS_PANORAMAASSISTANT = 3;
    /**
     * Compared against the integer resource free_sky_project_type, not against a stored
     * preference.
     */
    public static final int FREE_SKY_PROJECT_TYPE_COMMON = 1;
    public static final int FREE_SKY_PROJECT_TYPE_APRON = 2;
    private static final String SP_NAME = "sp_debug";
    /**
     * Created eagerly when the class loads; the empty constructor does no setup, so the instance
     * has no preferences until init runs.
     */
    private final static DebugManager INSTANCE = new DebugManager();
    /**
     * Returned by getVirtualApronSN while no serial has been stored.
     */
    public static final String DEFAULT_VIRTUAL_APRON_SN = "QKXUT20616003023";
    /**
     * Stored under pref_debug_net_type; getNetType falls back to NET_TYPE_DEV when nothing is
     * stored.
     */
    public static final int NET_TYPE_RELEASE = 0;
    public static final int NET_TYPE_DEV = 1;
    public static final int NET_TYPE_TEST = 2;
    public static final int NET_TYPE_INT = 3;
    /**
     * Stored under pref_debug_oss_type; isMiniIoOss is true only for TYPE_OSS_MINIO, and the
     * default is TYPE_OSS_ALIYUN.
     */
    public static final int TYPE_OSS_ALIYUN = 0;
    public static final int TYPE_OSS_MINIO = 1;
    private static final boolean DEFAULT_VIRTUAL_APRON_ENABLE = false;
    private static final boolean DEFAULT_RTK_FORCE_ONLINE = false;
    private static final boolean DEFAULT_RTK_ENABLE = true;
    private static final boolean DEFAULT_OPEN_SIMULATOR = false;
    /**
     * Used by the simulator getters until a coordinate has been written.
     */
    private static final double DEFAULT_SIMULATOR_LATITUDE = 36.093502;
    private static final double DEFAULT_SIMULATOR_LONGITUDE = 120.372360;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Every setter shares this editor, so a value staged with edit false is written by the next
     * setter that passes edit true, or by the simulator setters.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Lives only in memory and is shared by all callers, so clicks on different screens add up; it
     * goes back to zero only on reaching 3.
     */
    private int mClickCount = 0;

    private DebugManager() {
    }

    public static DebugManager getInstance() {
        return INSTANCE;
    }

    /**
     * The order matters: preferences need the context, and getNetSys needs the preferences.
     */
    public void init() {
        mContext = ContextHolder.application();
        mSharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        switchNetSys(getNetSys());
    }

    /**
     * Sets the REST URL, the MQTT host and the port for the panorama system only; other systems,
     * NET_TYPE_INT and unknown types leave NetLocalConfig unchanged. For example, netSys 3 with
     * netType 1 selects the dev URL, the dev MQTT host and port "1883".
     */
    public void switchNetType(int netType,int netSys) {
        Log.d(TAG, "switchNetType: netType = " + netType);
        Log.d(TAG, "switchNetType: netSys = " + netSys);
        if (netSys == NET_SYS_PANORAMAASSISTANT) {
            if (netType == NET_TYPE_RELEASE) {
                NetLocalConfig.getInstance().setUrl("https://api.prod-service.example/");
                NetLocalConfig.getInstance().setIp("203.0.113.10");
                NetLocalConfig.getInstance().setPort("1884");

            } else if (netType == NET_TYPE_DEV) {
                NetLocalConfig.getInstance().setUrl("http://api-dev.dev-service.example:13389/");
                NetLocalConfig.getInstance().setIp("mqtt.dev-service.example");
                NetLocalConfig.getInstance().setPort("1883");
            } else if (netType == NET_TYPE_TEST) {
                NetLocalConfig.getInstance().setUrl("http://test-app-api.dev-service.example:13389/");
                NetLocalConfig.getInstance().setIp("mqtt.dev-service.example");
                NetLocalConfig.getInstance().setPort("1883");
            }
        }
    }

    /**
     * Reapplies the stored net type first, then sets the onboard endpoint and the object-storage
     * endpoint and credentials for the panorama system. It does not store netSys; setNetSys does
     * that.
     */
    public void switchNetSys(int netSys) {
        Log.d("networktype--1-", "bbbb" + netSys);
        switchNetType(getNetType(),netSys);
        if(netSys == DebugManager.NET_SYS_PANORAMAASSISTANT){
            NetLocalConfig.getInstance().setOnboardIp("192.168.110.200");
            NetLocalConfig.getInstance().setOnboardPort(9002);

            NetLocalConfig.getInstance().setMinioEndpoint("http://172.28.2.17:9001");
            NetLocalConfig.getInstance().setMinioKey("<MINIO_ACCESS_KEY>");
            NetLocalConfig.getInstance().setMinioSecret("<MINIO_SECRET_KEY>");
        }

    }


    /**
     * commit blocks until the write is done, while apply writes in the background. With edit false
     * nothing is persisted, and the staged values stay on the shared editor.
     */
    public void doWithEditor(boolean isSync, boolean edit) {
        if (edit) {
            if (isSync) {
                mEditor.commit();
            } else {
                mEditor.apply();
            }
        }
    }


    /**
     * Every setter below follows the same steps: stage the value under its resource key, then let
     * doWithEditor decide whether and how to persist.
     */
    public void setVirtualApronEnable(boolean enable, boolean isSync, boolean edit) {
        mEditor.putBoolean(mContext.getString(R.string.pref_debug_virtual_apron_enable), enable);
        doWithEditor(isSync, edit);
    }

    public void setWriteLogEnable(boolean enable, boolean isSync, boolean edit) {
        mEditor.putBoolean(mContext.getString(R.string.pref_write_log_enable), enable);
        doWithEditor(isSync, edit);
    }

    public void setOpenSimulator(boolean enable, boolean isSync, boolean edit) {
        mEditor.putBoolean(mContext.getString(R.string.pref_open_simulator), enable);
        doWithEditor(isSync, edit);
    }

    public boolean isVirtualApronEnable() {
        return mSharedPreferences.getBoolean(mContext.getString(R.string.pref_debug_virtual_apron_enable), DEFAULT_VIRTUAL_APRON_ENABLE);
    }

    public boolean isWriteLogEnable() {
        // Until a value is stored, the default comes from FsLogConfig.ENABLE_LOG_LOCAL rather than
        // from a constant in this class.
        return mSharedPreferences.getBoolean(mContext.getString(R.string.pref_write_log_enable), FsLogConfig.ENABLE_LOG_LOCAL);
    }

    public boolean isDefaultOpenSimulator() {
        return mSharedPreferences.getBoolean(mContext.getString(R.string.pref_open_simulator), DEFAULT_OPEN_SIMULATOR);
    }

    public void setNetType(int netType, boolean isSync, boolean edit) {
        mEditor.putInt(mContext.getString(R.string.pref_debug_net_type), netType);
        doWithEditor(isSync, edit);
    }


    public int getNetType() {
        return mSharedPreferences.getInt(mContext.getString(R.string.pref_debug_net_type), NET_TYPE_DEV);
    }


    public void setOssType(int type, boolean isSync, boolean edit) {
        mEditor.putInt(mContext.getString(R.string.pref_debug_oss_type), type);
        doWithEditor(isSync, edit);
    }

    public int getOssType() {
        return mSharedPreferences.getInt(mContext.getString(R.string.pref_debug_oss_type), TYPE_OSS_ALIYUN);
    }


    /**
     * Calls 1 and 2 only count. Call 3 resets the count, starts DebugActivity from the application
     * context, and then finishes the given activity if it is not null.
     */
    public void handleDebugClick(Activity activity) {
        mClickCount += 1;
        if (mClickCount == 3) {
            mClickCount = 0;
            Intent mainIntent = new Intent(mContext, DebugActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mainIntent);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void setRTKEnable(boolean enable, boolean isSync, boolean edit) {
        mEditor.putBoolean(mContext.getString(R.string.pref_debug_rtk), enable);
        doWithEditor(isSync, edit);
    }

    public boolean isRTKEnable() {
        return mSharedPreferences.getBoolean(mContext.getString(R.string.pref_debug_rtk), DEFAULT_RTK_ENABLE);
    }


    public void setRTKForceOnline(boolean enable, boolean isSync, boolean edit) {
        mEditor.putBoolean(mContext.getString(R.string.pref_debug_rtk_force_online), enable);
        doWithEditor(isSync, edit);
    }

    public boolean isRTKForceOnline() {
        return mSharedPreferences.getBoolean(mContext.getString(R.string.pref_debug_rtk_force_online), DEFAULT_RTK_FORCE_ONLINE);
    }

    public boolean isMiniIoOss() {
        return getOssType() == TYPE_OSS_MINIO;
    }


    public void setVirtualApronSN(String sn, boolean isSync, boolean edit) {
        mEditor.putString(mContext.getString(R.string.pref_virtual_apron_sn), sn);
        doWithEditor(isSync, edit);
    }

    public String getVirtualApronSN() {
        return mSharedPreferences.getString(mContext.getString(R.string.pref_virtual_apron_sn), DEFAULT_VIRTUAL_APRON_SN);
    }

    public void setPreciseLandingEnable(boolean enable, boolean isSync, boolean edit) {
        mEditor.putBoolean(mContext.getString(R.string.pref_precise_landing_enable), enable);
        doWithEditor(isSync, edit);
    }

    public boolean isPreciseLandingEnable() {
       // The default here is an inline false, not a named constant.
       return mSharedPreferences.getBoolean(mContext.getString(R.string.pref_precise_landing_enable), false);
    }

    public void setNetSys(int netSys, boolean isSync, boolean edit) {
        mEditor.putInt(mContext.getString(R.string.pref_debug_net_sys), netSys);
        doWithEditor(isSync, edit);
    }

    public int getNetSys() {
        // Defaults to the panorama system, so on a fresh install init applies the panorama server
        // settings.
        return mSharedPreferences.getInt(mContext.getString(R.string.pref_debug_net_sys), NET_SYS_PANORAMAASSISTANT);
    }

    public boolean isFeilaipaiSys() {
        return getNetSys() == NET_SYS_FEILAIPAI;
    }

    /**
     * The project type comes from a compiled resource and cannot change at runtime; a value other
     * than 1 or 2 makes both of these checks false.
     */
    public boolean isFreeSkyCommonProject() {
        return mContext.getResources().getInteger(R.integer.free_sky_project_type) == FREE_SKY_PROJECT_TYPE_COMMON;
    }

    public boolean isFreeSkyApronProject() {
        return mContext.getResources().getInteger(R.integer.free_sky_project_type) == FREE_SKY_PROJECT_TYPE_APRON;
    }

    public boolean isFirstOpenApp() {
        // Reports true until setFirstOpenApp(false, ...) has been persisted.
        return mSharedPreferences.getBoolean(mContext.getString(R.string.pref_first_open), true);
    }
    public void setFirstOpenApp(boolean enable, boolean isSync, boolean edit) {
        mEditor.putBoolean(mContext.getString(R.string.pref_first_open), enable);
        doWithEditor(isSync, edit);
    }

    /**
     * Simulator coordinates are kept with the simulator switch in the preferences (as the bits of
     * the double), so they outlast the restart that leaving the debug screen causes. Setting writes
     * at once.
     */
    public double getSimulatorLocationLatitude() {
        // SharedPreferences has no double type, so the value is stored as a long; the default goes
        // through doubleToLongBits, and longBitsToDouble turns it back into exactly 36.093502.
        return Double.longBitsToDouble(mSharedPreferences.getLong(mContext.getString(R.string.pref_simulator_latitude), Double.doubleToLongBits(DEFAULT_SIMULATOR_LATITUDE)));
    }

    public void setSimulatorLocationLatitude(double simulatorLocationLatitude) {
        mEditor.putLong(mContext.getString(R.string.pref_simulator_latitude), Double.doubleToLongBits(simulatorLocationLatitude));
        // Always commits synchronously, and this also writes any other values still staged on the
        // shared editor.
        doWithEditor(true, true);
    }

    public double getSimulatorLocationLongitude() {
        return Double.longBitsToDouble(mSharedPreferences.getLong(mContext.getString(R.string.pref_simulator_longitude), Double.doubleToLongBits(DEFAULT_SIMULATOR_LONGITUDE)));
    }

    public void setSimulatorLocationLongitude(double simulatorLocationLongitude) {
        mEditor.putLong(mContext.getString(R.string.pref_simulator_longitude), Double.doubleToLongBits(simulatorLocationLongitude));
        doWithEditor(true, true);
    }
}
