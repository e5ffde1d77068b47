/*
 * Debug screen whose buttons flip or set options held by DebugManager and then redraw a text
 * summary of the resulting state. onClick maps each button id to one handler, and every branch
 * except killing the app calls updateViews afterwards so the labels and summary match the stored
 * flags. Most toggles read the current flag and write its negation back. Leaving the activity
 * kills the whole process.
 */
package com.garsalix.djiremotecontrol.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnovan.commonlib.utils.DateUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.constances.NetLocalConfig;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.fslog.FsLog;

import java.util.Date;

public class DebugActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "DebugActivity";

    private TextView mTvNetInfo;
    private Button mBtnSwitchInt;
    private Button mBtnRtk;
    private Button mBtnRtkForceOnline;
    private Button mBtnVirtualApron;
    private EditText mEdVirtualSN;
    private EditText mEdSimulatorLat;
    private EditText mEdSimulatorLon;
    private Button mBtnOpenSimulator;
    private Button mBtnSetSimulatorLocation;
    private Button mBtnWriteLogs;
    private Button mBtnPreciseLanding;

    /**
     * init already ends with updateViews, so the views are filled twice during creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        init();
        updateViews();
    }

    /**
     * Buttons whose label never changes are kept as locals. Only the ones that updateViews
     * relabels are stored in fields.
     */
    private void init() {
        mTvNetInfo = findViewById(R.id.tv_net_info);
        Button btnSwitchRelease = findViewById(R.id.btn_switch_release);
        Button btnSwitchDev = findViewById(R.id.btn_switch_dev);
        Button btnSwitchTest = findViewById(R.id.btn_switch_test);
        Button btnOssAliyun = findViewById(R.id.btn_oss_aliyun);
        Button btnOssMinio = findViewById(R.id.btn_oss_minio);
        mBtnSwitchInt = findViewById(R.id.btn_switch_int);
        mBtnRtk = findViewById(R.id.btn_rtk);
        mBtnRtkForceOnline = findViewById(R.id.btn_rtk_force_online);
        mBtnVirtualApron = findViewById(R.id.btn_virtual_apron);
        mEdVirtualSN = findViewById(R.id.et_virtual_apron_sn);
        Button btnVirtualApronSN = findViewById(R.id.btn_virtual_apron_sn);

        mEdSimulatorLat = findViewById(R.id.simulator_lat_edittext);
        mEdSimulatorLon = findViewById(R.id.simulator_lon_edittext);

        mBtnOpenSimulator = findViewById(R.id.btn_app_open_simulator);
        mBtnSetSimulatorLocation = findViewById(R.id.btn_app_set_simulator_lat_lon);
        mBtnWriteLogs = findViewById(R.id.btn_write_logs);
        mBtnPreciseLanding = findViewById(R.id.btn_precise_landing);


        Button btnKillApp = findViewById(R.id.btn_kill_app);
        Button btnSysPanoramaAssistant = findViewById(R.id.btn_sys_panoramaassistant);

        btnSwitchRelease.setOnClickListener(this);
        btnSwitchDev.setOnClickListener(this);
        btnSwitchTest.setOnClickListener(this);
        mBtnSwitchInt.setOnClickListener(this);
        mBtnVirtualApron.setOnClickListener(this);
        btnVirtualApronSN.setOnClickListener(this);
        btnOssAliyun.setOnClickListener(this);
        btnOssMinio.setOnClickListener(this);
        mBtnRtk.setOnClickListener(this);
        mBtnRtkForceOnline.setOnClickListener(this);
        mBtnWriteLogs.setOnClickListener(this);
        mBtnPreciseLanding.setOnClickListener(this);

        btnKillApp.setOnClickListener(this);
        btnSysPanoramaAssistant.setOnClickListener(this);
        mBtnOpenSimulator.setOnClickListener(this);
        mBtnSetSimulatorLocation.setOnClickListener(this);
        updateViews();
    }

    @Override
    public void onClick(View v) {
        // A switch on R.id values only compiles where resource ids are compile-time constants. The
        // kill branch skips updateViews because the process ends.
        switch (v.getId()) {
            case R.id.btn_switch_release:
                handleNetTypeSwitch(DebugManager.NET_TYPE_RELEASE);
                updateViews();
                break;

            case R.id.btn_switch_dev:
                handleNetTypeSwitch(DebugManager.NET_TYPE_DEV);
                updateViews();
                break;

            case R.id.btn_switch_test:
                handleNetTypeSwitch(DebugManager.NET_TYPE_TEST);
                updateViews();
                break;

            case R.id.btn_sys_panoramaassistant:
                handleNetSysSwitch(DebugManager.NET_SYS_PANORAMAASSISTANT);
                updateViews();
                break;

            case R.id.btn_switch_int:
                handleNetTypeSwitch(DebugManager.NET_TYPE_INT);
                updateViews();
                break;

            case R.id.btn_app_open_simulator:
                handleOpenSimulator();
                updateViews();
                break;

            case R.id.btn_app_set_simulator_lat_lon:
                handleSetSimulator();
                updateViews();
                break;

            case R.id.btn_rtk:
                handleRTK();
                updateViews();
                break;


            case R.id.btn_rtk_force_online:
                handleRTKForceOnline();
                updateViews();
                break;

            case R.id.btn_virtual_apron:
                handleVirtualApron();
                updateViews();
                break;

            case R.id.btn_virtual_apron_sn:
                handleVirtualApronSn();
                updateViews();
                break;

            case R.id.btn_oss_aliyun:
                handleOssTypeSwitch(DebugManager.TYPE_OSS_ALIYUN);
                updateViews();
                break;

            case R.id.btn_oss_minio:
                handleOssTypeSwitch(DebugManager.TYPE_OSS_MINIO);
                updateViews();
                break;

            case R.id.btn_write_logs:
                handleWriteLog();
                updateViews();
                // Logs after the toggle with the flag's new value and the current time, to check
                // whether a log line is still written.
                FsLog.w(DebugManager.getInstance().isWriteLogEnable() + "测试一下,还能不能写入日志:" + DateUtil.formatDateTime(new Date(), 1));
                break;

            case R.id.btn_precise_landing:
                handlePreciseLanding();
                updateViews();
                break;

            case R.id.btn_kill_app:
                killApp();
                break;

            default:
                break;
        }
    }

    private void updateViews() {
        // The summary is rebuilt from scratch on each call by clearing it and appending lines.
        mTvNetInfo.setText("");

        int netType = DebugManager.getInstance().getNetType();
        if (DebugManager.getInstance().getNetSys() == DebugManager.NET_SYS_PANORAMAASSISTANT){
            mTvNetInfo.append("当前系统：全景助手\n");
        }

        // A netType matching none of the four constants adds no mode line, but the URL line still
        // follows.
        if (netType == DebugManager.NET_TYPE_RELEASE) {
            mTvNetInfo.append("当前网络模式：正式版\n");
        } else if (netType == DebugManager.NET_TYPE_DEV) {
            mTvNetInfo.append("当前网络模式：开发版\n");
        } else if (netType == DebugManager.NET_TYPE_TEST) {
            mTvNetInfo.append("当前网络模式：测试版\n");
        } else if (netType == DebugManager.NET_TYPE_INT) {
            mTvNetInfo.append("当前网络模式：海外版\n");
        }
        mTvNetInfo.append("URL：" + NetLocalConfig.getInstance().getUrl() + "\n");

        // The user-center line appears only for the panorama-assistant system. Dev and test show a
        // fixed address, release repeats the main URL, and INT shows nothing.
        if (DebugManager.getInstance().getNetSys() == DebugManager.NET_SYS_PANORAMAASSISTANT) {
            if (netType == DebugManager.NET_TYPE_DEV || netType == DebugManager.NET_TYPE_TEST) {
                mTvNetInfo.append("UserCenter---URL："+"http://uc.usercenter.example:13389/"+"\n");
            } else if (netType == DebugManager.NET_TYPE_RELEASE) {
                mTvNetInfo.append("UserCenter---URL："+NetLocalConfig.getInstance().getUrl()+"\n");
            }
        }

        mTvNetInfo.append("IP：" + NetLocalConfig.getInstance().getIp() + "         ");
        mTvNetInfo.append("PORT：" + NetLocalConfig.getInstance().getPort() + "\n");
        mTvNetInfo.append("SUB_SYS_INFO_ID：" + NetLocalConfig.getInstance().getSubSysInfoId() + "\n");

        // Aliyun adds only blank lines. MinIO lists its endpoint, key and secret on separate
        // lines.
        int ossType = DebugManager.getInstance().getOssType();
        if (ossType == DebugManager.TYPE_OSS_ALIYUN) {
            mTvNetInfo.append("OSS服务：阿里云" + "\n\n\n\n");
        } else if (ossType == DebugManager.TYPE_OSS_MINIO) {
            mTvNetInfo.append("OSS服务：MINIO:\n");
            mTvNetInfo.append(NetLocalConfig.getInstance().getMinioEndpoint() + "\n");
            mTvNetInfo.append(NetLocalConfig.getInstance().getMinioKey() + "\n");
            mTvNetInfo.append(NetLocalConfig.getInstance().getMinioSecret() + "\n");
        }

        if (DebugManager.getInstance().isVirtualApronEnable()) {
            mTvNetInfo.append("虚拟机场SN: " + DebugManager.getInstance().getVirtualApronSN());
        } else {
            mTvNetInfo.append("虚拟机场：已关闭");
        }

        // The take-off point shown is the stored latitude and longitude, which handleSetSimulator
        // updates.
        if (DebugManager.getInstance().isDefaultOpenSimulator()) {
            mTvNetInfo.append("\n" + "模拟飞行：" + "已开启，起飞点经纬度：（" + DebugManager.getInstance().getSimulatorLocationLatitude() + ", " + DebugManager.getInstance().getSimulatorLocationLongitude() + ")");
        } else {
            mTvNetInfo.append("\n" + "模拟飞行：" + "已关闭");
        }

        // Button labels are derived from the same DebugManager flags as the summary, so they stay
        // in step after each click.
        mBtnVirtualApron.setText("虚拟机场：" + (DebugManager.getInstance().isVirtualApronEnable() ? "已开启" : "已关闭"));

        mBtnRtk.setText("RTK模块接入：" + (DebugManager.getInstance().isRTKEnable() ? "已开启" : "已关闭"));
        mBtnRtkForceOnline.setText("RTK强制在线：" + (DebugManager.getInstance().isRTKForceOnline() ? "已开启" : "已关闭"));
        mBtnWriteLogs.setText("日志写入本地：" + (DebugManager.getInstance().isWriteLogEnable() ? "已开启" : "已关闭"));
        mBtnPreciseLanding.setText("精准降落：" + (DebugManager.getInstance().isPreciseLandingEnable() ? "已开启" : "已关闭"));
        mBtnOpenSimulator.setText("APP是否开启模拟器：" + (DebugManager.getInstance().isDefaultOpenSimulator() ? "已开启" : "已关闭"));
    }

    /**
     * 切换网络类型
     *
     * @param netType
     */
    private void handleNetTypeSwitch(int netType) {
        // switchNetType is called with the current net system before setNetType stores the new
        // type.
        Log.d(TAG, "handleNetTypeSwitch: netType = " + netType);

        DebugManager.getInstance().switchNetType(netType, DebugManager.getInstance().getNetSys());

        DebugManager.getInstance().setNetType(netType, true, true);
        ToastUtils.showToast("已切换");
    }


    /**
     * 切换网络系统
     *
     * @param netSys
     */
    private void handleNetSysSwitch(int netSys) {
        Log.d(TAG, "handleNetTypeSwitch: netType = " + netSys);
        // Follows the same order as the net-type switch: switchNetSys runs first, then setNetSys
        // stores the value.
        DebugManager.getInstance().switchNetSys(netSys);

        DebugManager.getInstance().setNetSys(netSys, true, true);
        ToastUtils.showToast("已切换");
    }



    /**
     * 切换OSS类型
     *
     * @param ossType 0 - Aliyun 1 - Minio
     */
    private void handleOssTypeSwitch(int ossType) {
        Log.d(TAG, "handleOssTypeSwitch: ossType = " + ossType);

        DebugManager.getInstance().setOssType(ossType, true, true);
        ToastUtils.showToast("已切换");
    }

    /**
     * 设置自定义经纬度模拟器起飞位置
     */
    private void handleSetSimulator() {
        // Both fields are parsed before either is stored, so empty or non-numeric text in one
        // leaves the stored point as it was.
        double latitude;
        double longitude;
        try {
            latitude = Double.valueOf(mEdSimulatorLat.getText().toString());
            longitude = Double.valueOf(mEdSimulatorLon.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showToast("请输入正确的经纬度");
            return;
        }
        // No range check is applied, so a latitude such as 200 is stored as typed. No toast
        // confirms success.
        DebugManager.getInstance().setSimulatorLocationLatitude(latitude);
        DebugManager.getInstance().setSimulatorLocationLongitude(longitude);
    }

    /**
     * 是否打开模拟器
     */
    private void handleOpenSimulator() {
        // Toggle pattern: the current flag is read and its negation written back, so each click
        // flips the state. The same pattern repeats in the handlers below.
        boolean isSimulatorEnable = DebugManager.getInstance().isDefaultOpenSimulator();
        DebugManager.getInstance().setOpenSimulator(!isSimulatorEnable, true, true);
        ToastUtils.showToast("已切换");
    }

    /**
     * 处理虚拟机场的开关
     */
    private void handleVirtualApron() {
        boolean isVirtualApronEnable = DebugManager.getInstance().isVirtualApronEnable();
        DebugManager.getInstance().setVirtualApronEnable(!isVirtualApronEnable, true, true);

        ToastUtils.showToast("已切换");
    }

    /**
     * 设置SN
     */
    private void handleVirtualApronSn() {
        String sn = mEdVirtualSN.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so an SN made of spaces is
        // accepted and stored.
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.showToast("虚拟机场SN不能为空!");
            return;
        }

        DebugManager.getInstance().setVirtualApronSN(sn, true, true);
        ToastUtils.showToast("已设置");
    }

    /**
     * 是否使用RTK
     */
    private void handleRTK() {
        boolean isRTKEnable = DebugManager.getInstance().isRTKEnable();
        DebugManager.getInstance().setRTKEnable(!isRTKEnable, true, true);

        ToastUtils.showToast("已切换");
    }

    /**
     * 是否写入日志文件
     */
    private void handleWriteLog() {
        // The new value applies to the log line written just after in onClick.
        boolean isWriteLog = DebugManager.getInstance().isWriteLogEnable();
        DebugManager.getInstance().setWriteLogEnable(!isWriteLog, true, true);

        ToastUtils.showToast("已切换");
    }

    /**
     * 设置RTKForceOnline
     */
    private void handleRTKForceOnline() {
        boolean isRTKForceOnline = DebugManager.getInstance().isRTKForceOnline();
        DebugManager.getInstance().setRTKForceOnline(!isRTKForceOnline, true, true);

        ToastUtils.showToast("已切换");
    }

    /**
     * 设置PreciseLanding
     */
    private void handlePreciseLanding() {
        boolean isPreciseLanding = DebugManager.getInstance().isPreciseLandingEnable();
        DebugManager.getInstance().setPreciseLandingEnable(!isPreciseLanding, true, true);

        ToastUtils.showToast("已切换");
    }

    /**
     * 杀死app
     */
    private void killApp() {
        // killProcess on the app's own pid ends the process without running further lifecycle
        // callbacks.
        int myPid = android.os.Process.myPid();
        android.os.Process.killProcess(myPid);
    }

    /**
     * Any destruction of this activity, including leaving the screen with back, ends the whole app
     * process.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        killApp();
    }
}
