/*
 * Supplies a footer row for a HeaderFooterAdapter by inflating list_item_article_footer and
 * wrapping it in a plain CardPresenter.
 */
package com.zenrinex.android.fragment

import android.view.ViewGroup
import com.zenrinex.android.R
import com.zenrinex.base.presenter.CardPresenter
import com.zenrinex.base.util.ViewUtil
import com.zenrinex.base.view.recycler.HeaderFooterAdapter

/**
 * The true flag goes to the HeaderFooterAdapter.ViewData constructor unchanged.
 */
class ArticleFooterViewData : HeaderFooterAdapter.ViewData(true) {
    override fun createPresenter(parent: ViewGroup): CardPresenter =
            CardPresenter(ViewUtil.inflate(parent, R.layout.list_item_article_footer) as ViewGroup)
}
