/*
 * Binds a catalogue entry by writing its title into the view whose id is text. The model content
 * must be an ArticleCatalogueBean.
 */
package com.zenrinex.android.presenter

import com.zenrinex.android.R
import com.zenrinex.android.bean.ArticleCatalogueBean
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

class ArticleCataloguePresenter: BasePresenter() {
    override fun bind(model: Model<*>?) {
        val articleCatalogueBean = model!!.getContent() as ArticleCatalogueBean
        if (view().id == R.id.text) {
            textView().text = articleCatalogueBean.title
        }
    }
}
