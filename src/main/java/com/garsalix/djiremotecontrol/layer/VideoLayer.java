/*
 * Places the live video view and the map view so that one fills the display and the other is a
 * small bottom-right inset, and swaps them when the video inset is tapped or the map is clicked.
 * It also attaches a single listener to a DJI video feed chosen by the product's model name, and
 * passes primary-feed bytes to the stream decoder. Flight-state updates move the map's aircraft
 * marker once a map callback has been supplied. The constructor needs an Activity whose layout
 * holds both views, and onResumeView is what picks and attaches the feed.
 */
package com.garsalix.djiremotecontrol.layer;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.media.MediaFormat;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnovan.commonlib.utils.BaseUtil;
import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.maplib.utils.CoordinateTransformUtil;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.UAMapCallback;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.dji.UDJiCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerAMapBaseCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerBaseCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.CameraZoomType;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.media.DJIVideoStreamDecoder;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.fslog.FsLog;

import dji.common.camera.SettingsDefinitions;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.product.Model;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.camera.VideoFeeder;
import dji.sdk.codec.DJICodecManager;
import dji.sdk.products.Aircraft;

import java.nio.ByteBuffer;
import java.util.List;

public class VideoLayer implements LayerBaseCallback, DJICodecManager.YuvDataCallback, LayerAMapBaseCallback, LayerMqttBaseCallback {
    /**
     * Created once by notifyStatusChange and kept for the life of the layer, so that each resume
     * re-attaches the same instance.
     */
    protected VideoFeeder.VideoDataListener mReceivedVideoDataListener = null;
    /**
     * False only when the model name contains "A3" or "600". It selects the transcoded feed over
     * the secondary feed and decides whether received bytes reach the decoder.
     */
    private boolean isPrimaryVideoFeed = false;
    private View textureLayout, mapLayout;
    private boolean isFrame = false;
    private final Context context;
    private VideoFeeder.VideoFeed standardVideoFeeder;
    /**
     * Written by the video listener, and refreshed only when more than 1000 ms have passed since
     * its last value.
     */
    private long lastupdate;
    /**
     * Stays null until mapCallback runs, and djiFlightStateChange ignores every update until then.
     */
    private UAMapCallback mapControl;

    /**
     * The cast throws if the context is not an Activity, and both view ids must resolve or
     * initView fails on the listener setup.
     */
    public VideoLayer(Context context) {
        this.context = context;
        initView((Activity) context);
    }

    private void initView(Activity activity){
        textureLayout= activity.findViewById(R.id.dji_texture_layout);
        mapLayout= activity.findViewById(R.id.dji_map_layout);
        // A tap promotes the video only while it is the narrower view, so tapping it while it
        // already fills the display does nothing.
        textureLayout.setOnClickListener(view -> {
            //挪为大图
            if(textureLayout.getWidth()>mapLayout.getWidth()){
                return;
            }
            showFullWithInset(mapLayout,textureLayout,true);
        });
        //挪为小图
        showFullWithInset(mapLayout,textureLayout,true);
    }


    public void onResumeView() {
        // isFrame turns true only in setYUVDataBack, after an MQTT connect. From then on, resuming
        // no longer sets up the previewer views, but the feed is still set up.
        if (!isFrame) {
            initSurfaceOrTextureView();
        }
        notifyStatusChange();
    }

    public void onDestroyView() {
        // Removal needs both the listener and a feed, so nothing happens if notifyStatusChange
        // never reached a connected camera.
        if (null != mReceivedVideoDataListener) {
            if (null != standardVideoFeeder) {
                standardVideoFeeder.removeVideoDataListener(mReceivedVideoDataListener);
            }
        }
    }

    @Override
    public void djiFlightStateChange(FlightControllerState flightControllerState) {
        if (mapControl == null) {
            return;
        }
        if (null == flightControllerState.getAircraftLocation()) {
            return;
        }
        // A longitude of exactly 0 is taken as having no fix, so no marker is drawn until real
        // coordinates arrive.
        if (flightControllerState.getAircraftLocation().getLongitude() == 0) {
            return;
        }
        // The transform returns longitude at index 0 and latitude at index 1, which is why the
        // marker call takes index 1 first. The yaw is negated before it is passed on.
        double[] splitWgs84ToGcj02 = CoordinateTransformUtil.transformWGS84ToGCJ02(flightControllerState.getAircraftLocation().getLongitude(), flightControllerState.getAircraftLocation().getLatitude());
        mapControl.setDjiMarker(splitWgs84ToGcj02[1], splitWgs84ToGcj02[0], -(float) flightControllerState.getAttitude().yaw);
    }

    private void initSurfaceOrTextureView() {
        initPreviewerTextureView();
        initPreviewerSurfaceView();
    }


    /**
     * 通知大状态改变
     */
    private void notifyStatusChange() {
        BaseProduct product= DJiConfig.getInstance().getDJiProduct();
        // With no product the name is "Disconnect", or "null model" when the model is missing.
        // Neither string contains "A3" or "600", so both cases leave isPrimaryVideoFeed true.
        final String name = null == product ? "Disconnect" : null == product.getModel() ?
                "null model" : product.getModel().name();
        isPrimaryVideoFeed = !name.contains("A3") && !name.contains("600");

        FsLog.d("notifyStatusChange: " + (null == product ? "Disconnect" : null == product.getModel() ?
                "null model" : product.getModel().name()));

        // The listener is built once, before the connection checks, so it exists even when no feed is
        // attached.
        if (null == mReceivedVideoDataListener) mReceivedVideoDataListener = (data, dataSize) -> {
            if (System.currentTimeMillis() - lastupdate > 1000) {
                lastupdate = System.currentTimeMillis();
            }
            // On the secondary feed, data still arrives here but is dropped instead of decoded.
            if (isPrimaryVideoFeed) {
                DJIVideoStreamDecoder.getInstance().parse(data, dataSize);
            }
        };
        // This early return leaves any previously attached feed still holding the listener,
        // because the removal happens further down.
        if (null == product || !product.isConnected() || null ==product.getModel() || product.getModel().equals(Model.UNKNOWN_AIRCRAFT)) {
            return;
        }
        Camera camera = product.getCamera();
        if (null == camera && product instanceof Aircraft) {
            List<Camera> cameras = ((Aircraft) product).getCameras();
            // With no cameras in the list, this falls back to getCamera again, which is null here,
            // so the check below returns.
            camera = EmptyUtils.isNotEmpty(cameras) ? cameras.get(0) : product.getCamera();
        }
        if (null == camera){
            return;
        }
        // The error passed to the callback is ignored, so a failed mode change does not stop the
        // feed setup.
        camera.setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, djiError -> {
        });
        if (VideoFeeder.getInstance() != null) {
            if (null != standardVideoFeeder) {
                // The listener is detached from the old feed before the reference is replaced, so
                // repeated resumes never leave it on two feeds at once.
                standardVideoFeeder.removeVideoDataListener(mReceivedVideoDataListener);
            }
            standardVideoFeeder = isPrimaryVideoFeed ? VideoFeeder.getInstance().provideTranscodedVideoFeed()
                    : VideoFeeder.getInstance().getSecondaryVideoFeed();
            // The single listener is moved to the current feed, so onDestroyView can remove it.
            standardVideoFeeder.addVideoDataListener(mReceivedVideoDataListener);
        }
    }

    private void initPreviewerSurfaceView() {
    }

    private void initPreviewerTextureView() {
    }

    /**
     * Decoded YUV frames routed here by setYUVDataBack are discarded.
     */
    @Override
    public void onYuvDataReceived(MediaFormat format, ByteBuffer byteBuffer, int i, int i1, int i2) {
    }

    private void setYUVDataBack() {
        FsLog.d("-------------" + isPrimaryVideoFeed);
        // Only the primary feed goes through the decoder, so only then is its output surface
        // cleared and this layer made the YUV receiver.
        if (isPrimaryVideoFeed) {
            DJIVideoStreamDecoder.getInstance().changeSurface(null);
            DJIVideoStreamDecoder.getInstance().setYuvDataListener(this);
        }
        // This is set even on the secondary feed, so every later resume skips the previewer setup.
        isFrame = true;
    }

    /**
     * These controller and MQTT hooks take no action in this layer; only mqttConnect and
     * mapCallback have an effect.
     */
    @Override
    public void initBaseController(Context context, UDJiCallback dJiCallback) {
    }

    @Override
    public void initUMqttController(Context context, UMqttCallback mqttUtil) {
    }

    @Override
    public void messageArrived(String topic, byte[] message, int qos) {

    }

    @Override
    public void recoverMission(TaskRecoverBean taskRecoverBean, MissionControl.MissionFeedback.Builder builder) {

    }

    @Override
    public void mqttConnect() {
        setYUVDataBack();
    }

    @Override
    public void mapCallback(Context context, UAMapCallback uaMapCallback) {
        mapControl=uaMapCallback;
    }

    @Override
    public void cameraChange(double lon, double lat) {

    }

    @Override
    public void cameraChangeFinish(double lon, double lat) {

    }

    @Override
    public void locationChange(Context applicationContext, Location location) {

    }

    @Override
    public void getMapClick(double[] lonLatLocation) {
        // The click coordinates are not used, and any map click brings the map forward.
        videoToMap();
    }

    public void videoToMap() {
        // If the map already fills the display, the layout is left unchanged; otherwise the video
        // becomes the inset.
        if(mapLayout.getWidth()>textureLayout.getWidth()){
            return;
        }
        showFullWithInset(textureLayout,mapLayout,false);
    }

    /**
     * The fullView fills the display, centered and without margins. The insetView becomes a
     * bottom-right inset drawn above it. Pad inset: 250x150 dp, margins 20 right and 60 bottom.
     * Phone inset: 150x75 dp, margins 80 right and 50 bottom.
     */
    private void showFullWithInset(View insetView, View fullView, boolean onDestroy) {
        RelativeLayout.LayoutParams fullParams = (RelativeLayout.LayoutParams) fullView.getLayoutParams();
        // The size comes from the display of the application context rather than from the parent
        // layout.
        fullParams.height = BaseUtil.getDisplayHeight(ContextHolder.application());
        fullParams.width = BaseUtil.getDisplayWidth(ContextHolder.application());
        fullParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        fullParams.setMargins(0, 0, 0, 0);
        fullView.setLayoutParams(fullParams);

        RelativeLayout.LayoutParams insetParams = (RelativeLayout.LayoutParams) insetView.getLayoutParams();
        float height,width,bottomMargin,rightMargin;
        if(BaseUtil.isPad(ContextHolder.application())){
            height=150.0f;
            width=250.0f;
            bottomMargin=60.0f;
            rightMargin=20.0f;
        }else{
            height=75.0f;
            width=150.0f;
            bottomMargin=50.0f;
            rightMargin=80.0f;
        }
        // The dp sizes become pixels for this context. For example, on a phone the 150x75 dp inset
        // comes out at 450x225 px if the density is 3.
        insetParams.height = CommonUtil.dip2px(context, height);
        insetParams.width = CommonUtil.dip2px(context,width);
        insetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        insetParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        insetParams.setMargins(0, 0, CommonUtil.dip2px(context,rightMargin), CommonUtil.dip2px(context,bottomMargin));
        insetView.setLayoutParams(insetParams);
        // Both Z values are rewritten on each call, so swapping the roles also swaps which view is
        // drawn on top.
        insetView.setZ(2.0f);
        fullView.setZ(1.0f);
    }

    @Override
    public void uavSubscribeOk() {

    }

    /**
     * Zoom requests are accepted and ignored by this layer.
     */
    @Override
    public void zoomCameraMin(CameraZoomType Type) {

    }
}
