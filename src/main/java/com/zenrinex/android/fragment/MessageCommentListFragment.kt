/*
 * Comment message list that reuses ToolbarListFragment for MessageBean items and supplies only its
 * own title.
 */
package com.zenrinex.android.fragment

import com.zenrinex.android.R
import com.zenrinex.android.bean.MessageBean

class MessageCommentListFragment : ToolbarListFragment<MessageBean>() {
    var newMessageNum: Int? = null

    override fun getTitle(): String {
        return getString(R.string.title_message_comment)
    }
}
