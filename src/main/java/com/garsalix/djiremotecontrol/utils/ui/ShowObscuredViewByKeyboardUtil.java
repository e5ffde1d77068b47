/*
 * Keeps an activity's content view sized to the part of the window left visible, shrinking it when
 * the soft keyboard covers the screen and restoring it when the keyboard closes. A global layout
 * listener on the content's first child re-measures the visible frame on each layout pass and
 * changes the layout params only when that value differs from the last one.
 */
package com.garsalix.djiremotecontrol.utils.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ShowObscuredViewByKeyboardUtil {
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    //在Activity的oncreat（）调用
    public static void assistActivity(Activity activity) {
        // The instance is kept alive only by the listener it registers; call after setContentView,
        // since the constructor reads the content frame's first child.
        new ShowObscuredViewByKeyboardUtil(activity);
    }

    private ShowObscuredViewByKeyboardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height counts as the keyboard. For
            // example, root 1920 and visible bottom 1100 give a difference of 820, which is over
            // 480, so the height becomes 1920 - 820 = 1100.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = computeUsableHeight();
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }

    }

    private int computeUsableHeight() {//计算视图可视高度
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge, not the frame's height, so any top inset is counted in the value.
        return r.bottom;
    }
}
