package com.zenrinex.android.bean

import java.io.Serializable

/**
 * 文章分类的bean
 */

data class ClassificationBean(val classificationId: Long,
                              val classificationName: String,
                              val classificationSize: Int,
                              val weightNum: Int) : Serializable
