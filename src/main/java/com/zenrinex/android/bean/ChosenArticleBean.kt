package com.zenrinex.android.bean

import java.io.Serializable

/**
 * 精选栏目中的每一个item对应的数据
 */
data class ChosenArticleBean(val coverUrl: String,
                             val createTime: String,
                             val id: Long,
                             val medidUrl: String,
                             val portrait: String,
                             val title: String,
                             val userId: Long,
                             val userName: String) : Serializable
