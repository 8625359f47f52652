/*
 * Immutable Serializable value holding a user's editable profile details, with data-class equality
 * and copy.
 */
package com.zenrinex.android.bean

import java.io.Serializable

data class EditPersonProfileBean(
    val nickname: String,
    val imageUrl: String,
    val age: Int,
    val brief: String,
    val school: String,
    val sex: Int// 性别(0女，1男)
) : Serializable
