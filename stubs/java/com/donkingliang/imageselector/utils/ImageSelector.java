// Stand-in for the ImageSelector library (not served).
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 图片选择：打开系统的内容选择器（ACTION_GET_CONTENT，image/*，非单选时允许多选）。
 * 调用方从结果 Intent 的 SELECT_RESULT（字符串列表，图片路径）读取结果。
 */
public final class ImageSelector {

    public static final String SELECT_RESULT = "select_result";

    private ImageSelector() {
    }

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static final class ImageSelectorBuilder {
        private boolean mUseCamera = true;
        private boolean mSingle;
        private int mMaxSelectCount;
        private boolean mCanPreview = true;

        private ImageSelectorBuilder() {
        }

        public ImageSelectorBuilder useCamera(boolean useCamera) {
            mUseCamera = useCamera;
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            mSingle = single;
            return this;
        }

        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            mMaxSelectCount = maxSelectCount;
            return this;
        }

        public ImageSelectorBuilder canPreview(boolean canPreview) {
            mCanPreview = canPreview;
            return this;
        }

        /**
         * The camera, maximum count and preview settings are stored but never passed on, whereas
         * the ImageSelector library opens its own picker that applies them.
         */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !mSingle);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
