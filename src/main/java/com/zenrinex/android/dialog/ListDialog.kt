/*
 * Shows a bottom sheet with two mutually exclusive items, public and private, and records the
 * choice in privateValue when the positive button is pressed. The confirm and callback setters
 * store listeners and return the dialog, so they can be chained before show(). Each show() builds
 * a new Dialog, wires each item tap to restyle both items, and on the positive button records the
 * choice, runs confirm and dismisses.
 */
package com.zenrinex.android.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.zenrinex.android.Callback
import com.zenrinex.android.IntCallback
import com.zenrinex.android.R
import com.zenrinex.android.databinding.DialogListBinding

class ListDialog(val context: Context) : View.OnClickListener {
    private var confirm: Callback? = null
    private var callback: IntCallback? = null

    private var dialog: Dialog? = null

    /**
     * Last confirmed choice, 0 for public and 1 for private. It stays 1 until the positive button
     * is pressed while the public item is bold.
     */
    var privateValue = 1

    fun confirm(callback: Callback): ListDialog {
        this.confirm = callback
        return this
    }

    fun callback(callback: IntCallback): ListDialog {
        this.callback = callback
        return this
    }

    fun show() {
        // The field is overwritten on every call, and the listeners read this field when clicked
        // rather than the instance created here.
        dialog = Dialog(context, R.style.dialog_common)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        val window = dialog!!.window!!
        window.setGravity(Gravity.BOTTOM)

        val binding = DialogListBinding.inflate(LayoutInflater.from(context))
        binding.buttonListPositive.setOnClickListener {
            // 0 when the public item is selected (shown bold), otherwise 1. Set before confirm
            // runs, so a confirm callback that reads privateValue sees this choice.
            privateValue = if (binding.tvPrivacyListItemPublic.typeface != Typeface.DEFAULT_BOLD) 1 else 0
            confirm?.call()
            dialog?.dismiss()
        }
        // The bold typeface doubles as the selection state that the positive button reads back.
        // The colors only mark the selection visually.
        binding.tvPrivacyListItemPublic.setOnClickListener {
            binding.tvPrivacyListItemPublic.typeface = Typeface.DEFAULT_BOLD
            binding.tvPrivacyListItemPrivate.typeface = Typeface.DEFAULT
            binding.tvPrivacyListItemPublic.setTextColor(Color.parseColor("#FF333333"))
            binding.tvPrivacyListItemPrivate.setTextColor(Color.parseColor("#85333333"))
        }
        binding.tvPrivacyListItemPrivate.setOnClickListener {
            binding.tvPrivacyListItemPublic.typeface = Typeface.DEFAULT
            binding.tvPrivacyListItemPrivate.typeface = Typeface.DEFAULT_BOLD
            binding.tvPrivacyListItemPublic.setTextColor(Color.parseColor("#85333333"))
            binding.tvPrivacyListItemPrivate.setTextColor(Color.parseColor("#FF333333"))
        }
        window.setContentView(binding.root)
        // Set after setContentView so the sheet spans the full width but is only as tall as its
        // content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    /**
     * Expects the view's tag to hold an Int. A null view or a non-Int tag throws on the cast.
     */
    override fun onClick(v: View?) {
        callback?.call(v?.tag as Int)
    }
}
