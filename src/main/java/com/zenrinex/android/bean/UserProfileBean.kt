/*
 * Bundles a UserBean with token and salt strings, and every field can be reassigned.
 */
package com.zenrinex.android.bean

data class UserProfileBean(
        var user: UserBean,
        var token: String,
        var salt: String
)
