/*
 * Shows a bottom share sheet that hands title, description, url and iconBitmap to ShareManager, or
 * copies the url to the clipboard, or cancels. The constructor values are nullable, but show() and
 * the button listeners force-unwrap context, title, description and url. Each of these must
 * therefore be non-null by the time it is used.
 */
package com.zenrinex.android.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Toast
import com.zenrinex.android.R
import com.zenrinex.android.databinding.DialogShareBinding
import com.zenrinex.android.share.ShareManager
import com.zenrinex.android.util.ClipboardUtil

class ShareContentDialog(val context: Context?, val title: String?, val description: String?, val url: String?, val iconUrl: String?, val iconBitmap: Bitmap?) {
    private var dialog: Dialog? = null

    fun show() {
        dialog = Dialog(context!!, R.style.dialog_common)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        val window = dialog!!.window!!
        window.setGravity(Gravity.BOTTOM)

        val binding = DialogShareBinding.inflate(LayoutInflater.from(context))
        binding.wechatButton.setOnClickListener {
            dialog!!.dismiss()
            // Dismisses first, then shares with the flag false. The circleButton passes true
            // instead.
            ShareManager.getInstance().shareInfoToWeixin(context, title!!, description!!, url!!, false, iconBitmap)
        }
        binding.circleButton.setOnClickListener {
            // This button leaves the dialog open after the share call.
            ShareManager.getInstance().shareInfoToWeixin(context, title!!, description!!, url!!, true, iconBitmap)
        }
        binding.copyButton.setOnClickListener {
            dialog?.dismiss()
            // Copies only the url, then confirms with a long toast built from a string resource.
            ClipboardUtil.copyText(context!!, url)
            Toast.makeText(context, R.string.link_copied, Toast.LENGTH_LONG).show()
        }
        binding.cancelButton.setOnClickListener {
            dialog?.dismiss()
        }
        window.setContentView(binding.root)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }
}
