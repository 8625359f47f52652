/*
 * Binds one home-moment bean, which holds a moment together with its author and compilation data,
 * onto a single card view chosen by id. The cover, time and title come from the nested moment, and
 * the avatar, nickname and compilation come from the bean itself. The avatar, name, compilation
 * badge and card open the person, the compilation or the article. A card click opens the article
 * at an audio start position taken from the moment.
 */
package com.zenrinex.android.presenter

import android.view.View

import com.zenrinex.android.R
import com.zenrinex.android.bean.HomeMomentBean
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.android.util.TimeUtil
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

class MomentItemPresenter : BasePresenter(){
    override fun bind(model: Model<*>?) {
        // The model must be non-null and hold a HomeMomentBean, or the !! or the cast throws.
        val momentBean = model!!.content as HomeMomentBean

        // The cover_card view matches this branch but gets no binding.
        if(view().id == R.id.cover_card){

        }
        else if(view().id == R.id.cover){
            val imageView = imageView()
            GlideUtil.loadCover(imageView, momentBean.moment.coverUrl)
        }
        else if(view().id == R.id.time){
            textView().text = context().getString(R.string.moment_time_format,
                TimeUtil.formatMoment(momentBean.moment.moment))
        }
        else if(view().id == R.id.title){
            textView().text = momentBean.moment.title
        }
        else if(view().id == R.id.avatar){
            val imageView = imageView()
            GlideUtil.loadAvatar(imageView, momentBean.userImageUrl)
            view().setOnClickListener {
                Nav.toPerson(context(), momentBean.moment.userId)
            }
        }
        else if(view().id == R.id.name){
            textView().text = momentBean.userNickname
            view().setOnClickListener {
                Nav.toPerson(context(), momentBean.moment.userId)
            }
        }
        else if(view().id == R.id.compilation){
            // A compilationId of 0L hides the badge, and the listener is still attached.
            view().visibility = if(momentBean.compilationId == 0L) View.GONE else View.VISIBLE
            view().setOnClickListener {
                Nav.toComilation(context(), momentBean.compilationId.toString())
            }
        }
        else if(view().id == R.id.compilation_name){
            textView().text = momentBean.compilationName
        }
        else if(view().id == R.id.card){
            view().setOnClickListener {
                val realAudioStart = momentBean.moment.realAudioStart
                // A zero or negative realAudioStart falls back to the moment's own time:
                // realAudioStart 0 with moment 4500 gives 4500, and realAudioStart 3000 gives
                // 3000.
                val audioStart = if (realAudioStart <= 0L) momentBean.moment.moment else realAudioStart
                Nav.toArticle(context(), momentBean.moment.articleId, audioStart.toLong(), momentBean.moment.blockId)
            }
        }
    }
}
