/*
 * Shows a dialog with a close button and two option rows, laid out from getLayoutRes and wired up
 * in bindView. Callers register one listener per row through the setters. Tapping a row calls its
 * listener and then dismisses the dialog.
 */
package com.garsalix.djiremotecontrol.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalix.djiremotecontrol.R;

import me.shaohui.bottomdialog.BaseBottomDialog;

/**
 *   @desc : 底部dialog
 */
public class BottomDialog extends BaseBottomDialog {

    public interface OnUpPanoramicResourceListener {
        void onUpPanoramic();
    }

    public interface OnUpPhoResourceListener {
        void onUpPho();
    }

    private OnUpPhoResourceListener onUpPhoResourceListener;
    private OnUpPanoramicResourceListener onUpPanoramicResourceListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The view is not attached here; it is returned so the dialog places it.
        View v = inflater.inflate(getLayoutRes(), container,false);
        bindView(v);
        return v;
    }

    @Override
    public void bindView(View v) {
        v.findViewById(R.id.iv_close_dialog).setOnClickListener(view -> dismiss());
        // If no listener is set, tapping the row does nothing and the dialog stays open. Dismiss
        // runs only after the listener returns.
        v.findViewById(R.id.ll_up_2_1_panoramic).setOnClickListener(view -> {
            if (onUpPanoramicResourceListener != null) {
              onUpPanoramicResourceListener.onUpPanoramic();
              dismiss();
            }
        });
        v.findViewById(R.id.ll_up_pho).setOnClickListener(view -> {
            if (onUpPhoResourceListener != null){
                onUpPhoResourceListener.onUpPho();
                dismiss();
            }
        });
    }

    public void setOnUpPhoResourceListener(OnUpPhoResourceListener onUpPhoResourceListener) {
        this.onUpPhoResourceListener = onUpPhoResourceListener;
    }

    public void setOnUpPanoramicResourceListener(OnUpPanoramicResourceListener onUpPanoramicResourceListener) {
        this.onUpPanoramicResourceListener = onUpPanoramicResourceListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layouot_bottom_dialog;
    }
}
