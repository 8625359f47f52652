/*
 * Adds the current user's id as an originUid query parameter to a URI string. Null or empty input,
 * or a missing profile, is returned unchanged.
 */
package com.zenrinex.android.util

import android.net.Uri
import android.text.TextUtils
import com.zenrinex.android.config.UserConfig

/**
 * user相关,关于从uri中获取不到用户信息,用来拼接uid的类
 */
object UriUtil {

    /**
     * 拼接参数，当前用户的id
     */
    fun appendUid(originUri: String?): String? {
        var modifiedUri = originUri
        if (!TextUtils.isEmpty(modifiedUri) && UserConfig.getUserProfile() != null) {
            // If user or id is null, the safe-call chain yields null, and toString turns it into
            // the text null.
            modifiedUri = Uri.parse(modifiedUri)
                    .buildUpon()
                    .appendQueryParameter("originUid", UserConfig.getUserProfile()?.user?.id.toString())
                    .build()
                    .toString()
        }
        return modifiedUri
    }

}
