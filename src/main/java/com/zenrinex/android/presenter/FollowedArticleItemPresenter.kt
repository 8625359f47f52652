/*
 * Binds one followed-article bean onto the single view of a feed card that this presenter is
 * attached to, and the view's id decides what that view gets. Text views receive the author, time,
 * title, counts and compilation name, while the avatar, name and card open the person or the
 * article when clicked. bindMoments fills the moments strip, reusing rows left from earlier binds
 * and hiding any extra rows. A click on a moment row looks up the card's video player by walking
 * up the view tree and seeks it to that moment.
 */
package com.zenrinex.android.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenrinex.android.R
import com.zenrinex.android.bean.FollowedArticleBean
import com.zenrinex.android.bean.MomentMetaBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.android.util.TimeUtil
import com.zenrinex.android.view.MyFeedJzvdStd
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter
import com.zenrinex.base.util.ViewUtil

class FollowedArticleItemPresenter : BasePresenter(){

    override fun bind(model: Model<*>?) {
        // The model must be non-null and its content a FollowedArticleBean, or the !! or the cast
        // throws before any view is touched.
        val article = model!!.content as FollowedArticleBean

        when {
            view().id == R.id.card -> {
                view().setOnClickListener {
                    Nav.toArticle(context(), article.id)
                }
            }
            view().id == R.id.avatar -> {
                val imageView = imageView()
                GlideUtil.loadAvatar(imageView, article.portrait)
                view().setOnClickListener {
                    Nav.toPerson(context(), article.userId)
                }
            }
            view().id == R.id.more -> {
                view().setOnClickListener {
                }
            }
            view().id == R.id.name -> {
                textView().text = article.userName
                view().setOnClickListener {
                    Nav.toPerson(context(), article.userId)
                }
            }
            view().id == R.id.time -> {
                textView().text = TimeUtil.formatFeedArticleDate(article.createTime)
            }
            view().id == R.id.title -> {
                textView().text = article.title
            }
            view().id == R.id.moment_count -> {
                textView().text = context().getString(R.string.moment_count_format, article.momentCount)
            }
            view().id == R.id.moments -> {
                bindMoments(article)
            }
            view().id == R.id.compilation -> {
                // The badge shows only when isCompilation is exactly 1, and any other value uses
                // GONE so the badge takes no layout space.
                view().visibility = if (article.isCompilation == 1) View.VISIBLE else View.GONE
            }
            view().id == R.id.compilation_name -> {
                textView().text = article.compilationName
            }
            view().id == R.id.share_button -> {
                view().setOnClickListener {
                }
            }
            view().id == R.id.comment_button -> {
                view().setOnClickListener {
                }
            }
            view().id == R.id.comment_count -> {
                // A zero or negative count leaves the label blank rather than showing "0": 0 gives
                // "", 12 gives "12".
                textView().text = if(article.commentCount > 0) "${article.commentCount}" else ""
            }
            view().id == R.id.like_button -> {
                // The selected state follows isLike == 1, so a selector drawable can draw the
                // liked look.
                view().isSelected = article.isLike == 1
                view().setOnClickListener {
                    // The click does anything only for a logged-out user, whom it sends to the
                    // login route.
                    if(!UserConfig.isLogined){
                        Nav.to(context(), "zsb://login")
                    }
                }
            }
            view().id == R.id.like_count -> {
                textView().text = if(article.likeCount > 0) "${article.likeCount}" else ""
            }
            view().id == R.id.video_container -> {
                // The view must be a MyFeedJzvdStd, or the cast throws. It is set up with the
                // media URL and an empty title.
                val player = (view() as MyFeedJzvdStd)
                player.setUp(article.mediaUrl, "")
                // thumbView can be null, and the cover loads only when it exists.
                player.thumbView?.let {
                    GlideUtil.loadCover(it, article.coverUrl)
                }
            }
        }
    }

    /**
     * Fills the moments strip with one row per moment and reuses the rows that earlier binds left
     * in the container.
     */
    private fun bindMoments(article: FollowedArticleBean) {
        val container = view() as LinearLayout
        val moments = article.moments

        // A null or empty list hides the whole strip and returns early, so the old rows stay as
        // they were but are not visible.
        if(moments.isNullOrEmpty()){
            view().visibility = View.GONE
            return
        }

        view().visibility = View.VISIBLE

        val size = moments.size
        for (index in 0 until size){
            val moment: MomentMetaBean = moments[index]
            val holder: ItemHolder

            // Existing children are reused through the ItemHolder kept in their tag, so every
            // child created below must get its tag set, or the cast here fails.
            if(index < container.childCount){
                val child = container.getChildAt(index)
                holder = child.tag as ItemHolder
            }
            else {
                val child = ViewUtil.inflate(context(), R.layout.horizontal_moment_item) as FrameLayout
                holder = ItemHolder(child)
                child.tag = holder
                container.addView(child)
            }
            holder.text!!.text = moment.title
            // The divider is hidden on the last row only: with 3 moments, index 2 hides its line
            // and indices 0 and 1 keep theirs.
            holder.line!!.visibility = if(index == moments.size - 1) View.GONE else View.VISIBLE
            // The row is made visible again because the loop at the end of this method may have
            // hidden it in an earlier bind that had fewer moments.
            holder.container.visibility = View.VISIBLE

            // Seek the card's video player to the start of this moment
            holder.container.setOnClickListener {
                // The lookup relies on the row's third ancestor being a RelativeLayout that holds
                // video_container, and any other nesting makes the cast throw.
                val feedJzvdStd = (it.parent.parent.parent as RelativeLayout)
                    .findViewById<View>(R.id.video_container) as MyFeedJzvdStd

                // With no mediaInterface yet, the position is kept in seekToInAdvance instead of
                // being sought directly.
                if (feedJzvdStd.mediaInterface != null){
                    feedJzvdStd.mediaInterface.seekTo(moment.time)
                }
                else{
                    feedJzvdStd.seekToInAdvance = moment.time
                }
            }
        }

        // Rows left over from a longer list are hidden: with 5 children and 3 moments, children 3
        // and 4 become GONE.
        for (i in moments.size until container.childCount){
            container.getChildAt(i).visibility = View.GONE
        }
    }

    /**
     * Caches a row's text and line views, looked up once by id. They can be null if the row layout
     * lacks those ids, and the !! uses above would then throw.
     */
    inner class ItemHolder(parent: ViewGroup) {
        var container = parent
        var text = parent.findViewById<TextView>(R.id.text)
        var line = parent.findViewById<View>(R.id.line)
    }
}
