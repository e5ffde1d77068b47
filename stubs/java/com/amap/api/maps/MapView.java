// Stand-in for the AMap SDK's map view (not served).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 普通的 FrameLayout，不绘制地图。点按（或 performClick，取视图中心）作为地图点击交给 AMap；
 * 第一次挂到窗口上时地图“加载完成”。
 */
public class MapView extends FrameLayout {

    private static final String KEY_LAT = "amap_camera_lat";
    private static final String KEY_LNG = "amap_camera_lng";
    private static final String KEY_ZOOM = "amap_camera_zoom";

    private final AMap mAMap;
    private float mDownX;
    private float mDownY;
    private boolean mHasTouchPoint;
    private int mTouchX;
    private int mTouchY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAMap = new AMap(this);
        setClickable(true);
    }

    public AMap getMap() {
        return mAMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG));
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    /**
     * Empty in this stub; the SDK's MapView resumes drawing the map in onResume.
     */
    public void onResume() {
    }

    /**
     * Empty in this stub; the SDK's MapView pauses map drawing in onPause.
     */
    public void onPause() {
    }

    public void onDestroy() {
        mAMap.stopLocation();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mAMap.getCameraPosition();
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LNG, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(mAMap::notifyMapLoaded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                    mHasTouchPoint = true;
                    mTouchX = Math.round(event.getX());
                    mTouchY = Math.round(event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        int x = mHasTouchPoint ? mTouchX : mAMap.getWidth() / 2;
        int y = mHasTouchPoint ? mTouchY : mAMap.getHeight() / 2;
        mHasTouchPoint = false;
        mAMap.performMapClick(x, y);
        return handled;
    }
}
