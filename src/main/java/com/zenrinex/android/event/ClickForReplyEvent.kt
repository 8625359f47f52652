/*
 * Holds a fixed comment id and name, plus a reply id and reply name that may be null and can be
 * reassigned.
 */
package com.zenrinex.android.event

data class ClickForReplyEvent(val commentId: Long, val commentName: String, var replyId: Long?, var replyName:String?)
