/*
 * Shows the settings, feedback or about page in the frame container, chosen from the data URI path
 * of the launching intent, unless a page was already restored after recreation.
 */
package com.zenrinex.android.activity

import android.content.Intent
import android.os.Bundle

import com.zenrinex.android.R
import com.zenrinex.android.fragment.AboutFragment
import com.zenrinex.android.fragment.FeedbackFragment
import com.zenrinex.android.fragment.SettingFragment
import com.zenrinex.base.activity.BaseActivity
import com.zenrinex.base.fragment.BaseFragment

class SettingActivity : BaseActivity() {
    var fragment: SettingFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentByTag(SettingFragment::class.java.name) as SettingFragment?
        }
        // Any restored page (settings, feedback or about) is kept.
        if (supportFragmentManager.findFragmentById(R.id.frame_container) == null) handleIntent(intent)
    }

    /**
     * Requires the intent to carry a data URI with a path, or the non-null assertions throw. A
     * page matches when the path is a suffix of its literal, so "/about" picks AboutFragment.
     */
    private fun handleIntent(i: Intent) {
        val path = i.data!!.path
        var fragment: BaseFragment? = null
        when {
            "zsb://setting/index".endsWith(path!!) -> fragment = SettingFragment()
            "zsb://setting/feedback".endsWith(path) -> fragment = FeedbackFragment()
            "zsb://setting/about".endsWith(path) -> fragment = AboutFragment()
        }
        if (fragment != null) {
            // Tagging with the fragment's class name lets onCreate find a restored SettingFragment
            // by tag.
            supportFragmentManager.beginTransaction().replace(R.id.frame_container, fragment, fragment.javaClass.name).commitAllowingStateLoss()
        }
    }
}
