/*
 * Drives the home menu screen, which switches between a waiting-for-drone layout and a connected
 * layout and offers entry to flight control and resource upload. Other code pushes state in
 * through the public methods changeMenuUI, refreshSDKRelativeUI, serialNumberChange, nameChange
 * and djiModelChange. Most UI work is posted through connectHandler rather than run in the caller.
 * Views are looked up in init, which also runs as a posted task, so callbacks that arrive earlier
 * find null fields and skip them. The connection flag is shared through DJiConfig, and user info
 * and the token through NetConfig.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telnovan.commonlib.utils.CustomHandler;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.permission.PermissionUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.beans.UserInfo;
import com.telnovan.netlib.utils.NetUtil;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.djiremotecontrol.activity.ResourcesManageActivity;
import com.garsalix.djiremotecontrol.constances.FragmentConstance;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.djiremotecontrol.utils.dj.GeneralUtils;
import com.garsalix.fslog.FsLog;
import com.garsalix.fslog.FsLogConfig;
import com.tencent.bugly.crashreport.CrashReport;

import dji.common.product.Model;

public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * 未连接无人机布局
     */
    private ConstraintLayout mClMenuNotConnected;
    /**
     * 已连接无人机布局
     */
    private ConstraintLayout mClMenuIsConnected;

    /**
     * 人为去飞按钮区域
     */
    private ConstraintLayout mClMenuStartFly;

    /**
     * 手动上传资源
     */
    private ConstraintLayout mClMenuUploadPic;

    /**
     * Inflated once and reused across view recreations, so every view field stays bound to this
     * same tree.
     */
    private View mRootView;
    /**
     * Filled from ContextHolder, with getActivity() as a fallback in initUserPopupWindow; the cast
     * fails if the current activity is not an InitActivity.
     */
    private InitActivity activity;
    //==================控件==========================
    private TextView mSystemNameTxt;
    /**
     * 无人机名称
     */
    private TextView mUavNameTxt;

    private TextView mConnectedUavNameTxt;
    /**
     * 机器图片
     */
    private ImageView mUavImg;
    /**
     * 点击后显示的UI
     */
    private PopupWindow mUserPopupWindow;

    /**
     * 连接图片
     */
    private ImageView mConnectUavImg;

    /**
     * 连接结果
     */
    private TextView mConnectUavStatus;
    /**
     * 连接服务器结果
     */
    private TextView mConnectServerStatus;
    private ConstraintLayout mUserIconLayout;
    private TextView mTvUserName;
    /**
     * Its message callback does nothing; the handler is used only to post Runnables.
     */
    private final CustomHandler<MenuFragment> connectHandler = new CustomHandler<>(this, message -> {

    });

    /**
     * Built on the first jump to flight control and reused after that.
     */
    private Intent jump2DjiActivityIntent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the layout is inflated and init is posted, so view lookups run after
        // onCreateView has returned.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_menu, container, false);
            connectHandler.post(() -> init(mRootView));
        } else {
            // A reused root view may still be attached to the previous container; it is detached
            // first because a view with a parent cannot be added to a new one.
            ViewParent viewParent = mRootView.getParent();
            if (null != viewParent) {
                ((ViewGroup) viewParent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * 初始化操作
     *
     * @param rootView
     */
    private void init(View rootView) {
        activity = (InitActivity) ContextHolder.getCurrentActivity();
        mUavNameTxt = rootView.findViewById(R.id.menu_fragment_uav_name);
        mConnectedUavNameTxt = rootView.findViewById(R.id.menu_fragment_uav_name2);
        mUavImg = rootView.findViewById(R.id.menu_fragment_img_uav2);
        mUserIconLayout = rootView.findViewById(R.id.menu_fragment_btn_user_icon);
        mConnectUavStatus = rootView.findViewById(R.id.menu_fragment_uav_connect_message);
        mConnectUavImg = rootView.findViewById(R.id.menu_fragment_uav_connect_icon);
        mConnectServerStatus = rootView.findViewById(R.id.menu_fragment_uav_connect_server_status);

        // Every click listener is attached here, so onClick can only fire after these fields are
        // assigned; this is why onClick can call mClMenuStartFly.getId() without a null check.
        View skipBtn = rootView.findViewById(R.id.menu_fragment_skip);
        skipBtn.setOnClickListener(this);
        mUserIconLayout.setOnClickListener(this);
        rootView.findViewById(R.id.menu_fragment_uav_connect_id).setOnClickListener(this);
        // Runs before the layouts below are looked up. If no activity is found, no popup is
        // created and mSystemNameTxt stays null.
        initUserPopupWindow();

        mClMenuNotConnected = rootView.findViewById(R.id.cl_menu_not_connected);
        mClMenuIsConnected = rootView.findViewById(R.id.cl_menu_is_connected);
        mClMenuStartFly = rootView.findViewById(R.id.cl_menu_start_fly);
        mClMenuStartFly.setOnClickListener(this);

        mClMenuUploadPic = rootView.findViewById(R.id.cl_menu_upload_pic);
        mClMenuUploadPic.setOnClickListener(this);

        mTvUserName = rootView.findViewById(R.id.tv_user_name);
        // The popup exists by now, so the popup's name label is filled along with the greeting.
        getUserName();

        TextView mTvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);
        mTvUserAgreement.setOnClickListener(this);
        TextView mTvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
        mTvPrivacyPolicy.setOnClickListener(this);
    }

    /**
     * 弹出界面
     */
    private void initUserPopupWindow() {
        // Tries three sources in turn; if all are null the method returns and the user icon click
        // later shows nothing.
        if (activity == null) {
            activity = (InitActivity) ContextHolder.getCurrentActivity();
        }
        if (activity == null) {
            activity = (InitActivity) getActivity();
        }
        if (activity == null) {
            return;
        }
        View mPopupWindowView = LayoutInflater.from(activity).inflate(R.layout.homepage_fragment_user_info_popupwindow, null);
        // The popup is not focusable but is touchable and dismissible by touching outside, so the
        // screen underneath keeps input focus.
        mUserPopupWindow = new PopupWindow(mPopupWindowView, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        mUserPopupWindow.setFocusable(false);
        mUserPopupWindow.setTouchable(true);
        mUserPopupWindow.setOutsideTouchable(true);
        //中控系统名称
        mSystemNameTxt = mPopupWindowView.findViewById(R.id.menu_fragment_user_info_dialog_system_name);
        //退出登录
        mPopupWindowView.findViewById(R.id.menu_fragment_user_info_dialog_log_off_system).setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root view itself is kept in mRootView for the next onCreateView.
        connectHandler.clear();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.menu_fragment_skip) {
            // The skip button stores a "not connected" flag in DJiConfig but shows the connected
            // layout, because changeUI follows the second argument.
            changeMenuUI(false, true);
        } else if (id == R.id.menu_fragment_btn_user_icon) {
            //显示用户信息
            connectHandler.post(() -> {
                // The name is refreshed right before each display, because login data in NetConfig
                // can change while the popup is hidden; the popup drops down under the tapped
                // icon.
                getUserName();
                if (null != mUserPopupWindow) {
                    mUserPopupWindow.showAsDropDown(view);
                }
            });
        } else if(id == mClMenuStartFly.getId()){
            //针对重复点击做屏蔽的：每3秒只允许点击一次，大于3秒就可以再次点击
            //true为重复的
            if(GeneralUtils.isFastDoubleClick(1)){
                //防止出现重复的
                FsLog.d("进入设备按钮3秒内重复点击");
                // The repeat-click guard is asked with argument 1; when it reports a repeat, the
                // jump is skipped.
                return;
            }
            jump2Activity(0);
        } else if(id == mClMenuUploadPic.getId()){
            jump2Activity(1);
        } else if (id == R.id.menu_fragment_user_info_dialog_log_off_system) {
            //退出登录
            connectHandler.post(() -> {
                if (null != mUserPopupWindow && mUserPopupWindow.isShowing()) {
                    // Only the dismiss is posted; user info is cleared and the login fragment is
                    // shown at once, in the current call.
                    mUserPopupWindow.dismiss();
                }
            });
            //清除保存的用户信息
            NetConfig.getInstance().setUserInfo(null);
            if(null != activity){
                //跳转到登录界面
                activity.showFragment(FragmentConstance.MAIN_ACTIVITY_LOGIN);
            } else {
                FsLog.e("activity=null");
            }
        } else if(id == R.id.tv_user_agreement){
            if(null != activity){
                activity.showFragment(FragmentConstance.MAIN_ACTIVITY_USER_AGREEMENT);
            }
        } else if(id == R.id.tv_privacy_policy){
            if(null != activity){
                activity.showFragment(FragmentConstance.MAIN_ACTIVITY_PRIVACY);
            }
        }
    }

    /**
     * 显示用户的名字
     */
    private void getUserName() {
        // Starts as an empty string, so with no logged-in user the greeting and the crash-report
        // id are set to empty.
        String phoneId = "";
        UserInfo userInfo = NetConfig.getInstance().getUserInfo();
        if (userInfo != null) {
            phoneId = userInfo.getMobilePhone();
        }
        String showPhone = phoneId;
        if (!EmptyUtils.isEmpty(phoneId) && phoneId.length() == 11) {
            // Only 11-character numbers are masked: "12345678901" becomes "123" + "****" + "8901"
            // = "123****8901". Any other length is shown in full.
            showPhone = phoneId.substring(0, 3) + "****" + phoneId.substring(7, 11);
        }
        if(null != mSystemNameTxt){
            mSystemNameTxt.setText(phoneId);
        }
        if(null != mTvUserName){
            mTvUserName.setText("你好，" + showPhone);
        }
        //直接的用户名，没有****
        CrashReport.setUserId(phoneId);
        // The crash reporter and the log config get the unmasked number, unlike the greeting.
        FsLogConfig.setUserName(phoneId);
    }

    /**
     * 是否可以跳转
     *
     * @return
     */
    private boolean isGoToNext(int type) {
        //添加无人机判断
        if(type == 0){
            // Flight control (type 0) needs all of these: a product object, a non-empty flight
            // serial number, and the connect flag set by changeMenuUI or serialNumberChange.
            if((DJiConfig.getInstance().getDJiProduct() == null || TextUtils.isEmpty(DJiConfig.getInstance().getmFlightSerialNumber())) || !DJiConfig.getInstance().isConnect()){
                ToastUtils.showToast(StringUtils.getStringByApplication(R.string.menu_uav_not_full_connect));
                return false;
            }
        }

        // Both jump types need network and a token. A failed check shows a toast and returns
        // false, so the caller starts nothing.
        if(!NetUtil.isNetworkAvailable(ContextHolder.application())){
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.menu_net_unconnect));
            return false;
        }
        //判断token是否有效
        String token = NetConfig.getInstance().getToken();
        // The token is written to the debug log as it is.
        FsLog.d("token：" + token);
        if (TextUtils.isEmpty(token)){
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.menu_login_invalid));
            //清除记录信息，提示重新登录，跳转到登录页面
            NetConfig.getInstance().setUserInfo(null);
            // An empty token counts as an expired login: user info is cleared and the login
            // fragment is shown.
            activity.showFragment(FragmentConstance.MAIN_ACTIVITY_LOGIN);
            return false;
        }

        return true;
    }

    /**
     * isConnect sets the stored flag and the status text, while isNext alone picks the layout in
     * changeUI; the two may disagree, as with the skip button.
     */
    public void changeMenuUI(boolean isConnect, boolean isNext){
        connectHandler.post(() -> {
            // Set inside the posted task, so readers of DJiConfig still see the old value until
            // this runs.
            DJiConfig.getInstance().setConnect(isConnect);
            if(isConnect){
                //如果是有连接的
                ToastUtils.showTextMessage(mConnectUavStatus, StringUtils.getStringByApplication(R.string.menu_middle_uav_connect));
                if(null != mConnectUavImg){
                    mConnectUavImg.setImageResource(R.drawable.menu_fragment_uav_connect_middle_left_3);
                }
            } else {
                String notConnectMessage = StringUtils.getStringByApplication(R.string.menu_middle_uav_not_connect);
                ToastUtils.showTextMessage(mUavNameTxt, notConnectMessage);
                ToastUtils.showTextMessage(mConnectedUavNameTxt, notConnectMessage);
                ToastUtils.showTextMessage(mConnectUavStatus, notConnectMessage);
                if(null != mConnectUavImg){
                    mConnectUavImg.setImageResource(R.drawable.menu_fragment_uav_connect_middle_left_2);
                }
            }
            // For (false, false), changeUI overwrites the two name texts just set above with the
            // waiting text, so that text is what stays on screen.
            changeUI(isNext);
        });
    }

    /**
     * 改变UI
     * @param isConnected
     */
    private void changeUI(boolean isConnected){
        // Exceptions from any step below are logged and not rethrown. The UI can then be left half
        // updated.
        try {
            //如果是已连接
            if(isConnected){
                // Only the connected layout shows server status, so the network check runs just
                // when that layout becomes visible.
                refreshNetStatus();
                if(null != mClMenuIsConnected){
                    mClMenuIsConnected.setVisibility(View.VISIBLE);
                }
                if(null != mClMenuNotConnected){
                    mClMenuNotConnected.setVisibility(View.GONE);
                }
            } else {
                if(null != mClMenuIsConnected){
                    mClMenuIsConnected.setVisibility(View.GONE);
                }
                if(null != mClMenuNotConnected){
                    mClMenuNotConnected.setVisibility(View.VISIBLE);
                }
                ToastUtils.showTextMessage(mUavNameTxt, StringUtils.getStringByApplication(R.string.waiting_uav));
                ToastUtils.showTextMessage(mConnectedUavNameTxt, StringUtils.getStringByApplication(R.string.waiting_uav));
                ToastUtils.showTextMessage(mConnectUavStatus, StringUtils.getStringByApplication(R.string.menu_middle_uav_not_connect));
                if(null != mConnectUavImg){
                    mConnectUavImg.setImageResource(R.drawable.menu_fragment_uav_connect_middle_left_2);
                }
            }
        } catch (Exception e){
            try {
                FsLog.e("改变界面UI,", e);
            } catch (Exception ex){
                FsLog.e("修改UI：", ex);
            }

        }
    }

    /**
     * 刷新下网络状态
     */
    public void refreshNetStatus(){
        // Reads network state at call time; the status text does not update by itself when the
        // network changes.
        boolean connectedNet = NetUtil.isNetworkAvailable(ContextHolder.application());
        ToastUtils.showTextMessage(mConnectServerStatus, StringUtils.getStringByApplication(connectedNet ? R.string.net_ok : R.string.net_error));
    }

    /**
     * The try/catch covers only the post call; exceptions inside the posted task are not caught
     * here.
     */
    public void refreshSDKRelativeUI(final String name, final int productId) {
        try {
            connectHandler.post(() -> {
                getUserName();
                switch (productId) {
                    // Product ids 16 and 17 switch to the not-connected state and waiting layout.
                    // 18 switches to connected. Any other id only refreshes the user name.
                    case 16:
                    case 17:
                        changeMenuUI(false, false);
                        break;
                    case 18:
                        FsLog.d("当前正在重新初始化，开始监听无人机数据");
                        // changeMenuUI posts again, so its UI work is queued behind this task and
                        // startDJiListener is called first.
                        changeMenuUI(true, true);
                        InitDJiController.getInstance().startDJiListener();
                        break;
                }

            });
        } catch (Exception e){
            FsLog.e("首页刷新UI异常", e);
        }

    }

    /**
     * 跳转到下个界面
     */
    private void jump2Activity(int type){
        // For type 0 or 1 the checks in isGoToNext run before any permission request or activity
        // start.
        if(!isGoToNext(type)){
            return;
        }
        if(type == 0){
            //跳转到DJI控制界面
            //先请求一次权限
            PermissionUtil.isNeedRequestPermission(activity);
            PermissionUtil.requestLocationPermission(activity);
            if(jump2DjiActivityIntent == null){
                jump2DjiActivityIntent = new Intent(activity, DjiControlActivity.class);
            }
            // The cached Intent is reused, so repeated jumps launch DjiControlActivity with the
            // same Intent object.
            startActivity(jump2DjiActivityIntent);
        } else if(type == 1){
            PermissionUtil.isNeedRequestPermission(activity);
            // Upload gets a new Intent each time and asks for no location permission. Types other
            // than 0 and 1 pass the checks and then start nothing.
            startActivity(new Intent(activity, ResourcesManageActivity.class));
        }

    }

    public void serialNumberChange(boolean isSuccess, String value){
        // Not posted through connectHandler, so the text and flag update in the caller's thread.
        ApronLogUtil.d("测试0813，序列号改变，isSuccess? " + isSuccess);
        //在3秒内重复，就不需要再次跳转
        //true为重复的，则return;否则其他都是false往下走
        if(isSuccess && GeneralUtils.isFastDoubleClick(3)){
            //防止出现重复的
            FsLog.d("自动跳转飞行界面3秒内重复");

            ApronLogUtil.d("测试0813：自动跳转飞行界面3秒内重复");
            return;
        }
        ToastUtils.showTextMessage(mConnectUavStatus, StringUtils.getStringByApplication(isSuccess ? R.string.menu_middle_uav_connect
                : R.string.menu_middle_uav_not_connect));
        DJiConfig.getInstance().setConnect(isSuccess);

    }

    public void nameChange(boolean isSuccess, String value){
        // Writes the value to both name labels, the one in the waiting layout and the one in the
        // connected layout, whatever isSuccess is.
        ToastUtils.showTextMessage(mUavNameTxt, value);
        ToastUtils.showTextMessage(mConnectedUavNameTxt, value);

    }

    public void djiModelChange(Model model){
        connectHandler.post(() -> {
            // When the callback runs before init has bound mUavImg, the image change is dropped
            // and not retried.
            if(null != mUavImg){
                if(null != model){
                    switch (model){
                        case Phantom_3_SE:
                        case PHANTOM_3_ADVANCED:
                        case Phantom_3_4K:
                        case PHANTOM_3_PROFESSIONAL:
                        case PHANTOM_3_STANDARD:
                        case PHANTOM_4:
                        case P_4_MULTISPECTRAL:
                        case PHANTOM_4_ADVANCED:
                        case PHANTOM_4_PRO:
                        case PHANTOM_4_PRO_V2:
                        case PHANTOM_4_RTK:
                            // Phantom 3 and Phantom 4 variants share one image; every other model,
                            // and a null model, gets the Mavic image.
                            mUavImg.setImageResource(R.drawable.pic_dji_phantom_4);
                            break;
                        default:
                            mUavImg.setImageResource(R.drawable.pic_dji_mavic);
                            break;
                    }
                } else {
                    //默认图片
                    mUavImg.setImageResource(R.drawable.pic_dji_mavic);
                }
            }
        });

    }

}
