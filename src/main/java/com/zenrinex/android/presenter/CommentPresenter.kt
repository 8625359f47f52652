/*
 * Binds one CommentBean onto whichever view of a comment row this presenter is attached to, and
 * picks the behaviour by that view's id: avatar, name, like button and count, content text, quote,
 * reply list, or the button that loads more replies. A like changes the bean and the visible count
 * at once, then sends the change to the server without reading the answer. Only the reply_content
 * view subscribes to the EventBus, from bind until unbind. It adds a reply on ReplySuccessEvent
 * and drops one on RemoveReplyEvent, and both paths rebuild the rows through bindReplyContent.
 * Successful deletes post RemoveCommentEvent or RemoveReplyEvent, and paging merges fetched
 * replies into the bean's replyList by id.
 */
package com.zenrinex.android.presenter

import android.graphics.Color
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.IntCallback
import com.zenrinex.android.R
import com.zenrinex.android.bean.CommentBean
import com.zenrinex.android.bean.Menu
import com.zenrinex.android.bean.ReplyBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.dialog.MenuDialog
import com.zenrinex.android.event.ClickForReplyEvent
import com.zenrinex.android.event.JumpCommentTimeEvent
import com.zenrinex.android.event.RemoveCommentEvent
import com.zenrinex.android.event.RemoveReplyEvent
import com.zenrinex.android.event.ReplySuccessEvent
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.ClipboardUtil
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.android.util.TimeUtil
import com.zenrinex.android.util.ToastUtil
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.presenter.BasePresenter
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.util.NetworkUtil
import com.zenrinex.base.util.ViewUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each instance acts on one view, read through view(), and its model content must be a
 * CommentBean; both bind and the event handlers choose their work from that view's id.
 */
class CommentPresenter : BasePresenter() {

    override fun bind(model: Model<*>?) {
        // A null model throws here, and so does content that is not a CommentBean.
        val commentBean = model!!.content as CommentBean
        if (view().id == R.id.avatar) {
            val avatar = imageView()
            GlideUtil.loadAvatar(avatar, commentBean.userPortrait)
            view().setOnClickListener { Nav.toPerson(context(), commentBean.userId) }
        } else if (view().id == R.id.name) {
            textView().text = commentBean.userNickname
            view().setOnClickListener { Nav.toPerson(context(), commentBean.userId) }
        } else if (view().id == R.id.like_button) {
            // Only isCurrentUserLike == 1 shows as liked; any other value shows the button
            // unselected.
            view().isSelected = commentBean.isCurrentUserLike == 1
            // Login is checked first, then the network, and only then is the like toggled, so a
            // logged-out user goes to login even when offline.
            view().setOnClickListener { button ->
                if (!UserConfig.isLogined()) {
                    Nav.to(context(), "zsb://login")
                    return@setOnClickListener
                }
                if (!NetworkUtil.isNetworkConnected()) {
                    Toast.makeText(context(), R.string.toast_no_network, Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                // The button's selected state, not the bean, decides the direction. The bean and
                // the count text change before the request, and the response code is never
                // checked, so the local state stays as set here whatever the server answers.
                if (button.isSelected) {
                    button.isSelected = false
                    commentBean.isCurrentUserLike = 0
                    // The count is clamped so it never goes below 0: a likeNum of 0 stays 0
                    // instead of becoming -1.
                    commentBean.likeNum = Math.max(0, commentBean.likeNum - 1)
                    // the like button's second child shows the count
                    val child = (view() as LinearLayout).getChildAt(1) as TextView
                    // A count of zero shows as empty text, the same rule the like_count branch
                    // uses.
                    child.text = if (commentBean.likeNum > 0) commentBean.likeNum.toString() else ""
                    requestDislikeComment(commentBean.id)
                } else {
                    button.isSelected = true
                    commentBean.isCurrentUserLike = 1
                    commentBean.likeNum = commentBean.likeNum + 1
                    val child = (view() as LinearLayout).getChildAt(1) as TextView
                    child.text = commentBean.likeNum.toString()
                    requestLikeComment(commentBean.id)
                }
            }
        } else if (view().id == R.id.like_count) {
            // For example, a likeNum of 0 shows "" and a likeNum of 3 shows "3".
            textView().text = if (commentBean.likeNum > 0) commentBean.likeNum.toString() else ""
        } else if (view().id == R.id.content_text) {
            // The text holds the comment followed by a smaller grey date, built by
            // buildContent(CommentBean).
            val spannable = buildContent(commentBean)
            textView().text = spannable
            view().setOnClickListener {
                // Tapping the comment itself posts null reply fields, which marks the reply as
                // aimed at the comment; a null nickname is sent as "".
                EventBus.getDefault().post(ClickForReplyEvent(commentBean.id,
                        if (commentBean.userNickname != null) commentBean.userNickname else "", null, null))
            }
            view().setOnLongClickListener {
                // The copied text is the TextView text, so it includes the appended date. Passing
                // true sends a delete to the comment endpoint, and delete is offered only when the
                // author is the current user.
                showMenuDialog(UserConfig.isCurrentUser(commentBean.userId), textView().text.toString(), true, commentBean.id)
                true
            }
        } else if (view().id == R.id.quote_content) {
            // An extract that is null or empty hides the quote block.
            view().visibility = if (commentBean.extract != null && commentBean.extract.length > 0) View.VISIBLE else View.GONE
        } else if (view().id == R.id.quote_text) {
            textView().text = commentBean.extract
            // The jump event carries the article id and the comment's tStamp.
            view().setOnClickListener { EventBus.getDefault().post(JumpCommentTimeEvent(commentBean.articleId, commentBean.tStamp)) }
        } else if (view().id == R.id.reply_content) {
            // This registration is paired with the unregister in unbind. bind must not run twice
            // on this instance without an unbind in between, because EventBus refuses to register
            // the same subscriber twice.
            EventBus.getDefault().register(this)
            // Visibility follows replyNum, not the loaded list, so a comment with replies but a
            // null replyList shows an empty block.
            view().visibility = if (commentBean.replyNum > 0) View.VISIBLE else View.GONE
            val replyList = commentBean.replyList
            if (replyList != null) {
                bindReplyContent(view() as LinearLayout, commentBean, replyList)
            }
        } else if (view().id == R.id.more_reply_button) {
            val button = textView()
            // The reply list is found by position at index 2 of the parent layout, so that layout
            // must keep this order.
            val continer = view().parent as LinearLayout
            // the reply list sits at index 2 of the parent layout
            val replyContent = continer.getChildAt(2) as LinearLayout
            val replyList = commentBean.replyList
            if (replyList != null) {
                // For example, a replyNum of 12 with 5 loaded shows the button with 7 more. When
                // replyList is null, the visibility is left as it was.
                if (commentBean.replyNum > replyList.size) {
                    view().visibility = View.VISIBLE
                    button.text = context().getString(R.string.expand_reply_format, commentBean.replyNum - replyList.size)
                    view().setOnClickListener{ requestMoreReply(commentBean, replyContent, button) }
                } else {
                    view().visibility = View.GONE
                }
            }
        }
    }

    /**
     * Unregisters only the reply_content view, matching the one view that registered in bind.
     */
    override fun unbind() {
        super.unbind()
        if (view().id == R.id.reply_content) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Copy is always offered and delete only when isSelf. commentOrReply picks the delete
     * endpoint: true goes to comment and false to reply. itemId is the id sent with it.
     */
    private fun showMenuDialog(isSelf: Boolean, text: String, commentOrReply: Boolean, itemId: Long) {
        val menuList = ArrayList<Menu>()
        var str = context().getString(R.string.menu_copy)
        menuList.add(Menu(R.id.menu_copy, str))
        if (isSelf) {
            str = context().getString(R.string.menu_delete)
            menuList.add(Menu(R.id.menu_delete, str))
        }
        MenuDialog(context(), menuList).callback(object : IntCallback {
            override fun call(result: Int) {
                when (result) {
                    R.id.menu_copy -> {
                        ClipboardUtil.copyText(context(), text)
                    }
                    R.id.menu_delete -> {
                        if (commentOrReply) {
                            requestDeleteComment(itemId)
                        } else {
                            requestDeleteReply(itemId)
                        }
                    }
                }
            }
        }).show()
    }

    /**
     * Every registered reply_content presenter receives this event on the main thread, so each one
     * filters by commentId. The block is made visible even when replyList is null, but the count
     * and rows are updated only when it is not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReplySuccessEvent) {
        if (view().id == R.id.reply_content) {
            val commnetBean = model().content as CommentBean
            if (event.commentId == commnetBean.id) {
                view().visibility = View.VISIBLE
                commnetBean.replyNum = commnetBean.replyNum + 1
                val replyList = commnetBean.replyList
                if (replyList != null) {
                    // The new reply is inserted at index 0, so it shows first and the existing
                    // rows shift down by one on rebind.
                    replyList.add(0, event.replyBean)
                    bindReplyContent(view() as LinearLayout, commnetBean, replyList)
                }
            }
        }
    }

    /**
     * Every reply_content presenter receives each removal, so each one searches its own list.
     * Events for another comment's reply find no match and change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RemoveReplyEvent) {
        if (view().id == R.id.reply_content) {
            var remove = false
            val replyContent = view() as LinearLayout
            val commnetBean = model().content as CommentBean
            val replyList = commnetBean.replyList
            if (replyList != null) {
                val size = replyList.size
                if (size > 0) {
                    var j = 0
                    // This is a linear scan that removes only the first reply with a matching id.
                    // The break matters, because size is not updated after removeAt.
                    do {
                        val replyBean = replyList[j]
                        if (replyBean.id == event.replyId) {
                            replyList.removeAt(j)
                            remove = true
                            break
                        }
                        j += 1
                    } while (j < size)
                }
                if (remove) {
                    // The reply count is clamped at 0, and the rows are rebuilt so the surplus row
                    // gets hidden.
                    commnetBean.replyNum = Math.max(0, commnetBean.replyNum - 1)
                    bindReplyContent(replyContent, commnetBean, replyList)
                }
            }
        }
    }

    /**
     * Comments and replies share the like endpoint. The type parameter "1" marks a comment here,
     * while requestLikeReply sends "2".
     */
    private fun requestLikeComment(commentId: Long) {
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.LIKE_LIKESUBJECT)
                .param("subject", commentId.toString())
                .param("type", "1")
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model -> if (model != null) model.code }
                .errorListener {  }
                .submit()
    }

    /**
     * The unlike call sends only the subject id, with no type parameter.
     */
    private fun requestDislikeComment(commentId: Long) {
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.LIKE_DISLIKE)
                .param("subject", commentId.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model -> if (model != null) model.code }
                .errorListener {  }
                .submit()
    }

    private fun requestLikeReply(replyId: Long) {
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.LIKE_LIKESUBJECT)
                .param("subject", replyId.toString())
                .param("type", "2")
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model -> if (model != null) model.code }
                .errorListener { }
                .submit()
    }

    private fun requestDislikeReply(replyId: Long) {
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.LIKE_DISLIKE)
                .param("subject", replyId.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model -> if (model != null) model.code }
                .errorListener { }
                .submit()
    }

    /**
     * The date starts one character after the content and gets a 12dp size and grey colour. For
     * example, content "Nice" with date "5m" gives "Nice 5m", and both spans cover indices 5 to 7.
     */
    private fun buildContent(commentBean: CommentBean): SpannableString {
        val timeFormat = TimeUtil.formatCommentDate(commentBean.createTime)
        val result = SpannableString(commentBean.content + " " + timeFormat)
        result.setSpan(AbsoluteSizeSpan(12, true), commentBean.content.length + 1, result.length, 0)
        result.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), commentBean.content.length + 1, result.length, 0)
        return result
    }

    private fun buildContent(replyBean: ReplyBean): SpannableString {
        val timeFormat = TimeUtil.formatCommentDate(replyBean.createTime)
        // A reply to another reply (a non-null, non-zero atReplyId) gets a prefix, a greyed
        // nickname and a separator before its content. A null or 0 id falls through to the plain
        // form.
        if (replyBean.atReplyId != null && replyBean.atReplyId != 0L) {
            val name = if (replyBean.atReplyNickname != null) replyBean.atReplyNickname else ""
            val replyText = context().getString(R.string.reply_content_prefix) + " "
            val replyTo = context().getString(R.string.reply_content_seperater) + " "
            val result = SpannableString(replyText + name + replyTo + replyBean.content + " " + timeFormat)
            // Only the nickname is greyed here. For example, if the prefix plus its space were 3
            // characters and the name were "Ann", the span would cover indices 3 to 6.
            result.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), replyText.length, replyText.length + name.length, 0)
            // The date span starts after the prefix, name, separator, content and one space, the
            // same offset rule as the plain form.
            result.setSpan(AbsoluteSizeSpan(12, true), replyText.length + name.length + replyTo.length + replyBean.content.length + 1, result.length, 0)
            result.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), replyText.length + name.length + replyTo.length + replyBean.content.length + 1, result.length, 0)
            return result
        } else {
            val result = SpannableString(replyBean.content + " " + timeFormat)
            result.setSpan(AbsoluteSizeSpan(12, true), replyBean.content.length + 1, result.length, 0)
            result.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), replyBean.content.length + 1, result.length, 0)
            return result
        }
    }

    /**
     * Rows are reused by index through the ReplyHolder stored in each child's tag, and new rows
     * are inflated only when the list outgrows the children. Every child of content must therefore
     * have been created here. For example, 3 existing rows and 5 replies reuse rows 0 to 2 and
     * inflate rows 3 and 4.
     */
    private fun bindReplyContent(content: LinearLayout, commentBean: CommentBean, replyList: MutableList<ReplyBean>) {
        val size = replyList.size
        if (size > 0) {
            var i  = 0
            do {
                val holder: ReplyHolder
                if (i < content.childCount) {
                    holder = content.getChildAt(i).tag as ReplyHolder
                } else {
                    val container = ViewUtil.inflate(context(), R.layout.extra_item_reply) as FrameLayout
                    holder = ReplyHolder(container)
                    container.tag = holder
                    content.addView(container)
                }
                // A reused row may have been hidden by an earlier shorter list, so it is shown
                // again before binding.
                holder.container.visibility = View.VISIBLE
                holder.bind(commentBean, replyList[i])
                i += 1
            } while (i < size)
        }
        // hide leftover rows from an earlier, longer list
        var i = replyList.size
        val count = content.childCount
        // Continuing the example, a later list of 2 sets rows 2 to 4 to GONE but keeps them for
        // reuse.
        if (i < count) {
            do {
                content.getChildAt(i).visibility = View.GONE
                i += 1
            } while (i < count)
        }
    }

    private fun requestMoreReply(commentBean: CommentBean, content: LinearLayout, moreText: TextView) {
        val replyList = commentBean.replyList
        // replies are paged in groups of 5
        val currentPage = (if (replyList == null) 0 else replyList.size) / 5
        RequestBuilder<ContentModel<PageBean<ReplyBean>>>()
                .method(Request.Method.POST)
                .url(if (UserConfig.isLogined()) ZenrinexApi.REPLY_GETLIST else ZenrinexApi.ANON_REPLY_GETLIST)
                .method(Request.Method.GET)
                .param("commentId", commentBean.id.toString())
                .param("page", currentPage.toString())
                .param("size", "5")
                .type(object : TypeToken<ContentModel<PageBean<ReplyBean>>>() {}.type)
                .listener { model ->
                    if (model == null || model.code != BaseModel.CODE_SUCCESS) {
                        ToastUtil.toast(model?.message, true)
                        return@listener
                    }
                    val replyList = commentBean.replyList
                    if (replyList != null) {
                        // Ids already held are collected first, so any fetched reply with one of
                        // these ids is skipped rather than shown twice.
                        val replySet = HashSet<Long>()
                        for (replyBean in replyList) {
                            replySet.add(replyBean.id)
                        }
                        for (replyBean in model.data.list) {
                            if (!replySet.contains(replyBean.id)) {
                                replyList.add(replyBean)
                            }
                        }
                        bindReplyContent(content, commentBean, replyList)
                        // The button hides once the held replies reach replyNum. Its label is not
                        // recounted here.
                        moreText.visibility = if (replyList.size >= commentBean.replyNum) View.GONE else View.VISIBLE
                    }
                }
                .errorListener { ToastUtil.toastNetworkError() }
                .submit()
    }

    /**
     * On success this shows a toast and posts RemoveCommentEvent, leaving the removal of the
     * comment to whoever subscribes.
     */
    private fun requestDeleteComment(commentId: Long) {
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.COMMENT_DELETE)
                .param("commentId", commentId.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (model == null || model.code != BaseModel.CODE_SUCCESS) {
                        ToastUtil.toast(model?.message, true)
                        return@listener
                    }
                    ToastUtil.toast(R.string.toast_delete_success, true)
                    EventBus.getDefault().post(RemoveCommentEvent(commentId))
                }
                .errorListener { ToastUtil.toastNetworkError() }
                .submit()
    }

    /**
     * On success this posts RemoveReplyEvent, which each reply_content presenter handles in
     * onMessageEvent(RemoveReplyEvent).
     */
    private fun requestDeleteReply(replyId: Long) {
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.REPLY_DELETE)
                .param("replyId", replyId.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (model == null || model.code != BaseModel.CODE_SUCCESS) {
                        ToastUtil.toast(model?.message, true)
                        return@listener
                    }
                    ToastUtil.toast(R.string.toast_delete_success, true)
                    EventBus.getDefault().post(RemoveReplyEvent(replyId))
                }
                .errorListener { ToastUtil.toastNetworkError() }
                .submit()
    }

    /**
     * Holds the views of one inflated extra_item_reply row. Each lookup uses !!, so a layout
     * missing any of these ids throws here. As an inner class it uses the presenter's context()
     * and request methods.
     */
    inner class ReplyHolder constructor(parent: View) {
        var container: View = parent
        var avatar: ImageView = parent.findViewById<ImageView>(R.id.reply_avatar)!!
        var likeButton: LinearLayout
        var likeCount: TextView
        var name: TextView
        var contentText: TextView

        init {
            this.likeButton = parent.findViewById<LinearLayout>(R.id.reply_like_button)!!
            this.likeCount = parent.findViewById<TextView>(R.id.reply_like_count)!!
            this.name = parent.findViewById<TextView>(R.id.reply_name)!!
            this.contentText = parent.findViewById<TextView>(R.id.reply_content_text)!!
        }

        fun bind(commentBean: CommentBean, replyBean: ReplyBean) {
            // Setting a listener makes the row clickable, so taps on its background are taken by
            // the row and do nothing.
            container.setOnClickListener { }
            GlideUtil.loadAvatar(avatar, replyBean.userPortrait)
            avatar.setOnClickListener { Nav.toPerson(context(), replyBean.userId) }
            // Replies use isLike and upCount in place of the comment's fields, and only an isLike
            // of 1 counts as liked.
            likeButton.isSelected = replyBean.isLike == 1
            likeButton.setOnClickListener { view ->
                if (!UserConfig.isLogined()) {
                    Nav.to(context(), "zsb://login")
                    return@setOnClickListener
                }
                if (!NetworkUtil.isNetworkConnected()) {
                    Toast.makeText(context(), R.string.toast_no_network, Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                // This is the same optimistic toggle as the comment like: the count is clamped at
                // 0 on unlike, and zero shows as empty text.
                if (view.isSelected) {
                    view.isSelected = false
                    replyBean.isLike = 0
                    replyBean.upCount = Math.max(0, replyBean.upCount - 1)
                    val child = (view as LinearLayout).getChildAt(1) as TextView
                    child.text = if (replyBean.upCount > 0) replyBean.upCount.toString() else ""
                    requestDislikeReply(replyBean.id)
                } else {
                    view.isSelected = true
                    replyBean.isLike = 1
                    replyBean.upCount = replyBean.upCount + 1
                    val child = (view as LinearLayout).getChildAt(1) as TextView
                    child.text = replyBean.upCount.toString()
                    requestLikeReply(replyBean.id)
                }
            }
            likeCount.text = if (replyBean.upCount > 0) replyBean.upCount.toString() else ""
            name.text = replyBean.userNickname
            name.setOnClickListener { Nav.toPerson(context(), replyBean.userId) }
            contentText.text = buildContent(replyBean)
            contentText.setOnClickListener {
                // Unlike a tap on the comment, this sends the reply's id and author nickname, so
                // the new reply is aimed at this reply.
                EventBus.getDefault().post(ClickForReplyEvent(commentBean.id,
                        if (commentBean.userNickname != null) commentBean.userNickname else "", replyBean.id, replyBean.userNickname))
            }
            contentText.setOnLongClickListener {
                // Passing false sends a delete to the reply endpoint, and delete is offered only
                // when the reply's author is the current user.
                showMenuDialog(UserConfig.isCurrentUser(replyBean.userId), contentText.text.toString(), false, replyBean.id)
                true
            }
        }

    }
}
