/*
 * Drives a settings drawer with six tab buttons. init looks up the views, locks the drawer against
 * swipe gestures and builds the per-section helper objects, passing this object as the callback to
 * three of them. Each tab click goes through onClick to one click method, which gives its own
 * button the pressed icon and the other five the released icon, sets the title, shows one section
 * layout and hides the other five. onSensorStatusClick, an interface callback, swaps the
 * flight-control section for the sensor sublayout and shows the back button, and the back button
 * undoes that. init must run before any click, because every view field stays null until initBtn
 * fills it.
 */
package com.garsalix.djiremotecontrol.activity.setting;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.dji.set.SetFlightControlCallback;
import com.garsalix.djiremotecontrol.callback.dji.set.SetGeneralCallback;
import com.garsalix.djiremotecontrol.callback.dji.set.SetPerceptionCallback;
import com.garsalix.djiremotecontrol.callback.dji.set.UBatteryCallback;
import com.garsalix.fslog.FsLog;
import com.google.android.material.navigation.NavigationView;

public class UDjiStatusUI implements View.OnClickListener, SetPerceptionCallback, SetGeneralCallback, SetFlightControlCallback {

    /**
     * Host activity: every findViewById lookup here searches its view tree, and the title strings
     * are loaded from it.
     */
    private Activity activity;

    /**
     * Handed unchanged to the battery section helper in init; this class never calls it.
     */
    private UBatteryCallback uBatteryCallback;

    // 布局
    private LinearLayout mFlightControlLayout, mPerceptionLayout, mGeneralLayout;

    private LinearLayout mImageTransferLayout, mBatteryLayout, mRemoteLayout;

    /**
     * Sensor sublayout that onSensorStatusClick shows in place of the flight-control section, and
     * that every tab click and the back button hide again.
     */
    private LinearLayout mSetSensorLayout;

    /**
     * Back button, visible only while the sensor sublayout is shown; clicking it returns to the
     * flight-control section.
     */
    private View mBtnSetBack;

    /**
     * Tab icons; after any tab click exactly one of them carries its _down drawable and the rest
     * carry _up.
     */
    private ImageView mBtnFlyParameter, mBtnPerception, mBtnRemoteControl, mBtnImgTransfer, mBtnBattery, mBtnGeneral;

//    特殊布局
    private UDjiGeneralUI uDjiGeneralUI;

    // 标题
    private TextView mSettingTitle;

    // 侧边工具栏
    private DrawerLayout mDjiDrawerLayout;

    /**
     * Navigation view inside mDjiDrawerLayout; every closeDrawer call in this class targets it.
     */
    private NavigationView mDjiNavView;

    /**
     * Only stores the references; no view is looked up until init is called.
     */
    public UDjiStatusUI(Activity activity, UBatteryCallback uBatteryCallback) {
        this.activity = activity;
        this.uBatteryCallback = uBatteryCallback;
    }

    public void init() {
        // Must come first, because the next lines dereference mDjiDrawerLayout and mDjiNavView,
        // which initBtn fills.
        initBtn();

        // Locked closed means user swipes can neither open nor close the drawer, while code calls
        // such as closeDrawer still work.
        mDjiDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Selecting any menu item closes the drawer; returning true lets the navigation view show
        // the item as selected.
        mDjiNavView.setNavigationItemSelectedListener((MenuItem item) -> {
            mDjiDrawerLayout.closeDrawer(mDjiNavView);
            return true;
        });

        FsLog.d("测试0407：UI控件初始化");

//        布局管理类

        new UDjiSetPerceptionUI(activity, this);

        new UDjiSetRemoteUI(activity);

        new UDjiSetImageTransferUI(activity);

        new UDjiSetBatteryUI(activity, uBatteryCallback);

        // Only this helper is kept in a field, because selecting the General tab calls its
        // updateUI; the other helpers are not referenced again in this class.
        uDjiGeneralUI = new UDjiGeneralUI(activity, this);

        new UDjiSetFlightControlUI(activity, this);

        new UDjiSetFlightControlSensorUI(activity);

    }

    /**
     * Fills every view field and registers this object as the click listener for the tab buttons,
     * the back button, the close button and the gimbal mode button.
     */
    private void initBtn() {
        mDjiDrawerLayout = activity.findViewById(R.id.dji_drawer_layout);
        mDjiNavView = activity.findViewById(R.id.dji_nav_view);
        activity.findViewById(R.id.dji_setting_gimbal_mode_btn).setOnClickListener(this);
        mBtnSetBack = activity.findViewById(R.id.dji_setting_back);
        mBtnSetBack.setOnClickListener(this);
        activity.findViewById(R.id.dji_setting_close).setOnClickListener(this);

        mSettingTitle = activity.findViewById(R.id.dji_setting_title);

        mFlightControlLayout = activity.findViewById(R.id.dji_setting_flight_control_layout);
        mPerceptionLayout = activity.findViewById(R.id.dji_setting_perception_layout);
        mGeneralLayout = activity.findViewById(R.id.dji_setting_general_layout);
        mImageTransferLayout = activity.findViewById(R.id.dji_setting_image_transfer_layout);
        mBatteryLayout = activity.findViewById(R.id.dji_setting_battery_layout);
        mRemoteLayout = activity.findViewById(R.id.dji_setting_remote_layout);

        mSetSensorLayout = activity.findViewById(R.id.dji_setting_flight_control_sensor_layout);

//        图标视图
        mBtnFlyParameter = activity.findViewById(R.id.dji_setting_flying_parameter_btn);
        mBtnPerception = activity.findViewById(R.id.dji_setting_perception_btn);
        mBtnRemoteControl = activity.findViewById(R.id.dji_setting_remote_control_btn);
        mBtnImgTransfer = activity.findViewById(R.id.dji_setting_image_transfer_btn);
        mBtnBattery = activity.findViewById(R.id.dji_setting_battery_btn);
        mBtnGeneral = activity.findViewById(R.id.dji_setting_general_btn);

//        事件监听器
        mBtnFlyParameter.setOnClickListener(this);
        mBtnPerception.setOnClickListener(this);
        mBtnRemoteControl.setOnClickListener(this);
        mBtnImgTransfer.setOnClickListener(this);
        mBtnBattery.setOnClickListener(this);
        mBtnGeneral.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id; an id with no matching case does nothing.
        switch (view.getId()) {
            case R.id.dji_setting_back:
                // Reverses onSensorStatusClick: the flight-control section reappears and the
                // sensor sublayout and back button are hidden, while the tab icons and title stay
                // as they were.
                mFlightControlLayout.setVisibility(View.VISIBLE);
                onSensorStatusNoClick();
                break;
            case R.id.dji_setting_battery_btn:
                clickBattery();
                break;
            case R.id.dji_setting_close:
                mDjiDrawerLayout.closeDrawer(mDjiNavView);
                break;
            case R.id.dji_setting_flying_parameter_btn:
                clickFlyingParameter();
                break;
            case R.id.dji_setting_general_btn:
                clickGeneral();
//                获取控件的当前状态
                uDjiGeneralUI.updateUI();
                break;
            case R.id.dji_setting_image_transfer_btn:
                clickImageTransfer();
                break;
            case R.id.dji_setting_perception_btn:
                clickPerception();
                break;
            case R.id.dji_setting_remote_control_btn:
                clickRemoteControl();
                break;
        }

    }

    /**
     * Same three steps as the other five tab methods: icons, then title, then layout visibility.
     * Tapping the active tab again gives the same state.
     */
    private void clickFlyingParameter() {

        mBtnFlyParameter.setImageResource(R.drawable.setting_flight_control_down);

        mBtnPerception.setImageResource(R.drawable.setting_perception_up);
        mBtnRemoteControl.setImageResource(R.drawable.setting_remote_control_up);
        mBtnImgTransfer.setImageResource(R.drawable.setting_image_transfer_up);
        mBtnBattery.setImageResource(R.drawable.setting_battery_up);
        mBtnGeneral.setImageResource(R.drawable.dji_activity_status_setting_up);

        mSettingTitle.setText(activity.getString(R.string.flight_control_parameter_setting));

        mFlightControlLayout.setVisibility(View.VISIBLE);

        mPerceptionLayout.setVisibility(View.GONE);
        mRemoteLayout.setVisibility(View.GONE);
        mImageTransferLayout.setVisibility(View.GONE);
        mBatteryLayout.setVisibility(View.GONE);
        mGeneralLayout.setVisibility(View.GONE);

        // Needed even here: if the sensor view was open (flight-control GONE, sensor VISIBLE),
        // tapping this tab shows flight control again and hides the sensor sublayout and back
        // button.
        onSensorStatusNoClick();

    }

    private void clickPerception() {

        mBtnFlyParameter.setImageResource(R.drawable.setting_flight_control_up);
        mBtnPerception.setImageResource(R.drawable.setting_perception_down);
        mBtnRemoteControl.setImageResource(R.drawable.setting_remote_control_up);
        mBtnImgTransfer.setImageResource(R.drawable.setting_image_transfer_up);
        mBtnBattery.setImageResource(R.drawable.setting_battery_up);
        mBtnGeneral.setImageResource(R.drawable.dji_activity_status_setting_up);

        mSettingTitle.setText(activity.getString(R.string.perception_set));

        mFlightControlLayout.setVisibility(View.GONE);

        mPerceptionLayout.setVisibility(View.VISIBLE);
        mRemoteLayout.setVisibility(View.GONE);
        mImageTransferLayout.setVisibility(View.GONE);
        mBatteryLayout.setVisibility(View.GONE);
        mGeneralLayout.setVisibility(View.GONE);
        onSensorStatusNoClick();
    }

    private void clickRemoteControl() {

        mBtnFlyParameter.setImageResource(R.drawable.setting_flight_control_up);
        mBtnPerception.setImageResource(R.drawable.setting_perception_up);
        mBtnRemoteControl.setImageResource(R.drawable.setting_remote_control_down);
        mBtnImgTransfer.setImageResource(R.drawable.setting_image_transfer_up);
        mBtnBattery.setImageResource(R.drawable.setting_battery_up);
        mBtnGeneral.setImageResource(R.drawable.dji_activity_status_setting_up);

        mSettingTitle.setText(activity.getString(R.string.remote_control_settings));

        mFlightControlLayout.setVisibility(View.GONE);
        mPerceptionLayout.setVisibility(View.GONE);

        mRemoteLayout.setVisibility(View.VISIBLE);
        mImageTransferLayout.setVisibility(View.GONE);
        mBatteryLayout.setVisibility(View.GONE);
        mGeneralLayout.setVisibility(View.GONE);
        onSensorStatusNoClick();
    }

    private void clickImageTransfer() {

        mBtnFlyParameter.setImageResource(R.drawable.setting_flight_control_up);
        mBtnPerception.setImageResource(R.drawable.setting_perception_up);
        mBtnRemoteControl.setImageResource(R.drawable.setting_remote_control_up);
        mBtnImgTransfer.setImageResource(R.drawable.setting_image_transfer_down);
        mBtnBattery.setImageResource(R.drawable.setting_battery_up);
        mBtnGeneral.setImageResource(R.drawable.dji_activity_status_setting_up);

        mSettingTitle.setText(activity.getString(R.string.transfer_image_set));

        mFlightControlLayout.setVisibility(View.GONE);
        mPerceptionLayout.setVisibility(View.GONE);
        mRemoteLayout.setVisibility(View.GONE);

        mImageTransferLayout.setVisibility(View.VISIBLE);
        mBatteryLayout.setVisibility(View.GONE);
        mGeneralLayout.setVisibility(View.GONE);
        onSensorStatusNoClick();
    }

    private void clickBattery() {

        mBtnFlyParameter.setImageResource(R.drawable.setting_flight_control_up);
        mBtnPerception.setImageResource(R.drawable.setting_perception_up);
        mBtnRemoteControl.setImageResource(R.drawable.setting_remote_control_up);
        mBtnImgTransfer.setImageResource(R.drawable.setting_image_transfer_up);
        mBtnBattery.setImageResource(R.drawable.setting_battery_down);
        mBtnGeneral.setImageResource(R.drawable.dji_activity_status_setting_up);

        mSettingTitle.setText(activity.getString(R.string.smart_battery_settings));

        mFlightControlLayout.setVisibility(View.GONE);
        mPerceptionLayout.setVisibility(View.GONE);
        mRemoteLayout.setVisibility(View.GONE);
        mImageTransferLayout.setVisibility(View.GONE);

        mBatteryLayout.setVisibility(View.VISIBLE);
        mGeneralLayout.setVisibility(View.GONE);
        // Without this call, switching tabs from the sensor view would leave the sensor sublayout
        // and back button showing on top of the battery section.
        onSensorStatusNoClick();
    }

    private void clickGeneral() {

        mBtnFlyParameter.setImageResource(R.drawable.setting_flight_control_up);
        mBtnPerception.setImageResource(R.drawable.setting_perception_up);
        mBtnRemoteControl.setImageResource(R.drawable.setting_remote_control_up);
        mBtnImgTransfer.setImageResource(R.drawable.setting_image_transfer_up);
        mBtnBattery.setImageResource(R.drawable.setting_battery_up);
        mBtnGeneral.setImageResource(R.drawable.dji_activity_status_setting_down);

        mSettingTitle.setText(activity.getString(R.string.general_settings));

        mFlightControlLayout.setVisibility(View.GONE);
        mPerceptionLayout.setVisibility(View.GONE);
        mRemoteLayout.setVisibility(View.GONE);
        mImageTransferLayout.setVisibility(View.GONE);
        mBatteryLayout.setVisibility(View.GONE);

        mGeneralLayout.setVisibility(View.VISIBLE);
        onSensorStatusNoClick();
    }

    @Override
    public void isRadarOpen(boolean isOpen) {
    }

    /**
     * 隐藏传感器布局和返回按钮
     */
    private void onSensorStatusNoClick() {
        // Hidden together, so the back button is never shown without the sensor sublayout it
        // returns from.
        mSetSensorLayout.setVisibility(View.GONE);
        mBtnSetBack.setVisibility(View.GONE);
    }

    @Override
    public void onSensorStatusClick() {
        // Only the flight-control section is hidden here. The sensor sublayout is meant to replace
        // it, so the other section layouts are assumed to be GONE already.
        mFlightControlLayout.setVisibility(View.GONE);
        mSetSensorLayout.setVisibility(View.VISIBLE);
        mBtnSetBack.setVisibility(View.VISIBLE);
    }

    /**
     * 无人机定位开关
     */
    @Override
    public void isUavLocationOpen(boolean isOpen) {
    }

}
