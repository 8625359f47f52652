/*
 * Adapts the Callback interface so that calling call() forwards to requestUnfollowPerson on the
 * DetailArticleFragment passed in.
 */
package com.zenrinex.android.fragment

import com.zenrinex.android.Callback

/**
 * 取消订阅用户
 */
class UnfollowPersonCallback(private val fragment: DetailArticleFragment) : Callback {

    override fun call() {
        fragment.requestUnfollowPerson()
    }
}
