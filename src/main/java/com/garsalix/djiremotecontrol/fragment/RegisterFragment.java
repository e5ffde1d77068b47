/*
 * A registration screen that works in one of two modes, chosen by setThirdLogin. In password mode
 * it reads a nickname and a password entered twice, then registers against the phone number
 * already held in NetConfig's user info. In third-party mode it hides the password fields, shows
 * phone and verification-code inputs, and registers with the code. The mode only takes effect when
 * refreshUIByThirdLogin runs, on first view creation and each time the fragment is unhidden, which
 * also resets inputs and any running countdown. Requesting a code starts a per-second countdown
 * driven through handleMsg, and a successful registration switches the host activity to the home
 * page fragment.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telnovan.commonlib.utils.CustomHandler;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.AccountApi;
import com.telnovan.netlib.beans.BaseHttpResult;
import com.telnovan.netlib.beans.UserInfo;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.constances.FragmentConstance;
import com.garsalix.djiremotecontrol.dialog.LoadingDialog;
import com.garsalix.djiremotecontrol.utils.NumberUtil;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.fslog.FsLog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class RegisterFragment extends Fragment implements View.OnClickListener, TextWatcher, CustomHandler.HandleCallback {

    /**
     * 根 view
     */
    private View mRootView;

    // 主页活动
    private BaseActivity currentActivity = null;

    //输入框 昵称,设置密码，栈认证密码
    private EditText nicknameEdit, newPasswordEdit, newPassowrdConfirmEdit;

    //输入手机号，验证码
    private EditText phoneEdit, verificationEdit;

    //验证码布局,验证码按钮
    private ConstraintLayout verificationView;
    private TextView verificationCodeButton;

    //确定，取消
    private TextView confirmButton, cancelButton;

    //是否为第三方登录注册
    private boolean isThirdLogin = false;
    /**
     * Handler with this fragment as its callback; its what==1 messages arrive in handleMsg and
     * drive the resend countdown one second at a time.
     */
    private final CustomHandler<RegisterFragment> mHandler = new CustomHandler<>(this, this);

    /**
     * Seconds left before another code may be requested: set to 150 per request, decremented once
     * per second, and left at -1 when the countdown ends, so any value of zero or below lets a new
     * request through.
     */
    private int mCountDown; //倒计时

    private LoadingDialog loadingDialog;


    /**
     * Only stores the flag; the visible fields change on the next refreshUIByThirdLogin, so set it
     * before the view is first created or before the fragment is unhidden.
     */
    public void setThirdLogin(boolean thirdLogin) {
        isThirdLogin = thirdLogin;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, so init and its listener setup run once per
        // fragment instance; a reused view is detached from its old parent first, because a view
        // that still has a parent cannot be added to a new container.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_register_user_info, container, false);
            init(mRootView);
        } else {
            ViewParent parent = mRootView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unhiding reapplies the current mode, which also clears every input and cancels a running
        // countdown.
        if (!hidden) {
            refreshUIByThirdLogin();
        }
    }


    private void init(View view) {
        // 初始化主页活动
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity){
            currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }

        // 初始化控件
        nicknameEdit = view.findViewById(R.id.info_fragment_nickname_input);
        newPasswordEdit = view.findViewById(R.id.info_fragment_set_password_input);
        newPassowrdConfirmEdit = view.findViewById(R.id.info_fragment_set_password_confirm_input);
        phoneEdit = view.findViewById(R.id.info_fragment_phone_input);
        verificationView = view.findViewById(R.id.info_fragment_verification);
        verificationEdit = view.findViewById(R.id.info_fragment_verification_input);
        verificationCodeButton = view.findViewById(R.id.info_verification_code);
        confirmButton = view.findViewById(R.id.info_fragment_btn_confirm);
        cancelButton = view.findViewById(R.id.info_fragment_btn_cancel);

        //监听密码输入，密码修改时清空确认密码
        newPasswordEdit.addTextChangedListener(this);
        newPasswordEdit.addTextChangedListener(this);
        verificationCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        refreshUIByThirdLogin();
    }

    private void refreshUIByThirdLogin() {
        //初始化用户信息
        if (null != nicknameEdit) {
            // Prefills the nickname from the third-party nickname stored in NetConfig when there
            // is one, otherwise empties the field.
            if (EmptyUtils.isNotEmpty(NetConfig.getInstance().getWechatNickname())) {
                nicknameEdit.setText(NetConfig.getInstance().getWechatNickname());
            } else {
                nicknameEdit.setText("");
            }
        }

        //取消键显示情况
        if (null != cancelButton) {
            cancelButton.setVisibility(isThirdLogin ? View.VISIBLE : View.GONE);
            cancelButton.setOnClickListener(this);
        }

        //新密码和新密码确认的显示，第三方登录不需要密码
        if (null != newPasswordEdit) {
            // Setting the password to empty also fires afterTextChanged, which empties the
            // confirmation field as well.
            newPasswordEdit.setText("");
            newPasswordEdit.setVisibility(isThirdLogin ? View.GONE : View.VISIBLE);
        }
        if (null != newPassowrdConfirmEdit) {
            newPassowrdConfirmEdit.setText("");
            newPassowrdConfirmEdit.setVisibility(isThirdLogin ? View.GONE : View.VISIBLE);
        }

        //手机号和验证码只有第三方登录还需
        if (null != phoneEdit) {
            phoneEdit.setText("");
            phoneEdit.setVisibility(isThirdLogin ? View.VISIBLE : View.GONE);
        }
        if (null != verificationView) {
            verificationView.setVisibility(isThirdLogin ? View.VISIBLE : View.GONE);
        }
        if (null != verificationEdit) {
            verificationEdit.setText("");
        }
        if (null != verificationCodeButton) {
            // Dropping pending handler messages and zeroing the counter stops a running countdown,
            // so a new code can be requested right after a mode switch.
            mHandler.removeCallbacksAndMessages(null);
            mCountDown = 0;
            verificationCodeButton.setText(R.string.get_verification_code);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm dispatches by mode; cancel, visible only in third-party mode, returns to the
        // login fragment.
        if (v.getId() == R.id.info_verification_code) {
            onCodeClicked();
        } else if (v.getId() == R.id.info_fragment_btn_confirm) {
            if (isThirdLogin) {
                thirdRegisterByPhone();
            } else {
                submitUserInfomation();
            }
        } else if (v.getId() == R.id.info_fragment_btn_cancel) {
            if (null != currentActivity) {
                currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_LOGIN);
            }
        }
    }

    //登录成功返回主页
    private void loginSuccess() {
       if (null != currentActivity) {
            currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_HOME_PAGE);
        }
    }

    //获取验证码按钮监听: 判断输入手机号是否正确，逻辑跳转
    private void onCodeClicked() {
        // Checks run in order: empty, format, then countdown, so only a well-formed number outside
        // an active countdown reaches requestCode.
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.phone_number_cannot_be_empty));
        } else if (!NumberUtil.isPhoneNo(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_input_valid_mobile_phone_number));
        } else if (mCountDown > 0) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_request_verification_code_later));
        } else {
            requestCode(phone);
        }
    }

    //请求验证码，计时器逻辑
    private void requestCode(String mobilePhone) {
        // The countdown starts before the network call and is not reset if the request fails.
        // Starting at 150, the button shows 150, then 149 a second later and so on down to 0, and
        // the tick after that restores the default label.
        mCountDown = 150;
        verificationCodeButton.setText(String.format(StringUtils.getStringByApplication(R.string.resend_d_seconds), mCountDown));
        mHandler.sendEmptyMessageDelayed(1, 1000L);
        AccountApi.getVerificationCode(mobilePhone).subscribe(new Observer<BaseHttpResult<Object>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull BaseHttpResult<Object> objectBaseHttpResult) {
                // A failed result only shows its hint; a successful one needs no handling because
                // the countdown is already running.
                if (null == objectBaseHttpResult) {
                    return;
                }
                if (!objectBaseHttpResult.isSuccess()) {
                    showErrMessage(objectBaseHttpResult.getHint());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (null != e) {
                    showErrMessage(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // 第三方登录通过手机号完成注册
    private void thirdRegisterByPhone() {
        // Every field is checked before the loading dialog opens; the first failing check shows
        // its message and stops the submit.
        String nickname = nicknameEdit.getText().toString();
        if (nickname.length() == 0) {
            showErrMessage(StringUtils.getStringByApplication(R.string.info_fragment_nickname_not_null));
            return;
        }
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.phone_number_cannot_be_empty));
            return;
        }
        if (!NumberUtil.isPhoneNo(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_input_valid_mobile_phone_number));
            return;
        }
        String code = verificationEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.verification_code_must_be_filled));
            return;
        }
        showLoadingDialog();
        AccountApi.registerByThird("weixin", code, phone, nickname).subscribe(new Observer<BaseHttpResult<UserInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseHttpResult<UserInfo> userInfoBaseHttpResult) {
                // The dialog is dismissed first in both onNext and onError, before any null check
                // or message.
                loadingDialog.dismiss();
                if (null == userInfoBaseHttpResult) {
                    return;
                }
                // On success the returned user info is stored in NetConfig before navigating home,
                // so later screens read the registered user; a success without data is reported as
                // a parse error.
                if (userInfoBaseHttpResult.isSuccess()) {
                    UserInfo userInfo = userInfoBaseHttpResult.getData();
                    if (null != userInfo) {
                        NetConfig.getInstance().setUserInfo(userInfo);
                        loginSuccess();
                    } else {
                        showErrMessage(StringUtils.getStringByApplication(R.string.error_occur_when_parse_user_info));
                    }
                } else {
                    showErrMessage(userInfoBaseHttpResult.getHint());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                loadingDialog.dismiss();
                if (null != e) {
                    showErrMessage(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //提交设置密码信息
    private void submitUserInfomation() {
        String nickname = nicknameEdit.getText().toString();
        if (nickname.length() == 0) {
            showErrMessage(StringUtils.getStringByApplication(R.string.info_fragment_nickname_not_null));
            return;
        }

        String password = newPasswordEdit.getText().toString();
        int plen = password.length();
        // Length must be 6 to 20 characters inclusive: 5 is rejected, 6 and 20 are accepted, 21 is
        // rejected.
        if (plen == 0) {
            showErrMessage(StringUtils.getStringByApplication(R.string.login_fragment_edit_hint_input_password));
            return;
        } else if (plen < 6 || plen > 20) {
            showErrMessage(StringUtils.getStringByApplication(R.string.can_only_contain_a_combination_of_numbers_and_letters_6_20_digits_in_length));
            return;
        }

        String passwordAgain = newPassowrdConfirmEdit.getText().toString();
        if (passwordAgain.length() == 0) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_enter_confirm_password));
            return;
        }

        // Compared with equals only after both fields are known to be non-empty, so a mismatch
        // message never covers an empty confirmation.
        if (!passwordAgain.equals(password)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.the_two_passwords_entered_are_inconsistent_please_re_enter));
            return;
        }

        // 密码格式正确,可以提交
        UserInfo userInfo = NetConfig.getInstance().getUserInfo();
        String mobilePhone = userInfo.getMobilePhone();
        showLoadingDialog();
        AccountApi.registerByUserInfo(mobilePhone, nickname, password).subscribe(new Observer<BaseHttpResult<Object>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseHttpResult<Object> objectBaseHttpResult) {
                loadingDialog.dismiss();
                if (null == objectBaseHttpResult) {
                    return;
                }
                // Success goes straight to the home page without storing any returned data;
                // failure shows the server hint.
                if (objectBaseHttpResult.isSuccess()) {
                    loginSuccess();
                } else {
                    showErrMessage(objectBaseHttpResult.getHint());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                loadingDialog.dismiss();
                if (null != e) {
                    showErrMessage(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Null messages are ignored; any other message is both logged as an error and shown as a
     * toast.
     */
    private void showErrMessage(String errMsg) {
        if (null != errMsg) {
            FsLog.e(errMsg);
            ToastUtils.showToast(errMsg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Clears only a non-empty confirmation; this runs on every password edit, including
            // the programmatic clear in refreshUIByThirdLogin.
            if (!newPassowrdConfirmEdit.getText().toString().isEmpty()) {
                newPassowrdConfirmEdit.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleMsg(Message msg) {
        // Each tick decrements first, so the label reads 149 one second after requestCode shows
        // 150; ticks reschedule while the value is 0 or more, and at -1 pending messages are
        // removed and the default label restored.
        if (msg.what == 1) {
            --mCountDown;
            if (mCountDown >= 0) {
                verificationCodeButton.setText(String.format(StringUtils.getStringByApplication(R.string.resend_d_seconds), mCountDown));
                mHandler.sendEmptyMessageDelayed(1, 1000L);
            } else {
                mHandler.removeCallbacksAndMessages(null);
                verificationCodeButton.setText(R.string.get_verification_code);
            }
        }
    }

    /**
     * 显示对话框
     */
    private void showLoadingDialog() {
        // The dialog is created once and reused; the isShowing check stops a second submit from
        // showing it again.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(null);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
