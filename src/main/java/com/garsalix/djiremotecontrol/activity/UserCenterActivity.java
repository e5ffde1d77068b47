/*
 * Hosts the user-center screens as fragments in one container, switched by hiding and showing, and
 * can raise an update prompt at start. onCreate fills the fragment list once in init, then
 * initUpdate parses an optional JSON extra into updateBean and shows the update dialog. The list
 * holds main and account screens, three ChangeUserInfoFragment variants (phone, password, logout),
 * about and introduction screens, two AgreementFragment variants and a contact screen. On each
 * resume, initFragment adds missing fragments with their index as tag and shows the one at
 * mShowNow. showFragment and backToLastFragment keep one step of history in lastShow, and a result
 * with request code 409 downloads the update described by updateBean.
 */
package com.garsalix.djiremotecontrol.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.UpdateBean;
import com.garsalix.djiremotecontrol.constances.FragmentConstance.UserCenterFragmentConstance;
import com.garsalix.djiremotecontrol.fragment.AboutAppFragment;
import com.garsalix.djiremotecontrol.fragment.AgreementFragment;
import com.garsalix.djiremotecontrol.fragment.AppCallUsFragment;
import com.garsalix.djiremotecontrol.fragment.AppIntroduceFragment;
import com.garsalix.djiremotecontrol.fragment.ChangeUserInfoFragment;
import com.garsalix.djiremotecontrol.fragment.UserCenterAccountFragment;
import com.garsalix.djiremotecontrol.fragment.UserCenterMainFragment;
import com.garsalix.djiremotecontrol.utils.ApkUtil;
import com.garsalix.djiremotecontrol.utils.Util;
import com.garsalix.fslog.FsLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class UserCenterActivity extends BaseActivity {
    public final static String TAG = "ResourcesManageActivity";
    /**
     * Fragments sit at the positions given by UserCenterFragmentConstance; each index also serves
     * as the fragment tag and as the value of mShowNow and lastShow.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private int mShowNow = 0;
    /**
     * -1 means there is no previous fragment, so back finishes the activity.
     */
    private int lastShow = -1;
    /**
     * Set only by initUpdate and read when request 409 returns.
     */
    private UpdateBean updateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_center_activity);
        init();
        // This runs on each creation, and a recreated activity keeps its intent, so the dialog
        // appears again after recreation.
        initUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so fragments not yet added are attached and the current one is
        // shown again.
        initFragment(R.id.user_center_activity_fragment_layout);
    }

    private void initUpdate() {
        String updateInfo = getIntent().getStringExtra("updateInfo");
        // A missing or empty extra means no prompt, and updateBean stays null.
        if (TextUtils.isEmpty(updateInfo)){
            return;
        }
        // The parsed bean is kept because the download in onActivityResult needs its URL and MD5
        // from it.
        updateBean = JSON.parseObject(updateInfo, UpdateBean.class);
        ApkUtil.showUpdateDialog(updateBean.getVersionCodeInfo(),updateBean.getNewVersionContent(),updateBean.getUpdateMode(),this);
    }

    private void init() {
        LinearLayout linearLayout = findViewById(R.id.layout_resources_manage_root);
        Util.hideStatusBarView(this, linearLayout, false);
        replaceTypefaceField();
        // 添加 Fragment
        if (mFragmentList.isEmpty()) {
            mFragmentList.add(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER, new UserCenterMainFragment());
            mFragmentList.add(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_ACCOUNT, new UserCenterAccountFragment());
            // Three instances of one class differ only in the change type set here, each stored
            // under its own index.
            ChangeUserInfoFragment changePhoneFragment = new ChangeUserInfoFragment();
            changePhoneFragment.setChangeType(ChangeUserInfoFragment.ChangeType.CHANGE_PHONE);
            mFragmentList.add(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_CHANGE_PHONE, changePhoneFragment);
            ChangeUserInfoFragment changePasswordFragment = new ChangeUserInfoFragment();
            changePasswordFragment.setChangeType(ChangeUserInfoFragment.ChangeType.CHANGE_PASSWORD);
            mFragmentList.add(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_CHANGE_PASSWORD, changePasswordFragment);
            ChangeUserInfoFragment logoutFragment = new ChangeUserInfoFragment();
            logoutFragment.setChangeType(ChangeUserInfoFragment.ChangeType.LOGOUT);
            mFragmentList.add(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_LOGOUT, logoutFragment);
            mFragmentList.add(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_ABOUT_APP, new AboutAppFragment());
            mFragmentList.add(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_ABOUT_APP_INTRODUCE, new AppIntroduceFragment());
            // setUserAgreement(true) marks this instance, and the one below with false is stored
            // under the privacy index.
            AgreementFragment userAgreementFragment = new AgreementFragment();
            userAgreementFragment.setUserAgreement(true);
            mFragmentList.add(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_USER_AGREEMENT, userAgreementFragment);
            AgreementFragment securityProtocolFragment = new AgreementFragment();
            securityProtocolFragment.setUserAgreement(false);
            mFragmentList.add(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_PRIVACY, securityProtocolFragment);
            mFragmentList.add(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_ABOUT_APP_CALL_US, new AppCallUsFragment());
        }
        // Whichever fragment sits at index 0 starts visible.
        mShowNow = 0;
    }

    private void replaceTypefaceField() {
        try {
            // The static MONOSPACE typeface is replaced process-wide through reflection; failures
            // are only logged and the default stays.
            Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            field.set(null, Typeface.createFromAsset(getAssets(), "fonts/PingFangLight.ttf"));
        } catch (Exception exception) {
            FsLog.e(exception.toString());
        }
    }

    /**
     * @brief 初始化Fragment，用于重新绘制界面
     */
    public void initFragment(int containerViewId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int fragmentSize = mFragmentList.size();
        // A freshly begun transaction is empty, so only the size check decides.
        if (transaction.isEmpty() && fragmentSize > 0) {
            for (int i = 0; i < fragmentSize; i++) {
                if (mFragmentList.get(i) != null) {
                    // A fragment is added only when it isn't added yet; a restored fragment holding
                    // its tag is removed first.
                    Fragment restored = fm.findFragmentByTag("" + i);
                    if (!mFragmentList.get(i).isAdded()) {
                        if (restored != null) {
                            transaction.remove(restored);
                        }
                        transaction.add(containerViewId, mFragmentList.get(i), "" + i);
                    }
                }
            }
        }
        for (int i = 0; i < fragmentSize; i++) {
            // All fragments are hidden here, including the current one, and the current one is
            // shown again in the same transaction, so only mShowNow ends up visible.
            transaction.hide(mFragmentList.get(i));
        }
        if (fragmentSize > 0) {
            transaction.show(mFragmentList.get(mShowNow));
        }
        // commitAllowingStateLoss lets this run after state was saved, but the change is lost if
        // the activity is then restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void showFragment(int id) {
        FragmentTransaction fTransaction = null;
        try {
            fTransaction = getSupportFragmentManager().beginTransaction();
            // An id outside the list throws here, and the catch logs it with both indexes
            // unchanged.
            Fragment lastFragment = mFragmentList.get(id);
            if (mFragmentList.get(mShowNow) != null && lastFragment != null) {
                // One step of history: showing 3 from 1 sets lastShow 1 and mShowNow 3, and back
                // then returns to 1.
                lastShow = mShowNow;
                fTransaction.hide(mFragmentList.get(lastShow));
                fTransaction.show(lastFragment);
                mShowNow = id;
            } else {
                // With a null slot nothing is hidden or shown; the reset makes the next back
                // finish the activity.
                mShowNow = 0;
                lastShow = -1;
            }

            fTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            FsLog.e("Show-Fragment Error：", e);
        }
    }

    @Override
    public void backToLastFragment() {
        if (lastShow == -1) {
            finish();
        } else {
            // Back is a showFragment call, so repeated backs toggle between the last two
            // fragments.
            showFragment(lastShow);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 409:
                // Expects updateBean to have been set by initUpdate from the intent extra.
                ApkUtil.updateApk(updateBean.getDownLoadAppUrl(),updateBean.getMd5Info(),this);
                break;
            default:
                break;
        }
    }
}
