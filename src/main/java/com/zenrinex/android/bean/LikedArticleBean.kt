/*
 * Read-only record of an article with its author, compilation, cover and creation time.
 */
package com.zenrinex.android.bean

import java.io.Serializable

/**
 * Serializable as a whole.
 */
data class LikedArticleBean(
    val articleId: Long,
    val authorId: Long,
    val compilationId: Long,
    val compilationName: String,
    val coverUrl: String,
    val createTime: String,
    val portraitUrl: String,
    val title: String,
    val userName: String
) : Serializable
