/*
 * Runs one account form in four modes, chosen by ChangeType: reset a forgotten password, change
 * the password, change the phone number, or cancel the account. A code request goes through
 * onCodeClicked for the checks, then startCaptchaVerify for a captcha, then requestCode, which
 * calls the code API and starts a countdown. The countdown is a chain of what-1 messages on
 * mHandler that handleMsg counts down once a second. The confirm button dispatches on changeType
 * to setNewPhone, logoutUser or setNewPassword; each shows the shared loadingDialog, calls an
 * AccountApi method and navigates through the host BaseActivity on success. mCountDown, mHandler
 * and the code button are shared by the countdown, refreshUI and the captcha callbacks, and
 * setChangeType only takes effect the next time refreshUI runs.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovan.commonlib.utils.CustomHandler;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.AccountApi;
import com.telnovan.netlib.beans.BaseHttpResult;
import com.telnovan.netlib.beans.CaptchaCallbackBean;
import com.telnovan.netlib.beans.UserInfo;
import com.telnovan.netlib.beans.VCodeRequest;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.djiremotecontrol.activity.UserCenterActivity;
import com.garsalix.djiremotecontrol.callback.IAliComCaptchaCheckListener;
import com.garsalix.djiremotecontrol.constances.FragmentConstance;
import com.garsalix.djiremotecontrol.constances.FragmentConstance.UserCenterFragmentConstance;
import com.garsalix.djiremotecontrol.dialog.LoadingDialog;
import com.garsalix.djiremotecontrol.utils.AliComCaptchaClientUtil;
import com.garsalix.djiremotecontrol.utils.NumberUtil;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.fslog.FsLog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ChangeUserInfoFragment extends Fragment implements View.OnClickListener, CustomHandler.HandleCallback, TextWatcher {

    /**
     * Mode of the form: refreshUI uses it for the title and for showing the password fields,
     * onClick uses it to pick the submit method, and startCaptchaVerify uses it to choose the code
     * type.
     */
    public enum ChangeType {
        FORGET_PASSWORD,
        CHANGE_PASSWORD,
        CHANGE_PHONE,
        LOGOUT
    }

    /**
     * Defaults to FORGET_PASSWORD, so a fragment shown without a setChangeType call acts as the
     * password-reset form.
     */
    private ChangeType changeType = ChangeType.FORGET_PASSWORD;

    /**
     * Inflated once and kept across onCreateView calls, so the bound views and their listeners
     * survive being detached and attached again.
     */
    private View mRootView;
    private TextView changeTitle;
    private EditText changePhoneEdit;
    private EditText changeVerificationEdit;
    private EditText changePasswordEdit;
    private TextView changeVerificationCodeButton;
    private EditText changePassowrdConfirmEdit;

    /**
     * Seconds left before another code may be requested; 0 or below means no wait. requestCode
     * sets it to 150, handleMsg decrements it, and refreshUI and stopCountDown set it back to 0.
     */
    private int mCountDown;
    /**
     * Routes messages to handleMsg on this fragment; each message with what 1 is one countdown
     * tick. removeCallbacksAndMessages(null) on it clears queued ticks and posted runnables alike,
     * including the reset that resetGetCodeButton posts.
     */
    private final CustomHandler<ChangeUserInfoFragment> mHandler = new CustomHandler<>(this, this);

    private static final String TAG = "ChangeUserInfoFragment";



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the view and wires it through init. Later calls reuse mRootView
        // and detach it from its old parent first, because a View can have only one parent and
        // adding it to the new container would otherwise throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_change_user_info, container, false);
            init(mRootView);
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mRootView);
            }
            // Ticks dropped with the previous view resume so the countdown can run out.
            if (mCountDown > 0) {
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
        return mRootView;
    }



    /**
     * Set in init from ContextHolder only when the current activity is a BaseActivity, and left
     * null otherwise. Every navigation step below checks it for null first.
     */
    private BaseActivity currentActivity = null;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again resets the form for the current changeType, clearing the inputs
        // and any running countdown.
        if (!hidden) {
            refreshUI();
        }
    }

    /**
     * Runs once per inflation. The three password and phone fields get this fragment as
     * TextWatcher, but the verification field gets none, and all three watcher methods at the end
     * of the class are empty.
     */
    private void init(View rootView) {
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }

        changeTitle = rootView.findViewById(R.id.change_userinfo_fragment_title);
        changePhoneEdit = rootView.findViewById(R.id.change_userinfo_fragment_phone_input);
        changePasswordEdit = rootView.findViewById(R.id.change_userinfo_fragment_set_password_input);
        changePassowrdConfirmEdit = rootView.findViewById(R.id.change_userinfo_fragment_set_password_confirm_input);
        changeVerificationEdit = rootView.findViewById(R.id.change_userinfo_fragment_verification_input);
        changeVerificationCodeButton = rootView.findViewById(R.id.change_userinfo_fragment_verification_code);
        TextView changeBackButton = rootView.findViewById(R.id.change_userinfo_fragment_back);
        TextView changeConfirmButton = rootView.findViewById(R.id.change_userinfo_fragment_confirm);


        changePhoneEdit.addTextChangedListener(this);
        changePasswordEdit.addTextChangedListener(this);
        changePassowrdConfirmEdit.addTextChangedListener(this);

        changeVerificationCodeButton.setOnClickListener(this);
        changeBackButton.setOnClickListener(this);
        changeConfirmButton.setOnClickListener(this);


        refreshUI();
    }

    public void setChangeType(ChangeType changeType) {
        this.changeType = changeType;
    }

    /**
     * The null checks let this run before the views are bound; in that case nothing changes, not
     * even the countdown, because mCountDown is only reset inside the code-button check.
     */
    private void refreshUI() {
        if (changeType == ChangeType.FORGET_PASSWORD) {
            if (changeTitle != null) {
                changeTitle.setText("忘记密码");
            }
            if (changePasswordEdit != null) {
                changePasswordEdit.setVisibility(View.VISIBLE);
                changePasswordEdit.setText("");
            }
            if (changePassowrdConfirmEdit != null) {
                changePassowrdConfirmEdit.setVisibility(View.VISIBLE);
                changePassowrdConfirmEdit.setText("");
            }
        } else if (changeType == ChangeType.CHANGE_PASSWORD) {
            if (changeTitle != null) {
                changeTitle.setText("修改密码");
            }
            if (changePasswordEdit != null) {
                changePasswordEdit.setVisibility(View.VISIBLE);
                changePasswordEdit.setText("");
            }
            if (changePassowrdConfirmEdit != null) {
                changePassowrdConfirmEdit.setVisibility(View.VISIBLE);
                changePassowrdConfirmEdit.setText("");
            }
            // Only CHANGE_PASSWORD prefills the phone, from the stored UserInfo when one exists;
            // the field stays editable.
            if (changePhoneEdit != null) {
                Log.d("changePhoneEdit", (changePhoneEdit == null) + "");
                UserInfo userInfo = NetConfig.getInstance().getUserInfo();
                if (userInfo != null) {
                    changePhoneEdit.setText(userInfo.getMobilePhone());
                }
            }
        } else if (changeType == ChangeType.CHANGE_PHONE) {
            // CHANGE_PHONE hides and clears both password fields, leaving only the phone and code
            // inputs.
            if (changeTitle != null) {
                changeTitle.setText("修改手机号");
            }
            if (changePasswordEdit != null) {
                changePasswordEdit.setVisibility(View.GONE);
                changePasswordEdit.setText("");
            }

            if (changePassowrdConfirmEdit != null) {
                changePassowrdConfirmEdit.setVisibility(View.GONE);
                changePassowrdConfirmEdit.setText("");
            }
        }else if (changeType == ChangeType.LOGOUT) {
            // LOGOUT shows the same reduced form as CHANGE_PHONE; the two differ only in title,
            // submit method and code type.
            if (changeTitle != null) {
                changeTitle.setText("注销账号");
            }
            if (changePasswordEdit != null) {
                changePasswordEdit.setVisibility(View.GONE);
                changePasswordEdit.setText("");
            }

            if (changePassowrdConfirmEdit != null) {
                changePassowrdConfirmEdit.setVisibility(View.GONE);
                changePassowrdConfirmEdit.setText("");
            }
        }

        // This runs after the per-type branches, so the phone field ends up empty except in
        // CHANGE_PASSWORD, which keeps the prefilled phone.
        if (changePhoneEdit != null) {
            if (changeType != ChangeType.CHANGE_PASSWORD) {
                changePhoneEdit.setText("");
            }
            changePhoneEdit.setFocusable(true);
        }
        if (changeVerificationEdit != null) {
            changeVerificationEdit.setText("");
        }
        // Cancels any countdown in progress and re-enables the button, so a newly chosen mode
        // never starts with a wait left over from the previous one.
        if (changeVerificationCodeButton != null) {
            mHandler.removeCallbacksAndMessages(null);
            mCountDown = 0;
            changeVerificationCodeButton.setEnabled(true);
            changeVerificationCodeButton.setText(R.string.get_verification_code);
        }
    }

    private LoadingDialog loadingDialog;


    /**
     * Back returns to the previous fragment through the activity. Confirm picks the submit method
     * by changeType, and FORGET_PASSWORD and CHANGE_PASSWORD both end in setNewPassword.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_userinfo_fragment_verification_code) {
            onCodeClicked();
        } else if (id == R.id.change_userinfo_fragment_back) {
            if (currentActivity != null) {
                currentActivity.backToLastFragment();
            }
        } else if (id == R.id.change_userinfo_fragment_confirm) {
            if (changeType == ChangeType.CHANGE_PHONE) {
                setNewPhone();
            } else if (changeType == ChangeType.LOGOUT) {
                MobclickAgent.onEvent(getContext(), "event_userCenter_accountCancellation");
                logoutUser();
            }else {
                setNewPassword();
            }
        }
    }

    /**
     * The checks run in a fixed order: empty, format, same as current (CHANGE_PHONE only), then a
     * countdown in progress. The first one that fails shows a message and stops, and only when all
     * pass is the captcha client initialised and started.
     */
    private void onCodeClicked() {
        String phone = changePhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.phone_number_cannot_be_empty));
            return;
        }
        if (!NumberUtil.isPhoneNo(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_input_valid_mobile_phone_number));
            return;
        }
        // 检查手机号是否与当前手机号相同
        UserInfo userInfo = NetConfig.getInstance().getUserInfo();
        // The other modes accept the stored number, since changing the password or cancelling the
        // account works on the current phone.
        if (changeType == ChangeType.CHANGE_PHONE && userInfo != null && phone.equals(userInfo.getMobilePhone())) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_input_new_phone_number));
            return;
        }
        // 重复点击拦截（倒计时期间）
        if (mCountDown > 0) {
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.please_request_verification_code_later));
            return;
        }
        // 初始化人机认证
        AliComCaptchaClientUtil.getInstance().initCaptchaClient(getActivity());
        // 发起人机认证
        startCaptchaVerify(phone);

    }


    /**
     * The countdown starts before the response arrives, so the button shows the wait at once. For
     * example, the label is formatted with 150 here, and the first tick 1000 ms later shows 149.
     */
    private void requestCode(VCodeRequest vCodeRequest) {
        mCountDown = 150;

        changeVerificationCodeButton.setText(String.format(StringUtils.getStringByApplication(R.string.resend_d_seconds), mCountDown));
        mHandler.sendEmptyMessageDelayed(1, 1000);
        AccountApi.getV2Code(vCodeRequest)
                .subscribe(baseModel -> {
                    if (baseModel.isResponseOk()) {
                        Log.d("[requestCode]", "验证码请求成功" + baseModel);
                        ToastUtils.showToast("验证码请求成功");
                    } else {
                        Log.d("[requestCode]", "验证码请求失败");
                        // A rejected response or an error cancels the countdown and re-enables the
                        // button, so the user can try again without waiting.
                        stopCountDown(); // 调用公共方法

                        ToastUtils.showToast("验证码请求失败：" + baseModel.getHint());
                    }
                }, throwable -> {
                    Log.d(TAG, "验证码请求异常：" + (throwable != null ? throwable.getMessage() : "未知异常"));
                    stopCountDown(); // 调用公共方法
                    ToastUtils.showToast("系统异常，请稍后重试");
                });
    }


    /**
     * Applies the same phone checks as onCodeClicked. The verification code is sent as typed, with
     * no empty check and no trim.
     */
    private void setNewPhone() {
        String phone = changePhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.phone_number_cannot_be_empty));
            return;
        }
        if (!NumberUtil.isPhoneNo(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_input_valid_mobile_phone_number));
            return;
        }

        UserInfo userInfo = NetConfig.getInstance().getUserInfo();
        if (userInfo != null && phone.equals(userInfo.getMobilePhone())) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_input_new_phone_number));
            return;
        }

        showLoadingDialog();
        AccountApi.changePhone(phone, changeVerificationEdit.getText().toString()).subscribe(new Observer<BaseHttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseHttpResult<Object> baseHttpResult) {
                if (baseHttpResult == null) {
                    return;
                }
                // On failure the dialog is closed and an analytics event is sent. On success the
                // dialog stays up, because refreshUserInfo reuses the same loadingDialog and
                // dismisses it when its own call ends.
                if (!baseHttpResult.isSuccess()) {
                    loadingDialog.dismiss();
                    MobclickAgent.onEvent(getActivity(), "event_userCenter_changePhone");
                    showErrMessage(baseHttpResult.getHint());
                } else {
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
     * Checks only that the phone is present and well formed, then submits the phone and code to
     * the cancellation API; there is no comparison with the stored number.
     */
    private void logoutUser(){
        String phone = changePhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.phone_number_cannot_be_empty));
            return;
        }
        if (!NumberUtil.isPhoneNo(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_input_valid_mobile_phone_number));
            return;
        }
        showLoadingDialog();
        AccountApi.logoutUser(phone, changeVerificationEdit.getText().toString()).subscribe(new Observer<BaseHttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseHttpResult<Object> baseHttpResult) {
                // The dialog is closed before the null check, so even a null result clears it.
                loadingDialog.dismiss();
                if (baseHttpResult == null) {
                    return;
                }
                if (!baseHttpResult.isSuccess()) {
                    showErrMessage(baseHttpResult.getHint());
                } else {
                    // 提示用户注销成功
                    ToastUtils.showToast("注销成功，请重新登录");
                    MobclickAgent.onEvent(getContext(),"event_userCenter_accountCancellation_sucess");

                    // 关闭用户中心并清除用户信息
                    if (currentActivity != null && currentActivity instanceof UserCenterActivity) {
                        // Only a UserCenterActivity host is handled: it is finished and the stored
                        // user info is cleared. In any other host the success toast is all that
                        // happens.
                        currentActivity.finish(); // 关闭当前 Activity
                        NetConfig.getInstance().setUserInfo(null);
                        currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER);
                    }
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
     * Validation order: phone empty, phone format, password empty, length 6 to 20, confirmation
     * present, confirmation equal, code present. For example, a 5-character password stops at the
     * length check, and "abc123" with confirmation "abc124" stops at the mismatch. The phone here
     * is read without trim.
     */
    private void setNewPassword() {
        String phone = changePhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.phone_number_cannot_be_empty));
            return;
        }
        if (!NumberUtil.isPhoneNo(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_input_valid_mobile_phone_number));
            return;
        }
        String newPassword = changePasswordEdit.getText().toString();
        int length = newPassword.length();
        if (length == 0){
            showErrMessage(StringUtils.getStringByApplication(R.string.login_fragment_edit_hint_input_password));
            return;
        }
        if (length < 6 || length > 20){
            showErrMessage(StringUtils.getStringByApplication(R.string.can_only_contain_a_combination_of_numbers_and_letters_6_20_digits_in_length));
            return;
        }
        String changPassWordConfirm = changePassowrdConfirmEdit.getText().toString();
        if (EmptyUtils.isEmpty(changPassWordConfirm)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_enter_confirm_password));
            return;
        }
        if (!changPassWordConfirm.equals(newPassword)){
            showErrMessage(StringUtils.getStringByApplication(R.string.the_two_passwords_entered_are_inconsistent_please_re_enter));

            return;
        }
        String verificationCode = changeVerificationEdit.getText().toString();
        if (EmptyUtils.isEmpty(verificationCode)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.verification_code_must_be_filled));
            return;
        }

        showLoadingDialog();
        // Both password and confirmation are sent; by this point they are known to be equal.
        AccountApi.resetPassword(
                phone,
                newPassword,  // 新密码
                changPassWordConfirm,            // 确认密码
                verificationCode          // 验证码
        ).subscribe(new Observer<BaseHttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseHttpResult<Object> baseHttpResult) {
                loadingDialog.dismiss();
                Log.d(TAG, "resetPassword---" + baseHttpResult.toString());
                if (baseHttpResult == null) {
                    return;
                }
                if (!baseHttpResult.isSuccess()) {
                    showErrMessage(baseHttpResult.getHint());
                } else {
                    MobclickAgent.onEvent(getContext(),"event_userCenter_changePassword_success");
                    // Navigation depends on the host. From InitActivity the login fragment is
                    // shown, from UserCenterActivity the activity is finished, and any other host,
                    // or none, is only logged.
                    if (currentActivity != null) {
                        Log.d("ActivityCheck", "currentActivity类型：" + currentActivity.getClass().getName());
                        if (currentActivity instanceof InitActivity) {
                            Log.d("ActivityCheck", "进入InitActivity分支，准备切换Fragment");
                            currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_LOGIN);
                        } else if (currentActivity instanceof UserCenterActivity) {
                            Log.d("ActivityCheck", "进入UserCenterActivity分支，关闭Activity");
                            currentActivity.finish(); // 关闭当前Activity
                            currentActivity.showFragment(UserCenterFragmentConstance.MAIN_ACTIVITY_USER_CENTER);
                        } else {
                            Log.d("ActivityCheck", "currentActivity不是目标类型：" + currentActivity.getClass().getName());
                        }
                    } else {
                        Log.d("ActivityCheck", "currentActivity为空");
                    }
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
     * Reached only after a successful phone change. It reloads the user from the server so the
     * stored UserInfo carries the new number, then leaves the form by going back.
     */
    private void refreshUserInfo() {
        showLoadingDialog();
        AccountApi.refreshUserInfo().subscribe(new Observer<BaseHttpResult<UserInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseHttpResult<UserInfo> baseHttpResult) {
                loadingDialog.dismiss();
                if (baseHttpResult == null) {
                    return;
                }
                if (!baseHttpResult.isSuccess()) {
                    showErrMessage(baseHttpResult.getHint());
                } else {
                    UserInfo userInfo = baseHttpResult.getData();
                    // The session token is read from NetConfig and set on the fresh UserInfo
                    // before it is stored, so the stored user keeps this session's token whatever
                    // the response held.
                    String token = NetConfig.getInstance().getToken();
                    if (userInfo != null) {
                        userInfo.setToken(token);
                        NetConfig.getInstance().setUserInfo(userInfo);
                    }
                    if (currentActivity != null) {
                        currentActivity.backToLastFragment();
                    }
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

    // ==== 统一错误提示方法 ====
    private void showErrMessage(String message) {
        // Null messages, such as a Throwable without a message, are dropped silently; all others
        // are logged as errors and shown as a toast.
        if (message != null) {
            FsLog.e(message);
            ToastUtils.showToast(message);
        }
    }

    /**
     * One tick a second: mCountDown goes from 150 down to 0 with each value shown, and the tick
     * that takes it to -1 re-enables the button. That is 151 ticks after requestCode. The -1 left
     * behind counts as no wait for onCodeClicked and onCreateView.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            mCountDown--;
            if (mCountDown >= 0) {
                // Each shown value queues the next tick, so the chain stops as soon as
                // removeCallbacksAndMessages clears the queue.
                changeVerificationCodeButton.setText(String.format(StringUtils.getStringByApplication(R.string.resend_d_seconds), mCountDown));
                mHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                mHandler.removeCallbacksAndMessages(null);
                changeVerificationCodeButton.setEnabled(true);
                changeVerificationCodeButton.setText(R.string.get_verification_code);
            }
        }
    }

    /**
     * Created lazily once and shared by all requests. A dialog already showing is left alone,
     * which lets refreshUserInfo run under the dialog that setNewPhone opened.
     */
    private void showLoadingDialog() {
        // 检查对话框是否为空，如果是则新建一个
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(null);
        }
        // 如果对话框没有显示，就显示它
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The button is re-enabled here, when the countdown ends and when the UI is refreshed. It is
     * posted to mHandler (main looper) so the captcha and network callbacks can call it, also
     * after the fragment is detached.
     */
    private void resetGetCodeButton() {
        // Removing callbacks and messages after the reset also drops any countdown tick still
        // queued, so the button is not rewritten with a seconds label afterwards.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
              changeVerificationCodeButton.setEnabled(true);
              changeVerificationCodeButton.setText("获取验证码");
              mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    // ========== 人机认证相关方法 ==========
    /**
     * 发起人机验证
     */
    private void startCaptchaVerify(String phone) {
        // 点击后禁用按钮，防止重复点击
        changeVerificationCodeButton.setEnabled(false);
        // From here until a reset or the end of the countdown, the disabled button is what blocks
        // repeat taps, since mCountDown is still 0 while the captcha runs.
        changeVerificationCodeButton.setText("验证中..."); // 给用户提示

        // Every exit except success resets the button through resetGetCodeButton. On success the
        // button stays disabled and requestCode takes over with the countdown.
        try {
            AliComCaptchaClientUtil.getInstance().startCodeCheck(new IAliComCaptchaCheckListener() {
                @Override
                public void onCheckSuccess(boolean result, String info) {
                    if (result) {
                        // info is JSON parsed into CaptchaCallbackBean. The bean and all four of
                        // its fields must be non-null before a code request is built from them.
                        CaptchaCallbackBean callbackBean = AliComCaptchaClientUtil.getInstance().gson.fromJson(info, CaptchaCallbackBean.class);
                        if (callbackBean == null || callbackBean.getLotNumber() == null || callbackBean.getPassToken() == null || callbackBean.getGenTime() == null || callbackBean.getCaptchaOutput() == null) {
                            ToastUtils.showToast("图形验证码解析失败，请重新验证");
                            resetGetCodeButton(); // <-- 使用公共方法
                            return;
                        }

                        Log.d(TAG, "发起图形验证result : " + result +  " info : " + info);

                        // Only LOGOUT asks for a "cancellation" code; the other three modes
                        // request the "login" type.
                        String vCodeType = changeType == ChangeType.LOGOUT ? "cancellation" : "login";
                        // 构建 CaptchaBean
                        VCodeRequest.CaptchaBean captchaBean = new VCodeRequest.CaptchaBean();
                        captchaBean.setLotNumber(callbackBean.getLotNumber());
                        captchaBean.setPassToken(callbackBean.getPassToken());
                        captchaBean.setGenTime(callbackBean.getGenTime());
                        captchaBean.setCaptchaOutput(callbackBean.getCaptchaOutput());
                        // 构建 VCodeRequest
                        VCodeRequest vCodeRequest = new VCodeRequest();
                        vCodeRequest.setMobile(phone);
                        vCodeRequest.setSubSysInfoId(AliComCaptchaClientUtil.getInstance().SUB_SYS_IN_FOLD);
                        vCodeRequest.setVCodeType(vCodeType);
                        vCodeRequest.setCaptcha(captchaBean);
                        requestCode(vCodeRequest);
                        Log.d(TAG, "[requestCode2] vCodeRequest" + vCodeRequest.toString());
                    } else {
                        ToastUtils.showToast("图形验证码错误或已过期，请重新验证");
                        resetGetCodeButton();
                    }
                }

                @Override
                public void onCheckFailure(String msg) {
                    Log.d(TAG, "发起图形验证失败" + msg);
                    // Failure messages containing either cancel word or -14460 get no toast, but
                    // the button is reset in every case.
                    if (!msg.contains("取消") && !msg.contains("cancel") && !msg.contains("-14460")) {
                        ToastUtils.showToast("发起图形验证失败");
                    }
                    resetGetCodeButton();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "发起图形验证异常：" + e.getMessage());
            ToastUtils.showToast("图形验证初始化失败，请重试");
            resetGetCodeButton();
        }
    }

    /**
     * Used when the code request fails. Zeroing mCountDown lets onCodeClicked accept a new request
     * at once instead of showing the wait message.
     */
    private void stopCountDown() {
        mHandler.removeCallbacksAndMessages(null);
        mCountDown = 0;
        resetGetCodeButton();
    }

    /**
     * 屏幕方向变化适配
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Passes the new configuration on to the shared captcha client singleton.
        super.onConfigurationChanged(newConfig);
        AliComCaptchaClientUtil.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 销毁人机认证对象
     */
    @Override
    public void onDestroyView() {
        // Drops pending ticks and posted resets so none arrive for a view that is gone, and tears
        // down the captcha client config. mCountDown is kept, and onCreateView uses it to restart
        // ticking when the view returns.
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
        AliComCaptchaClientUtil.getInstance().destroyAliComCapCha4Config();
    }


    /**
     * The three watcher methods are empty, so the listeners registered in init have no effect on
     * the fields.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
