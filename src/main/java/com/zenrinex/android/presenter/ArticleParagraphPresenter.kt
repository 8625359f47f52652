/*
 * Renders one paragraph block and highlights the word currently playing. For the text view, bind
 * joins all words into one SpannableString with a click span per word and applies each word's
 * style JSON. It also widens the block's audio range to cover every word. The text view registers
 * on EventBus in bind and unregisters in unbind. In between, each HighlightWordEvent moves a
 * single reused background span onto the word being played.
 */
package com.zenrinex.android.presenter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View

import com.google.gson.Gson
import com.zenrinex.android.R
import com.zenrinex.android.bean.ArticleBlockBean
import com.zenrinex.android.bean.WordStyleBean
import com.zenrinex.android.event.HighlightWordEvent
import com.zenrinex.android.util.ColorUtil
import com.zenrinex.android.util.SizeUtil
import com.zenrinex.android.view.BackgroundColorSpanNoLineSpacing
import com.zenrinex.android.view.WordClickableSpan
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleParagraphPresenter: BasePresenter() {
    override fun bind(model: Model<*>?) {
        val block = model!!.getContent() as ArticleBlockBean

        if (view().id == R.id.speaker_line) {
            // The show-speaker extra must also be set; having a speaker is not enough to show the
            // line.
            if (block.speaker != null && model.getBooleanExtra(Model.MODEL_EXTRA_SHOW_SPEAKER)) {
                view().visibility = View.VISIBLE
            } else {
                view().visibility = View.GONE
            }
        } else if (view().id == R.id.speaker_name) {
            if (block.speaker != null) {
                textView().text = block.speaker?.nickname
            } else {
                textView().text = ""
            }
        } else if (view().id == R.id.speaker_desc) {
            if (block.speaker != null) {
                textView().text = block.speaker?.roleDesc
            } else {
                textView().text = ""
            }
        } else if (view().id == R.id.text) {
            // Registration happens only for the text view, matching the id check in unbind.
            EventBus.getDefault().register(this)
            val sb = StringBuilder()
            for (wordBean in block.wordList) {
                sb.append(wordBean.word)
            }
            val ssb = SpannableString(sb.toString())
            // Spans use running offsets into the joined text: the words "Hi" and " there" cover
            // [0,2) and [2,8).
            var startIndex = 0
            val gson = Gson()

            for (wordBean in block.wordList) {
                val endIndex = startIndex + wordBean.word.length

                ssb.setSpan(WordClickableSpan(block.id, wordBean), startIndex, endIndex, 0)

                // An empty style skips parsing. The JSON supplies a tags list and a styles string.
                if (wordBean.style != "") {
                    try {
                        val wordStyleBean = gson.fromJson<WordStyleBean>(wordBean.style, WordStyleBean::class.java)
                        for (tag in wordStyleBean.tags) {
                            when(tag) {
                                "strong" -> ssb.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 0)
                                "em" -> ssb.setSpan(StyleSpan(Typeface.ITALIC), startIndex, endIndex, 0)
                                "u" -> ssb.setSpan(UnderlineSpan(), startIndex, endIndex, 0)
                            }
                        }

                        // Declarations split on ';' and then ':'. For example,
                        // "background-color:#FF0000;color:red" yields two pairs, and only
                        // background-color is applied. Pairs with extra colons are skipped.
                        for (style in wordStyleBean.styles.split(";")) {
                            val keyValue = style.split(":")
                            if (keyValue.size != 2) {
                                continue
                            }

                            when (keyValue[0]) {
                                "background-color" -> {
                                    val backColor = ColorUtil.parseColor(keyValue[1])
                                    ssb.setSpan(BackgroundColorSpanNoLineSpacing(backColor, SizeUtil.convertDpToPixel(context(), 24).toFloat(), startIndex, endIndex), startIndex, endIndex, 0)
                                }
                            }
                        }

                    } catch (e: Exception) {
                        // malformed styles are ignored
                    }
                }

                // The block range becomes the minimum start and maximum end over its words: words
                // at 100–300 and 300–700 give 100–700. Because the range only widens, rebinding
                // the same bean leaves it unchanged.
                if (block.audioStart == null) {
                    block.audioStart = wordBean.audioStart
                } else if (wordBean.audioStart < block.audioStart!!) {
                    block.audioStart = wordBean.audioStart
                }

                if (block.audioEnd == null) {
                    block.audioEnd = wordBean.audioEnd
                } else if (wordBean.audioEnd > block.audioEnd!!) {
                    block.audioEnd = wordBean.audioEnd
                }

                startIndex += wordBean.word.length
            }

            // LinkMovementMethod is what lets the per-word ClickableSpans receive taps.
            textView().movementMethod = LinkMovementMethod.getInstance()
            textView().text = ssb
            // One highlight span with an empty range is kept in the view tag. onMessageEvent
            // reuses it, so at most one word is highlighted at a time.
            textView().setTag(R.id.tag_span, BackgroundColorSpanNoLineSpacing(ColorUtil.parseColor("#FEDD00"), SizeUtil.convertDpToPixel(context(), 24).toFloat(), 0, 0))
            textView().setLineSpacing(0f, 1.4f)
            // A transparent highlight colour hides the tint a tapped link would otherwise get.
            textView().setHighlightColor(context().resources.getColor(android.R.color.transparent))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(highlightWordEvent: HighlightWordEvent) {
        if (view().id == R.id.text) {
            val block = model().getContent() as ArticleBlockBean
            val ssb = textView().text as SpannableString
            val currentSpan = textView().getTag(R.id.tag_span) as BackgroundColorSpanNoLineSpacing
            // The old highlight is removed first, so a timestamp outside this block, or a block
            // with no timing, leaves no word highlighted.
            ssb.removeSpan(currentSpan)
            if (block.audioStart == null || block.audioEnd == null) {
                return
            }
            if (highlightWordEvent.timestamp < block.audioStart!! || highlightWordEvent.timestamp >= block.audioEnd!!) {
                return
            }

            // This finds the first word whose half-open range holds the timestamp. With "Hi" at
            // 100–300 and " there" at 300–700, the timestamp 450 selects [2,8). Later words are
            // skipped.
            var startIndex = 0
            var endIndex = -1

            for (wordBean in block.wordList) {
                if (endIndex != -1) {
                    continue
                }
                if (highlightWordEvent.timestamp >= wordBean.audioStart && highlightWordEvent.timestamp < wordBean.audioEnd) {
                    endIndex = startIndex + wordBean.word.length
                } else {
                    startIndex += wordBean.word.length
                }
            }

            if (endIndex != -1) {
                // wordStart and wordEnd are kept equal to the range the span is attached to.
                currentSpan.wordStart = startIndex
                currentSpan.wordEnd = endIndex
                ssb.setSpan(currentSpan, startIndex, endIndex, 0)
            }
        }
    }

    /**
     * The text view must unregister here; otherwise EventBus keeps calling onMessageEvent after
     * the view is reused.
     */
    override fun unbind() {
        super.unbind()
        if (view().id == R.id.text) {
            EventBus.getDefault().unregister(this)
        }
    }
}
