/*
 * Shows a privacy consent dialog with accept and deny buttons and two links. The accept button
 * runs the confirm callback. The deny button, the back key and a tap outside all run the cancel
 * callback, and each path then dismisses the dialog. The links hand the license and privacy
 * addresses to Nav.toWeb and leave the dialog open.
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
import com.zenrinex.android.config.ZenrinexUrl
import com.zenrinex.android.databinding.DialogAlertPrivacyBinding
import com.zenrinex.android.navigate.Nav

class ConfirmPrivacyDialog(val context: Context) {

    private var confirm: Callback? = null
    private var cancel: Callback? = null

    fun confirm(callback: Callback): ConfirmPrivacyDialog {
        confirm = callback
        return this
    }

    fun cancel(callback: Callback): ConfirmPrivacyDialog {
        cancel = callback
        return this
    }

    /**
     * Holds the Dialog from the latest show(); the handlers dismiss it through this field.
     */
    private var dialog: Dialog? = null

    fun show() {
        dialog = Dialog(context, R.style.dialog_common)
        val dialog = dialog!!

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        val window: Window = dialog.window!!
        window.setGravity(Gravity.CENTER)

        val inflater = LayoutInflater.from(context)
        val root = DialogAlertPrivacyBinding.inflate(inflater)

        root.license.setOnClickListener {
            Nav.toWeb(context, ZenrinexUrl.LICENSE_URL)
        }
        root.privacy.setOnClickListener {
            Nav.toWeb(context, ZenrinexUrl.PRIVACY_URL)
        }

        root.denyButton.setOnClickListener {
            cancel?.call()
            this@ConfirmPrivacyDialog.dialog?.dismiss()
        }
        root.acceptButton.setOnClickListener {
            confirm?.call()
            this@ConfirmPrivacyDialog.dialog?.dismiss()
        }

        // Handles the back key and outside taps. Calling dismiss() from the deny button does not
        // fire this listener, so cancel runs once on each path.
        dialog.setOnCancelListener {
            cancel?.call()
            this@ConfirmPrivacyDialog.dialog?.dismiss()
        }
        window.setContentView(root.root)

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

}
