/*
 * Serializable article record with author, counts, compilation link and moment list; only isLike
 * is a var, so the like state can change in place after loading.
 */
package com.zenrinex.android.bean

import java.io.Serializable

data class FollowedArticleBean(
    val commentCount: Int,
    val compilationId: Long,
    val compilationName: String,
    val coverUrl: String,
    val createTime: String,
    val id: Long,
    val isCompilation: Int,// 0无合集 1有合集
    val likeCount: Int,
    val mediaUrl: String,
    val momentCount: Int,
    val moments: List<MomentMetaBean>,
    val portrait: String,
    val title: String,
    val userId: Long,
    val userName: String,
    var isLike: Int // 是否点赞
) : Serializable
