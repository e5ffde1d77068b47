package com.garsalix.djiremotecontrol.callback.ui;

import com.garsalix.djiremotecontrol.bean.media.MediaBean;

/**
 * Opens a large preview; position and childPosition together locate the clicked item.
 */
public interface MediaItemBtnClickCallback {
    /**
     * @功能描述: 点击Item 大图预览
     * @param position: 点击的位置
     * @param childPosition: 子Item
     * @param mediaBean: MediaBean
     * @param url: url
     */
    void onMediaItemClick(int position, int childPosition, MediaBean mediaBean, String url);
}
