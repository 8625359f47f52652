/*
 * A clickable text span carrying a block id and a word; a click posts a WordClickEvent to the
 * default EventBus for subscribers, and the span draws in the word colour without an underline.
 */
package com.zenrinex.android.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.zenrinex.android.R
import com.zenrinex.android.bean.ArticleWordBean
import com.zenrinex.android.event.WordClickEvent
import com.zenrinex.base.config.GlobalConfig

import org.greenrobot.eventbus.EventBus

class WordClickableSpan(val blockId: Long, val word: ArticleWordBean) : ClickableSpan() {

    override fun onClick(widget: View) {
        EventBus.getDefault().post(WordClickEvent(blockId, word))
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false // 去掉下划线
        ds.color = GlobalConfig.getAppContext().resources.getColor(R.color.word_color)
    }
}
