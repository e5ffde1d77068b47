/*
 * Action sheet with share, download, rename, delete and cancel buttons at 80% of display width.
 * Every button dismisses the dialog and forwards to the single optional listener, and share and
 * download also log an analytics event. The download button is shown only when the constructor
 * flag is true.
 */
package com.garsalix.djiremotecontrol.dialog

import android.view.View
import android.widget.TextView
import com.garsalix.djiremotecontrol.R
import com.umeng.analytics.MobclickAgent

class MenuListDialog(isHaveDownloadBtn: Boolean) :
        BaseDialog(R.layout.dialog_list) {

    private var shareButton: TextView? = null
    private var downloadButton: TextView? = null
    private var renameButton: TextView? = null
    private var deleteButton: TextView? = null
    private var cancelButton: TextView? = null

    private var listDialogButtonListener: MenuListDialogButtonListener? = null


    init {
        setWidth(0.8f)

        shareButton = findViewById(R.id.dialog_list_share_btn)
        downloadButton = findViewById(R.id.dialog_list_download_btn)
        renameButton = findViewById(R.id.dialog_list_rename_btn)
        deleteButton = findViewById(R.id.dialog_list_delete_btn)
        cancelButton = findViewById(R.id.dialog_list_cancel_btn)


        // GONE rather than INVISIBLE, so a hidden download button takes no space in the list.
        downloadButton?.visibility = if (isHaveDownloadBtn) {
            View.VISIBLE
        } else {
            View.GONE
        }
        shareButton?.setOnClickListener {
            dismiss()
            MobclickAgent.onEvent(context, "panorama_share")
            listDialogButtonListener?.shareButtonAction()
        }
        downloadButton?.setOnClickListener {
            MobclickAgent.onEvent(context, "event_panorama_downloadPanorama")
            dismiss()
            listDialogButtonListener?.downloadButtonAction()
        }
        renameButton?.setOnClickListener {
            dismiss()
            listDialogButtonListener?.renameButtonAction()
        }
        deleteButton?.setOnClickListener {
            dismiss()
            listDialogButtonListener?.deleteButtonAction()
        }
        // Closes through dismiss, not cancel. The back key, left cancellable by BaseDialog,
        // therefore closes the sheet without calling cancelButtonAction.
        cancelButton?.setOnClickListener {
            dismiss()
            listDialogButtonListener?.cancelButtonAction()
        }
    }

    /**
     * Returns this so it can be chained after construction. Passing null detaches the listener,
     * and the buttons then only dismiss.
     */
    fun setListDialogButtonListener(listDialogButtonListener: MenuListDialogButtonListener?): MenuListDialog {
        this.listDialogButtonListener = listDialogButtonListener
        return this
    }

    interface MenuListDialogButtonListener {
        fun shareButtonAction()
        fun downloadButtonAction()
        fun renameButtonAction()
        fun deleteButtonAction()
        fun cancelButtonAction()
    }
}
