/*
 * Non-cancellable permission prompt at 80% of display width whose title text carries two tappable
 * ranges. Each range opens AgreementActivity, with the boolean extra isAgreement set to true for
 * the first range and false for the second. The exit and accept buttons dismiss and then notify
 * the cancel or confirm listener set through the chained setters. Unlike AgreementDialog,
 * accepting stores no flag here.
 */
package com.garsalix.djiremotecontrol.dialog

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.garsalix.djiremotecontrol.R
import com.garsalix.djiremotecontrol.activity.AgreementActivity
import com.garsalix.djiremotecontrol.activity.BaseActivity
import com.umeng.analytics.MobclickAgent

class PermissionDialog(val activity: BaseActivity) : BaseDialog(R.layout.dialog_agreement_permission) {

    private var cancelListener: DialogCancelListener? = null
    private var confirmListener: DialogConfirmListener? = null

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setWidth(0.80f)

        findViewById<TextView>(R.id.tv_exit_app)?.apply {
            this.setOnClickListener {
                dismiss()
                cancelListener?.cancel()
            }
        }

        findViewById<TextView>(R.id.tv_agreement)?.apply {
            this.setOnClickListener {
                dismiss()
                confirmListener?.confirm()
            }
        }

        val titleView = findViewById<TextView>(R.id.tv_msg_title)
        // The ranges below index into the layout's title, which must be at least 20 characters
        // long or setSpan throws.
        val spannableString = SpannableString(titleView?.text.toString())
        System.out.println("spannableString:$spannableString")
        //设置点击事件
        val intent=Intent(activity, AgreementActivity::class.java)
        val clickService = object : ClickableSpan() {
            override fun onClick(view: View) {
                dismiss()
                intent.putExtra("isAgreement",true)
                activity.startActivity(intent)
            }
        }
        // Characters 7 to 12 (the end is exclusive) form the first link, and the second range
        // starts after a one-character gap at 14.
        spannableString.setSpan(clickService, 7,13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        //设置高亮颜色
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#5D83D9")), 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val clickPrivate = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Only the second range logs an analytics event, and it does so before dismissing.
                MobclickAgent.onEvent(this@PermissionDialog.context, "event_agreement_private")
                dismiss()
                intent.putExtra("isAgreement",false)
                activity.startActivity(intent)
            }
        }
        spannableString.setSpan(clickPrivate, 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        //设置高亮颜色
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#5D83D9")), 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        titleView?.text = spannableString
        // Required for the ClickableSpans to receive taps.
        titleView?.movementMethod = LinkMovementMethod.getInstance()

    }


    fun setConfirmListener(confirmListener: DialogConfirmListener?): PermissionDialog {
        this.confirmListener = confirmListener
        return this
    }

    fun setCancelListener(cancelListener: DialogCancelListener?): PermissionDialog {
        this.cancelListener = cancelListener
        return this
    }

    interface DialogConfirmListener {
        fun confirm()
    }

    interface DialogCancelListener {
        fun cancel()
    }


}
