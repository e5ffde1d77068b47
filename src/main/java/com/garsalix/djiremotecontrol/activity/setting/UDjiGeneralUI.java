/*
 * Binds the general settings views: the UAV location switch starts checked and reports each later
 * toggle to the SetGeneralCallback, and updateUI shows the UAV name from DJiConfig, or a
 * not-connected string when that name is empty.
 */
package com.garsalix.djiremotecontrol.activity.setting;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Switch;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.dji.set.SetGeneralCallback;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;

/**
 *   通用界面 ui
 *   初始化UI 控件
 *
 */
public class UDjiGeneralUI {

    private Activity activity;

    private TextView mUavName;
    private Switch mUavLocationSwitch;

    private SetGeneralCallback mSetGeneralCallback;


    /**
     * Calls init at once, so the activity must already hold these views. Otherwise findViewById
     * returns null and the switch setup throws.
     */
    public UDjiGeneralUI(Activity activity, SetGeneralCallback mSetGeneralCallback) {
        this.activity = activity;
        this.mSetGeneralCallback = mSetGeneralCallback;

        init();
    }

    private void init() {

        mUavName = activity.findViewById(R.id.dji_setting_general_uav_name);

        mUavLocationSwitch = activity.findViewById(R.id.dji_setting_general_uav_location_switch);
        // Set before the listener is attached, so this initial checked state is not reported to
        // the callback.
        mUavLocationSwitch.setChecked(true);
        mUavLocationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mSetGeneralCallback != null) {
                mSetGeneralCallback.isUavLocationOpen(isChecked);
            }
        });
    }

    /**
     *  刷新无人机名称显示，未连接时显示提示文字
     */
    public void updateUI() {
        String uAVName = DJiConfig.getInstance().getmUavName();
        if (TextUtils.isEmpty(uAVName))
        {
            uAVName = activity.getString(R.string.menu_middle_uav_not_connect);
        }
        mUavName.setText(uAVName);
    }
}
