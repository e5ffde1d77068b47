/*
 * Presents a login screen where the user signs in with phone plus SMS code, phone plus password,
 * or WeChat authorization, then moves on through the hosting BaseActivity. A segmented control
 * switches between the code and password modes through changeLoginTypeUI, which shows the matching
 * inputs and records the mode in showPassword. Requesting an SMS code first runs a slider captcha,
 * then builds a VCodeRequest from its result, validates the phone and starts a per-second
 * countdown on mHandler while AccountApi sends the request. Each login call shows a loading dialog
 * and, on success, either stores the returned UserInfo in NetConfig and opens the home page or
 * opens a registration page. The agreement checkbox state in isChecked must be true before the
 * login or WeChat buttons do anything.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telnovan.commonlib.utils.CustomHandler;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.AccountApi;
import com.telnovan.netlib.beans.BaseHttpResult;
import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.beans.CaptchaCallbackBean;
import com.telnovan.netlib.beans.UserInfo;
import com.telnovan.netlib.beans.VCodeRequest;
import com.telnovan.netlib.utils.ConfigUtil;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.activity.MyApplication;
import com.garsalix.djiremotecontrol.callback.IAliComCaptchaCheckListener;
import com.garsalix.djiremotecontrol.constances.FragmentConstance;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.dialog.AgreementDialog;
import com.garsalix.djiremotecontrol.dialog.LoadingDialog;
import com.garsalix.djiremotecontrol.permission.SdkKeyConfig;
import com.garsalix.djiremotecontrol.utils.AliComCaptchaClientUtil;
import com.garsalix.djiremotecontrol.utils.NumberUtil;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.djiremotecontrol.utils.dj.GeneralUtils;
import com.garsalix.fslog.FsLog;
import com.tencent.mm.opensdk.utils.Log;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener;

/**
 * Countdown ticks in this class are posted to mHandler and handled by its own handleMessage;
 * handleMsg below is reached only by callers that use it through the CustomHandler.HandleCallback
 * interface.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, CustomHandler.HandleCallback {
    private static final String TAG = "LoginFragment";
    private TextView mTvLoginVerificationCode;
    private EditText mVerificationEdit;
    private EditText mPhoneEdit;
    private EditText mEtSetPasswordInput;
    private TextView forgetPasswordButton;
    private TextView debugButton;
    private LoadingDialog loadingDialog;
    private ImageView mIvAllowAgreement;
    /**
     * Agreement checkbox state; it starts false on every new instance, and both login buttons stop
     * with an error toast while it is false.
     */
    private boolean isChecked = false;
    private AgreementDialog agreementDialog;
    private ConstraintLayout verificationBgView;
    /**
     * Seconds left before another SMS code may be requested: requestCodeV2 sets it to 150, each
     * handled tick lowers it, stopCountDown zeroes it, and any value above zero blocks
     * onCodeClicked and makes onCreateView resume ticking.
     */
    private int mCountDown;
    /**
     * True while the password inputs are shown; only changeLoginTypeUI writes it, and the login
     * button reads it to choose between code and password login.
     */
    private boolean showPassword;
    /**
     * Inflated once and reused when the fragment's view is recreated, so typed text and the widget
     * fields set in initView stay valid.
     */
    private View mRootView;
    /**
     * Set in init only when ContextHolder's current activity is a BaseActivity; while it is null
     * every page switch in this class is silently skipped.
     */
    private BaseActivity currentActivity = null;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires the layout; later calls detach the cached view
        // from its old parent first, since a View can have just one parent and the framework
        // throws if a view that already has a parent is added elsewhere.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_login, container, false);
            init(mRootView);
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mRootView);
            }
            // Ticks dropped with the previous view resume so the countdown can run out.
            if (mCountDown > 0) {
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The captcha client is set up with the hosting activity before the view exists; the code
        // button sets it up again before each check, as other pages destroy it when they go.
        AliComCaptchaClientUtil.getInstance().initCaptchaClient(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again after being hidden, and only when SdkKeyConfig
        // still reports that the agreement must be shown.
        if (!hidden) {
            if (SdkKeyConfig.getInstance().isNeedShowAgree()) {
                // Exceptions thrown anywhere in this block are caught and ignored, so a dialog
                // that could not be built or shown leaves the page unchanged.
                try {
                    // The dialog is built once and reused: confirming initializes every SDK
                    // against the application, and cancelling unticks the agreement box.
                    if (agreementDialog == null) {
                        if (currentActivity != null) {
                            agreementDialog = new AgreementDialog(currentActivity).setConfirmListener(() -> {
                                SdkKeyConfig.getInstance().initAllSDK(MyApplication.getApplication());
                            }).setCancelListener(() -> {
                                isChecked = false;
                                mIvAllowAgreement.setImageResource(isChecked ? R.drawable.ic_login_cb_true : R.drawable.ic_login_cb_false);
                            });
                        }
                    }
                    // The preference flag is written right after show, so after one display on an
                    // install later visibility changes skip the dialog; a dialog already on screen
                    // is not shown twice.
                    if (!agreementDialog.isShowing()) {
                        if (!SpUtil.getBool("isShowAgreement", false)) {
                            agreementDialog.show();
                            SpUtil.putBool("isShowAgreement", true);//只在安装后显示一次
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * currentActivity is captured before initView so the click listeners wired there can navigate,
     * then the page starts in code mode.
     */
    private void init(View view) {
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }
        initView(view);
        changeLoginTypeUI(false);
    }

    private void initView(View view) {
        SegmentedControl mSegView = view.findViewById(R.id.login_segment_view);
        // Segment 0 is the code-login column, matching the changeLoginTypeUI(false) call that init
        // makes next.
        mSegView.setSelectedSegment(0);
        mPhoneEdit = view.findViewById(R.id.login_fragment_phone_input);
        verificationBgView = view.findViewById(R.id.login_fragment_verification_view);
        mVerificationEdit = view.findViewById(R.id.login_fragment_verification_input);
        mTvLoginVerificationCode = view.findViewById(R.id.tv_login_verification_code);
        mEtSetPasswordInput = view.findViewById(R.id.et_set_password_input);
        forgetPasswordButton = view.findViewById(R.id.login_forget_password);
        TextView mBtnLogin = view.findViewById(R.id.login_fragment_btn_login);
        ImageView mBtnWechat = view.findViewById(R.id.login_wechat_button);
        mIvAllowAgreement = view.findViewById(R.id.login_fragment_allow_agreement_icon);
        LinearLayout mAllowAgreementLl = view.findViewById(R.id.login_fragment_allow_agreement_ll);
        TextView mTvUserAgreement = view.findViewById(R.id.login_fragment_user_agreement);
        TextView mTvPrivacyPolicy = view.findViewById(R.id.login_fragment_privacy_policy);
        debugButton = view.findViewById(R.id.login_unregistered_prompt);
        mTvLoginVerificationCode.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnWechat.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);
        mAllowAgreementLl.setOnClickListener(this);
        debugButton.setOnClickListener(this);
        // The mode is changed only when the tapped column differs from the current one, because
        // changeLoginTypeUI clears the incoming input and tapping the active segment would
        // otherwise wipe what the user typed.
        mSegView.addOnSegmentClickListener(new OnSegmentClickListener() {
            @Override
            public void onSegmentClick(SegmentViewHolder segmentViewHolder) {
                if (segmentViewHolder.getColumn() == 0) {
                    //验证码登录
                    MobclickAgent.onEvent(getActivity(), "event_login_verificationCode");
                    if (showPassword) {
                        changeLoginTypeUI(false);
                    }
                } else {
                    MobclickAgent.onEvent(getContext(), "event_login_password");
                    if (!showPassword) {
                        changeLoginTypeUI(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String phoneNumber;
        // Clicks are dispatched by view id; every branch returns early with a toast when its
        // checks fail.
        int viewId = v.getId();
        if (viewId == R.id.tv_login_verification_code) {//点击发送验证码
            // Only emptiness is checked before the captcha; the number format is checked later in
            // onCodeClicked.
            phoneNumber = mPhoneEdit.getText().toString();
            if (phoneNumber.isEmpty()) {
                ToastUtils.showToast("请输入正确的手机号码！");
                return;
            }

            AliComCaptchaClientUtil.getInstance().initCaptchaClient(getActivity());
            //启动滑动验证码验证
            AliComCaptchaClientUtil.getInstance().startCodeCheck(new IAliComCaptchaCheckListener() {
                @Override
                public void onCheckSuccess(boolean result, String resultInfo) {
                    Log.d(TAG, "onCheckSuccess ,result " + result + " resultInfo: " + resultInfo);

                    CaptchaCallbackBean bean = AliComCaptchaClientUtil.getInstance().gson.fromJson(resultInfo, CaptchaCallbackBean.class);
                    // The parse check runs before the result flag is read, so an unparsable
                    // payload reports a parse error even when result is false.
                    if (bean == null || bean.getLotNumber() == null || bean.getPassToken() == null ||
                            bean.getGenTime() == null || bean.getCaptchaOutput() == null) {
                        ToastUtils.showToast("图形验证码解析失败，请重新验证");
                        return;
                    }

                    if (result) {
                        VCodeRequest.CaptchaBean captcha = new VCodeRequest.CaptchaBean();
                        captcha.setLotNumber(bean.getLotNumber());
                        captcha.setPassToken(bean.getPassToken());
                        captcha.setGenTime(bean.getGenTime());
                        captcha.setCaptchaOutput(bean.getCaptchaOutput());

                        VCodeRequest request = new VCodeRequest();
                        // phoneNumber is the text captured when the button was tapped, while
                        // onCodeClicked re-reads the field's current text, so both must be
                        // non-empty for a request to go out.
                        request.setMobile(phoneNumber);
                        request.setSubSysInfoId(AliComCaptchaClientUtil.getInstance().SUB_SYS_IN_FOLD);
                        request.setVCodeType("login");
                        request.setCaptcha(captcha);

                        onCodeClicked(request);
                    } else {
                        ToastUtils.showToast("图形验证码验证失败，请重试");
                    }
                }

                @Override
                public void onCheckFailure(String errorMsg) {
                    Log.d(TAG, "onCheckFailure ,msg " + errorMsg);
                    ToastUtils.showToast("图形验证码验证失败，请重试");
                }
            });
        } else if (viewId == R.id.login_forget_password) {
            MobclickAgent.onEvent(getContext(), "event_login_forgetPassword");
            if (currentActivity != null) {
                //找回密码页面
                currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_FORGET_PASSWORD);
            }
        } else if (viewId == R.id.login_fragment_btn_login) {
            // Taps that GeneralUtils reports as repeated within the two-second window are dropped
            // before the agreement check, so a double tap sends one login request.
            if (GeneralUtils.isFastDoubleClick(2)) {
                FsLog.d("按钮2秒内重复点击");
                return;
            }
            if (!isChecked) {//如果没有勾选同意协议
                showErrMessage(StringUtils.getStringByApplication(R.string.please_agree_and_accept_the_panoramic_use_registration_agreement));
                return;
            }
            // showPassword chooses the validator; each validator reads the phone field plus the
            // field for its own mode.
            if (!showPassword) {//验证码登录
                onSendClickedByVerificationCode();
            } else {
                onSendClickedByPassword();
            }
        } else if (viewId == R.id.login_wechat_button) {
            if (GeneralUtils.isFastDoubleClick(2)) {
                FsLog.d("按钮2秒内重复点击");
                return;
            }
            if (!isChecked) {//如果没有勾选同意协议
                showErrMessage(StringUtils.getStringByApplication(R.string.please_agree_and_accept_the_panoramic_use_registration_agreement));
                return;
            }
            MobclickAgent.onEvent(getContext(), "event_login_wx");
            wechatLoginAction();
        } else if (viewId == R.id.login_fragment_allow_agreement_ll) {
            // Ticking the box initializes all SDKs each time; unticking only changes the icon and
            // leaves them initialized.
            isChecked = !isChecked;
            if (isChecked) {
                SdkKeyConfig.getInstance().initAllSDK(MyApplication.getApplication());
            }
            mIvAllowAgreement.setImageResource(isChecked ? R.drawable.ic_login_cb_true : R.drawable.ic_login_cb_false);
        } else if (viewId == R.id.login_fragment_user_agreement) {
            MobclickAgent.onEvent(getContext(), "event_agreement_user");
            if (currentActivity != null) {
                currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_USER_AGREEMENT);
            }
        } else if (viewId == R.id.login_fragment_privacy_policy) {
            if (currentActivity != null) {
                currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_PRIVACY);
            }
            MobclickAgent.onEvent(getContext(), "event_agreement_private");
        } else if (viewId == R.id.login_unregistered_prompt) {
            // The debug handler runs only when ConfigUtil reports net type 1; for any other value
            // the label does nothing when tapped.
            if (ConfigUtil.getNetType() == 1) {
                DebugManager.getInstance().handleDebugClick(ContextHolder.getCurrentActivity());
            }
        }
    }

    private void loginSuccess() {
        if (currentActivity != null) {
            currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_HOME_PAGE);
        }
    }

    /**
     * A null message is dropped without logging or a toast, which covers server hints or
     * throwables that carry no text.
     */
    private void showErrMessage(String msg) {
        if (msg != null) {
            FsLog.e(msg);
            ToastUtils.showToast(msg);
        }
    }


    /**
     * 切换验证码登录和密码登录的界面
     *
     * @param isShowPassword
     */
    private void changeLoginTypeUI(boolean isShowPassword) {
        // The mode is stored before the view updates, so it stays correct even when an exception
        // is caught and logged below.
        this.showPassword = isShowPassword;
        try {
            if (isShowPassword) {
                // Entering a mode clears only that mode's own field; the phone number is kept
                // across switches.
                mEtSetPasswordInput.setText("");
                mEtSetPasswordInput.setVisibility(View.VISIBLE);
                forgetPasswordButton.setVisibility(View.VISIBLE);
                debugButton.setVisibility(View.INVISIBLE);
                verificationBgView.setVisibility(View.GONE);
            } else {
                mVerificationEdit.setText("");
                verificationBgView.setVisibility(View.VISIBLE);
                mEtSetPasswordInput.setVisibility(View.GONE);
                forgetPasswordButton.setVisibility(View.GONE);
                debugButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            FsLog.e(e.toString());
        }
    }

    /**
     * Only emptiness is checked here; unlike the SMS request path, the phone format is left to the
     * server.
     */
    private void onSendClickedByVerificationCode() {
        String phone = mPhoneEdit.getText().toString();//手机号码
        String verificationCode = mVerificationEdit.getText().toString();//验证码

        if (TextUtils.isEmpty(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.phone_number_cannot_be_empty));
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.verification_code_must_be_filled));
            return;
        }
        loginByVerificationCode(phone, verificationCode);
    }

    private void onSendClickedByPassword() {
        String phone = mPhoneEdit.getText().toString();//手机号码
        // verificationCode holds the password field's text in this method and is passed to
        // loginByPassword as the password.
        String verificationCode = mEtSetPasswordInput.getText().toString();//密码

        if (TextUtils.isEmpty(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.phone_number_cannot_be_empty));
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.login_fragment_edit_hint_input_password));
            return;
        }
        loginByPassword(phone, verificationCode);
    }

    private void wechatLoginAction() {
        // isNeedAuthOnGetUserInfo is set on the config, which is applied to the API only after the
        // WeChat install check passes.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo = true;
        UMShareAPI umShareAPI = UMShareAPI.get(ContextHolder.getCurrentActivity());
        if (!umShareAPI.isInstall(ContextHolder.getCurrentActivity(), SHARE_MEDIA.WEIXIN)) {
            showErrMessage("您尚未安装微信，无法使用微信登录");
            return;
        }
        umShareAPI.setShareConfig(config);
        // getPlatformInfo reports asynchronously through this listener; only onComplete can lead
        // to a login request.
        umShareAPI.getPlatformInfo(ContextHolder.getCurrentActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                // Results from other platforms are ignored; accessToken, openid and unionid must
                // all be non-empty, while name is stored in NetConfig even when missing.
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    String accessToken = data.get("accessToken");
                    String openId = data.get("openid");
                    String unionId = data.get("unionid");
                    String userName = data.get("name");
                    if (EmptyUtils.isNotEmpty(accessToken) && EmptyUtils.isNotEmpty(openId) && EmptyUtils.isNotEmpty(unionId)) {
                        NetConfig.getInstance().setAccessToken(accessToken);
                        NetConfig.getInstance().setOpenId(openId);
                        NetConfig.getInstance().setUnionId(unionId);
                        NetConfig.getInstance().setWechatNickname(userName);
                        // loginByWechat sends only the platform name, so it depends on the
                        // NetConfig values stored just above.
                        loginByWechat();
                    } else {
                        showErrMessage("未获取到微信授权，请重试");
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors that carry no throwable show nothing to the user.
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
     * Runs after a passed captcha and applies the full checks in order: empty phone, phone format
     * from NumberUtil.isPhoneNo, then the countdown guard.
     */
    private void onCodeClicked(VCodeRequest request) {
        String phone = mPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.phone_number_cannot_be_empty));
            return;
        }
        if (!NumberUtil.isPhoneNo(phone)) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_input_valid_mobile_phone_number));
            return;
        }
        // A countdown above zero means an earlier code request is still in its wait period, so the
        // new request is refused with a toast.
        if (mCountDown > 0) {
            showErrMessage(StringUtils.getStringByApplication(R.string.please_request_verification_code_later));
        } else {
            requestCodeV2(request);
        }
    }


    /**
     * 请求短信验证码
     *
     * @param request
     */
    private void requestCodeV2(VCodeRequest request) {
        // 立即启动倒计时，倒计时结束后才可重新获取
        mHandler.removeCallbacksAndMessages(null);
        // Pending ticks are cleared first so two chains of delayed messages cannot both run; the
        // count then starts at 150 and each tick handled by mHandler lowers it by one, for example
        // 150 shown now, 149 after one second and so on until it reaches 0.
        mCountDown = 150;
        mTvLoginVerificationCode.setText(String.format(StringUtils.getStringByApplication(R.string.resend_d_seconds), mCountDown));
        // The button stays disabled until resetGetCodeButton enables it again, which stops further
        // requests during the countdown.
        mTvLoginVerificationCode.setEnabled(false);

        mHandler.sendEmptyMessageDelayed(0, 1000);

        AccountApi.getV2Code(request).subscribe(new Consumer<BaseModel>() {
            @Override
            public void accept(BaseModel model) throws Throwable {
                // These callbacks may run off the main thread; stopCountDown posts the button
                // reset to mHandler (main looper) for that reason.
                if (model.isResponseOk()) {
                    // On success the countdown keeps running, so the user still waits the full
                    // period before asking for another code.
                    android.util.Log.d("[requestCodeV2]", "验证码请求成功" + model);
                    ToastUtils.showToast("验证码请求成功");
                } else {
                    android.util.Log.d("[requestCodeV2]", "验证码请求失败");
                    //出错了，停止倒计时并重置按钮
                    stopCountDown();
                    ToastUtils.showToast("验证码请求失败：" + model.getHint());
                }
            }
        }, throwable -> {
            android.util.Log.d(TAG, "验证码请求异常：" + (throwable != null ? throwable.getMessage() : "未知异常"));
            //出错了，停止倒计时并重置按钮
            stopCountDown();
            ToastUtils.showToast("系统异常，请稍后重试");
        });
    }

    /**
     * The loading dialog is shown before subscribing and dismissed first in both onNext and
     * onError; the result is read from BaseHttpResult, and hints from failed results are shown as
     * toasts.
     */
    private void loginByVerificationCode(String phone, String verificationCode) {
        showLoadingDialog();
        AccountApi.loginByVerificationCode(phone, verificationCode).subscribe(new Observer<BaseHttpResult<UserInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull BaseHttpResult<UserInfo> baseHttpResult) {
                loadingDialog.dismiss();
                if (baseHttpResult != null) {
                    if (baseHttpResult.isSuccess()) {
                        clearInput();
                        UserInfo result = baseHttpResult.getData();
                        if (result != null) {
                            NetConfig.getInstance().setUserInfo(result);
                            // UserInfo is stored before branching; a false register flag opens the
                            // home page and a true one opens the user-info registration page.
                            if (!result.isRegisterFlag()) {
                                loginSuccess();
                            } else {
                                if (currentActivity != null) {
                                    currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_REGISTER_USER_INFO);
                                }
                            }
                        } else {
                            showErrMessage(StringUtils.getStringByApplication(R.string.error_occur_when_parse_user_info));
                        }
                    } else {
                        showErrMessage(baseHttpResult.getHint());
                    }
                } else {
                    showErrMessage(StringUtils.getStringByApplication(R.string.error_occur_when_parse_user_info));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The throwable's message is shown as-is, and nothing is shown when that message
                // is null.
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
     * Follows the same flow as code login, except that every successful result carrying data goes
     * straight to the home page with no registration branch.
     */
    private void loginByPassword(String phone, String password) {
        showLoadingDialog();
        AccountApi.loginByPassword(phone, password).subscribe(new Observer<BaseHttpResult<UserInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull BaseHttpResult<UserInfo> baseHttpResult) {
                loadingDialog.dismiss();
                if (baseHttpResult != null) {
                    if (baseHttpResult.isSuccess()) {
                        clearInput();
                        UserInfo result = baseHttpResult.getData();
                        if (result != null) {
                            NetConfig.getInstance().setUserInfo(result);
                            loginSuccess();
                        } else {
                            showErrMessage(StringUtils.getStringByApplication(R.string.error_occur_when_parse_user_info));
                        }
                    } else {
                        showErrMessage(baseHttpResult.getHint());
                    }
                } else {
                    showErrMessage(StringUtils.getStringByApplication(R.string.error_occur_when_parse_user_info));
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

    /**
     * Public entry for the WeChat login request; it relies on the WeChat tokens that
     * wechatLoginAction stored in NetConfig beforehand.
     */
    public void loginByWechat() {
        showLoadingDialog();
        AccountApi.loginByThird("weixin").subscribe(new Observer<BaseHttpResult<UserInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull BaseHttpResult<UserInfo> baseHttpResult) {
                loadingDialog.dismiss();
                if (baseHttpResult != null) {
                    if (baseHttpResult.isSuccess()) {
                        // When the inter message equals "301" the third-party registration page
                        // opens and no UserInfo is stored; any other value is handled as a normal
                        // login that needs data.
                        String interCode = baseHttpResult.getInterMsg();
                        if (interCode.equals("301")) {
                            if (currentActivity != null) {
                                currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_REGISTER_THIRD_INFO);
                            }
                        } else {//正常登录成功，记录用户信息
                            UserInfo result = baseHttpResult.getData();
                            if (result != null) {
                                NetConfig.getInstance().setUserInfo(result);
                                loginSuccess();
                            } else {
                                showErrMessage(StringUtils.getStringByApplication(R.string.error_occur_when_parse_user_info));
                            }
                        }
                    } else {
                        showErrMessage(baseHttpResult.getHint());
                    }
                } else {
                    showErrMessage(StringUtils.getStringByApplication(R.string.error_occur_when_parse_user_info));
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

    /**
     * For what 1 the count drops and the next what 1 tick is scheduled until it goes below zero;
     * from 2 it shows 1 then 0, and the following tick clears messages and restores the label. For
     * what 2 the agreement box toggles as the agreement row does.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            mCountDown--;
            if (mCountDown >= 0) {
                mTvLoginVerificationCode.setText(String.format(StringUtils.getStringByApplication(R.string.resend_d_seconds), mCountDown));
                mHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                mHandler.removeCallbacksAndMessages(null);
                mTvLoginVerificationCode.setText(R.string.get_verification_code);
            }
        } else if (msg.what == 2) {//切换同意协议的勾选状态
            isChecked = !isChecked;
            if (isChecked) {
                SdkKeyConfig.getInstance().initAllSDK(MyApplication.getApplication());
            }
            mIvAllowAgreement.setImageResource(isChecked ? R.drawable.ic_login_cb_true : R.drawable.ic_login_cb_false);
        }
    }


    /**
     * Called only after a successful code or password login, so a failed attempt keeps what the
     * user typed.
     */
    private void clearInput() {
        mPhoneEdit.setText("");
        mVerificationEdit.setText("");
        mEtSetPasswordInput.setText("");
    }


    @Override
    public void onDestroyView() {
        // Pending ticks are removed so none touch a view that is being torn down, while mCountDown
        // is kept for onCreateView to resume; the captcha config is destroyed here, which is why
        // the code button initializes the client again.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);

        AliComCaptchaClientUtil.getInstance().destroyAliComCapCha4Config();
    }

    /**
     * The dialog is built once and reused by all three login calls, and it is never shown twice at
     * the same time.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(null);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 重置获取验证码按钮
     */
    private void resetGetCodeButton() {
        // The view updates are posted to mHandler's looper so they run there even when a network
        // callback calls this from another thread; the removal inside run also drops ticks queued
        // before the post ran.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTvLoginVerificationCode.setEnabled(true);
                mTvLoginVerificationCode.setText("获取验证码");
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    // 停止倒计时和删除所有消息，并调用更新一下按钮状态
    private void stopCountDown() {
        // Zeroing the count lets onCodeClicked accept a new request at once and stops onCreateView
        // from resuming ticks.
        mHandler.removeCallbacksAndMessages(null);
        mCountDown = 0;
        resetGetCodeButton();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Configuration changes are forwarded so the captcha utility can adjust its own state.
        super.onConfigurationChanged(newConfig);

        // 将配置变更传递给工具类处理
        AliComCaptchaClientUtil.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the fragment; every message is treated as a tick, and when mCountDown is already
     * zero or below, a tick only resets the button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mCountDown <= 0) {
                resetGetCodeButton();
                return;
            }
            mCountDown--;
            // Reaching zero resets the button right away instead of showing a zero-second label,
            // for example a count of 1 drops to 0 and the button becomes usable again.
            if (mCountDown > 0) {
                mTvLoginVerificationCode.setText("重新发送(" + mCountDown + "秒)");
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                resetGetCodeButton();
            }

            // A what-2 message goes through the countdown steps above first and then toggles the
            // agreement box, initializing the SDKs when it becomes ticked.
            if (msg.what == 2) {//切换同意协议的勾选状态
                isChecked = !isChecked;
                if (isChecked) {
                    SdkKeyConfig.getInstance().initAllSDK(MyApplication.getApplication());
                }
                mIvAllowAgreement.setImageResource(isChecked ? R.drawable.ic_login_cb_true : R.drawable.ic_login_cb_false);
            }
        }
    };
}
