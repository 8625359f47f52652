/*
 * Shows one of five list screens, chosen by the launching URI's path, inside frame_container, with
 * the intent extras as arguments. The routes are following people, followers, and follow, comment
 * or like messages. There is no lookup of a restored fragment, so every onCreate, including
 * recreation, replaces the container's content.
 */
package com.zenrinex.android.activity

import android.content.Intent
import android.os.Bundle
import com.zenrinex.android.R
import com.zenrinex.android.fragment.FollowerListFragment
import com.zenrinex.android.fragment.FollowingPersonListFragment
import com.zenrinex.android.fragment.MessageCommentListFragment
import com.zenrinex.android.fragment.MessageFollowListFragment
import com.zenrinex.android.fragment.MessageLikeListFragment
import com.zenrinex.base.activity.BaseActivity
import com.zenrinex.base.fragment.BaseFragment

class ListActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // Without intent data, nothing is added.
        intent?.data?.let {
            val path = it.path!!
            val extras = intent.extras
            val ft = supportFragmentManager.beginTransaction()
            val bundle = Bundle()
            // the route ends with the URI path
            when {
                "zsb://list/following_person".endsWith(path) -> {
                    fragment = FollowingPersonListFragment()
                }
                "zsb://list/followers".endsWith(path) -> {
                    fragment = FollowerListFragment()
                }
                "zsb://list/follow_message".endsWith(path) -> {
                    fragment = MessageFollowListFragment()
                }
                "zsb://list/comment_message".endsWith(path) -> {
                    fragment = MessageCommentListFragment()
                }
                "zsb://list/like_message".endsWith(path) -> {
                    fragment = MessageLikeListFragment()
                }
            }
            if (fragment == null) {
                return
            }
            extras?.let { bundle.putAll(it) }
            fragment!!.arguments = bundle
            // The replace removes whatever fragment frame_container held before.
            ft.replace(R.id.frame_container, fragment!!).commitAllowingStateLoss()
        }
    }
}
