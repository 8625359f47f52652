package com.zenrinex.android.bean

import java.io.Serializable

/**
 * 回复bean
 */
data class ReplyBean(
        val articleId: Long,
        val atReplyId: Long?,
        val atReplyNickname: String?,
        val content: String,
        val createTime: String,
        val id: Long,
        /** 是否已经点过赞, 可在本地更新 */
        var isLike: Int,
        /** 赞数  */
        var upCount: Int,
        val updateTime: String,
        val userId: Long,
        val userNickname: String,
        val userPortrait: String,
        val userType: String) : Serializable
