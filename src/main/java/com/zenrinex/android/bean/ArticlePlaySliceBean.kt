package com.zenrinex.android.bean

import java.io.Serializable

/**
 * 音频切片的对象
 */
data class ArticlePlaySliceBean(
    var start: Long,//开始时间
    var end: Long,//结束时间
    val mediaStart: Long,//对应媒体时间（原始）
    var mediaEnd: Long//对应媒体时间（原始）
) : Serializable { }
