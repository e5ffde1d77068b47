/*
 * Callback for a panorama item's menu, menu-less, delete and edit buttons.
 */
package com.garsalix.djiremotecontrol.callback.ui;

import android.view.View;

public interface PanoramaItemBtnClickCallback {
    /**
     * Only the two menu actions receive the pressed View.
     */
    void menuBtnClickAction(View btn, String panoramaId, String panoramaName);
    void menuLessBtnClickAction(View btn, String panoramaId, String panoramaName);
    void deleteBtnClickAction(String panoramaId, String panoramaName);
    void editBtnClickAction(String panoramaId);
}
