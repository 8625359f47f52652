/*
 * Holds one article id, and instances with the same id are equal.
 */
package com.zenrinex.android.event

data class ArticleDeletedEvent(val articleId: Long)
