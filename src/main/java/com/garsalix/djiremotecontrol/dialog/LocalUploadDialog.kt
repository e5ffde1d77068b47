/*
 * Alert dialog at 80% of display width with a replaceable message, a confirm button and an
 * underlined download link. Each action is reported to an optional listener set through chained
 * setters. An analytics event is logged every time one is constructed.
 */
package com.garsalix.djiremotecontrol.dialog

import android.text.Html
import android.widget.TextView
import com.telnovan.commonlib.utils.EmptyUtils
import com.garsalix.djiremotecontrol.R
import com.umeng.analytics.MobclickAgent

class LocalUploadDialog :
    BaseDialog(R.layout.dialog_local_upload) {
    private var confirmListener: DialogConfirmListener? = null
    private var downloadPanoramaListener: DialogDownloadPanoramaListener? = null
    private var messageTextView: TextView? = null

    init {
        setWidth(0.80f)
        MobclickAgent.onEvent(getContext(), "event_localUpload_errorSizeAlert_morePicture")
        val mConfirmButton = findViewById<TextView>(R.id.local_upload_dialog_bt_confirm)
        // Dismisses first, then notifies; with no listener set, the button just closes the dialog.
        mConfirmButton?.setOnClickListener {
            dismiss()
            confirmListener?.confirm()
        }

        // Kept as a field so setMessage can change the text after construction.
        messageTextView = findViewById(R.id.local_upload_dialog_message)

        findViewById<TextView>(R.id.local_upload_dialog_download)?.apply {
            val html = "<u>下载官方全景样图<u>"
            this.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            // Unlike confirm, the download link leaves the dialog open.
            this.setOnClickListener {
                downloadPanoramaListener?.downloadPanorama()
            }
        }
    }

    fun setMessage(message: String):LocalUploadDialog{
        // An empty message leaves the layout's default text in place.
        if (EmptyUtils.isNotEmpty(message)){
            messageTextView?.text = message
        }
        return this
    }

    fun setConfirmListener(confirmListener: DialogConfirmListener?): LocalUploadDialog {
        this.confirmListener = confirmListener
        return this
    }

    fun setDownloadPanoramaListener(downloadPanoramaListener: DialogDownloadPanoramaListener?): LocalUploadDialog {
        this.downloadPanoramaListener = downloadPanoramaListener
        return this
    }

    interface DialogConfirmListener {
        fun confirm()
    }

    interface DialogDownloadPanoramaListener {
        fun downloadPanorama()
    }
}
