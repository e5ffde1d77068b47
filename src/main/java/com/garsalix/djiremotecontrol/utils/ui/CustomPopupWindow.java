/*
 * Wraps an Android PopupWindow that is built through the nested builder. create() puts in an empty
 * View when no content was set, then the private constructor measures that content without limits,
 * so a caller can read getWidth() to work out an offset before calling showAsDropDown. dissmiss
 * only acts while the window is showing.
 */
package com.garsalix.djiremotecontrol.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 对 PopupWindow 的简单封装，用 PopupWindowBuilder 创建。
 * 创建时先测量内容视图，所以在显示之前 getWidth() 就能拿到弹窗宽度（用于计算偏移）。
 * 点击弹窗外部关闭。
 */
public class CustomPopupWindow {

    private final PopupWindow mPopupWindow;
    private final int mWidth;

    private CustomPopupWindow(PopupWindowBuilder builder) {
        View contentView = builder.mContentView;
        // 内容按自身大小测量，弹窗宽高取测量结果
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // mWidth is fixed here, so later size changes of the content view are not reflected in
        // getWidth().
        mWidth = contentView.getMeasuredWidth();
        // The final true makes the window focusable, so it receives key events such as Back while
        // it is shown.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 需要背景，点击外部才能关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * 显示在 anchor 下方，xOff/yOff 为相对 anchor 左下角的偏移
     */
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    /**
     * 弹窗内容的测量宽度（像素）
     */
    public int getWidth() {
        return mWidth;
    }

    public void dissmiss() {
        // Guarding on isShowing makes repeated calls harmless.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Holds only the context and the optional content; setView returns this for chaining, and
     * calling it again replaces the earlier view.
     */
    public static class PopupWindowBuilder {
        private final Context mContext;
        private View mContentView;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View view) {
            mContentView = view;
            return this;
        }

        public CustomPopupWindow create() {
            if (mContentView == null) {
                // 没有设置内容时给一个空视图，避免显示时报错
                mContentView = new View(mContext);
            }
            return new CustomPopupWindow(this);
        }
    }
}
