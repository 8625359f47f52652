/*
 * Pairs an article id with a timestamp, and both must match for equality.
 */
package com.zenrinex.android.event

data class JumpCommentTimeEvent(val articleId: Long, val timestamp: Long)
