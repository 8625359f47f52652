/*
 * Opens a WebViewFragment for a URL taken from the launching intent and lets that fragment handle
 * menu items and the back key before the activity's defaults. The toolbar is made transparent, and
 * its navigation icon goes through the same back handling.
 */
package com.zenrinex.android.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View

import com.zenrinex.android.R
import com.zenrinex.android.fragment.WebViewFragment
import com.zenrinex.base.activity.ToolbarActivity
import com.zenrinex.base.listener.AntiQuickClickListener

class WebViewActivity : ToolbarActivity() {
    private var webViewFragment: WebViewFragment? = null

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        toolbar.setNavigationIcon(R.mipmap.ic_top_back)
        toolbar.setNavigationOnClickListener(object : AntiQuickClickListener() {
            override fun doClick(v: View) {
                onBackPressed()
            }
        })
        transparentToolbar()
        setTitle("")
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Falls back to the default handling only while no fragment exists. Once one does, its
        // answer is returned.
        return webViewFragment?.onOptionsItemSelected(item) ?: super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (webViewFragment?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    private fun handleIntent(i: Intent?) {
        if (i == null || TextUtils.isEmpty(i.dataString)) {
            return
        }
        val url: String?
        val title: String?
        if (i.dataString!!.startsWith("http")) {
            url = i.dataString
            title = ""
        } else {
            url = i.data!!.getQueryParameter("url")
            title = i.data!!.getQueryParameter("title")
        }
        val args = Bundle()
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle(title!!)
        }
        args.putString("extra_url", url)
        val extras = i.extras
        // Extras are added after extra_url, so an extra with that same key replaces the URL taken
        // from the data.
        if (extras != null) {
            args.putAll(extras)
        }

        webViewFragment = WebViewFragment()

        webViewFragment!!.arguments = args
        supportFragmentManager.beginTransaction().replace(R.id.frame_container, webViewFragment!!).commitAllowingStateLoss()
    }
}
