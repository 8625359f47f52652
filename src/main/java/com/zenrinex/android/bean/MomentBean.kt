/*
 * Describes one moment linked to an article and block, with cover dimensions.
 */
package com.zenrinex.android.bean

import java.io.Serializable

/**
 * Reassigning the mutable title, updateTime or userId changes equals and hashCode results.
 */
data class MomentBean(
    val articleId: Long,
    val blockId: Long,
    val coverUrl: String,
    val coverWidth: Int,
    val coverHeight: Int,
    val createTime: String,
    val id: Long,
    val moment: Int,
    val realAudioStart: Int,
    var title: String,
    var updateTime: String,
    var userId: Long
) : Serializable
