/*
 * Serializable data record for one article, holding media and cover URLs, author, speakers and
 * engagement counters.
 */
package com.zenrinex.android.bean

import java.io.Serializable

/**
 * Only commentCount, isFollow, isLike and likeCount are var, so they can be updated in place; the
 * other fields are fixed.
 */
data class ArticleBean(
        var commentCount: Int,
        val coverUrl: String,
        val createTime: String,
        val duration: Int,
        val id: Long,
        var isFollow: Int,
        var isLike: Int,
        var likeCount: Int,
        val mediaUrl: String,

        val portrait: String,
        val speakerRoles: List<ArticleSpeakerBean>,
        val title: String,
        val userId: Long,
        val userName: String

) : Serializable {
}
