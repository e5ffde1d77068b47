// Stand-in for material-dialogs 0.9's MaterialDialog (support-lib based, unusable).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * 基于 android.app.AlertDialog 的对话框：标题、内容、确定/取消按钮（只有设置了按钮文字才显示）、
 * 按钮颜色和是否可取消。点击按钮回调对应的 SingleButtonCallback 后关闭对话框。
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected MaterialDialog(Builder builder) {
        super(builder.mContext);
        setTitle(builder.mTitle);
        setMessage(builder.mContent);
        setCancelable(builder.mCancelable);
        if (builder.mPositiveText != null) {
            setButton(BUTTON_POSITIVE, builder.mPositiveText,
                    callbackListener(builder.mOnPositive, DialogAction.POSITIVE));
        }
        if (builder.mNegativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.mNegativeText,
                    callbackListener(builder.mOnNegative, DialogAction.NEGATIVE));
        }
        final Integer positiveColor = builder.mPositiveColor;
        final Integer negativeColor = builder.mNegativeColor;
        setOnShowListener(dialog -> {
            Button positive = getButton(BUTTON_POSITIVE);
            if (positive != null && positiveColor != null) positive.setTextColor(positiveColor);
            Button negative = getButton(BUTTON_NEGATIVE);
            if (negative != null && negativeColor != null) negative.setTextColor(negativeColor);
        });
    }

    private DialogInterface.OnClickListener callbackListener(final SingleButtonCallback callback, final DialogAction action) {
        return (dialog, which) -> {
            if (callback != null) {
                callback.onClick(MaterialDialog.this, action);
            }
        };
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mContent;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private Integer mPositiveColor;
        private Integer mNegativeColor;
        private boolean mCancelable = true;
        private SingleButtonCallback mOnPositive;
        private SingleButtonCallback mOnNegative;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            mPositiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            mNegativeText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            mPositiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            mNegativeColor = color;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            mOnPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            mOnNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
