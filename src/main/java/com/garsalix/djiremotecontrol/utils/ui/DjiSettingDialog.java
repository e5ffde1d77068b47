/*
 * Pop-up choice list of two or three text rows, tagged with an int chosen by the caller so one
 * listener can serve several settings. setData fills the rows and stores the tag. Tapping row one,
 * two or three reports that 1-based position through onClick(tag, int) and closes through the base
 * dismiss. Any other close, such as a touch outside, goes through the overridden dismiss and
 * reports onClick(tag, "") instead, so the two overloads separate a pick from a dismissal.
 */
package com.garsalix.djiremotecontrol.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garsalix.djiremotecontrol.R;

import java.util.ArrayList;

public class DjiSettingDialog extends Dialog implements View.OnClickListener {

    private DjiSettingListener callback;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    /**
     * Stays -1 until setData is called, so a close before then reports tag -1.
     */
    private int mTag = -1;

    public interface DjiSettingListener {
        void onClick(int tag, String text);

        void onClick(int tag, int position);
    }

    public DjiSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        init();
    }

    public DjiSettingDialog(@NonNull Context context, DjiSettingListener callback) {
        this(context, R.style.ConfirmDialogStyle);

        this.callback = callback;
    }

    /**
     * The tag is stored even when the list is null. A list of two rows hides the third, a list of
     * three shows it, and any other size leaves the rows as they were.
     */
    public void setData(int tag, ArrayList<String> listData) {
        mTag = tag;
        if (listData == null) {
            return;
        }

        if (listData.size() == 2) {
            mTextView1.setText(listData.get(0));
            mTextView2.setText(listData.get(1));
            mTextView3.setVisibility(View.GONE);
        } else if (listData.size() == 3) {
            mTextView1.setText(listData.get(0));
            mTextView2.setText(listData.get(1));
            mTextView3.setText(listData.get(2));
            mTextView3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        //显示期间暂不获取焦点
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        super.show();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        if (callback != null) {
            callback.onClick(mTag, "");
        }

        super.dismiss();
    }

    private void init() {
        setContentView(R.layout.dji_setting_dialog_layout);
        // A touch outside closes the dialog through dismiss, which reports the empty-text result.
        setCanceledOnTouchOutside(true);
        mTextView1 = findViewById(R.id.dji_setting_dialog_text1);
        mTextView2 = findViewById(R.id.dji_setting_dialog_text2);
        mTextView3 = findViewById(R.id.dji_setting_dialog_text3);

        mTextView1.setOnClickListener(this);
        mTextView2.setOnClickListener(this);
        mTextView3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dji_setting_dialog_text1:
                if (callback != null) {
                    callback.onClick(mTag, 1);
                }
                // The base dismiss skips the overridden one, so a pick is not followed by the
                // empty-text report.
                super.dismiss();
                break;

            case R.id.dji_setting_dialog_text2:
                if (callback != null) {
                    callback.onClick(mTag, 2);
                }
                super.dismiss();
                break;

            case R.id.dji_setting_dialog_text3:
                if (callback != null) {
                    callback.onClick(mTag, 3);
                }
                super.dismiss();
                break;
            default:
                break;
        }
    }
}
