/*
 * Shows a non-cancellable prompt whose message text carries two tappable ranges, and each range
 * opens a page in the hosting activity. The accept button stores a first-login flag before it
 * notifies the confirm listener. The decline button only dismisses and notifies the cancel
 * listener. Listeners are attached after construction through chained setters, so they must be set
 * before the user can tap.
 */
package com.garsalix.djiremotecontrol.dialog

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.telnovan.commonlib.utils.store.SpUtil
import com.garsalix.djiremotecontrol.R
import com.garsalix.djiremotecontrol.activity.BaseActivity
import com.garsalix.djiremotecontrol.constances.FragmentConstance
import com.umeng.analytics.MobclickAgent

class AgreementDialog(val activity: BaseActivity) : BaseDialog(R.layout.dialog_agreement) {

    private var cancelListener: DialogCancelListener? = null
    private var confirmListener: DialogConfirmListener? = null

    /**
     * Overrides the cancellable defaults set by BaseDialog, whose init runs first, so neither the
     * back key nor an outside touch can close the prompt.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_not_use)?.apply {
            this.setOnClickListener {
                dismiss()
                cancelListener?.cancel()
            }
        }

        findViewById<TextView>(R.id.tv_agreement)?.apply {
            this.setOnClickListener {
                // The flag is stored before the listener is called, and declining never writes it.
                SpUtil.putBool("first_login", true)
                dismiss()
                confirmListener?.confirm()
            }
        }

        // 设置隐私超链接
        val msgView = findViewById<TextView>(R.id.tv_msg_2)
        // The offsets below index into the layout's message text, so that text must be at least 18
        // characters long or setSpan throws.
        val spannableString = SpannableString(msgView?.text.toString())
        //设置点击事件
        val clickService = object : ClickableSpan() {
            override fun onClick(view: View) {
                dismiss()
                activity.showFragment(FragmentConstance.MAIN_ACTIVITY_USER_AGREEMENT)
            }
        }
        // Characters 4 to 9 (the end is exclusive) become a link, and the color span covers the
        // same range.
        spannableString.setSpan(clickService, 4, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        //设置高亮颜色
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#5D83D9")), 4, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val clickPrivate = object : ClickableSpan() {
            override fun onClick(view: View) {
                MobclickAgent.onEvent(this@AgreementDialog.context, "event_agreement_private")
                dismiss()
                activity.showFragment(FragmentConstance.MAIN_ACTIVITY_PRIVACY)
            }
        }
        spannableString.setSpan(clickPrivate, 12, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        //设置高亮颜色
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#5D83D9")), 12, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        msgView?.text = spannableString
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        msgView?.movementMethod = LinkMovementMethod.getInstance()
    }




    fun setConfirmListener(confirmListener: DialogConfirmListener?): AgreementDialog {
        this.confirmListener = confirmListener
        return this
    }

    fun setCancelListener(cancelListener: DialogCancelListener?): AgreementDialog {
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
