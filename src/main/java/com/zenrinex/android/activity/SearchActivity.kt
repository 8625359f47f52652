/*
 * Hosts a single SearchFragment under an empty title, reusing the one restored after recreation
 * when there is one.
 */
package com.zenrinex.android.activity

import android.os.Bundle

import com.zenrinex.android.R
import com.zenrinex.android.fragment.SearchFragment
import com.zenrinex.base.activity.BaseActivity

class SearchActivity : BaseActivity() {
    var fragment: SearchFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("")
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentByTag(SearchFragment::class.java.name) as SearchFragment?
        }
        if (fragment == null) {
            fragment = SearchFragment()
            // The class-name tag is what the restore lookup above searches for, so the fragment is
            // found again after recreation.
            supportFragmentManager.beginTransaction().replace(R.id.frame_container,
                    fragment!!, SearchFragment::class.java.name).commit()
        }
    }

}
