package com.zenrinex.android.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 评论的实体类
 */
data class CommentBean(val articleId: Long,
                       val content: String,
                       val createTime: String,
                       val extract: String,
                       val id: Long,
                       var isCurrentUserLike: Int,
                       var likeNum: Int,
                       var replyNum: Int,
                       val tStamp: Long,
                       val updateTime: String,
                       val userId: Long,
                       val userIntroduction: String,
                       val userNickname: String,
                       val userPortrait: String,
                       val userType: String,
                       var firstReply: ReplyBean?,
                       var replyList: ArrayList<ReplyBean>?
) : Serializable
