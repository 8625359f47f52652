/*
 * Binds an article from a person's list to an item view, choosing the field to fill by the current
 * view's id. The compilation badge shows only when isCompilation is 1 and opens that compilation
 * on tap, while the card opens the article by its id.
 */
package com.zenrinex.android.presenter

import android.view.View
import com.zenrinex.android.R
import com.zenrinex.android.bean.PersonArticleBean
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

class PersonArticlePresenter : BasePresenter() {

    override fun bind(model: Model<*>?) {
        val articleBean = model!!.content as PersonArticleBean

        if (view().id == R.id.cover) {
            GlideUtil.loadCover(imageView(), articleBean.coverUrl)
        } else if (view().id == R.id.title) {
            textView().text = articleBean.title
        } else if (view().id == R.id.compilation) {
            // Any value other than 1, including 0, hides the badge, but the click listener is
            // still set.
            view().visibility = if (articleBean.isCompilation != 1) View.GONE else View.VISIBLE
            view().setOnClickListener { Nav.toComilation(context(), articleBean.compilationId) }
        } else if (view().id == R.id.compilation_name) {
            textView().text = articleBean.compilationName
        } else if (view().id == R.id.card) {
            view().setOnClickListener { Nav.toArticle(context(), articleBean.id) }
        } else if (view().id == R.id.video_tip) {
            view().visibility = View.VISIBLE
        }
    }
}
