/*
 * Binds one card in an article picker: cover, title, selection toggle and check button. Selection
 * lives in the model's MODEL_EXTRA_SELECTED extra, so a recycled view takes the model's state when
 * it is rebound. Each tap flips the extra and the view's selected flag together, then posts a
 * ChooseArticleCheckChangedEvent, which carries no data.
 */
package com.zenrinex.android.presenter

import android.view.View

import com.zenrinex.android.R
import com.zenrinex.android.bean.ChosenArticleBean
import com.zenrinex.android.event.ChooseArticleCheckChangedEvent
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

import org.greenrobot.eventbus.EventBus

class ChooseArticlePresenter: BasePresenter() {
    override fun bind(model: Model<*>?) {
        val chosenArticleBean = model!!.getContent() as ChosenArticleBean

        if (view().id == R.id.cover) {
            GlideUtil.loadCover(imageView(), chosenArticleBean.coverUrl)
        } else if (view().id == R.id.title) {
            textView().text = chosenArticleBean.title
        } else if (view().id == R.id.card) {

            // Check Section
            view().isSelected = model.getBooleanExtra(Model.MODEL_EXTRA_SELECTED)
            view().setOnClickListener {
                // The extra is read at click time, so repeated taps alternate false, true, false.
                if (model.getBooleanExtra(Model.MODEL_EXTRA_SELECTED)) {
                    view().isSelected = false
                    model.putExtra(Model.MODEL_EXTRA_SELECTED, false)
                } else {
                    view().isSelected = true
                    model.putExtra(Model.MODEL_EXTRA_SELECTED, true)
                }
                EventBus.getDefault().post(ChooseArticleCheckChangedEvent())
            }
        } else if (view().id == R.id.check_button) {
            // The check button is made visible on every bind, whatever the selection state.
            view().visibility = View.VISIBLE
        }
    }
}
