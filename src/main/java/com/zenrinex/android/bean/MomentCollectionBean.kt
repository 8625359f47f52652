/*
 * Wraps one MomentBean with a user name, image URL and compilation identity.
 */
package com.zenrinex.android.bean

import java.io.Serializable

data class MomentCollectionBean(
    val userNickname: String,
    val userImageUrl: String,
    val moment: MomentBean,
    val compilationName: String,
    val compilationId: Long): Serializable
