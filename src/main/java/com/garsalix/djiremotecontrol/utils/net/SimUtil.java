/*
 * Keeps one process-wide instance that holds a weakly referenced Context, a SimListener and an
 * optional delay callback. init stores the context and listener, then at once resolves the SIM
 * operator into a small numeric code and pushes it to the listener. setDelayTime stores a delay
 * value and passes it to both callbacks. getNetTotalBytes reports device-wide traffic in whole
 * megabytes. The other helpers read SIM state and serial through TelephonyManager and fall back to
 * false or an empty string on failure.
 */
package com.garsalix.djiremotecontrol.utils.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.garsalix.djiremotecontrol.callback.system.SimListener;
import com.garsalix.fslog.FsLog;

import java.lang.ref.WeakReference;

/**
 * sim模块工具类
 */
public class SimUtil {

    /**
     * volatile makes the double-checked locking in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile SimUtil simUtil;
    /**
     * The first null check avoids locking once the instance exists; the second check, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static SimUtil getInstance() {
        if (simUtil == null) {
            synchronized (SimUtil.class) {
                if (simUtil == null) {
                    simUtil = new SimUtil();
                }
            }
        }
        return simUtil;
    }

    /**
     * Weak, so the singleton does not keep the Context alive; once the reference is cleared, the
     * TelephonyManager lookups below throw and end in their catch paths.
     */
    private WeakReference<Context> mWeakReference;
    private SimListener mSimListener;
    /**
     * Starts as SIM_OPERATOR_OTHER (4) and changes only when init runs.
     */
    private int operatorId = 4;
    private int delayTime = 0;
    private SimListener.ManagerDelayCallback mManagerDelayCallback;

    /**
     * The context and listener must be stored before getOperator runs, because getOperator reads
     * the context and reports its result to the listener.
     */
    public void init(Context context ,SimListener simListener) {
        mWeakReference = new WeakReference<>(context);
        this.mSimListener = simListener;
        operatorId = getOperator();
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setManagerDelayCallback(SimListener.ManagerDelayCallback managerDelayCallback) {
        this.mManagerDelayCallback = managerDelayCallback;
    }

    /**
     * The value is stored before any callback runs, so it stays set even if a callback throws; an
     * exception from mSimListener skips mManagerDelayCallback and is only logged.
     */
    public void setDelayTime(int time) {
        try {
            this.delayTime = time;
            if (mSimListener != null) {
                mSimListener.getNetDelayTime(time);
            }
            if (mManagerDelayCallback != null) {
                mManagerDelayCallback.getNetDelayTime(time);
            }
        } catch (Exception e) {
            FsLog.e("回调网络延迟异常：", e);
        }
    }

    public int getDelayTime() {
        return delayTime;
    }

    /**
     * 运营商编号 0-没插卡 1-联通 2-移动 3-电信 4-其他
     */
    public final static int SIM_OPERATOR_NO = 0;
    public final static int SIM_OPERATOR_CHINA_MOBILE = 2;
    public final static int SIM_OPERATOR_CHINA_UNICOM = 1;
    public final static int SIM_OPERATOR_CHINA_TELECOM = 3;
    public final static int SIM_OPERATOR_OTHER = 4;
    /**
     * Maps the operator code string to a SIM_OPERATOR_* value and reports it to mSimListener on
     * every path, including the null-manager and exception paths, before returning it. For
     * example, a code starting with 46001 gives 1, an empty code gives 0, and 46020, or any prefix
     * not listed, stays 4.
     */
    private int getOperator() {
        int operatorId = SIM_OPERATOR_OTHER;
        try {
            // A cleared weak reference makes get() return null, so this line throws and the catch
            // reports 0.
            TelephonyManager telephonyManager = (TelephonyManager) mWeakReference.get()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String ProvidersName = telephonyManager.getSimOperator();
                if (!TextUtils.isEmpty(ProvidersName)) {
                    if (ProvidersName.startsWith("46000") || ProvidersName.startsWith("46002")
                            || ProvidersName.startsWith("46007")) {
                        operatorId = SIM_OPERATOR_CHINA_MOBILE;
                        // 中国移动
                    } else if (ProvidersName.startsWith("46001") || ProvidersName.startsWith("46006")) {
                        operatorId = SIM_OPERATOR_CHINA_UNICOM;
                        // 中国联通
                    } else if (ProvidersName.startsWith("46003") || ProvidersName.startsWith("46011")) {
                        operatorId = SIM_OPERATOR_CHINA_TELECOM;
                        // 中国电信
                    } else if (ProvidersName.startsWith("46004")) {
                        operatorId = SIM_OPERATOR_CHINA_MOBILE;
                    } else if (ProvidersName.startsWith("46020")) {
                        // 中国铁通
                    } else if (ProvidersName.length() == 0) {
                        operatorId = SIM_OPERATOR_NO;
                    }
                } else {
                    operatorId = SIM_OPERATOR_NO;
                }
                if (mSimListener != null) {
                    mSimListener.getOperatorId(operatorId);
                }
            } else {
                operatorId = SIM_OPERATOR_NO;
                if (mSimListener != null) {
                    mSimListener.getOperatorId(operatorId);
                }
            }
        } catch (Exception ex) {
            operatorId = SIM_OPERATOR_NO;
            FsLog.e("TelephonyManager错误：", ex);
            if (mSimListener != null) {
                mSimListener.getOperatorId(operatorId);
            }
        }
        return operatorId;
    }

    /**
     * 是否存在SIM卡
     *
     * @return 是否存在SIM卡
     */
    private boolean hasSimCard() {
        // Returns false when the manager is missing, READ_PHONE_STATE is not granted, the state is
        // absent or unknown, or a lookup throws; any other state, including PIN- or
        // network-locked, counts as a card being present.
        boolean result = false;
        try {
            Context context = mWeakReference.get();
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return false;
            }
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    result = false; // 没有SIM卡
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    result = false;
                    break;
                default:
                    result = true;
                    break;
            }
        } catch (Exception e) {
            FsLog.e("判断SIM卡状态：", e);
        }
        return result;
    }

    /**
     * 获取SIM卡状态信息
     */
    private String getSimStateInfo() {
        // Only absent, unknown, the three locked states and ready produce text; any other state, a
        // missing manager or an exception leaves the empty string.
        String simStateInfo = "";
        try {
            Context context = mWeakReference.get();
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            }
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    simStateInfo = "无卡";
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    simStateInfo = "无卡";
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    simStateInfo = "需要NetworkPIN解锁";
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    simStateInfo = "需要PIN解锁";
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    simStateInfo = "需要PUK解锁";
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    simStateInfo = "良好";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            FsLog.e("获取SIM卡状态：", e);
        }
        return simStateInfo;
    }

    /**
     * Sim流量统计
     */
    public int getNetTotalBytes() {
        long receiveTotal = 0;
        long sendTotal = 0;
        long netTotal = 0;
        try {
            receiveTotal = TrafficStats.getTotalRxBytes();
            sendTotal = TrafficStats.getTotalTxBytes();
            // Sums bytes received and sent since boot and divides by 1024 twice, truncating to
            // whole megabytes: 3,145,728 received plus 1,048,576 sent gives 4,194,304 bytes, which
            // is 4.
            netTotal = (receiveTotal + sendTotal) / 1024 / 1024;
        } catch (Exception e) {
            FsLog.e("Sim流量统计：", e);
            // -1 marks a failure, so the caller can tell it apart from a real total of 0.
            return -1;
        }
        return (int) netTotal;
    }

    /**
     * ICCID
     */
    private String getIccidFormSim() {
        // Stays empty when the manager is missing, READ_PHONE_STATE is not granted, the serial is
        // null, or a lookup throws.
        String iccid = "";
        try {
            Context context = mWeakReference.get();
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            }
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            iccid = telephonyManager.getSimSerialNumber();
            if (iccid == null) {
                iccid = "";
            }
        } catch (Exception e) {
            FsLog.e("ICCID: ", e);
        }
        return iccid;
    }

}
