/*
 * Holds one comment id, and equality and hashCode come from it.
 */
package com.zenrinex.android.event

data class RemoveCommentEvent(val commentId: Long)
