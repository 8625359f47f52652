/*
 * Binds an article header one view at a time, using the view's id to choose the content: the
 * title, the formatted creation date, the formatted duration, or a resized video placeholder.
 * Views with other ids and null models are left unchanged.
 */
package com.zenrinex.android.presenter

import android.widget.RelativeLayout

import com.zenrinex.android.R
import com.zenrinex.android.bean.ArticleBean
import com.zenrinex.android.util.SizeUtil
import com.zenrinex.android.util.TimeUtil
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

class ArticleHeaderPresenter: BasePresenter() {
    override fun bind(model: Model<*>?) {
        if (model == null) return
        val articleBean = model.getContent() as ArticleBean
        if (view().id == R.id.title) {
            textView().text = articleBean.title
        } else if (view().id == R.id.date) {
            textView().text = TimeUtil.formatDate(articleBean.createTime)
        } else if (view().id == R.id.duration) {
            textView().text = TimeUtil.formatMoment(articleBean.duration)
        } else if (view().id == R.id.video_placeholder) {
            // The width fills the parent and the height comes from SizeUtil.calcVideoHeight;
            // RelativeLayout params require the placeholder's parent to be a RelativeLayout.
            view().layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    SizeUtil.calcVideoHeight(context()))
        }
    }
}
