/*
 * Hosts the tabbed home page and passes it the deep-link path and tab query, both at creation and
 * on each new intent. The back key goes first to the video player, then to the page, then to a
 * press-twice-to-exit check. Videos are released whenever the activity pauses.
 */
package com.zenrinex.android.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import cn.jzvd.Jzvd

import com.zenrinex.android.R
import com.zenrinex.android.fragment.TabHomeFragment
import com.zenrinex.base.activity.BaseActivity

class TabHomeActivity : BaseActivity() {

    var fragment: TabHomeFragment? = null
    private var lastBackTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("")
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentByTag(TabHomeFragment::class.java.name) as TabHomeFragment?
        }

        if (fragment == null) {
            fragment = TabHomeFragment()
            // The path always goes in as extra_path, while extra_tab is set only when the tab
            // query parameter is non-empty.
            val extras = Bundle()
            if (intent != null && intent.data != null) {
                extras.putString("extra_path", intent.data!!.path)
                val tab = intent.data!!.getQueryParameter("tab")
                if (!TextUtils.isEmpty(tab)) {
                    extras.putString("extra_tab", tab)
                }
            }
            fragment?.arguments = extras
            supportFragmentManager.beginTransaction().
                    replace(R.id.frame_container, fragment!!, TabHomeFragment::class.java.name).
                    commit()
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.data != null && fragment != null) {
            val tab = intent.data!!.getQueryParameter("tab")
            // The tab is forwarded even when it is absent, so the fragment then receives null.
            fragment!!.onNewIntent(intent.data!!.path, tab)
        }
    }

    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        if (fragment != null && fragment!!.onBackPressed()) {
            return
        }

        // Exits only when two presses fall within 2000 ms. A press at t shows the toast, a press
        // at t+1500 exits, and a press at t+2500 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackTime < 2000) {
            super.onBackPressed()
        } else {
            lastBackTime = System.currentTimeMillis()
            Toast.makeText(this, R.string.toast_back_twice, Toast.LENGTH_LONG).show()
        }
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }
}
