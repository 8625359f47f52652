package com.zenrinex.android.util

import java.security.MessageDigest

class MD5Utils {

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits.
     */
    fun md5Digest(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
