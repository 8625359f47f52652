/*
 * Article summary carrying cover, title, compilation and owner fields.
 */
package com.zenrinex.android.bean

import java.io.Serializable

/**
 * compilationId is a String here, while LikedArticleBean and MomentCollectionBean use Long.
 */
data class PersonArticleBean(
    val id: Long,
    val coverUrl: String,
    val title: String,
    val isCompilation: Int,
    val compilationId: String,
    val compilationName: String,
    val userId: Long,
    val userName: String,
    val portrait: String
) : Serializable
