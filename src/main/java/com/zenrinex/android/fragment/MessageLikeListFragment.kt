/*
 * A toolbar list of MessageBean items, titled from the title_message_like string resource.
 */
package com.zenrinex.android.fragment

import com.zenrinex.android.R
import com.zenrinex.android.bean.MessageBean

class MessageLikeListFragment : ToolbarListFragment<MessageBean>() {

    var newMessageNum: Int? = null

    override fun getTitle(): String {
        return getString(R.string.title_message_like)
    }
}
