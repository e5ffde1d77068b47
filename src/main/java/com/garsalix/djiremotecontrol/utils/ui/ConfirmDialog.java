/*
 * Modal confirm dialog with a title, content and two text buttons that reports the user's choice
 * through ConfirmListener. Confirm calls onConfirm and cancel calls onCancel, and each then closes
 * through the base dismiss. Any other close goes through the overridden dismiss, which also
 * reports onCancel, so each close path reports only once.
 */
package com.garsalix.djiremotecontrol.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garsalix.djiremotecontrol.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener{

    private ConfirmListener callback;

    public interface ConfirmListener {
        void onCancel();
        void onConfirm();
    }

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;

    /**
     * Chains to the themed constructor, so the layout and views are ready before the callback is
     * stored.
     */
    public ConfirmDialog(@NonNull Context context, ConfirmListener callback) {
        this(context, R.style.ConfirmDialogStyle);

        this.callback = callback;
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);

        init();
    }

    /**
     * The window is added while it is not focusable and is made focusable again right after it is
     * on screen.
     */
    @Override
    public void show() {
        //显示期间暂不获取焦点
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        super.show();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        // Runs for closes that bypass the buttons, such as Dialog.cancel, which calls dismiss.
        if (null != callback) {
            callback.onCancel();
        }

        super.dismiss();
    }

    private void init() {
        setContentView(R.layout.layout_dialog_confirm);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                if (null != callback) {
                    callback.onCancel();
                }

                // The base dismiss is used so that the overridden dismiss does not send a second
                // onCancel; on confirm, this keeps onCancel from following onConfirm.
                super.dismiss();
                break;
            case R.id.tvConfirm:
                if (null != callback) {
                    callback.onConfirm();
                }

                super.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置取消按钮显示的内容
     */
    public void setBtnCancelText(String text) {
        tvCancel.setText(text);
    }

    public void setBtnOkText(String text) {
        tvConfirm.setText(text);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    /**
     * 设置内容
     */
    public void setContent(String content) {
        this.tvContent.setText(content);
    }

    public void setCallback(ConfirmListener callback) {
        this.callback = callback;
    }

    public void setTvCancelVisibility(int visibility) {
        tvCancel.setVisibility(visibility);
    }

    public void setTvTitlelVisibility(int visibility) {
        tvTitle.setVisibility(visibility);
    }
}
