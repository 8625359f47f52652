/*
 * Serializable word whose audio times and suffix list can be reassigned, while its original times,
 * style and prefix list stay fixed.
 */
package com.zenrinex.android.bean

import java.io.Serializable

data class ArticleWordBean(
    var audioStart: Long,//开始时间
    var audioEnd: Long,//结束时间
    val word: String,
    val realAudioStart: Long,//真实的开始时间（原始）
    val realAudioEnd: Long,//真实的结束时间（原始）
    val style: String,
    val prefixWords: List<ArticleWordTimeBean>,//时间戳
    var suffixWords: List<ArticleWordTimeBean>//时间戳
) : Serializable {

}
