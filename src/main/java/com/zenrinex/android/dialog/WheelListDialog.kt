/*
 * Shows a bottom sheet with a non-cyclic wheel picker over the given strings, and reports the
 * chosen index through the IntCallback when the positive button is pressed. selectedIndex is
 * shared state: show() seeds it from the wheel's initial position, the selection listener replaces
 * it whenever the wheel settles, and the positive button reads it. onClick instead takes the index
 * from a view tag and dismisses. The setters return the dialog for chaining before show().
 */
package com.zenrinex.android.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.zenrinex.android.Callback
import com.zenrinex.android.IntCallback
import com.zenrinex.android.R
import com.zenrinex.android.databinding.DialogListWheelBinding
import com.zenrinex.android.databinding.ListItemWheelDialogBinding

class WheelListDialog(val context: Context, val lists: List<String>) : View.OnClickListener {
    private var confirm: Callback? = null
    private var callback: IntCallback? = null

    private var dialog: Dialog? = null

    /**
     * Null until show() runs, then an index into lists.
     */
    private var selectedIndex: Int? = null

    fun confirm(callback: Callback): WheelListDialog {
        this.confirm = callback
        return this
    }

    fun callback(callback: IntCallback): WheelListDialog {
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
        val binding = DialogListWheelBinding.inflate(layoutInflater)
        binding.buttonListPositive.setOnClickListener {
            // Relies on show() having set selectedIndex from initPosition, so confirming without
            // scrolling reports the initial position.
            callback?.call(selectedIndex!!)
            dialog?.dismiss()
        }
        lists.forEachIndexed { index, str ->
            val bind = ListItemWheelDialogBinding.inflate(layoutInflater)
            bind.tvWheelDialog.text = str
            bind.root.tag = index
            bind.root.setOnClickListener(this)
        }
        // The adapter maps wheel positions straight to list indices. For example, picking the
        // third string yields 2, which indexes lists directly.
        binding.wheelDialogContent.adapter = ArrayWheelAdapter(lists)
        selectedIndex = binding.wheelDialogContent.initPosition
        binding.wheelDialogContent.setCyclic(false)
        // Fires with the new index each time the wheel settles on an item, replacing the seeded
        // value.
        binding.wheelDialogContent.setOnItemSelectedListener {
            selectedIndex = it
        }
        //设置选项内容文字大小
        binding.wheelDialogContent.setTextSize(14f)
        //设置选中项文字颜色
        binding.wheelDialogContent.setTextColorCenter(Color.parseColor("#FF333333"))
        // 设置分隔线颜色
        binding.wheelDialogContent.setDividerColor(Color.parseColor("#FFECECEC"))
        //设置分隔线的宽度
        binding.wheelDialogContent.setDividerWidth(1)
        // The spacing multiplier and the four visible items together fix the wheel's height, and
        // so the height of the wrap-content sheet.
        binding.wheelDialogContent.setLineSpacingMultiplier(2.7f)
        binding.wheelDialogContent.setItemsVisibleCount(4)

        window.setContentView(binding.root)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.show()
    }

    /**
     * Applies to views registered with this listener. A null view or a non-Int tag throws on the
     * cast before the dialog is dismissed.
     */
    override fun onClick(v: View?) {
        callback?.call(v?.tag as Int)
        dialog!!.dismiss()
    }
}
