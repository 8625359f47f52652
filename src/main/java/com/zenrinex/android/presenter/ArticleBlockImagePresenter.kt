/*
 * Binds an image article block. Only the view with the image id is filled, by passing the block's
 * imageUrl to GlideUtil.loadCover.
 */
package com.zenrinex.android.presenter

import com.zenrinex.android.R
import com.zenrinex.android.bean.ArticleBlockBean
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

class ArticleBlockImagePresenter: BasePresenter() {
    override fun bind(model: Model<*>?) {
        val block = model!!.getContent() as ArticleBlockBean
        if (view().id == R.id.image) {
            GlideUtil.loadCover(imageView(), block.imageUrl)
        }
    }
}
