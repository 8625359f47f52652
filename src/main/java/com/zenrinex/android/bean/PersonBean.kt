package com.zenrinex.android.bean

import java.io.Serializable

/**
 * 用户bean
 *
 */
data class PersonBean(
        /** 是否关注：0未关注，1已关注  */
        val isFollow: Int,
        /** 用户id  */
        val userId: Long,
        /** 昵称  */
        val userNickname: String,
        /** 简介  */
        val userIntroduction: String,
        /** 用户头像  */
        val userPortrait: String,
        /** 用户类型  */
        val userType: Int,
        /** 用户唯一key */
        val userUniqueKey: String) : Serializable
