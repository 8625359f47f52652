package com.zenrinex.android.bean

import java.io.Serializable

/**
 * 导入任务接口
 */
data class ArticleImportBean(
    val articleId: Long,
    val coverUrl: String,
    val createTime: String,
    val docId: Long,//文稿id
    val docStatus: Int,//文稿状态
    val error: Int,
    val filesize: Long,
    val id: Long,//任务id
    val status: String,//状态
    val statusNote: String,//状态说明
    val taskId: Long,
    val title: String,//标题
    val updateTime: String,
    val url: String,
    val userId: Long
) : Serializable { }
