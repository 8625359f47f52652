package com.zenrinex.android.bean

import java.io.Serializable

/**
 * 文章的逐字的的时间戳实体类
 */

data class ArticleWordTimeBean(var audioEnd: Long,
                               var audioStart: Long,
                               val realAudioEnd: Long,
                               val realAudioStart: Long) : Serializable
