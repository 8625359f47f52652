/*
 * Shows a fragment chosen by the launching URI's path inside frame_container, passing the intent
 * extras as its arguments; the only route opens ChooseArticleFragment.
 */
package com.zenrinex.android.activity

import android.content.Intent
import android.os.Bundle
import com.zenrinex.android.R
import com.zenrinex.android.fragment.ChooseArticleFragment
import com.zenrinex.base.activity.BaseActivity
import com.zenrinex.base.fragment.BaseFragment

class ChooseActivity : BaseActivity() {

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
                "zsb://choose/article".endsWith(path) -> {
                    fragment = ChooseArticleFragment()
                }
            }

            // An unmatched path leaves fragment null, and the transaction begun above is never
            // committed.
            if (fragment == null) {
                return
            }
            extras?.let { bundle.putAll(it) }
            fragment!!.arguments = bundle
            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // was saved.
            ft.replace(R.id.frame_container, fragment!!).commitAllowingStateLoss()
        }
    }

}
