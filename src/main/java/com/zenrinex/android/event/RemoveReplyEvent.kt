/*
 * Holds one reply id, and equality and hashCode come from it.
 */
package com.zenrinex.android.event

data class RemoveReplyEvent(val replyId: Long)
