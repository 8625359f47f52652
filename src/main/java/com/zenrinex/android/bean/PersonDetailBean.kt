package com.zenrinex.android.bean

import java.io.Serializable

/**
 * 用户详情bean
 */
data class PersonDetailBean(
        val age: Int,
        val brief: String,
        val fansCount: Int,
        val followCount: Int,
        val id: Long,
        val imageUrl: String,
        val isBind: Int,
        val likeCount: Int,
        val mobile: String,
        val nickname: String,
        val originImageUrl: String,
        val school: String,
        val sex: Int) : Serializable
