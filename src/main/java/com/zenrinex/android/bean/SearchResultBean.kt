/*
 * Holds one search hit (article, content block, speaker, uploader and media details) and is
 * serializable, so the whole object can be passed along.
 */
package com.zenrinex.android.bean

import java.io.Serializable

/**
 * Only blockTitle and queryWord can be reassigned after construction, and queryWord alone may be
 * null.
 */
data class SearchResultBean(
        val articleId: Long,
        val articleTitle: String,
        val blockContent: String,
        var blockTitle: String,
        val blockId: Long,
        val coverUrl: String, //封面图片
        val mediaUrl: String, //音视频地址
        val portrait: String,
        val speakerDesc: String,
        val keywords: String,
        val speakerId: Long,
        val speakerName: String,
        val startTime: Int, //音视频起始时间
        val userId: Long,
        val userName: String,
        var queryWord: String?
) : Serializable
