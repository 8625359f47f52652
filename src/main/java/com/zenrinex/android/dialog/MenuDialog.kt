/*
 * Shows a bottom sheet with one clickable row per Menu entry plus a cancel button, and reports the
 * tapped entry's id. The dialog itself is the shared row listener: onClick reads the row's tag,
 * passes it to the stored callback, then dismisses. An empty list leaves only the cancel button.
 */
package com.zenrinex.android.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.zenrinex.android.IntCallback
import com.zenrinex.android.R
import com.zenrinex.android.bean.Menu
import com.zenrinex.android.databinding.DialogMenuBinding
import com.zenrinex.android.databinding.ListItemMenuBinding

class MenuDialog(val context: Context, val menus: List<Menu>) : View.OnClickListener {
    private var callback: IntCallback? = null

    private var dialog: Dialog? = null

    fun callback(callback: IntCallback): MenuDialog {
        this.callback = callback
        return this
    }

    fun show() {
        dialog = Dialog(context, R.style.dialog_common)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        val window = dialog!!.window!!
        window.setGravity(Gravity.BOTTOM)

        val layoutInflater = LayoutInflater.from(context)
        val binding = DialogMenuBinding.inflate(layoutInflater)
        binding.cancelButton.setOnClickListener {
            dialog?.dismiss()
        }
        menus.forEach {
            val itemBinding = ListItemMenuBinding.inflate(layoutInflater)
            itemBinding.root.text = it.text
            // The menu id, not the list position, reaches the callback through this tag.
            itemBinding.root.tag = it.id
            itemBinding.root.setOnClickListener(this)
            binding.menuContent.addView(itemBinding.root)
        }
        window.setContentView(binding.root)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    /**
     * Runs the callback before dismissing. A null view or a non-Int tag throws on the cast.
     */
    override fun onClick(v: View?) {
        callback?.call(v?.tag as Int)
        dialog!!.dismiss()
    }
}
