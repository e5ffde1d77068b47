// Stand-in for the AMap SDK's BitmapDescriptor (not served).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * 标注图标：资源 id 或由 View 绘制出的位图。
 */
public final class BitmapDescriptor {

    private final int mResId;
    private final Bitmap mBitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        mResId = resId;
        mBitmap = bitmap;
    }

    /** 由 fromResource 创建时为资源 id，否则为 0。 */
    public int getResId() {
        return mResId;
    }

    /** 由 fromView 创建时为绘制结果，否则为 null。 */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
