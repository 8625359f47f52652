/*
 * Opens a detail screen for an article, compilation or person, picked by the launching URI's path,
 * and places that fragment in frame_container. The id query parameter for that route goes into the
 * fragment arguments first, then all intent extras are added on top. Back presses, pauses and
 * destruction are also passed to the Jzvd video player.
 */
package com.zenrinex.android.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.jzvd.Jzvd
import com.zenrinex.android.R
import com.zenrinex.android.fragment.DetailArticleFragment
import com.zenrinex.android.fragment.DetailCompilationFragment
import com.zenrinex.android.fragment.DetailPersonFragment
import com.zenrinex.base.activity.BaseActivity
import com.zenrinex.base.fragment.BaseFragment

class DetailActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        intent?.data?.let {
            val path = it.path!!
            val extras = intent.extras
            val ft = supportFragmentManager.beginTransaction()
            val bundle = Bundle()

            // the route ends with the URI path
            when {
                "zsb://detail/article".endsWith(path) -> {
                    fragment = DetailArticleFragment()
                    val articleId = intent.data!!.getQueryParameter("article_id")
                    // A missing or empty article_id puts no key in the bundle.
                    if (!TextUtils.isEmpty(articleId)) {
                        bundle.putString("extra_article_id", articleId)
                    }
                }
                "zsb://detail/compilation".endsWith(path) -> {
                    fragment = DetailCompilationFragment()
                    val compilationId = intent.data!!.getQueryParameter("compilation_id")
                    if (!TextUtils.isEmpty(compilationId)) {
                        bundle.putString("extra_compilation_id", compilationId)
                    }
                }
                "zsb://detail/person".endsWith(path) -> {
                    fragment = DetailPersonFragment()
                    val personId = intent.data!!.getQueryParameter("person_id")
                    if (!TextUtils.isEmpty(personId)) {
                        bundle.putString("extra_person_id", personId)
                    }
                }
            }

            if (fragment == null) {
                return
            }

            // Extras are added after the query ids, so an extra named extra_article_id overrides
            // the value taken from the URI.
            extras?.let { bundle.putAll(it) }
            fragment!!.arguments = bundle
            ft.replace(R.id.frame_container, fragment!!).commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        // When Jzvd reports that it handled the press, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Pausing the screen is passed on to Jzvd.
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all Jzvd videos when the screen is destroyed.
        Jzvd.releaseAllVideos()
    }

}
