/*
 * Pairs a block id with an ArticleWordBean, and both are fixed at construction.
 */
package com.zenrinex.android.event

import com.zenrinex.android.bean.ArticleWordBean

data class WordClickEvent(val blockId: Long, val word: ArticleWordBean)
