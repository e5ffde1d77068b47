/*
 * A VideoView subclass whose onMeasure ignores the video's aspect ratio and takes the size the
 * parent's measure specs give, so the picture is stretched to fill that area.
 */
package com.garsalix.djiremotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 欢迎页的视频控件。系统 VideoView 按视频宽高比缩放后会留黑边，这里直接铺满父布局给的区域。
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 不按视频比例测量，宽高都取父布局给出的尺寸
        int width = getDefaultSize(0, widthMeasureSpec);
        // For an UNSPECIFIED spec, getDefaultSize returns the 0 passed in, so the view measures
        // zero in that dimension.
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
