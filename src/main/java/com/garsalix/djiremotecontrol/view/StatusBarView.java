/*
 * A blank view that takes the width offered by its parent and always measures 55 raw pixels tall,
 * ignoring height constraints, so its physical height varies with density.
 */
package com.garsalix.djiremotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 55);
    }
}
