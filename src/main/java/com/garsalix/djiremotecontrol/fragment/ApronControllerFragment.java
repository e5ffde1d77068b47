/*
 * Shows the parking apron's live status and sends apron commands from one screen. When the view is
 * created, the fragment registers itself as a listener on the shared ParkingApronController. The
 * controller then pushes connection, cover, charging, temperature and error-code changes back
 * through the ParkingApronObservable callbacks, and each callback rewrites one status TextView.
 * Button clicks go the other way: onClick maps each view id to a single controller call, or to two
 * calls for the drone button. The listener is removed again in onDestroy, so the controller does
 * not keep calling into a destroyed fragment.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.djiremotecontrol.callback.apron.ParkingApronObservable;
import com.garsalix.djiremotecontrol.constances.FragmentConstance;
import com.garsalix.djiremotecontrol.constances.apron.ParkingApronConstance;
import com.garsalix.djiremotecontrol.controller.ParkingApronController;
import com.garsalix.djiremotecontrol.utils.ui.UuidUtil;

import java.text.DecimalFormat;

public class ApronControllerFragment extends Fragment implements View.OnClickListener, ParkingApronObservable {

    /**
     * Shared by the three temperature callbacks. "#.#" prints at most one decimal and drops a
     * trailing zero, so 25.3 prints as "25.3" and 25.0 as "25". The decimal separator comes from
     * the default locale, so some locales show "25,3".
     */
    DecimalFormat mDf = new DecimalFormat("#.#");

    /**
     * These views are looked up once in initView and filled later by the observer callbacks. Most
     * callbacks check their view for null first and skip the update if it has not been set yet.
     */
    private TextView mApron_fragment_statusGzjg;
    private TextView mApron_fragment_statusInit; //初始化
    private TextView mApron_fragment_statusCharging; //充电
    private TextView mApron_fragment_statusConnect;
    private TextView mApronFragmentCover;
    private TextView mApronFragmentSensor;
    private TextView mApronFragmentMotor;
    private TextView mApronFragmentStatusTemperature;
    private TextView mApronFragmentStatusColdTemperature;
    private TextView mApronFragmentStatusHotTemperature;

    private TextView mApron_fragment_statusVoltage;
    private TextView mApron_fragment_statusAmpere;

    private TextView mApronFragmentApronId;
    private TextView mVersionTxt;

    public ApronControllerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_apron_controller, container, false);
        initView(root);
        ParkingApronController.getInstance().addListener(this);
        return root;
    }

    /**
     * Wires every control button to this fragment's onClick and caches the status TextViews. Apart
     * from the init-status and version views, each status view keeps its layout text until its
     * first callback arrives.
     */
    private void initView(View root) {
        ImageView apron_fragment_back_img = root.findViewById(R.id.apron_fragment_back_img);
        Button apron_fragment_btn_cover_open = root.findViewById(R.id.apron_fragment_btn_cover_open);
        Button apron_fragment_btn_cover_close = root.findViewById(R.id.apron_fragment_btn_cover_close);
        Button apron_fragment_btn_uav_open_close = root.findViewById(R.id.apron_fragment_btn_uav_open_close);
        Button apron_fragment_btn_remote_open_close = root.findViewById(R.id.apron_fragment_btn_remote_open_close);
        Button apron_fragment_btn_gzjg_close = root.findViewById(R.id.apron_fragment_btn_gzjg_close);
        Button apron_fragment_btn_gzjg_open = root.findViewById(R.id.apron_fragment_btn_gzjg_open);
        Button apron_fragment_btn_charging_on = root.findViewById(R.id.apron_fragment_btn_charging_on);
        Button apron_fragment_btn_charging_off = root.findViewById(R.id.apron_fragment_btn_charging_off);
        Button btn_trigger_usb_plug = root.findViewById(R.id.btn_trigger_usb_plug);
        Button apron_fragment_btn_reboot = root.findViewById(R.id.apron_fragment_btn_reboot);
        Button apron_fragment_go = root.findViewById(R.id.apron_fragment_go);
        Button apron_fragment_off = root.findViewById(R.id.apron_fragment_off);
        apron_fragment_back_img.setOnClickListener(this);
        apron_fragment_btn_cover_open.setOnClickListener(this);
        apron_fragment_btn_cover_close.setOnClickListener(this);
        apron_fragment_btn_uav_open_close.setOnClickListener(this);
        apron_fragment_btn_remote_open_close.setOnClickListener(this);
        apron_fragment_btn_gzjg_close.setOnClickListener(this);
        apron_fragment_btn_gzjg_open.setOnClickListener(this);
        apron_fragment_btn_charging_on.setOnClickListener(this);
        apron_fragment_btn_charging_off.setOnClickListener(this);
        btn_trigger_usb_plug.setOnClickListener(this);
        apron_fragment_btn_reboot.setOnClickListener(this);
        apron_fragment_go.setOnClickListener(this);
        apron_fragment_off.setOnClickListener(this);
        mApron_fragment_statusConnect = root.findViewById(R.id.apron_fragment_status_connect);
        mApron_fragment_statusInit = root.findViewById(R.id.apron_fragment_status_init);
        mApron_fragment_statusGzjg = root.findViewById(R.id.apron_fragment_status_gzjg);
        mApron_fragment_statusCharging = root.findViewById(R.id.apron_fragment_status_charging);
        mApron_fragment_statusVoltage = root.findViewById(R.id.apron_fragment_status_voltage);
        mApron_fragment_statusAmpere = root.findViewById(R.id.apron_fragment_status_ampere);
        mApronFragmentCover = root.findViewById(R.id.apron_fragment_status_cover);
        mApronFragmentSensor = root.findViewById(R.id.apron_fragment_status_sensor);
        mApronFragmentMotor = root.findViewById(R.id.apron_fragment_status_motor);
        mApronFragmentStatusTemperature = root.findViewById(R.id.apron_fragment_status_temperature);
        mApronFragmentStatusColdTemperature = root.findViewById(R.id.apron_fragment_status_cold_temperature);
        mApronFragmentStatusHotTemperature = root.findViewById(R.id.apron_fragment_status_hot_temperature);
        mApronFragmentApronId = root.findViewById(R.id.apron_fragment_apron_id);
        mVersionTxt = root.findViewById(R.id.apron_fragment_version);
        // Starts in the not-initialised state until initChange reports otherwise.
        mApron_fragment_statusInit.setText(getString(R.string.init_no));
        // Builds a fixed string: "v", the literal version text, two spaces and then the number
        // 127, which Java converts to "127" during concatenation.
        String mVersion = "v" + "1.2.7.260305" + "  " + 127;
        mVersionTxt.setText(mVersion);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apron_fragment_back_img:
                // The host activity is cast to InitActivity, so this fragment assumes it is hosted
                // there. The null check skips navigation while the fragment is detached.
                if (getActivity() != null) {
                    ((InitActivity) getActivity()).showFragment(FragmentConstance.MAIN_ACTIVITY_HOME_PAGE);
                }
                break;
            case R.id.apron_fragment_btn_cover_open:
                ParkingApronController.getInstance().coverOpen();
                break;
            case R.id.apron_fragment_btn_cover_close:
                ParkingApronController.getInstance().coverClose();
                break;
            case R.id.apron_fragment_btn_uav_open_close:
                // Charging is switched off before the drone open/close command. The 500 ms
                // SystemClock.sleep runs on the thread that delivered the click, which holds the
                // two commands apart in that order.
                ParkingApronController.getInstance().chargingOff();
                SystemClock.sleep(500);
                ParkingApronController.getInstance().uavOpenClose();
                break;
            case R.id.apron_fragment_btn_remote_open_close:
                ParkingApronController.getInstance().remoteOpenClose();
                break;
            case R.id.apron_fragment_btn_gzjg_close:
                ParkingApronController.getInstance().gzjgOpenClose(false);
                break;
            case R.id.apron_fragment_btn_gzjg_open:
                ParkingApronController.getInstance().gzjgOpenClose(true);
                break;
            case R.id.apron_fragment_btn_charging_on:
                ParkingApronController.getInstance().chargingOn();
                break;
            case R.id.apron_fragment_btn_charging_off:
                ParkingApronController.getInstance().chargingOff();
                break;
            case R.id.btn_trigger_usb_plug:
                ParkingApronController.getInstance().triggerUsbPlug();
                break;
            case R.id.apron_fragment_btn_reboot:
                ParkingApronController.getInstance().reboot();
                break;
            case R.id.apron_fragment_go:
                // startFly returns whether takeoff initialisation succeeded. The toast text
                // defaults to the success string and is swapped for the failure string only on
                // false.
                boolean startFlyResult = ParkingApronController.getInstance().startFly(true);
                String startFlyResultStr = getString(R.string.take_off_init_ok);
                if (!startFlyResult) {
                    startFlyResultStr = getString(R.string.take_off_init_no);
                }
                ToastUtils.showToast(startFlyResultStr);
                break;
            case R.id.apron_fragment_off:
                // Mirrors the takeoff branch: overFly's boolean result selects between the landing
                // success and failure strings.
                boolean overFlyResult = ParkingApronController.getInstance().overFly(true);
                String overFlyResultStr = getString(R.string.landing_init_ok);
                if (!overFlyResult) {
                    overFlyResultStr = getString(R.string.landing_init_no);
                }
                ToastUtils.showToast(overFlyResultStr);
                break;
        }

    }

    /**
     * Intentionally left empty; action changes are not shown on this screen.
     */
    @Override
    public void actionChange(boolean is_action) {
    }

    @Override
    public void isConnect(final boolean is_connect) {
        // Unlike the other callbacks, this one has no null check on its view; it picks the
        // connected or disconnected string from the flag.
        ToastUtils.showTextMessage(mApron_fragment_statusConnect, getString(is_connect ? R.string.apron_connect : R.string.apron_disconnect));
    }

    @Override
    public void initChange(boolean is_init) {
        if (mApron_fragment_statusInit != null) {
            ToastUtils.showTextMessage(mApron_fragment_statusInit, getString(is_init ? R.string.init_ok : R.string.init_no));
        }
    }

    @Override
    public void coverChange(int cover) {
        // The status text is the localised label followed by a state word. Codes that match no
        // ParkingApronConstance cover state fall through to the "unknown" string, so a new
        // controller code shows as unknown rather than being dropped.
        String s = getString(R.string.cover_status);
        switch (cover) {
            case ParkingApronConstance.COVER_STATE_CLOSE:
                s = s + getString(R.string.close);
                break;
            case ParkingApronConstance.COVER_STATE_OPEN:
                s = s + getString(R.string.open);
                break;
            case ParkingApronConstance.COVER_STATE_ERROR:
                s = s + getString(R.string.error_1);
                break;
            case ParkingApronConstance.COVER_STATE_OPEN_ING:
                s = s + getString(R.string.open_ing);
                break;
            case ParkingApronConstance.COVER_STATE_CLOSE_ING:
                s = s + getString(R.string.close_ing);
                break;
            default:
                s = s + getString(R.string.unknown);
        }
        if (mApronFragmentCover != null) {
            ToastUtils.showTextMessage(mApronFragmentCover, s);
        }
    }

    @Override
    public void gzjgChange(int gzjg) {
        setGzjgText(gzjg);
    }

    private void setGzjgText(int gzjg) {
        // The two lock states append fixed English words, "UNLOCK" and "LOCK", while the other
        // states use localised strings. Unmatched codes show "unknown".
        String s = getString(R.string.gzjg_status);
        switch (gzjg) {
            case ParkingApronConstance.GZJG_STATE_UNLOCK:
                s = s + "UNLOCK";
                break;
            case ParkingApronConstance.GZJG_STATE_LOCK:
                s = s + "LOCK";
                break;
            case ParkingApronConstance.GZJG_STATE_INING1:
                s = s + getString(R.string.gzjg_one_close);
                break;
            case ParkingApronConstance.GZJG_STATE_INING2:
                s = s + getString(R.string.gzjg_two_close);
                break;
            case ParkingApronConstance.GZJG_STATE_OUT:
                s = s + getString(R.string.gzjg_outing);
                break;
            default:
                s = s + getString(R.string.unknown);
        }
        if (mApron_fragment_statusGzjg != null) {
            ToastUtils.showTextMessage(mApron_fragment_statusGzjg, s);
        }
    }

    @Override
    public void chargingChange(int charging) {
        setChargingText(charging);
    }

    private void setChargingText(int charging) {
        // Maps the controller's charging code to a label in the same way as the cover status, with
        // "unknown" as the fallback.
        String s = getString(R.string.charging_status);
        switch (charging) {
            case ParkingApronConstance.CHARGING_STATE_NOT:
                s = s + getString(R.string.charging_no);
                break;
            case ParkingApronConstance.CHARGING_STATE_INIT:
                s = s + getString(R.string.charging_init);
                break;
            case ParkingApronConstance.CHARGING_STATE_POWER_OFF:
                s = s + getString(R.string.charging_power_off);
                break;
            case ParkingApronConstance.CHARGING_STATE_POWER_ON:
                s = s + getString(R.string.charging_power_on);
                break;
            case ParkingApronConstance.CHARGING_STATE_COMPLETED:
                s = s + getString(R.string.charging_complete);
                break;
            default:
                s = s + getString(R.string.unknown);
        }
        if (mApron_fragment_statusCharging != null) {
            ToastUtils.showTextMessage(mApron_fragment_statusCharging, s);
        }
    }

    @Override
    public void voltageChange(String voltage) {
        // Empty or null readings are ignored, so the view keeps its last value. The controller
        // passes the voltage as a preformatted string and only the "V" unit is appended here.
        if (!TextUtils.isEmpty(voltage) && mApron_fragment_statusVoltage != null) {
            ToastUtils.showTextMessage(mApron_fragment_statusVoltage, getString(R.string.voltage_1) + voltage + "V");
        }
    }

    @Override
    public void ampereChange(String ampere) {
        // Same rule as voltage: an empty value leaves the previous reading shown, and "A" is
        // appended as the unit.
        if (!TextUtils.isEmpty(ampere) && mApron_fragment_statusAmpere != null) {
            ToastUtils.showTextMessage(mApron_fragment_statusAmpere, getString(R.string.ampere_1) + ampere + "A");
        }
    }

    @Override
    public void sensorErrorCodeChange(String sensorStatus) {
        // The sensor error code is shown as received, after its label; an empty code does not
        // clear the previous one.
        if (!TextUtils.isEmpty(sensorStatus) && mApronFragmentSensor != null) {
            ToastUtils.showTextMessage(mApronFragmentSensor, getString(R.string.sensor_status_1) + sensorStatus);
        }
    }

    @Override
    public void motorErrorCodeChange(String motorStatus) {
        // Like the sensor callback, the motor code is displayed verbatim, and an empty value keeps
        // the old text.
        if (!TextUtils.isEmpty(motorStatus) && mApronFragmentMotor != null) {
            ToastUtils.showTextMessage(mApronFragmentMotor, getString(R.string.motor_status) + motorStatus);
        }
    }

    @Override
    public void apronTemperatureChange(int temperature) {
        // The controller reports temperature in tenths of a degree, so it is divided by 10. For
        // example, 253 becomes 25.3 and prints as "25.3℃", and 250 prints as "25℃".
        String str = mDf.format(temperature / 10D);
        if (!TextUtils.isEmpty(str) && mApronFragmentStatusTemperature != null) {
            ToastUtils.showTextMessage(mApronFragmentStatusTemperature, getString(R.string.temperature_1) + str + "℃");
        }
    }

    @Override
    public void apronColdTemperature(int temperature) {
        // Uses the same tenths scaling and shared formatter as the main temperature. For example,
        // -52 becomes -5.2 and prints as "-5.2℃".
        String str = mDf.format(temperature / 10D);
        if (!TextUtils.isEmpty(str) && mApronFragmentStatusColdTemperature != null) {
            ToastUtils.showTextMessage(mApronFragmentStatusColdTemperature, getString(R.string.cold_temperature_1) + str + "℃");
        }
    }

    @Override
    public void apronHotTemperature(int temperature) {
        // Uses the same tenths scaling as the other two temperature callbacks and differs only in
        // label and target view.
        String str = mDf.format(temperature / 10D);
        if (!TextUtils.isEmpty(str) && mApronFragmentStatusHotTemperature != null) {
            ToastUtils.showTextMessage(mApronFragmentStatusHotTemperature, getString(R.string.hot_temperature_1) + str + "℃");
        }
    }

    @Override
    public void apronIdUpdate(String id) {
        // The UUID is fetched on every call, even when the id is empty and nothing is shown. The
        // displayed text is the label, then the apron id, a single space and that UUID; for
        // example, id "A1" gives label + "A1 " + uuid.
        String uuid = UuidUtil.getUuid();
        if (!TextUtils.isEmpty(id) && mApronFragmentApronId != null) {
            ToastUtils.showTextMessage(mApronFragmentApronId, getString(R.string.apron_id) + id + " " + uuid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton so that the controller stops delivering status callbacks
        // to this fragment once it is destroyed.
        ParkingApronController.getInstance().removeListener(this);
    }

}
