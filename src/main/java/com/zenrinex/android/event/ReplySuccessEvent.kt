/*
 * Pairs a fixed comment id with a ReplyBean that can be reassigned after construction.
 */
package com.zenrinex.android.event

import com.zenrinex.android.bean.ReplyBean

data class ReplySuccessEvent(val commentId: Long, var replyBean: ReplyBean)
