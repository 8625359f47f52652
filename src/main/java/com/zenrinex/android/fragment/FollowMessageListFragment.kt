/*
 * Shows a toolbar list of MessageBean items and overrides only the title.
 */
package com.zenrinex.android.fragment

import com.zenrinex.android.R
import com.zenrinex.android.bean.MessageBean

class FollowMessageListFragment : ToolbarListFragment<MessageBean>() {
    override fun getTitle(): String = getString(R.string.title_message_follow)
}
