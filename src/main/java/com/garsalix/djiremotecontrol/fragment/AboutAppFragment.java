/*
 * Shows the about-app screen: a version label, four rows that switch the host activity's fragment,
 * and an update row driven by a server version check. The root view is inflated once and reused
 * across view recreations. onResume starts the upgrade request and onPause disposes it, so a
 * response arriving while paused is not applied. When the server reports an inner version code
 * above 127, the update text becomes clickable: it asks for storage permissions, plus install
 * permission on most SDK levels, then opens the update dialog with the parsed fields. onCreate
 * sends a one-off analytics event with the device model.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnovan.commonlib.utils.BaseUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.api.AppUpGrade;
import com.telnovan.netlib.beans.BaseModel;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.djiremotecontrol.activity.MyApplication;
import com.garsalix.djiremotecontrol.activity.UserCenterActivity;
import com.garsalix.djiremotecontrol.constances.FragmentConstance;
import com.garsalix.djiremotecontrol.constances.FragmentConstance.UserCenterFragmentConstance;
import com.garsalix.djiremotecontrol.controller.UpdateController;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.utils.ApkUtil;
import com.garsalix.fslog.FsLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutAppFragment extends Fragment implements View.OnClickListener {
    private View mRootView;
    /**
     * Assigned from the apkAddress field of each parsed check and read when the update dialog
     * opens, so the latest successful check replaces an earlier value.
     */
    private String downLoadAppUrl;//app下载路径
    private final UpdateController mUpdateController = UpdateController.getInstance();
    private RelativeLayout rlNewVersionTip;
    private TextView tvAppUpdate;
    /**
     * Captured once in init from ContextHolder; stays null when the current activity is not a
     * BaseActivity, and every navigation click then does nothing.
     */
    private BaseActivity currentActivity = null;
    /**
     * Handle of the in-flight version request, stored in onSubscribe and cleared in onPause.
     */
    private Disposable mVersionDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reusing the first inflated view means init and its listeners run only once; a reused
        // view must be detached from its old parent first, because a view can have only one
        // parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_about_app, container, false);
            init(mRootView);
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    // 初始化
    private void init(View mRootView) {
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            this.currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }

        ImageView backView = mRootView.findViewById(R.id.about_app_back);
        TextView tvAppVersion = mRootView.findViewById(R.id.about_app_version);
        tvAppVersion.setText("V1.2.7.260305");

        View introduceView = mRootView.findViewById(R.id.about_app_introduce_view);
        View usView = mRootView.findViewById(R.id.about_app_us_view);
        View agreementView = mRootView.findViewById(R.id.about_app_agreement_view);
        View policyView = mRootView.findViewById(R.id.about_app_policy_view);
        rlNewVersionTip = mRootView.findViewById(R.id.rl_new_version_tip);
        tvAppUpdate = mRootView.findViewById(R.id.about_app_update_text);

        backView.setOnClickListener(this);
        introduceView.setOnClickListener(this);
        usView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        policyView.setOnClickListener(this);

        // Hidden until queryNewVersion finds a newer version.
        rlNewVersionTip.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.about_app_back) {
            if (currentActivity != null) {
                currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER);
            }
        } else if (id == R.id.about_app_introduce_view) {
            if (currentActivity != null) {
                currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_ABOUT_APP_INTRODUCE);
            }
            // The analytics event fires even when currentActivity is null and no navigation
            // happens.
            MobclickAgent.onEvent(getActivity(),"event_userCenter_appDetail");
        } else if (id == R.id.about_app_us_view) {
            if (currentActivity != null) {
                currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_ABOUT_APP_CALL_US);
            }
        } else if (id == R.id.about_app_agreement_view) {
            if (currentActivity != null) {
                // The agreement and privacy screens use different fragment keys per host:
                // InitActivity uses FragmentConstance keys, UserCenterActivity its own keys, and
                // any other BaseActivity gets no navigation.
                if(currentActivity instanceof InitActivity){
                    currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_USER_AGREEMENT);
                }else if(currentActivity instanceof UserCenterActivity){
                    currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_USER_AGREEMENT);
                }
            }
        } else if (id == R.id.about_app_policy_view) {
            if (currentActivity != null) {
                if(currentActivity instanceof InitActivity){
                    currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_PRIVACY);
                }else if(currentActivity instanceof UserCenterActivity){
                    currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_PRIVACY);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //检查新版本
        queryNewVersion();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The version request is sent again in onResume.
        if (mVersionDisposable != null) {
            mVersionDisposable.dispose();
            mVersionDisposable = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDevBaseInfo();
    }

    private void queryNewVersion() {

        // 127 is sent as this build's version code, as a string, and is also the threshold
        // compared against innerVersionCode below.
        Observable<BaseModel> requestObs = AppUpGrade.checkUpGrade(String.valueOf(127), "Android");
        requestObs.subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                mVersionDisposable = d;
            }

            @Override
            public void onNext(BaseModel baseModel) {
                // A null model or a failed result leaves the update row in its previous state.
                if (baseModel == null) {
                    return;
                }
                if (!baseModel.isSuccess()) {
                    FsLog.e("[queryNewVersion-onNext]checkUpGrade出现异常", baseModel.getMsg());
                    return;
                }

                //获取扩展字段
                String extensionText = baseModel.getResultExt();
                // A null or empty ext field also leaves the row unchanged.
                if (extensionText != null && !extensionText.equals("")) {
                    try {

                        // Any missing key or wrong type throws JSONException, caught below,
                        // leaving the row unchanged; downLoadAppUrl changes only if every key
                        // before apkAddress parses.
                        JSONObject jsonObject = new JSONObject(extensionText);
                        int versionCode = jsonObject.getInt("innerVersionCode");
                        String versionCodeInfo = jsonObject.getString("versionCode");
                        final String updateDescribe = jsonObject.getString("updateDescribe");
                        int updateModeId = jsonObject.getInt("updateModeId");
                        final String apkName = jsonObject.getString("apkName");
                        downLoadAppUrl = jsonObject.getString("apkAddress");
                        // Example: innerVersionCode 128 shows the tip and the clickable update
                        // text; 127 or lower shows the up-to-date text and hides the tip.
                        if(versionCode > 127){
                            //发现新版本
                            //更新数字
                            tvAppUpdate.setText("有新版本可用");
                            rlNewVersionTip.setVisibility(View.VISIBLE);
                            // Each successful check replaces this listener, so a click uses the
                            // fields from the latest result.
                            tvAppUpdate.setOnClickListener ((View v)->{
                                //检查更新
                                MobclickAgent.onEvent(getActivity(),"event_userCenter_checkVersion");
                                // A download already flagged in MyApplication blocks starting
                                // another one and shows a toast instead.
                                if(MyApplication.isDownLoading){
                                    ToastUtils.showToast("升级包正在下载中...");
                                    return ;
                                }

                                XXPermissions xxPermissions = XXPermissions.with(getActivity());
                                // Below API 26 and on API 30 only the two storage permissions are
                                // requested; on every other level install permission is added.
                                if ((android.os.Build.VERSION.SDK_INT < 26 || android.os.Build.VERSION.SDK_INT == 30)) {
                                    xxPermissions.permission("android.permission.READ_EXTERNAL_STORAGE",
                                            "android.permission.WRITE_EXTERNAL_STORAGE");
                                } else {
                                    xxPermissions.permission("android.permission.READ_EXTERNAL_STORAGE",
                                            "android.permission.WRITE_EXTERNAL_STORAGE",
                                            "android.permission.REQUEST_INSTALL_PACKAGES");
                                }

                                xxPermissions.request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {

                                        // all is true only when every requested permission was
                                        // granted; a partial grant shows a warning dialog instead
                                        // of the update dialog.
                                        if (all) {
                                            //打开了获取相应的功能
                                            ApkUtil.showUpdateDialog(ContextHolder.getCurrentActivity(),versionCodeInfo,updateDescribe,updateModeId,apkName, downLoadAppUrl);

                                        }else {
                                            FsLog.d("未打开相应权限");
                                            WarnDialog dialog = new WarnDialog(3);
                                            dialog.setTitle("请打开相应权限");
                                            dialog.show();
                                        }
                                    }
                                });
                            });
                        }else {
                            //隐藏数字
                            rlNewVersionTip.setVisibility(View.GONE);
                            tvAppUpdate.setText("已经是最新版本");
                            // In the up-to-date case a click only records the analytics event.
                            tvAppUpdate.setOnClickListener((View v)->{
                                MobclickAgent.onEvent(ContextHolder.getCurrentActivity(),"event_userCenter_checkVersion");
                            });
                        }

                    } catch (JSONException e) {
                        FsLog.e("[queryNewVersion]解析json数据出现异常",e);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are only logged; the row keeps whatever state it had.
                FsLog.e("[queryNewVersion-onError]checkUpGrade出现异常", throwable.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /***
     * 手机型号
     */
    private void getDevBaseInfo(){
        // Sends the device model as the phoneType attribute of one analytics event, called once
        // from onCreate.
        String phoneInfo = BaseUtil.getDeviceType();
        HashMap<String ,String> map = new HashMap<>();
        map.put("phoneType",phoneInfo);
        MobclickAgent.onEvent(getActivity(),"event_phone_phoneType",map);
    }

}
