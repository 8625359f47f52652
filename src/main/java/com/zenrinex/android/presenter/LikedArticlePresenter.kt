/*
 * Binds one liked-article bean onto a single view of a card, and the view's id decides what to do.
 * Cover and avatar images load through GlideUtil, and text views get the title, author name and
 * compilation name. The avatar, name, compilation badge and card open the person, the compilation
 * or the article when clicked. Views with any other id are left untouched.
 */
package com.zenrinex.android.presenter

import android.view.View

import com.zenrinex.android.R
import com.zenrinex.android.bean.LikedArticleBean
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

class LikedArticlePresenter : BasePresenter(){

    override fun bind(model: Model<*>?) {
        val article = model!!.content as LikedArticleBean

        if(view().id == R.id.cover){
            val imageView = imageView()
            GlideUtil.loadCover(imageView, article.coverUrl)
        }
        else if(view().id == R.id.title){
            textView().text = article.title
        }
        else if(view().id == R.id.video_tip){
            // The video tip is always shown here, whatever the bean holds.
            view().visibility = View.VISIBLE
        }
        else if(view().id == R.id.avatar){
            view().visibility = View.VISIBLE
            val imageView = imageView()
            GlideUtil.loadAvatar(imageView, article.portraitUrl)
            view().setOnClickListener {
                Nav.toPerson(context(), article.authorId)
            }
        }
        else if(view().id == R.id.name){
            view().visibility = View.VISIBLE
            textView().text = article.userName
            view().setOnClickListener {
                Nav.toPerson(context(), article.authorId)
            }
        }
        else if(view().id == R.id.compilation){
            // A compilationId of 0 hides the badge, but the click listener is still set on it.
            view().visibility = if(article.compilationId == 0L) View.GONE else View.VISIBLE
            view().setOnClickListener {
                Nav.toComilation(context(), article.compilationId.toString())
            }
        }
        else if(view().id == R.id.compilation_name){
            textView().text = article.compilationName
        }
        else if(view().id == R.id.card){
            view().setOnClickListener {
                Nav.toArticle(context(), article.articleId)
            }
        }
    }
}
