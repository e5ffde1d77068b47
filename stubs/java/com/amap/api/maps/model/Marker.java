// Stand-in for the AMap SDK's Marker (not served).
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 地图上的标注，状态保存在字段中；remove 时从所属地图的标注集合中移除。
 */
public final class Marker {

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final String mId = "Marker" + sNextId.getAndIncrement();
    private final Collection<Marker> mOwner;
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private float mZIndex;
    private String mSnippet;
    private String mTitle;
    private float mRotateAngle;
    private boolean mVisible = true;
    private Animation mAnimation;

    public Marker(MarkerOptions options, Collection<Marker> owner) {
        mOwner = owner;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mZIndex = options.getZIndex();
        mSnippet = options.getSnippet();
        mTitle = options.getTitle();
        mRotateAngle = options.getRotateAngle();
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    /**
     * 没有渲染器：平移动画直接把标注放到终点。
     */
    public boolean startAnimation() {
        if (mAnimation instanceof TranslateAnimation) {
            mPosition = ((TranslateAnimation) mAnimation).getTarget();
            return true;
        }
        return false;
    }

    public void remove() {
        if (mOwner != null) {
            mOwner.remove(this);
        }
    }

    public boolean isRemoved() {
        return mOwner != null && !mOwner.contains(this);
    }
}
