/*
 * Serializable article block with a word list, an optional speaker and nullable audio start and
 * end values; only speaker and the audio bounds are mutable.
 */
package com.zenrinex.android.bean

import java.io.Serializable

data class ArticleBlockBean(
        val type: String,
        val channelId: Int,
        val imageUrl: String,
        val title: String,
        val wordList: List<ArticleWordBean>,
        val id: Long,
        var speaker: ArticleSpeakerBean?,
        var audioStart: Long?,
        var audioEnd: Long?
) : Serializable {
}
