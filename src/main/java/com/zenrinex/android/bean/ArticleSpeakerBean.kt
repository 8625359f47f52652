/*
 * Serializable record of one speaker: ids, index, nickname and role description.
 */
package com.zenrinex.android.bean

import java.io.Serializable

data class ArticleSpeakerBean(
    val id: Long,
    val index: Int,
    val nickname: String,
    val roleDesc: String,//角色说明
    val userId: Long
) : Serializable { }
