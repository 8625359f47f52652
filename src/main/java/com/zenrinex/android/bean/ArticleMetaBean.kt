package com.zenrinex.android.bean

import java.io.Serializable

/**
 * 文章元数据实体类
 */
data class ArticleMetaBean(
    val articleId: Long,
    val authorId: Long,
    val coverUrl: String,
    val createTime: String,
    val imgUrl: String,
    val name: String,
    val title: String,
    val videoUrl: String?
) : Serializable {
}
