/*
 * Supplies a header row for a HeaderFooterAdapter; unlike the footer, the inflated
 * list_item_article_header view gets its presenter from PresenterFactory rather than a plain
 * CardPresenter.
 */
package com.zenrinex.android.fragment

import android.view.ViewGroup
import com.zenrinex.android.R
import com.zenrinex.android.factory.PresenterFactory
import com.zenrinex.base.presenter.CardPresenter
import com.zenrinex.base.util.ViewUtil
import com.zenrinex.base.view.recycler.HeaderFooterAdapter

class ArticleHeaderViewData : HeaderFooterAdapter.ViewData(true) {
    override fun createPresenter(parent: ViewGroup): CardPresenter =
            PresenterFactory.createArticleHeaderPresenter(
                    ViewUtil.inflate(parent, R.layout.list_item_article_header) as ViewGroup)
}
