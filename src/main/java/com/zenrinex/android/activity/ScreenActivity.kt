/*
 * Shows one page in the frame container, picked from the path of the launching intent's data URI,
 * and hands it the intent extras as arguments.
 */
package com.zenrinex.android.activity

import android.content.Intent
import android.os.Bundle

import com.zenrinex.android.R
import com.zenrinex.android.fragment.LinkIdentifyFragment
import com.zenrinex.android.fragment.ScreenMediaFragment
import com.zenrinex.base.activity.BaseActivity
import com.zenrinex.base.fragment.BaseFragment

class ScreenActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent?.data != null) {
            val path = intent.data!!.path!!
            val extras = intent.extras
            val args = Bundle()

            // The literal is the receiver, so a branch matches when the path is its suffix:
            // "/medias" picks the media page. An unmatched path leaves fragment null and nothing
            // is added.
            when {
                "zsb://screen/medias".endsWith(path) ->
                    fragment = ScreenMediaFragment()

                "zsb://screen/identify".endsWith(path) ->
                    fragment = LinkIdentifyFragment()
            }

            if (fragment != null) {
                if (extras != null)
                    args.putAll(extras)

                fragment!!.arguments = args
                // Committing while allowing state loss keeps the transaction from being refused if
                // state was already saved.
                supportFragmentManager.beginTransaction().
                        replace(R.id.frame_container, fragment!!).
                        commitAllowingStateLoss()
            }
        }
    }
}
