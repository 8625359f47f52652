/*
 * Binds a heading article block. When the bound view is the title, it shows the block's title; any
 * other view is left untouched.
 */
package com.zenrinex.android.presenter

import com.zenrinex.android.R
import com.zenrinex.android.bean.ArticleBlockBean
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

class ArticleBlockHeadingPresenter: BasePresenter() {
    override fun bind(model: Model<*>?) {
        val block = model!!.getContent() as ArticleBlockBean
        if (view().id == R.id.title) {
            textView().text = block.title
        }
    }
}
