/*
 * Manages account settings: it shows the bound phone number and WeChat binding state, and it opens
 * change-phone, change-password and account-cancellation screens through the host BaseActivity.
 * Every network call first shows the shared loading dialog and registers its subscription in
 * disposables. Its result callback dismisses the dialog and shows any error text. refreshUserInfo
 * is the central step: it caches the fetched user in NetConfig, updates the phone text, and then
 * chains getThirdBindInfo, which sets isBindWechat and the WeChat label. Binding runs
 * bindWechatAction, then bindWechat, then refreshUserInfo. Unbinding runs showUnbindWechatDialog,
 * then unbindWechatAction, unbindWechatWithService and refreshUserInfo. A refresh is also
 * triggered each time the fragment is unhidden.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.AccountApi;
import com.telnovan.netlib.beans.BaseHttpResult;
import com.telnovan.netlib.beans.UserInfo;
import com.telnovan.netlib.beans.login.ThirdBindInfoBean;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.constances.FragmentConstance.UserCenterFragmentConstance;
import com.garsalix.djiremotecontrol.dialog.LoadingDialog;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.fslog.FsLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 用户中心 账号管理
 */
public class UserCenterAccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and reused across onCreateView calls, so init wires listeners only once.
     */
    private View mRootView;
    /**
     * Set only when the current activity is a BaseActivity; when it is null, the back, phone,
     * password and cancellation taps do nothing.
     */
    private BaseActivity currentActivity = null;
    private TextView phoneNumberText, wechatText;
    /**
     * Created lazily by showLoadingDialog and shared by all requests; each callback dismisses it
     * without a null check because the request method always calls showLoadingDialog before
     * subscribing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds every pending request's subscription so that onDestroy can dispose all of them at
     * once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Chooses whether a tap on the WeChat row unbinds or starts binding; only updateThirdBindInfo
     * sets it, so it stays false until a bind-info response arrives.
     */
    private boolean isBindWechat = false;

    public UserCenterAccountFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same reuse pattern as the root view cache: inflate once, and detach the cached view from
        // any old parent before returning it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_user_center_account, container, false);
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
        // Reloads user and binding info each time the fragment is shown again.
        if (!hidden) {
            refreshUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are disposed before the dialog is dismissed, so their callbacks no
        // longer act on the dialog or the text views.
        disposables.clear();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void init(View view) {
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }
        ImageView backBtn = view.findViewById(R.id.user_center_account_back);
        View phoneNumberView = view.findViewById(R.id.user_center_account_phone_view);
        phoneNumberText = view.findViewById(R.id.user_center_account_phone_text);
        View wechatView = view.findViewById(R.id.user_center_account_wechat_view);
        wechatText = view.findViewById(R.id.user_center_account_wechat_text);
        View changePasswordView = view.findViewById(R.id.user_center_account_change_password_view);
        View logoutView = view.findViewById(R.id.user_center_account_logout_view);
        backBtn.setOnClickListener(this);
        phoneNumberView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        changePasswordView.setOnClickListener(this);
        logoutView.setOnClickListener(this);

        // Initial phone text comes from the cached NetConfig user; the WeChat label keeps its
        // layout text until a refresh completes.
        UserInfo userInfo = NetConfig.getInstance().getUserInfo();
        if (userInfo != null) {
            String userMobilePhone = userInfo.getMobilePhone();
            if (EmptyUtils.isNotEmpty(userMobilePhone)) {
                phoneNumberText.setText(userMobilePhone);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The click is dispatched by view id; a tap on an id not listed here is ignored.
        int viewID = v.getId();
        if (viewID == R.id.user_center_account_back) {
            if (currentActivity != null) {
                currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER);
            }
        } else if (viewID == R.id.user_center_account_phone_view) {
            MobclickAgent.onEvent(getContext(), "event_userCenter_bindPhone");
            //修改绑定的手机号码
            if (currentActivity != null) {
                currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_CHANGE_PHONE);
            }
        } else if (viewID == R.id.user_center_account_wechat_view) {
            //绑定或解绑微信
            FsLog.d("点击微信是否绑定？" + isBindWechat);
            // A bound account asks for confirmation before unbinding; an unbound account goes
            // straight to third-party authorization.
            if (isBindWechat) {
                showUnbindWechatDialog();
            } else {
                bindWechatAction();
            }
        } else if (viewID == R.id.user_center_account_change_password_view) {
            MobclickAgent.onEvent(getContext(), "event_login_changePassword");
            //修改密码
            if (currentActivity != null) {
                currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_CHANGE_PASSWORD);
            }
        } else if (viewID == R.id.user_center_account_logout_view) {
            //注销账号
            if (currentActivity != null) {
                // The cancellation event is logged only when navigation can actually happen.
                MobclickAgent.onEvent(getActivity(), "event_userCenter_accountCancellation_sucess");
                currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER_LOGOUT);
            }
        }
    }

    /**
     * 获取第三方登录信息的接口
     */
    private void getThirdBindInfo() {
        // Called only after a successful refreshUserInfo, so the loading dialog is shown again for
        // this second request.
        showLoadingDialog();
        AccountApi.getThirdBindInfo().subscribe(new Observer<BaseHttpResult<List<ThirdBindInfoBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BaseHttpResult<List<ThirdBindInfoBean>> responseInfo) {
                // The dialog is dismissed on every outcome; a null response ends silently and
                // leaves the current WeChat state unchanged.
                loadingDialog.dismiss();
                if (responseInfo == null) {
                    return;
                }
                if (!responseInfo.isSuccess()) {
                    showErrMessage(responseInfo.getHint());
                    return;
                }
                List<ThirdBindInfoBean> bindInfoBeans = responseInfo.getData();
                // A null data list is passed through and treated as "not bound".
                updateThirdBindInfo(bindInfoBeans);
            }

            @Override
            public void onError(Throwable e) {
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

    /**
     * 显示第三方登录的信息
     *
     * @param bindInfoBeans bindInfoBeans
     */
    private void updateThirdBindInfo(List<ThirdBindInfoBean> bindInfoBeans) {
        // The state is reset first, so an empty list or a list with no "weixin" entry shows the
        // unbound label. Example: a single entry of type "weixin" with nickname "Tom" sets
        // isBindWechat to true and the label to "Tom". The same entry with an empty nickname
        // leaves the state unbound, so the next tap starts binding.
        isBindWechat = false;
        wechatText.setText("请绑定微信");
        if (bindInfoBeans == null || bindInfoBeans.size() == 0) {
            return;
        }
        for (ThirdBindInfoBean bindInfo : bindInfoBeans) {
            // Only the first "weixin" entry is considered; break stops the scan whether or not its
            // nickname was usable.
            if (bindInfo.getThirdType().equals("weixin")) {
                if (EmptyUtils.isNotEmpty(bindInfo.getThirdNickname())) {
                    isBindWechat = true;
                    wechatText.setText(bindInfo.getThirdNickname());
                } else {
                    FsLog.d("当前微信绑定的昵称为空，请联系后台更改");
                }
                break;
            }
        }
    }

    /**
     * 显示修改昵称的Dialog
     *
     * @param nickName 老昵称
     */
    private void showRenameNickNameDialog(final String nickName) {
        // WarnDialog(2) is the variant with an input field, prefilled with the old nickname.
        new WarnDialog(2)
                .setTitle("修改昵称")
                .setInputHint(StringUtils.getStringByApplication(R.string.please_enter_nickname))
                .setInputText(nickName)
                .setGetInputListener(input -> {
                    // An empty input is ignored and no request is sent.
                    if (!input.isEmpty()) {
                        changeNickName(input);
                    }
                })
                .show();
    }

    /**
     * 修改昵称的接口
     *
     * @param newNickName 新昵称
     */
    private void changeNickName(final String newNickName) {
        // On success, the success text goes through showErrMessage, which is used for any toast,
        // and refreshUserInfo reloads the user.
        showLoadingDialog();
        AccountApi.changeNickname(newNickName).subscribe(new Observer<BaseHttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BaseHttpResult<Object> responseInfo) {
                loadingDialog.dismiss();
                if (responseInfo == null) {
                    return;
                }
                if (!responseInfo.isSuccess()) {
                    showErrMessage(responseInfo.getHint());
                } else {
                    showErrMessage(getString(R.string.update_success));
                    refreshUserInfo();
                }
            }

            @Override
            public void onError(Throwable e) {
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


    /**
     * 显示解绑微信的确认窗口
     */
    private void showUnbindWechatDialog() {
        // WarnDialog(1) shows a message with a confirm action; the unbind starts only from
        // confirm.
        new WarnDialog(1)
                .setTitle("解绑微信")
                .setMessage("确认要解绑微信吗？")
                .setConfirmListener(new WarnDialog.DialogConfirmListener() {
                    @Override
                    public void confirm() {
                        unbindWechatAction();
                    }
                })
                .show();
    }

    /**
     * 解绑微信
     */
    private void unbindWechatAction() {
        // The local WeChat authorization is removed first. The server unbind runs only when that
        // completes for WEIXIN; an error or cancel shows a message and leaves the server binding
        // untouched.
        UMShareAPI.get(ContextHolder.getCurrentActivity()).deleteOauth(ContextHolder.getCurrentActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    unbindWechatWithService();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (throwable != null) {
                    showErrMessage(throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showErrMessage("取消了本次解绑微信");
            }
        });
    }

    /**
     * 解绑微信的接口
     */
    private void unbindWechatWithService() {
        showLoadingDialog();
        // This tells the server to drop the "weixin" binding; on success, refreshUserInfo re-reads
        // the state, which should flip the row back to unbound.
        AccountApi.unbindUserByThird("weixin").subscribe(new Observer<BaseHttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BaseHttpResult<Object> responseInfo) {
                loadingDialog.dismiss();
                if (responseInfo == null) {
                    return;
                }
                // A failed unbind keeps the current label and isBindWechat unchanged.
                if (responseInfo.isSuccess()) {
                    refreshUserInfo();
                } else {
                    showErrMessage(responseInfo.getHint());
                }
            }

            @Override
            public void onError(Throwable e) {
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

    /**
     * 绑定微信
     */
    private void bindWechatAction() {
        // Authorization is required before the WeChat user info is returned.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo = true;
        final UMShareAPI umShareAPI = UMShareAPI.get(ContextHolder.getCurrentActivity());
        // Stops before changing the share config when WeChat is not installed.
        if (!umShareAPI.isInstall(ContextHolder.getCurrentActivity(), SHARE_MEDIA.WEIXIN)) {
            showErrMessage("您尚未安装微信，无法使用微信绑定账号");
            return;
        }
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(ContextHolder.getCurrentActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    // The authorization result map is read under the keys "accessToken", "uid",
                    // "unionid" and "name".
                    String accessToken = map.get("accessToken");
                    String openId = map.get("uid");
                    String unionid = map.get("unionid");
                    String wechatNickName = map.get("name");
                    // The nickname is stored even when the authorization fields below turn out to
                    // be incomplete.
                    NetConfig.getInstance().setWechatNickname(wechatNickName);

                    // All three values must be non-empty; if any is missing, nothing is sent to
                    // the server and the user is asked to retry.
                    if (EmptyUtils.isNotEmpty(accessToken) && EmptyUtils.isNotEmpty(openId) && EmptyUtils.isNotEmpty(unionid)) {
                        // The token, openId and unionId are stored in NetConfig before bindWechat
                        // is called.
                        NetConfig.getInstance().setAccessToken(map.get("accessToken"));
                        NetConfig.getInstance().setOpenId(map.get("uid"));
                        NetConfig.getInstance().setUnionId(map.get("unionid"));
                        bindWechat();
                    } else {
                        showErrMessage("未获取到微信授权，请重试");
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (throwable != null) {
                    showErrMessage(throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showErrMessage("用户取消了授权");
            }
        });
    }

    /**
     * 绑定微信的接口
     */
    private void bindWechat() {
        showLoadingDialog();
        // Sends the "weixin" bind request; on success, the returned user is cached and
        // refreshUserInfo rereads the account.
        AccountApi.bindUserByThird("weixin").subscribe(new Observer<BaseHttpResult<UserInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BaseHttpResult<UserInfo> responseInfo) {
                loadingDialog.dismiss();
                if (responseInfo == null) {
                    return;
                }
                if (!responseInfo.isSuccess()) {
                    showErrMessage(responseInfo.getHint());
                } else {
                    // A null user in a successful response is skipped; the follow-up refresh still
                    // runs and caches the server's copy.
                    UserInfo userInfo = responseInfo.getData();
                    if (userInfo != null) {
                        NetConfig.getInstance().setUserInfo(userInfo);
                    }
                    refreshUserInfo();
                }
            }

            @Override
            public void onError(Throwable e) {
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

    /**
     * 更新用户信息
     */
    private void refreshUserInfo() {
        // This is the entry point for the user-info reload and the bind-info reload chained after
        // it.
        showLoadingDialog();
        AccountApi.refreshUserInfo().subscribe(new Observer<BaseHttpResult<UserInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BaseHttpResult<UserInfo> response) {
                loadingDialog.dismiss();
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    UserInfo userInfo = response.getData();
                    // The server copy's token is replaced with the locally held token before
                    // caching, so the stored user keeps the current session token.
                    String localToken = NetConfig.getInstance().getToken();
                    if (userInfo != null) {
                        userInfo.setToken(localToken);
                        NetConfig.getInstance().setUserInfo(userInfo);
                        String userMobilePhone = userInfo.getMobilePhone();
                        // The phone text is only overwritten with a non-empty number, so an empty
                        // value from the server keeps the previous text.
                        if (EmptyUtils.isNotEmpty(userMobilePhone)) {
                            phoneNumberText.setText(userMobilePhone);
                        }
                    }
                    // getThirdBindInfo runs only after a successful refresh; a failure shows the
                    // hint and leaves the WeChat row as it was.
                    getThirdBindInfo();
                } else {
                    showErrMessage(response.getHint());
                }
            }

            @Override
            public void onError(Throwable e) {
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
        // A single dialog instance is reused for the fragment's lifetime.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(null);
        }
        // Prevents a second show when one request chains into another or two requests overlap.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void showErrMessage(String errMsg) {
        // Null messages are dropped. For example, an error whose getMessage() is null produces
        // neither a log entry nor a toast.
        if (errMsg != null) {
            FsLog.e(errMsg);
            ToastUtils.showToast(errMsg);
        }
    }
}
