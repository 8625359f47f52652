/*
 * Signs a parameter map: entries are sorted by key, each key and value is written back to back,
 * the salt is added last, and the resulting string is hashed by MD5Utils.
 */
package com.zenrinex.android.util

import android.util.Pair
import java.io.IOException

/**
 * 为传给服务器的参数生成签名
 */
class ParamUtil {

    @Throws(IOException::class)
    fun generateSignature(paramMap: Map<String, String>, salt: String?): String {

        val list = ArrayList<Pair<String, String>>()
        for ((key, value) in paramMap) {
            list.add(Pair(key, value))
        }
        //list排序
        list.sortWith(Comparator { p1, p2 -> p1.first.compareTo(p2.first) })
        val builder = StringBuilder()
        for (pair in list) {
            // For {b=2, a=1} with salt s, the string hashed is a1b2s.
            builder.append(pair.first + pair.second)
        }

        //拼接上盐值
        builder.append(salt)

        return MD5Utils().md5Digest(builder.toString())
    }

}
