/*
 * Holds one user's account and profile fields.
 */
package com.zenrinex.android.bean

/**
 * Only imageUrl and nickname can be reassigned after construction.
 */
data class UserBean(
        val id: Long,
        val mobile: String,
        val age: Int,
        val brief: String,
        var imageUrl: String,
        val isBind: Int,
        var nickname: String,
        val originImageUrl: String,
        val school: String,
        val sex: Int
)
