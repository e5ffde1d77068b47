/*
 * Shows the signed-in user's profile screen: it fills the nickname from the user record cached in
 * NetConfig and routes taps on its rows to a rename dialog, other user-center fragments shown by
 * the host BaseActivity, a web help page, or a logout confirmation. Renaming and refreshing both
 * go through AccountApi observers that share one loading dialog, keep their subscriptions in one
 * CompositeDisposable and dismiss the dialog on either a result or an error. A successful rename
 * starts a refresh, which stores the fresh user record, carrying over the current token, back into
 * NetConfig and updates the nickname text.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.AccountApi;
import com.telnovan.netlib.beans.BaseHttpResult;
import com.telnovan.netlib.beans.UserInfo;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.activity.BaseWebActivity;
import com.garsalix.djiremotecontrol.constances.FragmentConstance.UserCenterFragmentConstance;
import com.garsalix.djiremotecontrol.dialog.LoadingDialog;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.permission.SdkKeyConfig;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.fslog.FsLog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * @Description: 用户中心主页
 */

public class UserCenterMainFragment extends Fragment implements View.OnClickListener{

    /**
     * Cached so that a later onCreateView reuses the already wired view instead of inflating and
     * binding listeners again.
     */
    private View mRootView;
    /**
     * Set in init only when the current activity is a BaseActivity; otherwise it stays null, and
     * the navigation and logout branches check for that before use.
     */
    private BaseActivity currentActivity = null;
    private TextView nickNameText;

    /**
     * Created lazily by showLoadingDialog and shared by the rename and refresh requests.
     */
    private LoadingDialog loadingDialog;
    /**
     * Collects the subscription of every request so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and wires the view; later calls reuse it, but it may still be
        // attached to its previous parent, and a view with a parent cannot be added again, so it
        // is detached first.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_user_center_main, container, false);
            init(mRootView);
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the profile is fetched from the server so
        // the nickname reflects changes made elsewhere.
        if(!hidden) refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        // Disposing pending requests stops their callbacks from touching the dialog or views after
        // destruction; a dialog still showing is dismissed so it is not left behind.
        disposables.clear();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void init(View rootView) {
        // The activity comes from ContextHolder rather than getActivity; the type check leaves
        // currentActivity null for any other activity type.
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }
        ImageView userCenterBack = rootView.findViewById(R.id.user_center_back);
        View nickNameView = rootView.findViewById(R.id.user_center_nick_name_view);
        nickNameText = rootView.findViewById(R.id.user_center_nick_name_text);
        View accountSetView = rootView.findViewById(R.id.user_center_account_set_view);
        View helpView = rootView.findViewById(R.id.user_center_help_view);
        View aboutView = rootView.findViewById(R.id.user_center_about_view);
        TextView exitLoginView = rootView.findViewById(R.id.user_center_exit_login);

        userCenterBack.setOnClickListener(this);
        nickNameView.setOnClickListener(this);
        accountSetView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        exitLoginView.setOnClickListener(this);

        // Shows the cached nickname straight away; with no cached record or an empty nickname the
        // layout's own text stays.
        UserInfo userInfo = NetConfig.getInstance().getUserInfo();
        if (null != userInfo) {
            String nickName = userInfo.getNickname();
            if (EmptyUtils.isNotEmpty(nickName)) {
                nickNameText.setText(nickName);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_center_back) {
            // Back closes the whole current activity, not only this fragment.
            ContextHolder.getCurrentActivity().finish();
        }else if (id == R.id.user_center_nick_name_view) {
            MobclickAgent.onEvent(getContext(),"event_userCenter_clickMyNickname");
            // The cached nickname prefills the dialog, or null when no user record is cached.
            showRenameNickNameDialog(NetConfig.getInstance().getUserInfo() != null
                    ? NetConfig.getInstance().getUserInfo().getNickname() : null);
        }else if (id == R.id.user_center_account_set_view) {
            MobclickAgent.onEvent(getContext(),"event_userCenter_accountSet");
            if(currentActivity != null){
                currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_ACCOUNT);
            }
        }else if (id == R.id.user_center_help_view) {
            MobclickAgent.onEvent(getContext(),"event_userCenter_help");
            Intent intent = new Intent(ContextHolder.getCurrentActivity(), BaseWebActivity.class);
            intent.putExtra("url", "https://support.qq.com/product/YOUR_PRODUCT_ID?d-wx-push=1");
            intent.putExtra("title", "帮助与反馈");
            startActivity(intent);
        }else if (id == R.id.user_center_about_view) {
            if (currentActivity != null) {
                currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_ABOUT_APP);
            }
            MobclickAgent.onEvent(getContext(),"event_userCenter_aboutUs");
        }else if (id == R.id.user_center_exit_login) {
            new WarnDialog(1)
                    .setMessage("确认要退出当前账号吗？")
                    .setConfirmListener(() -> {
                        // The cached user is cleared even when there is no BaseActivity; in that
                        // case the activity stays open and only an error is logged.
                        NetConfig.getInstance().setUserInfo(null);
                        if(currentActivity != null){
                            // The agreement flag is set before finishing the activity.
                            SdkKeyConfig.getInstance().setNeedShowAgree(true);
                            currentActivity.finish();
                            // Logged after clearing, so the message shows the cleared user value.
                            FsLog.d("退出登录，账号已清空："+ NetConfig.getInstance().getUserInfo());
                        }else {
                            FsLog.e("activity=null");
                        }
                    })
                    .show();
        }
    }

    private void showRenameNickNameDialog(String oldNickName) {
        WarnDialog renameNickNameDialog = new WarnDialog(2)
                .setTitle("修改昵称")
                .setInputHint(StringUtils.getStringByApplication(R.string.please_enter_nickname))
                .setInputText(oldNickName)
                .setGetInputListener(newNickname -> {
                    // An empty entry sends no request; the text is not trimmed, so whitespace-only
                    // input is sent as is.
                    if (!newNickname.isEmpty()) {
                        changeNickName(newNickname);
                    }
                });
        renameNickNameDialog.show();
    }

    private void changeNickName(String newNickname) {
        // The loading dialog appears before subscribing so it covers the whole request.
        showLoadingDialog();
        AccountApi.changeNickname(newNickname).subscribe(new Observer<BaseHttpResult<Object>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull BaseHttpResult<Object> baseHttpResult) {
                // Dismissed before any check so the dialog closes on every outcome, including a
                // null result that returns silently.
                loadingDialog.dismiss();
                if (baseHttpResult == null) {
                    return;
                }
                if (!baseHttpResult.isSuccess()) {
                    showErrMessage(baseHttpResult.getHint());
                    return;
                }
                MobclickAgent.onEvent(getContext(),"event_userCenter_changeNickname_success");
                // The success text goes through showErrMessage, so it is logged at error level as
                // well as shown as a toast.
                showErrMessage(getString(R.string.update_success));
                // Reloading the profile caches the new nickname and writes it into the text view.
                refreshUserInfo();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                loadingDialog.dismiss();
                if (e != null) {
                    showErrMessage(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void refreshUserInfo() {
        showLoadingDialog();
        AccountApi.refreshUserInfo().subscribe(new Observer<BaseHttpResult<UserInfo>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull BaseHttpResult<UserInfo> tBaseHttpResult) {
                loadingDialog.dismiss();
                if (tBaseHttpResult == null) {
                    return;
                }
                if (!tBaseHttpResult.isSuccess()) {
                    showErrMessage(tBaseHttpResult.getHint());
                    return;
                }

                UserInfo result = tBaseHttpResult.getData();
                // The refreshed record takes the token already held by NetConfig before it
                // replaces the cached record, so the cached user keeps the current token.
                String token = NetConfig.getInstance().getToken();
                if (result != null) {
                    result.setToken(token);
                    NetConfig.getInstance().setUserInfo(result);
                    String nickName = result.getNickname();
                    if (EmptyUtils.isNotEmpty(nickName)) {
                        // An empty nickname from the server leaves the previous text in place
                        // while the record is still cached.
                        nickNameText.setText(nickName);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                loadingDialog.dismiss();
                if (e != null) {
                    showErrMessage(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showLoadingDialog() {
        // Built once and reused; a dialog already showing is not shown again, so overlapping
        // rename and refresh requests share one dialog and whichever finishes first dismisses it
        // for both.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(null);
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    private void showErrMessage(String message) {
        // Null messages, such as an error without a message, are dropped with neither a log entry
        // nor a toast.
        if (message != null) {
            FsLog.e(message);
            ToastUtils.showToast(message);
        }
    }
}
