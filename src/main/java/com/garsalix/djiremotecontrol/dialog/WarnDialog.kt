/*
 * Builds a modal warning dialog from the dialog_warn layout. The type, fixed at construction,
 * decides which of message, text input, checkbox and buttons are shown, and what the confirm
 * button reports. The constructor sizes the dialog, looks up the views and wires the buttons, and
 * chained setters then fill in text and listeners. A button reads whichever listener is stored
 * when it is clicked, so setters may run in any order before the user taps.
 */
package com.garsalix.djiremotecontrol.dialog

import android.content.res.Configuration
import android.text.Editable
import android.text.InputFilter
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.telnovan.commonlib.utils.EmptyUtils
import com.garsalix.base.ContextHolder
import com.garsalix.djiremotecontrol.R

class WarnDialog(val type: Int = 1) : BaseDialog(R.layout.dialog_warn) {
    private var tvMessage: TextView? = null
    private var btConfirm: Button? = null
    private var btCancel: Button? = null
    private var etDialogInput: EditText? = null
    private var cbDialog: CheckBox? = null
    private var tvTitle: TextView? = null
    private var confirmListener: DialogConfirmListener? = null
    private var cancelListener: DialogCancelListener? = null
    private var getInputListener: DialogGetInputListener? = null
    private var getBooleanListener: DialogGetBooleanListener? = null

    interface DialogConfirmListener {
        fun confirm()
    }

    interface DialogCancelListener {
        fun cancel()
    }

    interface DialogGetInputListener {
        fun getInput(input: String)
    }

    interface DialogGetBooleanListener {
        fun getBoolean(boolean: Boolean)
    }

    init {
        // Width depends on the current activity's orientation when the dialog is constructed: 0.4
        // in landscape, 0.8 otherwise.
        val currentOrientation = ContextHolder.getCurrentActivity().resources.configuration.orientation
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setWidth(0.4f)
        } else {
            setWidth(0.8f)
        }
        // Each view is nullable and every later access goes through ?., so a layout lacking one of
        // these ids turns the matching setter into a silent no-op.
        tvMessage = findViewById(R.id.warning_dialog_message)
        btConfirm = findViewById(R.id.warning_dialog_bt_confirm)
        btCancel = findViewById(R.id.warning_dialog_bt_cancel)
        etDialogInput = findViewById(R.id.et_dialog_input)
        cbDialog = findViewById(R.id.cb_dialog_btn)
        tvTitle = findViewById(R.id.warning_dialog_title)
        tvMessage?.movementMethod = ScrollingMovementMethod.getInstance()
        // These are the default handlers: they dismiss first, then notify. Types 2 and 4 replace
        // the confirm handler below, so confirmListener is never called for those types.
        btConfirm?.setOnClickListener {
            dismiss()
            confirmListener?.confirm()
        }
        btCancel?.setOnClickListener {
            dismiss()
            cancelListener?.cancel()
        }
        // A type outside 1 to 5 keeps the layout's own visibility for every view.
        when (type) {
            1 -> {
                btCancel?.visibility = View.VISIBLE
                tvMessage?.visibility = View.VISIBLE
                etDialogInput?.visibility = View.GONE
            }
            2 -> {
                tvMessage?.visibility = View.GONE
                etDialogInput?.visibility = View.VISIBLE
                // Reads the typed text before dismissing and hands it to getInputListener. Cancel
                // keeps its default handler and visibility.
                btConfirm?.setOnClickListener {
                    getInputListener?.getInput(etDialogInput?.text.toString())
                    dismiss()
                }
            }
            3 -> {
                // Type 3 is a single-button notice with confirm only.
                btCancel?.visibility = View.GONE
                etDialogInput?.visibility = View.GONE
            }
            4 -> {
                btCancel?.visibility = View.GONE
                etDialogInput?.visibility = View.GONE
                cbDialog?.visibility = View.VISIBLE
                // Reports whether the checkbox is ticked. A missing checkbox reports false because
                // of the == true comparison.
                btConfirm?.setOnClickListener {
                    dismiss()
                    getBooleanListener?.getBoolean(cbDialog?.isChecked == true)
                }
            }
            // Only the title and message remain. Calling setConfirmText or setCancelText makes
            // that button visible again.
            5 -> {
                btCancel?.visibility = View.GONE
                etDialogInput?.visibility = View.GONE
                cbDialog?.visibility = View.GONE
                btConfirm?.visibility = View.GONE
            }
        }
    }

    /**
     * Always makes confirm visible, even for types 3 to 5. A null text keeps the current label.
     */
    fun setConfirmText(text: String?): WarnDialog {
        if (btConfirm != null)
            btConfirm?.visibility = View.VISIBLE
        if (text != null) {
            if (btConfirm != null) {
                btConfirm?.text = text
            }
        }
        return this
    }

    fun setCancelText(text: String?): WarnDialog {
        if (btCancel != null)
            btCancel?.visibility = View.VISIBLE
        if (text != null) {
            if (btCancel != null) {
                btCancel?.text = text
            }
        }
        return this
    }

    fun getConfirmText(): String {
        return btConfirm?.text.toString()
    }

    /**
     * The return type is nullable, so a Kotlin chain must continue with ?. after this call. A null
     * message leaves the text unchanged.
     */
    fun setMessage(message: String?): WarnDialog? {
        if (message != null)
            if (tvMessage != null)
                tvMessage?.text = message
        return this
    }

    fun setTitle(title: String): WarnDialog {
        if (tvTitle != null) {
            tvTitle?.text = title
        }
        return this
    }

    fun setInputHint(hint: String): WarnDialog {
        if (etDialogInput != null) {
            etDialogInput?.hint = hint
        }
        return this
    }

    /**
     * Text is set only when EmptyUtils.isNotEmpty passes; otherwise the existing content stays.
     */
    fun setInputText(input: String?): WarnDialog {
        if (EmptyUtils.isNotEmpty(input)) {
            if (etDialogInput != null) {
                etDialogInput?.setText(Editable.Factory.getInstance().newEditable(input))
            }
        }
        return this
    }

    /**
     * Replaces all input filters with a single length cap; for 8, typed or pasted text stops at 8
     * characters. Zero or a negative value leaves the filters as they are.
     */
    fun setInputLimitCount(limitCount: Int): WarnDialog {
        if (limitCount > 0) {
            if (etDialogInput != null) {
                etDialogInput?.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(
                        limitCount
                    )
                )
            }
        }
        return this
    }

    /**
     * Listeners are read at click time, so they can be set after construction. Passing null turns
     * the callback off.
     */
    fun setConfirmListener(confirmListener: DialogConfirmListener?):WarnDialog {
        this.confirmListener = confirmListener
        return this
    }

    fun setCancelListener(cancelListener: DialogCancelListener?): WarnDialog {
        this.cancelListener = cancelListener
        return this
    }

    fun setGetInputListener(getInputListener: DialogGetInputListener?):WarnDialog {
        this.getInputListener = getInputListener
        return this
    }

    fun setBooleanListener(getBooleanListener: DialogGetBooleanListener?):WarnDialog {
        this.getBooleanListener = getBooleanListener
        return this
    }
}
