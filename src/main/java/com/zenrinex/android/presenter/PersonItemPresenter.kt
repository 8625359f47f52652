/*
 * Binds one PersonBean to a user list item: avatar, nickname and introduction are filled by view
 * id, and tapping the card opens that user's page by userId.
 */
package com.zenrinex.android.presenter

import com.zenrinex.android.R
import com.zenrinex.android.bean.PersonBean
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

class PersonItemPresenter : BasePresenter() {

    override fun bind(model: Model<*>?) {
        // Each call fills just one view; ids not listed here are left untouched.
        val personBean = model!!.content as PersonBean
        if (view().id == R.id.avatar) {
            GlideUtil.loadAvatar(imageView(), personBean.userPortrait)
        } else if (view().id == R.id.name) {
            textView().text = personBean.userNickname
        } else if (view().id == R.id.description) {
            textView().text = personBean.userIntroduction
        } else if (view().id == R.id.card) {
            view().setOnClickListener { Nav.toPerson(context(), personBean.userId) }
        }
    }
}
