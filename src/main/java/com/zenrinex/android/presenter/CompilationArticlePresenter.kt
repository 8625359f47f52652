package com.zenrinex.android.presenter

import android.view.View
import com.zenrinex.android.R
import com.zenrinex.android.bean.ArticleMetaBean
import com.zenrinex.android.event.CompilationArticleCheckChangedEvent
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.android.util.TimeUtil
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

import org.greenrobot.eventbus.EventBus

class CompilationArticlePresenter : BasePresenter() {
    /**
     * Each bound view is told apart by its id. The model must be non-null with ArticleMetaBean
     * content, or the cast throws.
     */
    protected override fun bind(model: Model<*>?) {
        val articleBean = model!!.content as ArticleMetaBean
        if (view().id == R.id.cover) {
            GlideUtil.loadCover(imageView(), articleBean.coverUrl)
        } else if (view().id == R.id.title) {
            textView().setText(articleBean.title)
        } else if (view().id == R.id.avatar) {
            GlideUtil.loadAvatar(imageView(), articleBean.imgUrl)
            view().setOnClickListener(View.OnClickListener { Nav.toPerson(context(), articleBean.authorId) })
        } else if (view().id == R.id.name) {
            textView().setText(articleBean.name)
            view().setOnClickListener(View.OnClickListener { Nav.toPerson(context(), articleBean.authorId) })
        } else if (view().id == R.id.time) {
            textView().setText(TimeUtil.formatArticleDate(articleBean.createTime))
        } else if (view().id == R.id.card) {
            view().setOnClickListener(View.OnClickListener { Nav.toArticle(context(), articleBean.articleId) })
        } else if (view().id == R.id.arrow) {
            view().setVisibility(if (!model.getBooleanExtra(Model.MODEL_EXTRA_EDIT_STATE)) View.VISIBLE else View.GONE)
        } else if (view().id == R.id.checkbox) {
            // Shown exactly when the arrow is hidden, since both key off the edit-state extra with
            // opposite tests.
            view().setVisibility(if (model.getBooleanExtra(Model.MODEL_EXTRA_EDIT_STATE)) View.VISIBLE else View.GONE)
            view().setSelected(model.getBooleanExtra(Model.MODEL_EXTRA_SELECTED))
            // Toggling writes the new state back into the selected extra on the model, so a later
            // rebind of this row shows the same checked state.
            view().setOnClickListener(View.OnClickListener {
                if (model.getBooleanExtra(Model.MODEL_EXTRA_SELECTED)) {
                    view().setSelected(false)
                    model.putExtra(Model.MODEL_EXTRA_SELECTED, false)
                } else {
                    view().setSelected(true)
                    model.putExtra(Model.MODEL_EXTRA_SELECTED, true)
                }
                // Posted only after the selected extra is updated, so subscribers reading the
                // models see the new state.
                EventBus.getDefault().post(CompilationArticleCheckChangedEvent())
            })
        }
    }
}
