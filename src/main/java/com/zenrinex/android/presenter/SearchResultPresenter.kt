/*
 * Binds a search hit to its item view and highlights the searched words in its texts. For each
 * view id it picks a field, gets the words from splitKeywords and passes both to
 * buildSpannableString, which marks every match with a yellow background. The description first
 * goes through buildDescriptionString, which may cut leading text so the first match sits near the
 * start. The card opens the article at the hit's start time and block, and both avatar and name
 * open the author's page.
 */
package com.zenrinex.android.presenter

import android.graphics.Color
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.View
import com.zenrinex.android.R
import com.zenrinex.android.bean.SearchResultBean
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.android.util.TextUtil
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter
import java.util.regex.Pattern

class SearchResultPresenter : BasePresenter() {

    override fun bind(model: Model<*>?) {
        val searchBean = model!!.content as SearchResultBean

        if (view().id == R.id.card) {
            view().setOnClickListener { Nav.toArticle(context(), searchBean.articleId, searchBean.startTime.toLong(), searchBean.blockId) }

        } else if (view().id == R.id.block_title) {
            // An empty block title falls back to the article title, with the same highlighting.
            if (searchBean.blockTitle != "") {
                textView().text = buildSpannableString(searchBean.blockTitle, splitKeywords(searchBean))

            } else {
                textView().text = buildSpannableString(searchBean.articleTitle, splitKeywords(searchBean))
            }

        } else if (view().id == R.id.speaker_line) {
            // Hidden only for an empty speaker name; a non-empty one makes it visible again when
            // the view is rebound.
            if (searchBean.speakerName.isEmpty()) {
                view().visibility = View.GONE
            } else {
                view().visibility = View.VISIBLE
            }

        } else if (view().id == R.id.speaker_name) {
            textView().text = buildSpannableString(searchBean.speakerName, splitKeywords(searchBean))

        } else if (view().id == R.id.speaker_desc) {
            textView().text = buildSpannableString(searchBean.speakerDesc, splitKeywords(searchBean))

        } else if (view().id == R.id.cover) {
            GlideUtil.loadCover(imageView(), searchBean.coverUrl)

        } else if (view().id == R.id.description) {
            textView().text = buildDescriptionString(searchBean.blockContent, splitKeywords(searchBean))

        } else if (view().id == R.id.avatar) {
            GlideUtil.loadAvatar(imageView(), searchBean.portrait)
            view().setOnClickListener { Nav.toPerson(context(), searchBean.userId) }

        } else if (view().id == R.id.name) {
            textView().text = searchBean.userName
            view().setOnClickListener { Nav.toPerson(context(), searchBean.userId) }

        } else if (view().id == R.id.title) {
            val title = context().getString(R.string.search_result_title_format, searchBean.articleTitle)
            textView().text = buildSpannableString(title, splitKeywords(searchBean))
        }
    }

    /**
     * Server keywords take precedence, so "a,,b" gives [a, b]. Without them the query word is
     * split on spaces, so "red  car" gives [red, car]. With neither, the list is empty and nothing
     * is highlighted.
     */
    private fun splitKeywords(resultBean: SearchResultBean): List<String> {
        if (resultBean.keywords != null && resultBean.keywords != "") {
            return resultBean.keywords?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()

        } else if (resultBean.queryWord != null && resultBean.queryWord != "") {
            return resultBean.queryWord!!.split(" ").filter { it.isNotEmpty() }
        }

        return ArrayList()
    }

    private fun buildDescriptionString(text: String, keywords: List<String>?): SpannableString {

        if (keywords != null && keywords.isNotEmpty()) {
            // Each word is quoted so characters like . or + match literally, and the "|" join
            // finds whichever word comes first.
            val words = keywords.joinToString("|") { Pattern.quote(it) }
            if (words.isNotEmpty()) {
                val pattern = Pattern.compile(words)
                val matcher = pattern.matcher(text)
                // When the first match is far into the text, start shortly before it,
                // preferably right after a separator within the preceding 10 characters.
                if (matcher.find() && matcher.start() >= 40) {
                    val start = matcher.start()
                    // With the first match at index 50 and no separator in indexes 40 to 49, the
                    // text starts at 41; a separator at 45 makes it start at 46. Since start is at
                    // least 40, the scan never goes below index 30.
                    var textStart = start - 10
                    for (i in start - 1 downTo textStart) {
                        if (TextUtil.isSeperator(text[i])) {
                            textStart = i
                            break
                        }
                    }

                    textStart += 1
                    val result = text.substring(textStart)
                    // Highlights are recomputed on the cut text, so the span offsets already
                    // include the three added dots.
                    return buildSpannableString("..." + result, keywords)
                }
            }
        }

        return buildSpannableString(text, keywords)
    }

    /**
     * Marks every non-overlapping match across the whole text; with no keywords the text comes
     * back without spans.
     */
    private fun buildSpannableString(text: String, keywords: List<String>?): SpannableString {
        var result = SpannableString(text)

        if (keywords != null && keywords.isNotEmpty()) {
            val words = keywords.joinToString("|") { Pattern.quote(it) }
            if (words.isNotEmpty()) {
                val pattern = Pattern.compile(words)
                val matcher = pattern.matcher(text)
                while (matcher.find()) {
                    result.setSpan(BackgroundColorSpan(Color.parseColor("#FFDD00")),
                            matcher.start(), matcher.end(), 0)
                }
            }
        }

        return result
    }

}
