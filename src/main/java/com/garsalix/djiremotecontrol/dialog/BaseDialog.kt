/*
 * Base for the app's dialogs: it builds on the activity that ContextHolder reports as current,
 * inflates the given layout, then applies a transparent background and default width and cancel
 * settings. Subclasses override these defaults in their own init blocks, which run afterwards.
 * Show and dismiss are posted to that activity's UI thread and skipped when the dialog is already
 * in the target state, and any exception from them is discarded.
 */
package com.garsalix.djiremotecontrol.dialog

import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.telnovan.commonlib.utils.BaseUtil
import com.garsalix.base.ContextHolder
import com.garsalix.djiremotecontrol.R

open class BaseDialog
@JvmOverloads constructor(val layoutId: Int, themeResId: Int = R.style.BaseDialogStyle) : AppCompatDialog(ContextHolder.getCurrentActivity(), themeResId) {

    init {
        setContentView(layoutId)
        init()
    }

    private fun init() {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setWidth(0.40f)
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    protected fun setWidth(value: Float) {
        val lp = window?.attributes
        // Width is a fraction of display width, e.g. 1080 px × 0.40 gives 432 px.
        lp?.width = (BaseUtil.getDisplayWidth(context) * value).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.alpha = 0.9f
        onWindowAttributesChanged(lp)
    }


    override fun dismiss() {
        try {
            ContextHolder.getCurrentActivity().runOnUiThread {
                if (isShowing) {
                    super.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun show() {
        try {
            ContextHolder.getCurrentActivity().runOnUiThread {
                if (!isShowing) {
                    super.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun cancel() {
        try {
            super.cancel()
        } catch (e: Exception) {
        }
    }
}
