/*
 * Runs the home screen that shows whether the drone and remote controller are connected, whether
 * the network is up, the signed-in user's name, and a picture and name for the connected drone
 * model. The buttons open the flight screen, resource management, user center, help page and, in
 * one project variant, an apron control panel. The flight screen opens only after connection,
 * network and token checks pass. When the view is set up, the fragment registers with
 * InitDJiController for state callbacks, and it unregisters in onDestroyView. Each callback posts
 * its UI work through connectHandler. A profile refresh runs when the view is set up and each time
 * the fragment is shown again; it may also start a version check.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.telnovan.commonlib.utils.CustomHandler;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.AccountApi;
import com.telnovan.netlib.api.AppUpGrade;
import com.telnovan.netlib.beans.BaseHttpResult;
import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.beans.UserInfo;
import com.telnovan.netlib.utils.NetUtil;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ModelUtil;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.activity.BaseWebActivity;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.garsalix.djiremotecontrol.activity.InitActivity;
import com.garsalix.djiremotecontrol.activity.MyApplication;
import com.garsalix.djiremotecontrol.activity.ResourcesManageActivity;
import com.garsalix.djiremotecontrol.activity.UserCenterActivity;
import com.garsalix.djiremotecontrol.bean.UpdateBean;
import com.garsalix.djiremotecontrol.callback.dji.IDJiStateChangeCallback;
import com.garsalix.djiremotecontrol.constances.FragmentConstance;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.permission.SdkKeyConfig;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.djiremotecontrol.utils.dj.GeneralUtils;
import com.garsalix.fslog.FsLog;
import com.garsalix.fslog.FsLogConfig;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import dji.common.product.Model;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three interfaces bring in view clicks, handler messages and drone state changes (connection,
 * serial number, name/model, user name); only the connection and name/model callbacks do work
 * here.
 */
public class PanoramaHomePageFragment extends Fragment implements View.OnClickListener
        , CustomHandler.HandleCallback, IDJiStateChangeCallback {

    /**
     * The inflated view is kept across view recreation and reused by onCreateView instead of being
     * inflated again.
     */
    private View mRootView;
    private ConstraintLayout startFlyButton;
    private TextView mConnectServerStatus, uavConnectText, uavModelNameTextView, userCenterButton;
    private ImageView uavImageView, ivQuestion;
    private ConstraintLayout paronamaManageButton;// 全景管理

    /**
     * All UI updates in this class are queued through this handler with post; onDestroyView calls
     * its clear().
     */
    private final CustomHandler<PanoramaHomePageFragment> connectHandler = new CustomHandler<>(this, this);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This is set in init only when the current activity is a BaseActivity; while it is null,
     * isGoToNext cannot switch to the login fragment.
     */
    private BaseActivity currentActivity;
    /**
     * The intent is built on the first launch of the flight screen and reused for every later
     * launch.
     */
    private Intent jumpToDjiActivityIntent;
    private MaterialDialog dialog;
    /**
     * This is set while parsing the update response and read later inside the permission callback
     * to build the UpdateBean.
     */
    private String downLoadAppUrl;
    private boolean mIsConnect = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls return the same view tree.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_layout_panorama_home_page, container, false);
        } else {
            // A reused view can still be attached to the container of the previous view. Without
            // this detach, returning it would give a view that already has a parent, which
            // ViewGroup rejects with IllegalStateException.
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        // Initialization is posted to the handler, not run inline, for each new view, as
        // onDestroyView undoes its registration. Until it runs, the view fields stay null, which is
        // why setUavModel and getUserName check them for null.
        connectHandler.post(() -> init(mRootView));// 在Handle线程中执行初始化界面操作
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again, for example after switching fragments with showFragment,
        // reloads the profile so the name label stays current.
        if (!hidden) {
            refreshUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the add in init. Since init runs once per created view,
        // each view lifetime registers once and unregisters once.
        connectHandler.clear();
        InitDJiController.getInstance().remove(this);
    }

    private void init(View root) {
        // The cast is guarded, so any other activity type leaves currentActivity unchanged.
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }

        mConnectServerStatus = root.findViewById(R.id.menu_fragment_uav_connect_server_status);
        uavConnectText = root.findViewById(R.id.homepage_fragment_uav_connect_state);//获取断开连接文本信息
        uavImageView = root.findViewById(R.id.homepage_fragment_img_uav_pic);
        uavModelNameTextView = root.findViewById(R.id.homepage_fragment_connected_uav_model_name);
        startFlyButton = root.findViewById(R.id.homepage_fragment_start_fly);
        paronamaManageButton = root.findViewById(R.id.homepage_fragment_upload_pic);
        userCenterButton = root.findViewById(R.id.homepage_fragment_user_name);
        ivQuestion = root.findViewById(R.id.iv_question);

        startFlyButton.setOnClickListener(this);
        paronamaManageButton.setOnClickListener(this);
        userCenterButton.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);
        //机场版：机场控制面板入口（角标7）
        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            View apronControl = root.findViewById(R.id.homepage_fragment_apron_control);
            apronControl.setVisibility(View.VISIBLE);
            apronControl.setOnClickListener(v -> ((InitActivity) getActivity()).showFragment(7));
        }

        // Registration happens only after all view fields are bound, so state callbacks always
        // find the views in place.
        InitDJiController.getInstance().add(this);
        refreshUserInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends the local version code 127 and the platform string to checkUpGrade. If the response
     * succeeds and its resultExt JSON has an innerVersionCode above 127, storage permissions are
     * requested, then UserCenterActivity opens with an UpdateBean serialized under "updateInfo".
     * For example, 128 leads to the prompt, while 127 or 126 leads to nothing.
     */
    private void queryNewVersion() {
        int localVersion = 127;
        String appType = "Android";
        AppUpGrade.checkUpGrade(String.valueOf(localVersion), appType).subscribe(new Observer<BaseModel>() {
            @Override
            public void onError(Throwable e) {
                // A network or server error is logged and its raw message is shown as a toast.
                FsLog.e("[queryNewVersion]checkUpGrade出现异常", e.getMessage());
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            //只有返回json值 result==true 并且新版本大于当前版本就提示升级,否则就不升级
            @Override
            public void onNext(BaseModel msg) {
                // A null response, or one that arrives after the fragment has left its activity, is
                // ignored without a toast.
                if (msg == null || !isAdded()) {
                    return;
                }
                // A failed result shows the server's message; no parsing is attempted.
                if (!msg.isSuccess()) {
                    ToastUtils.showToast(msg.getMsg());
                } else {
                    String resultExt = msg.getResultExt();
                    // A null or empty resultExt means there is no update data, and nothing is
                    // shown.
                    if (resultExt != null && !resultExt.equals("")) {
                        try {
                            JSONObject Json = new JSONObject(resultExt);
                            // getInt and getString throw JSONException when a key is missing or
                            // has the wrong type. The error lands in the catch below, so a partial
                            // payload never leads to an update prompt.
                            int versionCode = Json.getInt("innerVersionCode");
                            String versionCodeInfo = Json.getString("versionCode");
                            String newVersionContent = Json.getString("updateDescribe");
                            int updateModeId = Json.getInt("updateModeId");
                            downLoadAppUrl = Json.getString("apkAddress");
                            String apkName = Json.getString("apkName");
                            if (versionCode > localVersion) {

                                XXPermissions.with(getActivity())
                                        // 申请多个权限
                                        .permission("android.permission.READ_EXTERNAL_STORAGE")
                                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                        .request(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                // If any storage permission is refused, a warning
                                                // dialog is shown instead, and the update screen
                                                // does not open.
                                                if (!all) {
                                                    FsLog.d("未打开相应权限");
                                                    WarnDialog warnDialog = new WarnDialog(3);
                                                    warnDialog.setTitle("请打开相应权限");
                                                    warnDialog.show();
                                                    return;
                                                }
                                                // The permission result can come back after the
                                                // fragment has left its activity, and
                                                // Fragment.startActivity throws when the fragment is
                                                // detached.
                                                if (!isAdded()) {
                                                    return;
                                                }

                                                Intent intent = new Intent(ContextHolder.getCurrentActivity(), UserCenterActivity.class);
                                                intent.putExtra("updateInfo",
                                                        JSON.toJSONString(new UpdateBean(versionCodeInfo
                                                                , newVersionContent
                                                                , downLoadAppUrl
                                                                , apkName
                                                                , updateModeId)));
                                                startActivity(intent);
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            FsLog.e("[queryNewVersion]解析json数据出现异常", e);
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks compare against the fields bound in init. Listeners are attached only there, so
        // the fields are non-null whenever this runs.
        int id = v.getId();
        if (id == startFlyButton.getId()) {
            // A click that GeneralUtils.isFastDoubleClick(1) flags is logged and dropped, so quick
            // repeated taps do not open the flight screen more than once.
            if (GeneralUtils.isFastDoubleClick(1)) {
                FsLog.d("进入设备按钮3秒内重复点击");
                return;
            }
            jumpToActivity(0);
        } else if (id == paronamaManageButton.getId()) {
            jumpToActivity(1);
        } else if (id == userCenterButton.getId()) {
            // The user center opens with no connection, network or login check.
            startActivity(new Intent(ContextHolder.getCurrentActivity(), UserCenterActivity.class));
        } else if (ivQuestion.getId() == id) {
            startToHelpPage();
        }
    }

    private void startToHelpPage() {
        Intent intent = new Intent(ContextHolder.getCurrentActivity(), BaseWebActivity.class);
        intent.putExtra("url", "https://support.qq.com/product/399630?d-wx-push=1");
        intent.putExtra("title", "帮助与反馈");
        startActivity(intent);
    }

    @SuppressWarnings("syntheticAccessor")
    private void jumpToActivity(int type) {
        Intent intent;
        if (type == 0) {//进入设备
            if (!isGoToNext(type)) {
                return;
            }
            if (jumpToDjiActivityIntent == null) {
                jumpToDjiActivityIntent = new Intent(ContextHolder.getCurrentActivity(), DjiControlActivity.class);
            }
            // For M300 products a "please wait" toast is shown before the flight screen starts.
            if (ModelUtil.isM300Product()) {
                ToastUtils.showToast("正在进入飞行界面，请稍后");
            }
            startActivity(jumpToDjiActivityIntent);
        } else if (type == 1) {//全景管理
            intent = new Intent(ContextHolder.getCurrentActivity(), ResourcesManageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. For type 0 the
     * checks are: a drone product exists, its serial number is non-empty, and the drone is fully
     * connected. Next, for any type, the network must be available, and last the token must be
     * non-empty. In the code shown, this is called only with type 0.
     */
    private boolean isGoToNext(int type) {
        if (type == 0) {
            //判断是否连接无人机
            if (DJiConfig.getInstance().getDJiProduct() == null || TextUtils.isEmpty(DJiConfig.getInstance().getmFlightSerialNumber()) || !DJiConfig.getInstance().isUavFullyConnect()) {
                ToastUtils.showToast(StringUtils.getStringByApplication(R.string.menu_uav_not_full_connect));
                return false;
            }
        }

        if (!NetUtil.isNetworkAvailable(ContextHolder.application())) {
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.menu_net_unconnect));
            return false;
        }

        String token = NetConfig.getInstance().getToken();
        // Only whether a token exists is logged; its value is masked.
        FsLog.d("token：" + (TextUtils.isEmpty(token) ? "" : "******"));
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.menu_login_invalid));
            // Clearing the stored user info means the next getUserName call shows the logged-out
            // label, and the host switches to the login fragment.
            NetConfig.getInstance().setUserInfo(null);
            if (currentActivity != null) {
                currentActivity.showFragment(FragmentConstance.MAIN_ACTIVITY_LOGIN);
            }
            return false;
        }

        return true;
    }

    /**
     * Posts one UI pass that refreshes the user label and network text, then sets the connection
     * text from the code. 17 means only the remote is connected, and 18 means fully connected,
     * which also starts the drone listener. 16 and any other value show the disconnected text. The
     * try only guards the post call itself; exceptions thrown later inside the posted task are not
     * caught here.
     */
    public void refreshHomePageUI(int type) {
        try {
            connectHandler.post(() -> {
                getUserName();
                refreshNetStatus();
                switch (type) {
                    case 17://遥控器状态
                        ToastUtils.showTextMessage(uavConnectText, StringUtils.getStringByApplication(R.string
                                .menu_middle_only_remote_connect));
                        break;
                    case 18://无人机遥控器全连
                        FsLog.d("当前正在重新初始化，开始监听无人机数据");
                        ToastUtils.showTextMessage(uavConnectText, StringUtils.getStringByApplication(R.string.menu_middle_uav_connect));
                        // The drone data listener is started again on every fully connected
                        // report, matching the re-initialization log above.
                        InitDJiController.getInstance().startDJiListener();
                        break;
                    case 16://断开状态
                    default:
                        ToastUtils.showTextMessage(uavConnectText, StringUtils.getStringByApplication(R.string
                                .menu_middle_uav_not_connect));
                        break;
                }
            });

        } catch (Exception exception) {
            FsLog.e("首页刷新UI异常", exception);
        }
    }

    public void refreshNetStatus() {
        // The label is read from the network state at the moment of the call; it is not a live
        // listener.
        ToastUtils.showTextMessage(mConnectServerStatus, StringUtils.getStringByApplication(NetUtil.isNetworkAvailable(ContextHolder.application()) ? R.string.net_ok : R.string.net_error));
    }

    @Override
    public void djiUserNameChange(boolean isChange,String djiUserName) {

    }

    @Override
    public void connectStateChange(boolean connect) {
        // The UI status is derived from DJiConfig, not from the connect argument; the argument
        // only controls the M300 video source setup below.
        refreshUI();
        if (ModelUtil.isM300Product() && connect) {
            FsLog.d("设置视频源");
            ModelUtil.setupM300();
        }
        //判断飞机遥控器也行连接正常 再来修改状态
        DJiConfig.getInstance().setConnect(DJiConfig.getInstance().isUavFullyConnect());
    }

    @Override
    public void serialNumberChange(boolean isChange,String serialNumber) {
    }

    @Override
    public void nameChange(boolean isChange,String name, Model djiModel) {
        // Only the model is passed on; the picture and label are updated from it.
        djiModelChange(djiModel);
    }


    private void refreshUI() {
        FsLog.d("refreshUI");
        try {
            // Fully connected gives 18 whatever the remote's state; otherwise a connected remote
            // gives 17; with neither, the result is 16.
            int status = DJiConfig.getInstance().isUavFullyConnect() ? 18 : (DJiConfig.getInstance().isRemoteControlConnected() ? 17 : 16);
            refreshHomePageUI(status);
        } catch (Exception exception) {
            FsLog.e("展示连接无人机", exception);
        }
    }

    // 设置模型显示
    @SuppressWarnings("syntheticAccessor")
    public void djiModelChange(Model djiModel) {
        connectHandler.post(() -> {
            if (djiModel != null) {
                switch (djiModel) {
                    case PHANTOM_4_ADVANCED:
                        setUavModel(R.drawable.pic_dji_phantom_4_a, "精灵 Phantom 4 Advanced");
                        break;
                    case PHANTOM_4_PRO:
                        setUavModel(R.drawable.pic_dji_phantom_4_p, "精灵 Phantom 4 Pro");
                        break;
                    case PHANTOM_4_PRO_V2:
                        setUavModel(R.drawable.pic_dji_phantom_4_p_2, "精灵Phantom 4 Pro V2.0");
                        break;
                    case PHANTOM_4:
                        setUavModel(R.drawable.pic_dji_phantom_4, "精灵 Phantom 4");
                        break;
                    case PHANTOM_4_RTK:
                        setUavModel(R.drawable.pic_dji_phantom_4, "精灵 4 RTK");
                        break;
                    case MAVIC_AIR:
                        setUavModel(R.drawable.pic_dji_mavic_air_2, "御 Mavic Air");
                        break;
                    case MAVIC_AIR_2:
                        setUavModel(R.drawable.pic_dji_mavic_air_2, "御 Mavic Air 2");
                        break;
                    case DJI_AIR_2S:
                        setUavModel(R.drawable.pic_dji_air_2s, "DJI Air 2S");
                        break;
                    case MAVIC_MINI:
                        setUavModel(R.drawable.pic_dji_mavic_mini, "御 Mavic Mini");
                        break;
                    case DJI_MINI_2:
                        setUavModel(R.drawable.pic_dji_mini_2, "DJI Mini 2");
                        break;
                    case DJI_MINI_SE:
                        setUavModel(R.drawable.pic_dji_mini_se, "DJI Mini SE");
                        break;
                    case MAVIC_2_ZOOM:
                        setUavModel(R.drawable.pic_dji_mavic_zoom, "御 Mavic 2 Zoom");
                        break;
                    case MAVIC_PRO:
                        setUavModel(R.drawable.pic_dji_mavic, "御 Mavic Pro");
                        break;
                    case MAVIC_2_PRO:
                        setUavModel(R.drawable.pic_dji_mavic, "御 Mavic 2 Pro");
                        break;
                    case MAVIC_2:
                        setUavModel(R.drawable.pic_dji_mavic, "御 Mavic 2");
                        break;
                    case MAVIC_2_ENTERPRISE:
                        setUavModel(R.drawable.pic_dji_mavic, "御 Mavic 2 Enterprise");
                        break;
                    case MAVIC_2_ENTERPRISE_DUAL:
                        setUavModel(R.drawable.pic_dji_mavic, "御 Mavic 2 Enterprise Dual");
                        break;
                    case MAVIC_2_ENTERPRISE_ADVANCED:
                        setUavModel(R.drawable.pic_dji_mavic, "御 Mavic 2 Enterprise Advanced");
                        break;
                    default:
                        setUavModel(R.drawable.pic_dji_mavic, "");
                        break;
                }
            } else {
                setUavModel(R.drawable.pic_dji_mavic, "");
            }
        });
    }

    /**
     * Each view is null-checked on its own, so a task that runs before binding leaves both views
     * unchanged.
     */
    private void setUavModel(int imgResource, String modelType) {
        if (uavImageView != null) uavImageView.setImageResource(imgResource);
        if (uavModelNameTextView != null) {
            uavModelNameTextView.setText(modelType);
        }
    }

    // 刷新个人信息
    private void refreshUserInfo() {
        // With no token there is no network call, and the label is rebuilt from whatever user info
        // is stored, which shows the logged-out text when none is stored.
        if (EmptyUtils.isEmpty(NetConfig.getInstance().getToken())) {
            FsLog.d("当前用户未登录");
            getUserName();
            return;
        }
        // On success, the current token is copied onto the fetched UserInfo before it is stored,
        // so the stored profile still carries the token; the label is then rebuilt.
        AccountApi.refreshUserInfo().subscribe(new Observer<BaseHttpResult<UserInfo>>() {
            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    showErrMessage(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseHttpResult<UserInfo> msg) {
                if (msg == null) {
                    return;
                }
                // A failed response shows its hint; the label is left as it was.
                if (!msg.isSuccess()) {
                    showErrMessage(msg.getHint());
                } else {
                    UserInfo userInfo = msg.getData();
                    String token = NetConfig.getInstance().getToken();
                    if (userInfo != null) {
                        userInfo.setToken(token);
                        NetConfig.getInstance().setUserInfo(userInfo);
                    }
                    getUserName();
                }
            }
        });
    }

    /**
     * Builds the label from the stored profile, using the nickname first and the mobile number
     * when the nickname is empty. With no profile the label reads "未登录"; otherwise it reads as a
     * greeting with underline markup. The same final string is passed to the crash reporter and
     * the log config as the user name.
     */
    private void getUserName() {
        UserInfo userInfo = NetConfig.getInstance().getUserInfo();
        String user = "";
        if (userInfo != null) {
            user = userInfo.getNickname();
            if (EmptyUtils.isEmpty(user)) {
                user = userInfo.getMobilePhone();
            }

            // These steps run only when a profile is stored: every call reinitializes the SDKs,
            // and the version check starts only when SpUtil.isFirstLaunchAppToday returns true.
            SdkKeyConfig.getInstance().initAllSDK(MyApplication.getApplication());
            boolean shouldUpdate = SpUtil.isFirstLaunchAppToday(ContextHolder.getCurrentActivity());
            if (shouldUpdate) {
                queryNewVersion();
            }
        }
        // userCenterButton can be null before init binds the views. In that case only the crash
        // reporter and log config get the name, which is still the raw name and not the greeting.
        if (userCenterButton != null) {
            user = EmptyUtils.isEmpty(user) ? "未登录" : "你好，<u>" + user + "<u>";
            // The markup string is turned into styled text, so the user name shows underlined.
            userCenterButton.setText(Html.fromHtml(user, Html.FROM_HTML_MODE_LEGACY));
        }

        CrashReport.setUserId(user);
        FsLogConfig.setUserName(user);
    }

    /**
     * A null hint is ignored; any other hint is both logged and shown as a toast.
     */
    private void showErrMessage(String hint) {
        if (hint != null) {
            FsLog.e(hint);
            ToastUtils.showToast(hint);
        }
    }

    /**
     * Left empty, since connectHandler is used here only through post with runnables, never with
     * messages.
     */
    @Override
    public void handleMsg(Message msg) {
    }
}
