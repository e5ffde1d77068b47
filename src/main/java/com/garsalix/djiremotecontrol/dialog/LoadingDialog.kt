/*
 * Non-cancellable loading dialog sized to 20% of display width in landscape and 50% otherwise,
 * with optional message text.
 */
package com.garsalix.djiremotecontrol.dialog

import android.content.res.Configuration
import androidx.appcompat.widget.AppCompatTextView
import com.telnovan.commonlib.utils.EmptyUtils
import com.garsalix.base.ContextHolder
import com.garsalix.djiremotecontrol.R

class LoadingDialog(content: String?) : BaseDialog(R.layout.loading_dialog, R.style.LoadingDialog) {
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        if (ContextHolder.getCurrentActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, a 2400 px wide landscape display gives 480 px.
            setWidth(0.2f)
        } else {
            setWidth(0.5f)
        }

        // Empty or null content keeps the layout's own text.
        if (EmptyUtils.isNotEmpty(content)){
            findViewById<AppCompatTextView>(R.id.tv_content)?.apply {
                this.text = content
            }
        }
    }
}
