/*
 * Shows a text input dialog anchored at the bottom of the screen, with a live character counter.
 * The view binding is inflated once, when the object is built, so setLength can change the input
 * filter and the counter before show(), and repeated show() calls reuse the same views. A
 * TextWatcher keeps the counter, its colour and inputMessage in step with each edit. The
 * keyboard's done action reads the text, dismisses the dialog and passes the text to the confirm
 * callback.
 */
package com.zenrinex.android.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import com.zenrinex.android.Callback
import com.zenrinex.android.R
import com.zenrinex.android.StrCallback
import com.zenrinex.android.databinding.DialogEditTextBinding

class EditTextDialog(val context: Context) {

    private var confirm: StrCallback? = null
    private var cancel: Callback? = null
    private var hint: String? = null
    private var contentText: String? = null
    /**
     * Stays null until setLength runs, and while it is null the counter never turns red.
     */
    private var maxWordNum: Int? = null

    fun confirm(callback: StrCallback): EditTextDialog {
        confirm = callback
        return this
    }

    fun cancel(callback: Callback): EditTextDialog {
        cancel = callback
        return this
    }

    private var dialog: Dialog? = null

    private var confirmText: String? = null

    fun confirm(resId: Int): EditTextDialog {
        confirmText = context.getString(resId)
        return this
    }

    fun confirm(text: String?): EditTextDialog {
        confirmText = text
        return this
    }

    fun setHint(resId: Int): EditTextDialog {
        hint = context.getString(resId)
        return this
    }

    fun setHint(text: String?): EditTextDialog {
        hint = text
        return this
    }

    fun showText(text: String?): EditTextDialog {
        contentText = text
        return this
    }

    /**
     * Holds the latest text; the watcher writes it on every edit and getMessage writes it on the
     * done action.
     */
    var inputMessage: String? = null

    /**
     * A positive length installs a LengthFilter that replaces any earlier filters, so
     * setLength(20) caps input at 20 characters and shows 20 as the maximum. Zero or a negative
     * length leaves the filters unchanged but is still stored and shown.
     */
    fun setLength(length: Int): EditTextDialog {
        if (length > 0) {
            dialogBinding.tvEditDialog.filters = arrayOf<InputFilter>(LengthFilter(length))
        }
        maxWordNum = length
        dialogBinding.tvMaxWordNum.text = length.toString()
        return this
    }

    /**
     * 获取输入信息
     *
     */
    private fun getMessage(): String? {
        val inputContent = dialogBinding.tvEditDialog.text.toString()
        inputMessage = inputContent
        return inputContent
    }

    /**
     * Properties initialise in declaration order: the inflater, then the binding, then the watcher
     * that refers to the binding.
     */
    private val inflater = LayoutInflater.from(context)

    private val dialogBinding: DialogEditTextBinding = DialogEditTextBinding.inflate(inflater)

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            // With setLength(20), typing the 20th character turns the counter, the maximum and the
            // slash red, and deleting one character returns them to grey.
            dialogBinding.tvInstantWordNum.text = editable.length.toString()

            //剩余字数变色: the counter turns red once the maximum is reached
            if (editable.length == maxWordNum) {
                dialogBinding.tvInstantWordNum.setTextColor(Color.parseColor("#FFFE5959"))
                dialogBinding.tvMaxWordNum.setTextColor(Color.parseColor("#FFFE5959"))
                dialogBinding.tvSlash.setTextColor(Color.parseColor("#FFFE5959"))
            } else {
                dialogBinding.tvInstantWordNum.setTextColor(Color.parseColor("#FF999999"))
                dialogBinding.tvMaxWordNum.setTextColor(Color.parseColor("#FF999999"))
                dialogBinding.tvSlash.setTextColor(Color.parseColor("#FF999999"))
            }
            inputMessage = editable.toString()
        }
    }

    fun show() {
        dialog = Dialog(context, R.style.dialog_input)
        val dialog = dialog!!

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        val window: Window = dialog.window!!
        // The dialog_input style and bottom gravity place the input panel along the lower edge.
        window.setGravity(Gravity.BOTTOM)

        dialogBinding.tvEditDialog.hint = hint
        // show() needs a prior showText call with a non-null value, because the !! here throws
        // otherwise. The text is copied into the field, and the counter starts at its length.
        dialogBinding.tvEditDialog.setText(contentText!!.toCharArray(), 0, contentText!!.length)
        dialogBinding.tvInstantWordNum.text = contentText!!.length.toString()
        // A second show() reuses the same views: the watcher is attached once and the root leaves
        // the earlier dialog's window first.
        dialogBinding.tvEditDialog.removeTextChangedListener(textWatcher)
        dialogBinding.tvEditDialog.addTextChangedListener(textWatcher)

        // Only the done action does anything here: it reads the field, dismisses the dialog, then
        // passes the text to confirm. Returning false leaves the event unconsumed, so the
        // TextView's default handling still runs.
        dialogBinding.tvEditDialog.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                getMessage()
                this@EditTextDialog.dialog?.dismiss()
                confirm?.call(inputMessage!!)
            }
            false
        }

        (dialogBinding.root.parent as? ViewGroup)?.removeView(dialogBinding.root)
        window.setContentView(dialogBinding.root)

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

}
