package com.zenrinex.android.bean

import java.io.Serializable

/**
 * 首页动态
 */
data class HomeMomentBean(
    val moment: MomentBean,
    val compilationId: Long,
    val compilationName: String,
    val userImageUrl: String,
    val userNickname: String,
) : Serializable
