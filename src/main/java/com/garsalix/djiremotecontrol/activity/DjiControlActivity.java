/*
 * Runs the drone remote-control screen, with its map, video feed, panorama controls and
 * flight-settings drawer. onCreate runs init, which links the singleton DJI controllers, the map
 * controller and the MQTT controller to this screen's video, remote-control and mission layers.
 * init then registers the activity for drone state changes. A panorama starts when the button is
 * tapped and the drone is connected with a known position: an asynchronous reverse geocode names
 * the panorama, while PanoramaAssistantManager prepares the shoot and reports progress back
 * through the panorama callbacks. onDestroy detaches the video layer, stops any panorama mission
 * and destroys the map.
 */
package com.garsalix.djiremotecontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.djiremotecontrol.ModelUtil;
import com.garsalix.djiremotecontrol.PanoramaAssistant.PanoramaAssistantManager;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.setting.UDjiSetGimbalUI;
import com.garsalix.djiremotecontrol.activity.setting.UDjiStatusUI;
import com.garsalix.djiremotecontrol.callback.dji.IDJiStateChangeCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerAMapBaseCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerBaseCallback;
import com.garsalix.djiremotecontrol.callback.ui.DjiUIPanoramaCallback;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.AMapController;
import com.garsalix.djiremotecontrol.controller.ResourceUploadController;
import com.garsalix.djiremotecontrol.controller.SpeechController;
import com.garsalix.djiremotecontrol.controller.UMqttController;
import com.garsalix.djiremotecontrol.controller.dji.InitDJiController;
import com.garsalix.djiremotecontrol.controller.dji.PanoramaController;
import com.garsalix.djiremotecontrol.controller.dji.UBaseController;
import com.garsalix.djiremotecontrol.controller.dji.UCameraController;
import com.garsalix.djiremotecontrol.controller.dji.UFlightController;
import com.garsalix.djiremotecontrol.controller.dji.UGeoFenController;
import com.garsalix.djiremotecontrol.controller.dji.UGimbalController;
import com.garsalix.djiremotecontrol.controller.dji.UMediaController;
import com.garsalix.djiremotecontrol.controller.dji.UWayPointController;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.layer.AdvancedWayPointMissionLayer;
import com.garsalix.djiremotecontrol.layer.BaseMissionLayer;
import com.garsalix.djiremotecontrol.layer.GeoFenceMissionLayer;
import com.garsalix.djiremotecontrol.layer.ObliqueMissionLayer;
import com.garsalix.djiremotecontrol.layer.RemoteCtlLayer;
import com.garsalix.djiremotecontrol.layer.TimedTaskWayPointMissionLayer;
import com.garsalix.djiremotecontrol.layer.VideoLayer;
import com.garsalix.djiremotecontrol.layer.WayPointMissionLayer;
import com.garsalix.djiremotecontrol.permission.FsPermissionUtil;
import com.garsalix.djiremotecontrol.receivers.HomeWatcherReceiver;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.djiremotecontrol.utils.dj.GeneralUtils;
import com.garsalix.fslog.FsLog;
import com.umeng.analytics.MobclickAgent;

import dji.common.airlink.PhysicalSource;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.product.Model;
import dji.sdk.airlink.AirLink;
import dji.sdk.airlink.OcuSyncLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for drone connection state, panorama progress, geocode results and clicks
 * on the two panorama buttons.
 */
public class DjiControlActivity extends BaseActivity implements IDJiStateChangeCallback, DjiUIPanoramaCallback, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {



    /**
     * Its lifecycle is forwarded by hand from initView, onResume, onPause and onDestroy, and the
     * map view needs those calls to work.
     */
    private MapView mMapView;

    /**
     * Created in init and registered with every drone controller, the map controller and MQTT. It
     * is the only layer this screen detaches again in onDestroy.
     */
    private VideoLayer mVideoLayer;
    // The singleton controllers that init hands this screen's layers to; onDestroy takes the video
    // layer back from them.
    private ArrayList<UBaseController> uControllers;


    // 展示拍摄照片张数
    private TextView mTvTakingPictures;

    // 展示拍摄照片张数的layout
    private LinearLayout mLlTakingPictures;
    /**
     * Hidden by startPanorama and shown again by stopPanorama, so it is visible only while no
     * panorama is running.
     */
    private TextView mBtStartPanoramic;

    // 取消全景
    private TextView mTvCancelTakingPicture;

    /**
     * Built on the first cancel tap and reused on later taps, so its confirm action is set only
     * once.
     */
    private WarnDialog cancelPanoramicDialog;

    // 飞行设置面板
    private UDjiStatusUI mDjiStatusUI;

    /**
     * Built in init around the camera controller and passed to the remote-control layer. onDestroy
     * releases it.
     */
    private ResourceUploadController mResourceUploadController;
    /**
     * Holds the activity itself, so analytics events inside lambdas have a Context.
     */
    private Context mContext;


    /**
     * {@inheritDoc}
     * <p>
     * 生命周期方法
     *
     * @param savedInstanceState 保存生命周期进行保存的状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control);
        mContext = this;
        // The logo acts as a back button: it records an analytics event, then closes the screen.
        findViewById(R.id.app_icon_logo_btn).setOnClickListener(view -> {
            MobclickAgent.onEvent(mContext, "event_app_logoBack");
            finish();
        });
        FsLog.d("DjiControlActivity onCreate: ");
        // onCreate runs on the main thread, and runOnUiThread runs an action at once when called
        // from that thread. So init finishes before setVideoSource and the receiver registration
        // below.
        runOnUiThread(() -> init(savedInstanceState));
        setVideoSource();
        // Paired with unregisterHomeKeyReceiver, which onDestroy calls first.
        registerHomeKeyReceiver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the same helper that asked for the permissions at the end of init.
        FsPermissionUtil.getInstance().dealPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Binds the views and their listeners. init calls it before anything else, so the map view
     * exists before AMapController is built around it.
     */
    private void initView(Bundle savedInstanceState) {
        FsLog.d("测试0407：DjiControlActivity在init");
        mMapView = findViewById(R.id.dji_map);
        // The map view must get this callback before use, and the saved state lets it restore
        // itself.
        mMapView.onCreate(savedInstanceState);
        mLlTakingPictures = findViewById(R.id.ll_taking_pictures);
        mTvTakingPictures = findViewById(R.id.tv_taking_pictures);
        mTvCancelTakingPicture = findViewById(R.id.tv_cancel_taking_picture);

        mBtStartPanoramic = findViewById(R.id.bt_start_panoramic_fly);

        // Both panorama views share onClick, which tells them apart by view id.
        mBtStartPanoramic.setOnClickListener(this);
        mTvCancelTakingPicture.setOnClickListener(this);

        //飞行设置抽屉：设置按钮打开，面板内的关闭按钮关闭。面板在本页成为当前页后才建立（其对话框绑定当前页）
        findViewById(R.id.dji_setting_open_btn).setOnClickListener(view -> {
            // The null check builds the status panel and the gimbal settings UI once per activity.
            // Later taps only reopen the drawer.
            if (mDjiStatusUI == null) {
                mDjiStatusUI = new UDjiStatusUI(this, null);
                mDjiStatusUI.init();
                new UDjiSetGimbalUI(this);
            }
            ((DrawerLayout) findViewById(R.id.dji_drawer_layout)).openDrawer(GravityCompat.END);
        });

        // Shows a 0-of-0 progress line at start. Once a panorama starts,
        // updateCurrentPanotamaNumber fills in the real total from UCloudConfig.
        if (mTvTakingPictures != null) {
            String str = String.format(Locale.getDefault(),
                    StringUtils.getStringByApplication(R.string.panorama_shooting_d_d), 0, 0);
            mTvTakingPictures.setText(str);
        }
    }

    /**
     * 初始化信息
     *
     * @param savedInstanceState Bundle类型的实例对象，保存生命周期类中的状态
     */
    private void init(Bundle savedInstanceState) {
        // Views must be bound first, because the map controller below wraps mMapView.
        initView(savedInstanceState);

        FsLog.d("测试0407：DjiControlActivity在init");

        //用户dji控制器各个功能
        UCameraController.getInstance().resetZoomLength();
        // Holds the six drone controllers that receive layers and are registered with MQTT. The
        // list order sets the order of those registrations.
        uControllers = new ArrayList<>();
        UFlightController uflightController = UFlightController.getInstance();
        // 初始化语音控制器
        SpeechController.getInstance().init(this);
        // Only this local holds the map controller. It is used to attach the map-side layers
        // below.
        AMapController AMapController = new AMapController(this, mMapView);
        //云台控制器初始化
        UGimbalController uGimbalController = UGimbalController.getInstance();
        //相机控制器
        UCameraController uCameraController = UCameraController.getInstance();
        //媒体控制器
        UMediaController uMediaController = UMediaController.getInstance();
        uMediaController.init();
        //全景助手初始化
        PanoramaAssistantManager.getInstance().init(this);
        // Upload handling works through the camera controller, so that controller is fetched
        // before this line.
        mResourceUploadController = new ResourceUploadController(this, uCameraController);

        //遥控器控制器初始化
        InitDJiController.getInstance().initRemoteCallback();
        //添加无人机其他控制器
        uControllers.add(uflightController);
        uControllers.add(uGimbalController);
        uControllers.add(uCameraController);
        uControllers.add(uMediaController);
        uControllers.add(UGeoFenController.getInstance());
        uControllers.add(UWayPointController.getInstance());

        mVideoLayer = new VideoLayer(this);
        //远控控制层
        RemoteCtlLayer mRemoteCtlLayer = RemoteCtlLayer.getInstance();
        // 初始化方法
        mRemoteCtlLayer.init(mResourceUploadController, this);
        // The geofence layer is initialised with the flight controller before it joins the mission
        // array below.
        GeoFenceMissionLayer.getInstance(this).init(this, uflightController);
        //任务层：航点、高级航点、倾斜摄影、电子围栏
        BaseMissionLayer[] missionLayers = {WayPointMissionLayer.getInstance(this), AdvancedWayPointMissionLayer.getInstance(this),
                ObliqueMissionLayer.getInstance(this), GeoFenceMissionLayer.getInstance(this)};

        // 初始化控制层
        for (UBaseController uController : uControllers) {
            uController.addLayer(mRemoteCtlLayer);
            if (mVideoLayer != null) {
                uController.addLayer(mVideoLayer);
            }
            for (BaseMissionLayer missionLayer : missionLayers) {
                uController.addLayer((LayerBaseCallback) missionLayer);
            }
        }

        FsLog.d("DjiControlActivity init layer: ");
        // The map side gets the same six layers, with the mission layers cast to the map callback
        // type instead.
        if (mVideoLayer != null) {
            AMapController.addLayer(mVideoLayer);
        }
        AMapController.addLayer(mRemoteCtlLayer);
        for (BaseMissionLayer missionLayer : missionLayers) {
            AMapController.addLayer((LayerAMapBaseCallback) missionLayer);
        }

        //Mqtt：连接服务器并注册本页面的通信层，常驻层由 UMqttController.init 注册
        UMqttController uMqttController = UMqttController.getInstance();
        // MQTT is initialised before any layer is added. The drone controllers themselves are also
        // registered, so MQTT reaches both the controllers and the layers.
        uMqttController.init(this);
        uMqttController.addLayer(mRemoteCtlLayer);
        for (UBaseController uController : uControllers) {
            uMqttController.addLayer(uController);
        }
        for (BaseMissionLayer missionLayer : missionLayers) {
            uMqttController.addLayer(missionLayer);
        }
        if (mVideoLayer != null) {
            uMqttController.addLayer(mVideoLayer);
        }
        //机场版定时任务使用远控层和高级航点层
        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            TimedTaskWayPointMissionLayer.getInstance().setRemoteCtlLayer(mRemoteCtlLayer);
            TimedTaskWayPointMissionLayer.getInstance().setAdvancedWayPointMissionLayer(AdvancedWayPointMissionLayer.getInstance(this));
        }

        // Results come back through onRequestPermissionsResult.
        FsPermissionUtil.getInstance().checkAndRequestAllPermissions(this);
        //提供对控制器状态改变的监听提供接口
        InitDJiController.getInstance().add(this);
    }

    /*
     * 设置视频流视图
     */
    public void setVideoSource() {
        // Each guard logs and returns early in this order: wrong product model, no air link, no
        // OcuSync support, no OcuSync link. Only when all four pass is the channel assigned.
        FsLog.d("setVideoSource");
        if (!ModelUtil.isM300Product()) {
            FsLog.d("setVideoSource not M300RTK");
            return;
        }

        AirLink airLink = DJiConfig.getInstance().getAirLink();
        if (airLink == null) {
            FsLog.d("setVideoSource airLink == null");
            return;
        }

        if (!airLink.isOcuSyncLinkSupported()) {
            FsLog.d("setVideoSource isOcuSyncLinkSupported false");
            return;
        }

        OcuSyncLink ocuSyncLink = airLink.getOcuSyncLink();
        if (ocuSyncLink == null) {
            FsLog.d("setVideoSource ocuSyncLink == null");
            return;
        }

        // 将左相机与FPV相机分配到主通道
        ocuSyncLink.assignSourceToPrimaryChannel(PhysicalSource.LEFT_CAM, PhysicalSource.FPV_CAM,
                djiError -> FsLog.d("setVideoSource assignSourceToPrimaryChannel djiError = " + djiError));
    }

    // 恢复视频流
    @Override
    protected void onResume() {
        // Resumes the map and the video layer's view. These fields are set during init, and
        // onCreate finishes init before this method runs.
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        if (mVideoLayer != null) {
            mVideoLayer.onResumeView();
        }
        FsLog.d("DjiControlActivity onResume: ");
    }

    @Override
    protected void onPause() {
        // Only the map is paused here. The video layer is resumed in onResume but gets no matching
        // pause.
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        FsLog.d("DjiControlActivity onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FsLog.d("DjiControlActivity onStop: ");
    }

    /**
     * 生命周期销毁回调
     */
    @Override
    protected void onDestroy() {
        // The receiver is unregistered before any other teardown.
        unregisterHomeKeyReceiver(this); // 解绑home键监听器

        // Only the video layer is detached, from MQTT and from each controller. The remote-control
        // and mission layers stay registered with the singleton controllers.
        if (mVideoLayer != null) {
            mVideoLayer.onDestroyView();
            UMqttController.getInstance().removeLayer(mVideoLayer);
            for (UBaseController uController : uControllers) {
                uController.removeLayer(mVideoLayer);
            }
        }
        if (mResourceUploadController != null) {
            mResourceUploadController.release();
        }
        SpeechController.getInstance().destroy();
        InitDJiController.getInstance().remove(this);
        // 界面销毁时停止全景任务
        PanoramaController.getInstance().stopPanoramaMission();
        if (mMapView != null) {
            // The map view is destroyed last, just before the superclass call.
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void connectStateChange(boolean isAirCraftConnect) {
        // The flag passed in is only logged. The decision rests on isUavFullyConnect, and the
        // flight controller is re-initialised on every call where that flag is true.
        FsLog.d("无人机连接状态 " + isAirCraftConnect);
        if (DJiConfig.getInstance().isUavFullyConnect()) {
            UFlightController.getInstance().initFlightController();
        }
    }

    @Override
    public void djiUserNameChange(boolean isUserLogin, String message) {

    }

    @Override
    public void nameChange(boolean haveInformation, String productName,
                           Model modelName) {

    }

    @Override
    public void serialNumberChange(boolean haveString, String model) {
        // Tells the user the drone has disconnected when no serial number is available.
        if(!haveString){
            ToastUtils.showToast(StringUtils.getStringByApplication(R.string.drone_disconnected));
        }
    }

    /**
     * 按钮点击事件
     *
     * @param v 控件对应的View对象
     */
    @Override
    public void onClick(View v) {
        // Both buttons are blocked with only a log entry when there is no aircraft, no flight
        // controller, or no full connection.
        if (DJiConfig.getInstance().getAircraftInstance() == null
                || DJiConfig.getInstance().getAircraftInstance().getFlightController() == null
                || !DJiConfig.getInstance().isUavFullyConnect()) {
            FsLog.d("无法获取无人机，无法执行");
            return;
        }

        int id = v.getId();
        if (id == mBtStartPanoramic.getId()) {
            MobclickAgent.onEvent(mContext, "event_panorama_startPanorama");

            // GeneralUtils.isFastDoubleClick drops repeated taps, so a quick second tap cannot
            // start the panorama flow twice.
            if (GeneralUtils.isFastDoubleClick(2)) {
                FsLog.d("进入设备按钮3秒内重复点击");
                return;
            }
            FsLog.d("点击拍摄全景");
            // Reads the cached flight state. If it or its location is missing, the user sees a
            // toast and nothing starts.
            FlightControllerState curFlight = DJiConfig.getInstance().getDjiFlightControllerCurrentState();
            // 如果获取到位置信息
            if (curFlight != null && curFlight.getAircraftLocation() != null) {
                LocationCoordinate3D AircraftLocation = curFlight.getAircraftLocation();
                runOnUiThread(() -> {

                    // The try block covers only the geocode request. Panorama preparation still
                    // runs below even if the request throws.
                    try {
                        // Java代码 - 打印日志信息
                        FsLog.d("根据当前起飞点经纬度，获取地址信息，经纬度为：（" + AircraftLocation.getLatitude()
                                + ", " + AircraftLocation.getLongitude() + ")");

                        // 地理编码查询的接口类——坐标和地址(GeocodeSearch)
                        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
                        geocoderSearch.setOnGeocodeSearchListener(this);

                        LatLonPoint latLonPoint = new LatLonPoint(AircraftLocation.getLatitude(), AircraftLocation.getLongitude());
                        // 根据一个经纬度点进行周边poi搜索(RegeocodeQuery)
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);
                        // 根据经纬度点逆编码获取地址信息，此方法为异步方法
                        geocoderSearch.getFromLocationAsyn(query);
                    } catch (Exception e) {
                        FsLog.d("逆地理编码查询失败：" + e);
                    }

                    // 进行无人机全景拍摄的准备工作
                    PanoramaAssistantManager.getInstance().initPanoramaPreparations();

                });
            } else {
                FsLog.d("未获取到当前无人机坐标，无法开始全景");
                ToastUtils.showToast("无人机当前坐标获取失败，请重试");
            }

        } else if (id == mTvCancelTakingPicture.getId()) {
            // 2秒内禁止重复点击
            if (GeneralUtils.isFastDoubleClick(2)) {
                FsLog.d("进入设备按钮3秒内重复点击");
                return;
            }
            // 到达主线程
            runOnUiThread(() -> {
                MobclickAgent.onEvent(this, "event_panorama_cancelPanorama");
                // 取消全景按钮对话框
                if (cancelPanoramicDialog == null) {
                    // The confirm action cancels the panorama on the main thread. Dismissing the
                    // dialog leaves the panorama running.
                    cancelPanoramicDialog = new WarnDialog(1)
                            .setMessage(getString(R.string.cancel_panoramic_message))
                            .setConfirmListener(() -> runOnUiThread(() -> {
                                PanoramaAssistantManager.getInstance().cancelPanoramaAction();
                            }));
                }
                cancelPanoramicDialog.show();
            });
        }
    }

    /**
     * 逆地理编码结果回调
     *
     * @param result 地理编码结果
     * @param rCode  返回码
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // rCode is logged but never checked. Any non-null result is turned into a name, and a null
        // result hands null to the assistant. A result with no usable address fields gives an
        // empty string.
        FsLog.d("开始接收逆地理编码信息，code：" + rCode);
        String curAddressInfo = null;
        if (result != null) {
            // result.getRegeocodeAddress()得到的是当前经纬度对应的地址
            curAddressInfo = getCurrentAddressInfo(result.getRegeocodeAddress());
        } else {
            FsLog.d("当前未获取到起飞点对应的地址信息");
        }
        FsLog.d("当前经纬度的地址信息为：" + curAddressInfo);
        PanoramaAssistantManager.getInstance().setNewShepherdName(curAddressInfo);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 开始进行全景拍摄
     */
    @Override
    public void startPanorama() {
        // Hides the start button, resets the progress line to zero and shows it. The assistant is
        // marked as started only when the progress layout exists.
        FsLog.d("全景助手已开始执行");
        runOnUiThread(() -> {
            if (mBtStartPanoramic != null) {
                mBtStartPanoramic.setVisibility(View.GONE);
            }
            if (mLlTakingPictures != null) {
                updateCurrentPanotamaNumber(0); // the total is known once the start has chosen the counts
                mLlTakingPictures.setVisibility(View.VISIBLE);
                PanoramaAssistantManager.getInstance().setPanoramaStart(true);
            }
        });
    }

    /**
     * 全景停止拍摄
     */
    @Override
    public void stopPanorama() {
        // Reverses startPanorama: shows the start button, resets the count, hides the progress
        // line and marks the assistant as not started.
        FsLog.d("全景助手已停止执行");
        runOnUiThread(() -> {
            if (mBtStartPanoramic != null) {
                mBtStartPanoramic.setVisibility(View.VISIBLE);
            }
            if (mLlTakingPictures != null) {
                updateCurrentPanotamaNumber(0);
                mLlTakingPictures.setVisibility(View.GONE);
                PanoramaAssistantManager.getInstance().setPanoramaStart(false);
            }
        });
    }

    /**
     * 更新当前拍照总张数
     *
     * @param currentNumber 当前几张相片
     */
    @Override
    public void updateCurrentPanotamaNumber(int currentNumber) {
        // Can be called from any thread, since the update is posted to the UI thread. For example,
        // currentNumber 3 with a configured total of 12 formats the arguments (3, 12) into the
        // panorama progress string.
        runOnUiThread(() -> {
            // 拼成一个完整的字符串
            String str = String.format(Locale.getDefault(),
                    StringUtils.getStringByApplication(R.string.panorama_shooting_d_d),
                    currentNumber, UCloudConfig.getInstance().getPanoramaPictureCount());
            if (mTvTakingPictures != null) {
                mTvTakingPictures.setText(str);
            }
        });
    }

    /**
     * 获取当前地址信息
     *
     * @param curAddressInfo 当前地址信息
     */
    private String getCurrentAddressInfo(RegeocodeAddress curAddressInfo) {
        // Returns the most specific non-empty name, in this order: first POI's area name, first
        // business area, building, neighbourhood, township, district, city, province. For example,
        // with no POIs, no business areas and empty building, neighbourhood and township, the
        // district is returned. With nothing usable, or a null address, it returns "".
        if (curAddressInfo != null) {
            // 当前地址对应的城市兴趣点信息
            List<PoiItem> poiItems = curAddressInfo.getPois();
            // 先存在兴趣点
            if (EmptyUtils.isNotEmpty(poiItems) && poiItems.get(0) != null
                    && EmptyUtils.isNotEmpty(poiItems.get(0).getAdName())) {
                return poiItems.get(0).getAdName();
                // 再在搜索业务信息名称
            } else if (EmptyUtils.isNotEmpty(curAddressInfo.getBusinessAreas())) {
                return curAddressInfo.getBusinessAreas().get(0).getName();
            } else if (EmptyUtils.isNotEmpty(curAddressInfo.getBuilding())) {
                return curAddressInfo.getBuilding();
            } else if (EmptyUtils.isNotEmpty(curAddressInfo.getNeighborhood())) {
                return curAddressInfo.getNeighborhood();
            } else if (EmptyUtils.isNotEmpty(curAddressInfo.getTownship())) {
                return curAddressInfo.getTownship();
                // 县信息
            } else if (EmptyUtils.isNotEmpty(curAddressInfo.getDistrict())) {
                return curAddressInfo.getDistrict();
            } else if (EmptyUtils.isNotEmpty(curAddressInfo.getCity())) {
                return curAddressInfo.getCity();
            } else if (EmptyUtils.isNotEmpty(curAddressInfo.getProvince())) {
                return curAddressInfo.getProvince();
            } else {
                FsLog.d("当前未获取到起飞点对应的地址信息");
                return "";
            }
        } else {
            FsLog.d("当前未获取到起飞点对应的地址信息");
            return "";
        }
    }

    /**
     * 全景拍摄现场退出任务提醒框
     */
    private WarnDialog quitDialog;

    /**
     * 重写方式-点击
     *
     * @param keyCode 监听的物理按键代码
     * @param event   根据事件类型选择不同的处理方式
     * @return boolean类型的数据
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts back, menu or home, whether found in keyCode or in the event, only while the
        // assistant is open, a panorama has started and the altitude is above 2. At altitude 1.5,
        // for example, the key falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME
                || event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_HOME)
                && PanoramaAssistantManager.getInstance().isOpen()
                && PanoramaAssistantManager.getInstance().isPanoramaStart() && DJiConfig.getInstance().getAltitude() > 2) {
            // 开始执行现场退出任务框
            runOnUiThread(() -> {
                initQuitDialog();
                quitDialog.setConfirmListener(() -> {
                    PanoramaAssistantManager.getInstance().cancelPanoramaAction();
                    finish();
                });
                quitDialog.show();
            });
            // Returning true consumes the key, so the screen stays open until the user confirms.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置退出全景的提示框
     */
    private void initQuitDialog() {
        // Builds the dialog on first use only. Callers set the confirm action after this returns.
        if (quitDialog == null) {
            quitDialog = new WarnDialog(1)
                    .setMessage("当前正在执行全景任务，退出任务将取消执行");
        }
    }

    @Override
    public void onBackPressed() {

        // Back works as usual if any condition fails: assistant closed, panorama not started, or
        // altitude at or below 2.
        if (!PanoramaAssistantManager.getInstance().isOpen() || !PanoramaAssistantManager.getInstance().isPanoramaStart() || !(DJiConfig.getInstance().getAltitude() > 2)) {
            super.onBackPressed();
            return;
        }

        runOnUiThread(() -> {
            initQuitDialog();
            quitDialog.setConfirmListener(() -> {
                PanoramaAssistantManager.getInstance().cancelPanoramaAction();
                // The default back handling runs only after the panorama has been cancelled.
                super.onBackPressed();
            });
            quitDialog.show();
        });
    }

    /**
     * Stays null until onCreate registers it. unregisterHomeKeyReceiver checks it before
     * unregistering.
     */
    private HomeWatcherReceiver mHomeKeyReceiver = null;

    private void registerHomeKeyReceiver(Context context) {
        FsLog.i("registerHomeKeyReceiver");
        mHomeKeyReceiver = new HomeWatcherReceiver();
        // Listens for the system broadcast that closes system dialogs.
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver(Context context) {
        FsLog.i("unregisterHomeKeyReceiver");

        // Skips unregistering when registration never happened.
        if (mHomeKeyReceiver != null) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

}
