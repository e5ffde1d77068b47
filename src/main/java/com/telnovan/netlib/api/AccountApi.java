/*
 * Exposes the backend's account endpoints as static methods. Each method builds a request body and
 * calls one Retrofit service proxy. The returned Observable does the network work on the io
 * scheduler. Request data comes from three places: the caller's arguments, the subsystem id in
 * NetLocalConfig, and NetConfig. For loginByThird, registerByThird and bindUserByThird, NetConfig
 * must already hold the third-party authorization values when the method is called. Most responses
 * are BaseHttpResult wrappers; getV2Code is the only one here that returns BaseModel.
 */
package com.telnovan.netlib.api;

import android.os.Build;

import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.beans.BaseHttpResult;
import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.beans.UserInfo;
import com.telnovan.netlib.beans.VCodeRequest;
import com.telnovan.netlib.beans.login.LoginBean;
import com.telnovan.netlib.beans.login.ThirdBindInfoBean;
import com.telnovan.netlib.beans.login.ThirdLoginBean;
import com.telnovan.netlib.constances.NetLocalConfig;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 账号相关接口：验证码、登录、注册、密码、手机号、注销、昵称、第三方（微信）绑定。
 * 每个方法返回冷 Observable，订阅时才发请求；结果在主线程回调。
 */
public class AccountApi extends BaseApi {

    /**
     * Created once, when the class is initialised, from BaseApi's Retrofit; every method in this
     * class sends its request through this single proxy.
     */
    protected static final AccountService service = getRetrofit().create(AccountService.class);

    // 获取短信验证码（需人机验证结果）
    public static Observable<BaseModel> getV2Code(VCodeRequest request) {
        // subscribeOn moves the call onto the io pool no matter where it sits in the chain, while
        // observeOn sends emissions to the main thread; each method below repeats this pattern.
        return service.getV2Code(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 获取短信验证码（第三方登录绑定手机号时使用）
    public static Observable<BaseHttpResult<Object>> getVerificationCode(String mobilePhone) {
        return service.getVerificationCode(mobilePhone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 手机号 + 短信验证码登录
    public static Observable<BaseHttpResult<UserInfo>> loginByVerificationCode(String mobilePhone, String verificationCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("verificationCode", verificationCode);
        // The subsystem id is read from NetLocalConfig each time the method runs, so a later
        // change to it affects only requests built afterwards.
        params.put("subSysInfoId", NetLocalConfig.getInstance().getSubSysInfoId());
        return service.loginByVerificationCode(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 手机号 + 密码登录
    public static Observable<BaseHttpResult<UserInfo>> loginByPassword(String mobilePhone, String password) {
        // The password login sends the phone number twice, as mobilePhone and as accountName, and
        // identifies the device by a platform string and Build.MODEL.
        LoginBean loginBean = new LoginBean();
        loginBean.setLoginType("password");
        loginBean.setMobilePhone(mobilePhone);
        loginBean.setAccountName(mobilePhone);
        loginBean.setAccountPassword(password);
        loginBean.setLoginDevice("Android");
        loginBean.setMachineNo(Build.MODEL);
        loginBean.setSubSysInfoId(NetLocalConfig.getInstance().getSubSysInfoId());
        return service.loginByPassword(loginBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 第三方登录，授权信息取自 NetConfig（由授权回调写入）
    public static Observable<BaseHttpResult<UserInfo>> loginByThird(String thirdType) {
        // The body is built as soon as this method is called, not when the Observable is
        // subscribed, so NetConfig must already hold the authorization data at that point.
        return service.loginByThird(thirdLoginBean(thirdType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 第三方账号通过手机号 + 验证码完成注册（或绑定到已有账号）
    public static Observable<BaseHttpResult<UserInfo>> registerByThird(String thirdType, String verificationCode, String mobilePhone, String nickname) {
        // Starts from the shared third-party body, then replaces its nickName (taken from the
        // WeChat nickname in NetConfig) with the caller's nickname and adds the phone number and
        // code.
        ThirdLoginBean bean = thirdLoginBean(thirdType);
        bean.setVerificationCode(verificationCode);
        bean.setMobilePhone(mobilePhone);
        bean.setNickName(nickname);
        return service.registerByThird(bean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 首次验证码登录后补充昵称和密码
    public static Observable<BaseHttpResult<Object>> registerByUserInfo(String mobilePhone, String nickname, String password) {
        // Unlike the login bodies, this one carries no subsystem id or device fields.
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("nickname", nickname);
        params.put("password", password);
        return service.registerByUserInfo(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 通过短信验证码重设密码
    public static Observable<BaseHttpResult<Object>> resetPassword(String mobilePhone, String password, String confirmPassword, String verificationCode) {
        // password and confirmPassword are sent exactly as given; this method never compares them.
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("password", password);
        params.put("confirmPassword", confirmPassword);
        params.put("verificationCode", verificationCode);
        return service.resetPassword(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 更换绑定手机号（验证码发到新手机号）
    public static Observable<BaseHttpResult<Object>> changePhone(String mobilePhone, String verificationCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("verificationCode", verificationCode);
        return service.changePhone(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 注销账号
    public static Observable<BaseHttpResult<Object>> logoutUser(String mobilePhone, String verificationCode) {
        // Posts the phone number and SMS code to the account cancel endpoint; this method clears
        // no local login state itself.
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("verificationCode", verificationCode);
        return service.logoutUser(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 修改昵称
    public static Observable<BaseHttpResult<Object>> changeNickname(String nickname) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        return service.changeNickname(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 获取当前登录用户信息
    public static Observable<BaseHttpResult<UserInfo>> refreshUserInfo() {
        return service.refreshUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 获取第三方账号绑定信息
    public static Observable<BaseHttpResult<List<ThirdBindInfoBean>>> getThirdBindInfo() {
        return service.getThirdBindInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 当前账号绑定第三方账号，授权信息取自 NetConfig
    public static Observable<BaseHttpResult<UserInfo>> bindUserByThird(String thirdType) {
        return service.bindUserByThird(thirdLoginBean(thirdType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 当前账号解绑第三方账号
    public static Observable<BaseHttpResult<Object>> unbindUserByThird(String thirdType) {
        // Unbinding sends only thirdType and no authorization data from NetConfig.
        Map<String, Object> params = new HashMap<>();
        params.put("thirdType", thirdType);
        return service.unbindUserByThird(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 第三方请求体：授权回调存入 NetConfig 的 accessToken、openId、unionId 与微信昵称。
     */
    private static ThirdLoginBean thirdLoginBean(String thirdType) {
        // Each call creates a new bean, so registerByThird can override fields without touching
        // other requests; NetConfig values are copied as their getters return them, unset ones
        // included.
        NetConfig netConfig = NetConfig.getInstance();
        ThirdLoginBean bean = new ThirdLoginBean();
        bean.setLoginType("third");
        bean.setThirdType(thirdType);
        bean.setAccessToken(netConfig.getAccessToken());
        bean.setOpenId(netConfig.getOpenId());
        bean.setUnionId(netConfig.getUnionId());
        bean.setNickName(netConfig.getWechatNickname());
        bean.setLoginDevice("Android");
        bean.setMachineNo(Build.MODEL);
        bean.setSubSysInfoId(NetLocalConfig.getInstance().getSubSysInfoId());
        return bean;
    }

    /**
     * Retrofit turns each annotated method into an HTTP call; the paths are relative, so they
     * resolve against the Retrofit base URL.
     */
    private interface AccountService {

        @POST("api/account/vcode/v2")
        Observable<BaseModel> getV2Code(@Body VCodeRequest request);

        /**
         * The phone number goes in the query string here, while every POST in this service sends a
         * body.
         */
        @GET("api/account/vcode")
        Observable<BaseHttpResult<Object>> getVerificationCode(@Query("mobilePhone") String mobilePhone);

        @POST("api/account/login/code")
        Observable<BaseHttpResult<UserInfo>> loginByVerificationCode(@Body Map<String, Object> params);

        @POST("api/account/login/password")
        Observable<BaseHttpResult<UserInfo>> loginByPassword(@Body LoginBean loginBean);

        @POST("api/account/login/third")
        Observable<BaseHttpResult<UserInfo>> loginByThird(@Body ThirdLoginBean bean);

        @POST("api/account/register/third")
        Observable<BaseHttpResult<UserInfo>> registerByThird(@Body ThirdLoginBean bean);

        @POST("api/account/register/userInfo")
        Observable<BaseHttpResult<Object>> registerByUserInfo(@Body Map<String, Object> params);

        @POST("api/account/password/reset")
        Observable<BaseHttpResult<Object>> resetPassword(@Body Map<String, Object> params);

        @POST("api/account/phone/change")
        Observable<BaseHttpResult<Object>> changePhone(@Body Map<String, Object> params);

        @POST("api/account/cancel")
        Observable<BaseHttpResult<Object>> logoutUser(@Body Map<String, Object> params);

        @POST("api/account/nickname")
        Observable<BaseHttpResult<Object>> changeNickname(@Body Map<String, Object> params);

        @GET("api/account/userInfo")
        Observable<BaseHttpResult<UserInfo>> refreshUserInfo();

        @GET("api/account/third/bindInfo")
        Observable<BaseHttpResult<List<ThirdBindInfoBean>>> getThirdBindInfo();

        @POST("api/account/third/bind")
        Observable<BaseHttpResult<UserInfo>> bindUserByThird(@Body ThirdLoginBean bean);

        @POST("api/account/third/unbind")
        Observable<BaseHttpResult<Object>> unbindUserByThird(@Body Map<String, Object> params);
    }
}
