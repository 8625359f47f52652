/*
 * Fills one compilation row by switching on the bound view's id, so each child view gets only its
 * own field from the bean.
 */
package com.zenrinex.android.presenter

import com.zenrinex.android.R
import com.zenrinex.android.bean.CompilationBean
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

class CompilationMetaItemPresenter : BasePresenter() {
    protected override fun bind(model: Model<*>?) {
        val bean = model!!.content as CompilationBean
        if (view().id == R.id.cover) {
            // The null and size check keeps get(0) from running on a missing or empty list, and
            // the first article's cover stands for the whole compilation.
            if (bean.articleUrlsDTOS != null && bean.articleUrlsDTOS.size > 0) {
                GlideUtil.loadCover(imageView(), bean.articleUrlsDTOS.get(0).coverUrl)
            } else {
                imageView().setImageResource(R.drawable.default_cover)
            }

        } else if (view().id == R.id.check_button) {
            // Only reflects the checked state in the selected extra; nothing here changes it.
            view().setSelected(model.getBooleanExtra(Model.MODEL_EXTRA_SELECTED))
        } else if (view().id == R.id.name) {
            textView().setText(bean.name)
        } else if (view().id == R.id.description) {
            textView().setText(bean.details)
        } else if (view().id == R.id.privacy) {
            // Only a value of exactly 1 picks the first string; any other value takes the else
            // branch.
            if (bean.isPublic == 1) {
                textView().setText(R.string.privacy_self)
            } else {
                textView().setText(R.string.privacy_public)
            }
        }
    }
}
