/*
 * Binds one of the user's imported article links to a list item view: each bind call looks at the
 * id of the current view and fills only that view from the ArticleImportBean. Cover, title and
 * date come from the bean, and the status text is blank once the import is done. Tapping the card
 * opens the article only when it is ready. The more button asks for confirmation and then posts a
 * delete request; on success it shows a toast and broadcasts an ArticleDeletedEvent carrying the
 * link id.
 */
package com.zenrinex.android.presenter

import android.view.View
import android.widget.Toast
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.Callback
import com.zenrinex.android.R
import com.zenrinex.android.bean.ArticleImportBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.dialog.ConfirmDialog
import com.zenrinex.android.event.ArticleDeletedEvent
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.android.util.TimeUtil
import com.zenrinex.android.util.ToastUtil
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter
import com.zenrinex.base.request.RequestBuilder
import org.greenrobot.eventbus.EventBus

class MyArticlePresenter : BasePresenter() {

    override fun bind(model: Model<*>?) {
        // A null model throws here, and content of any other type fails the cast.
        val articleBean = model!!.content as ArticleImportBean

        if (view().id == R.id.cover) {
            GlideUtil.loadCover(imageView(), articleBean.coverUrl)
        } else if (view().id == R.id.title) {
            textView().text = articleBean.title
        } else if (view().id == R.id.card) {
            view().setOnClickListener {
                // An articleId of 0 or any status other than "done" means the transcript is not
                // ready yet, so the tap only shows a toast.
                if (articleBean.articleId != 0L && articleBean.status == "done") {
                    Nav.toArticle(context(), articleBean.articleId)
                } else {
                    ToastUtil.toast(R.string.toast_task_transcript, true)
                }
            }
        } else if (view().id == R.id.video_tip || view().id == R.id.cover_shadow) {
            view().visibility = View.VISIBLE
        } else if (view().id == R.id.status) {
            view().visibility = View.VISIBLE
            textView().text = if (articleBean.status == "done") "" else articleBean.statusNote
        } else if (view().id == R.id.date) {
            view().visibility = View.VISIBLE
            textView().text = TimeUtil.formatArticleDate(articleBean.updateTime)
        } else if (view().id == R.id.more_button) {
            view().visibility = View.VISIBLE
            view().setOnClickListener {
                ConfirmDialog(context())
                        .title(R.string.confirm_title_delete_link)
                        .message(R.string.confirm_message_delete_link)
                        .confirm(object : Callback {
                            override fun call() {
                                // Deletes by the import link id, not by articleId, which can still
                                // be 0 for an unfinished import.
                                requestDeleteLink(articleBean.id)
                            }
                        })
                        .show()
            }
        }
    }

    /**
     * Sends a POST with the link id and the current user id; both callbacks show a toast, and only
     * a success code also posts the event.
     */
    private fun requestDeleteLink(linkId: Long) {
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_FEED_ARTICLE_DELETEIMPORTLINK)
                .param("importLinkId", linkId.toString())
                .param("userId", UserConfig.uid.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                        Toast.makeText(context(), R.string.toast_delete_article_success, Toast.LENGTH_LONG).show()
                        // Posted on the default bus so that any subscriber can match the removed
                        // item by the same id that was sent to the server.
                        EventBus.getDefault().post(ArticleDeletedEvent(linkId))
                    } else {
                        // Any other response shows the server's message as is, or the network
                        // error when it has none.
                        ToastUtil.toast(model?.message, true)
                    }
                }
                .errorListener { e ->
                    Toast.makeText(context(), R.string.toast_network_error, Toast.LENGTH_LONG).show()
                }
                .submit()
    }
}
