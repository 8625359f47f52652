/*
 * Builds and shows a centred two-button confirmation dialog. Callers chain the setters, each of
 * which stores a value and returns the same builder, and then call show(). Only show() creates the
 * Dialog, inflates the layout and copies the stored texts and callbacks into it. Each button runs
 * its callback, if one is set, and then dismisses the dialog.
 */
package com.zenrinex.android.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import com.zenrinex.android.Callback
import com.zenrinex.android.R
import com.zenrinex.android.databinding.DialogConfirmBinding

class ConfirmDialog(val context: Context) {

    private var title: String? = null
    private var cancelText: String? = null
    private var message: String? = null
    private var confirmText: String? = null
    private var confirm: Callback? = null
    private var cancel: Callback? = null
    private var cancelOutSide: Boolean = true // 是否点击周围barrier取消存在

    fun confirm(callback: Callback): ConfirmDialog {
        confirm = callback
        return this
    }

    fun cancel(callback: Callback): ConfirmDialog {
        cancel = callback
        return this
    }

    /**
     * The resource overloads resolve the string at once through context.getString, so the text is
     * fixed when the setter runs.
     */
    fun title(resId: Int): ConfirmDialog {
        title = context.getString(resId)
        return this
    }

    fun title(title: String): ConfirmDialog {
        this.title = title
        return this
    }

    fun message(resId: Int): ConfirmDialog {
        message = context.getString(resId)
        return this
    }

    fun message(message: String): ConfirmDialog {
        this.message = message
        return this
    }

    fun confirm(resId: Int): ConfirmDialog {
        confirmText = context.getString(resId)
        return this
    }

    fun confirm(text: String?): ConfirmDialog {
        confirmText = text
        return this
    }

    fun cancel(resId: Int): ConfirmDialog {
        cancelText = context.getString(resId)
        return this
    }

    fun cancel(text: String?): ConfirmDialog {
        cancelText = text
        return this
    }

    fun cancelOutside(value: Boolean): ConfirmDialog {
        cancelOutSide = value
        return this
    }

    /**
     * Holds the Dialog from the latest show(); the button handlers dismiss it through this field.
     */
    private var dialog: Dialog? = null

    fun show() {
        // Each show() builds a fresh Dialog, so setters called afterwards affect only the next
        // show().
        dialog = Dialog(context, R.style.dialog_common)
        val dialog = dialog!!

        dialog.setCanceledOnTouchOutside(cancelOutSide)
        // The back key can still close the dialog, and no cancel listener is set, so the back key
        // and an outside tap run neither callback.
        dialog.setCancelable(true)

        val window: Window = dialog.window!!
        window.setGravity(Gravity.CENTER)

        val inflater = LayoutInflater.from(context)
        val root = DialogConfirmBinding.inflate(inflater)

        // Title and message are assigned even when null, which leaves those views empty; the
        // button texts below are replaced only when set, so otherwise the layout's own labels
        // stay.
        root.title.text = title
        root.message.text = message
        cancelText?.let {
            root.cancelButton.text = it
        }
        confirmText?.let {
            root.confirmButton.text = it
        }

        root.cancelButton.setOnClickListener {
            cancel?.call()
            this@ConfirmDialog.dialog?.dismiss()
        }
        root.confirmButton.setOnClickListener {
            confirm?.call()
            this@ConfirmDialog.dialog?.dismiss()
        }


        window.setContentView(root.root)

        // The window spans the full screen width and is only as tall as the inflated content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

}
