package com.zenrinex.android.bean

import java.io.Serializable

/**
 * Serializable so it can go in a Bundle; only isSubscribe is var, so subscribing can update it in
 * place.
 */
data class CompilationBean(
    val articleUrlsDTOS: List<ArticleMetaBean>,// 文章列表
    val authorId: Long,
    val authorImageUrl: String,
    val authorName: String,
    val details: String,
    val id: Long,
    val isPublic: Int,// 是否公开，0 表示仅自己可见，1 表示公开
    val name: String,
    val size: Int,// 文章数量
    val upCount: Int,// 点赞数
    val createTime: String,
    var isSubscribe: Int // 是否已收藏合集,0 未收藏 1 已收藏
) : Serializable
