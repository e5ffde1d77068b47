/*
 * Hosts the start-up screens as one list of fragments that are all added to a single container and
 * switched by hiding and showing, where a fragment's list position is its screen index. onCreate
 * builds the list, and each onResume attaches the fragments and then shows login or the home page
 * depending on the stored network token, waiting 2000 ms on the first pass. mShowNow and lastShow
 * hold the current and previous index; showFragment updates them and backToLastFragment reads
 * them. In the apron build, resume also starts the MQTT client and binds the apron service.
 */
package com.garsalix.djiremotecontrol.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telnovan.commonlib.utils.CustomHandler;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.constances.FragmentConstance;
import com.garsalix.djiremotecontrol.controller.ParkingApronController;
import com.garsalix.djiremotecontrol.controller.UMqttController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.fragment.AgreementFragment;
import com.garsalix.djiremotecontrol.fragment.ApronControllerFragment;
import com.garsalix.djiremotecontrol.fragment.ChangeUserInfoFragment;
import com.garsalix.djiremotecontrol.fragment.LoginFragment;
import com.garsalix.djiremotecontrol.fragment.PanoramaHomePageFragment;
import com.garsalix.djiremotecontrol.fragment.RegisterFragment;
import com.garsalix.djiremotecontrol.layer.TimedTaskWayPointMissionLayer;
import com.garsalix.djiremotecontrol.permission.FsPermissionUtil;
import com.garsalix.djiremotecontrol.utils.Util;
import com.garsalix.fslog.FsLog;

import dji.sdk.sdkmanager.DJISDKManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class InitActivity extends BaseActivity implements CustomHandler.HandleCallback {

    /*
     * Fragment角标：
     * 0 登录Fragment
     * 1 全景照片列表Fragment
     * 2 用户协议Fragment
     * 3 隐私协议Fragment
     * 4 注册Fragment
     * 5 第三方登录注册Fragment
     * 6 找回密码Fragment
     * 7 机场控制Fragment（仅机场版）
     */

    private final static int HANDLER_NET_TYPE = 998;
    // 欢迎页停留时间
    private final static int WELCOME_DELAY_TIME = 2000;
    /**
     * A fragment's position in this list is its screen index, and initFragment uses that position
     * as a string for the fragment's tag, so the entries must keep their order.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private final CustomHandler<InitActivity> myHandler =
            new CustomHandler<>(this, this);
    private LinearLayout mInitRootLayout;
    /**
     * init resets this to 1, and judgeJumpLoginFragment reads it to keep a login-flow screen (2 to
     * 6) on top when there is no token.
     */
    private int mShowNow = 1;   // 默认显示全景图片列表
    private int lastShow = 0;
    /**
     * Cleared by the first judgeJumpLoginFragment call, so only the first resume can take the 2000
     * ms welcome path.
     */
    private boolean mIsFirst = true;
    /**
     * Starts at 0, so the first back press is always more than 1500 ms later and only shows the
     * toast.
     */
    private long mLastBackDown = 0L;

    /**
     * Message 998 asks the home page at index 1 to refresh its network status. The cast relies on
     * init having put a PanoramaHomePageFragment at position 1; any failure is only logged.
     */
    @Override
    public void handleMsg(Message msg) {
        try {
            switch (msg.what) {
                case HANDLER_NET_TYPE:  // 联网状态改变
                    try {
                        ((PanoramaHomePageFragment) mFragmentList.get(1)).refreshNetStatus();
                    } catch (Exception e) {
                        FsLog.e(e.toString());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            FsLog.e(e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_init_activity);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, but fragments that are already added are skipped, so later calls
        // only re-apply the hide/show state.
        initFragment(R.id.main_activity_fragment_layout);
        judgeJumpLoginFragment(mIsFirst);

        //FREESKY_APRON工程，不需要航点任务和远程控制
        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            TimedTaskWayPointMissionLayer.getInstance().setAdvancedWayPointMissionLayer(null);
            TimedTaskWayPointMissionLayer.getInstance().setRemoteCtlLayer(null);
            //机场版开机即连接服务器，接收机场指令
            UMqttController.getInstance().init(getApplicationContext());
            //绑定机场驱动服务
            ParkingApronController.getInstance().bindService(getApplicationContext());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存状态
    }

    /**
     * Called once from onCreate, before the first resume. The list is filled only when it is
     * empty, and mShowNow is set to 1, so the first initFragment shows the home page until
     * judgeJumpLoginFragment chooses a screen.
     */
    private void init() {

        //控件初始化
        mInitRootLayout = findViewById(R.id.layout_init_root);
        LinearLayout rootLayout = findViewById(R.id.layout_init_root);
        Util.hideStatusBarView(this, rootLayout, true);

        //替换字体
        replaceTypefaceField();

        //Fragment配置
        if (mFragmentList.isEmpty()) {
            // List.add(index, element) fails when index is larger than the current size, so the
            // FragmentConstance indexes must run 0, 1, 2 and so on, in exactly this insertion
            // order.
            mFragmentList.add(FragmentConstance.MAIN_ACTIVITY_LOGIN, new LoginFragment());   // 登录界面,角标为0,后续有对角标的引用
            mFragmentList.add(FragmentConstance.MAIN_ACTIVITY_HOME_PAGE, new PanoramaHomePageFragment());
            AgreementFragment userAgreementFragment = new AgreementFragment();
            userAgreementFragment.setUserAgreement(true);  // 用户协议
            mFragmentList.add(FragmentConstance.MAIN_ACTIVITY_USER_AGREEMENT, userAgreementFragment);
            AgreementFragment privacyAgreementFragment = new AgreementFragment();
            privacyAgreementFragment.setUserAgreement(false);  // 隐私协议
            mFragmentList.add(FragmentConstance.MAIN_ACTIVITY_PRIVACY, privacyAgreementFragment);
            RegisterFragment registerFragment = new RegisterFragment();
            mFragmentList.add(FragmentConstance.MAIN_ACTIVITY_REGISTER_USER_INFO, registerFragment);
            RegisterFragment registerThirdInfoFragment = new RegisterFragment();
            registerThirdInfoFragment.setThirdLogin(true);
            mFragmentList.add(FragmentConstance.MAIN_ACTIVITY_REGISTER_THIRD_INFO, registerThirdInfoFragment);
            ChangeUserInfoFragment changeUserInfoFragment = new ChangeUserInfoFragment();
            changeUserInfoFragment.setChangeType(ChangeUserInfoFragment.ChangeType.FORGET_PASSWORD);
            mFragmentList.add(FragmentConstance.MAIN_ACTIVITY_FORGET_PASSWORD, changeUserInfoFragment);
            if (DebugManager.getInstance().isFreeSkyApronProject()) {
                // Index 7 is valid here only because the seven entries before it make the size 7.
                // Without the apron build the list ends at 6, and a request for 7 is caught in
                // showFragment.
                mFragmentList.add(7, new ApronControllerFragment());
            }
        }
        mShowNow = 1;
    }

    /**
     * Hides the current fragment and shows the requested one in one transaction, then sets the
     * root background: the login background for 0, the home background for 1, and a shared one for
     * every other index, even when the null branch skipped the switch.
     */
    @Override
    public void showFragment(int index) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // If either entry is null, nothing is hidden or shown and only the indexes are reset
            // to 0 and 1. An index outside the list (0..6, 0..7 in the apron build) makes get() throw, which the catch below logs, and
            // no switch happens.
            if (mFragmentList.get(mShowNow) == null || mFragmentList.get(index) == null) {
                // 防御性代码
                lastShow = 0;
                mShowNow = 1;
            } else {
                // lastShow changes only when the index changes. If 1 is showing, showFragment(4)
                // leaves lastShow at 1 and mShowNow at 4, and a second showFragment(4) still
                // leaves lastShow at 1.
                if (index != mShowNow) {
                    lastShow = mShowNow;
                }
                fragmentTransaction.hide(mFragmentList.get(mShowNow));
                fragmentTransaction.show(mFragmentList.get(index));
                mShowNow = index;
            }
            // commitAllowingStateLoss lets the switch go through even after state has been saved,
            // for example from the delayed welcome post; such a change can be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();

            if (index == 0) {
                //Fragment状态栏背景添加
                mInitRootLayout.setBackgroundResource(R.drawable.login_fragment_bg);
            } else if (index == 1) {
                mInitRootLayout.setBackgroundResource(R.drawable.bg_fragment_home_page);
            } else {
                mInitRootLayout.setBackgroundResource(R.drawable.bg_res_top);
            }
        } catch (Exception e) {
            FsLog.e("Show-Fragment Error：", e);
        }
    }

    /**
     * showFragment records the screen being left in lastShow, so two calls in a row swap between
     * the same two screens instead of going further back. From 1 to 2, back gives 1 and back again
     * gives 2.
     */
    @Override
    public void backToLastFragment() {
        showFragment(lastShow);
    }

    /**
     * A freshly begun transaction is always empty, so the add loop runs whenever the list has
     * entries. Hide-all, show-current and the adds go out in a single commit, which leaves exactly
     * one fragment visible.
     */
    public void initFragment(int resId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        int size = mFragmentList.size();
        if (fragmentTransaction.isEmpty() && size > 0) {
            for (int i = 0; i < size; i++) {
                if (mFragmentList.get(i) != null) {
                    // Each fragment is added only once. A fragment already attached is skipped, and
                    // a restored fragment holding the same index tag is removed first, so calling
                    // this on every onResume does not add duplicates.
                    Fragment restored = fm.findFragmentByTag("" + i);
                    if (!mFragmentList.get(i).isAdded()) {
                        if (restored != null) {
                            fragmentTransaction.remove(restored);
                        }
                        fragmentTransaction.add(resId, mFragmentList.get(i), i + "");
                    }
                }
            }
        }


        for (int i = 0; i < size; i++) {
            fragmentTransaction.hide(mFragmentList.get(i));
        }

        if (size > 0) {
            fragmentTransaction.show(mFragmentList.get(mShowNow));
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The back key is always consumed. A press more than 1500 ms after the last recorded one shows
     * a toast and records its time, and a press within 1500 ms ends the process. Example: a press
     * at 10000 ms toasts, 11200 ms exits (1200 ≤ 1500), but 12000 ms would toast again (2000 >
     * 1500). Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {   // 两次点击back键退出app
            if (System.currentTimeMillis() - mLastBackDown > 1500) {
                ToastUtils.showToast(getString(R.string.press_again_to_exit_the_program));
                mLastBackDown = System.currentTimeMillis();
            } else {
                InitActivity.this.onDestroy();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * When a USB accessory attach intent reaches the running activity, it is passed on as the DJI
     * SDK's own accessory-attached broadcast.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("android.hardware.usb.action.USB_ACCESSORY_ATTACHED".equals(intent.getAction())) {
            Intent attachedIntent = new Intent();
            attachedIntent.setAction(DJISDKManager.USB_ACCESSORY_ATTACHED);
            sendBroadcast(attachedIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.myHandler.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FsPermissionUtil.getInstance().dealPermissionsResult(requestCode,
                permissions, grantResults,this);
    }

    public void loginSuccess() {
        showFragment(FragmentConstance.MAIN_ACTIVITY_HOME_PAGE);    // 角标1,全景照片列表
    }

    /**
     * With an empty token, login (0) is shown at once unless a login-flow screen (2 to 6) is
     * showing, whatever isFirst is. With a token, the
     * first call switches to the home page (1) after 2000 ms, and later calls re-show mShowNow.
     * mIsFirst is cleared in every case, so only the first call can ever take the delayed path.
     */
    public void judgeJumpLoginFragment(boolean isFirst) {

        //启动app之后停留 2秒，然后进入登入界面或者主界面
        String currentToken = NetConfig.getInstance().getToken();
        FsLog.d("当前token是否已失效：".concat(EmptyUtils.isEmpty(currentToken) ? "已失效，请重新登录" : "未失效，继续使用"));
        // Example: with no token while the register screen (4) is up, showFragment(4) keeps it;
        // while the home page (1) or the apron screen (7) is up, login (0) is shown instead.
        if (EmptyUtils.isEmpty(currentToken)) {

            //为空，进入登录页面
            showFragment(mShowNow >= 2 && mShowNow <= 6 ? mShowNow : FragmentConstance.MAIN_ACTIVITY_LOGIN);//login注册
        } else {

            if (isFirst) {

                //启动app延时页显示
                myHandler.postDelayed(() -> showFragment(FragmentConstance.MAIN_ACTIVITY_HOME_PAGE), WELCOME_DELAY_TIME);  // 角标1,全景照片列表
            } else {

                //直接显示登入后的UI
                showFragment(mShowNow);
            }
        }

        mIsFirst = false;
    }

    /**
     * Replaces the static Typeface.MONOSPACE field by reflection with a font loaded from assets,
     * so any view that asks for the monospace family gets that font across the process. If the
     * field or the asset cannot be loaded, the error is logged and the system font stays.
     */
    private void replaceTypefaceField() {
        try {
            Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            field.set(null, Typeface.createFromAsset(getAssets(), "fonts/PingFangLight.ttf"));
        } catch (Exception e) {
            FsLog.e(e.toString());
        }
    }
}
