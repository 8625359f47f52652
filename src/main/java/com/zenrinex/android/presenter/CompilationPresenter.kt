/*
 * Binds one compilation's data onto a single view per call, picking what to do from the view's id,
 * and wires that view's clicks to navigation or to a "more" menu. Menu choices open a confirm
 * dialog, and confirming submits a POST request. On success a toast is shown, and delete and
 * cancel-subscribe also post an event on the default EventBus. The article strip reuses child
 * items whose tags hold an ItemHolder, and inflates new ones only when there are more articles
 * than children.
 */
package com.zenrinex.android.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.Callback
import com.zenrinex.android.IntCallback
import com.zenrinex.android.R
import com.zenrinex.android.bean.ArticleMetaBean
import com.zenrinex.android.bean.CompilationBean
import com.zenrinex.android.bean.Menu
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.dialog.ConfirmDialog
import com.zenrinex.android.dialog.MenuDialog
import com.zenrinex.android.event.CancelSubscribeEvent
import com.zenrinex.android.event.CompilationDeletedEvent
import com.zenrinex.android.event.EditCompilationEvent
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.android.util.TimeUtil
import com.zenrinex.android.util.ToastUtil
import com.zenrinex.android.view.OverScrollLayout
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.util.ViewUtil
import org.greenrobot.eventbus.EventBus

class CompilationPresenter : BasePresenter() {

    override fun bind(model: Model<*>?) {
        // The `!!` throws if model is null, and the cast throws if the content is not a
        // CompilationBean. Views whose id matches no branch below are left untouched.
        val compilationBean = model!!.content as CompilationBean
        if (view().id == R.id.card) {
            // The card and the scroll container's overscroll release both open the same
            // compilation, using its id as a string.
            view().setOnClickListener { Nav.toComilation(context(), compilationBean.id.toString()) }
        } else if (view().id == R.id.title) {
            textView().text = compilationBean.name
        } else if (view().id == R.id.more_button_subscribe) {
            // These branches set VISIBLE on every bind, so the view is shown whenever it is bound
            // under one of these ids.
            view().visibility = View.VISIBLE
            view().setOnClickListener { showMoreMenuSubscribe(compilationBean.id, compilationBean.isSubscribe) }
        } else if (view().id == R.id.more_button_person) {
            view().visibility = View.VISIBLE
            view().setOnClickListener { showMoreMenuPerson(compilationBean.id, compilationBean.authorId) }
        } else if (view().id == R.id.avatar) {
            view().visibility = View.VISIBLE
            GlideUtil.loadAvatar(imageView(), compilationBean.authorImageUrl)
            view().setOnClickListener { Nav.toPerson(context(), compilationBean.authorId) }
        } else if (view().id == R.id.name) {
            view().visibility = View.VISIBLE
            textView().text = compilationBean.authorName
            view().setOnClickListener { Nav.toPerson(context(), compilationBean.authorId) }
        } else if (view().id == R.id.time) {
            view().visibility = View.VISIBLE
            textView().text = TimeUtil.formatCompilationDate(compilationBean.createTime)
        } else if (view().id == R.id.article_count) {
            textView().text = context().getString(R.string.compilation_count_format, compilationBean.size)
        } else if (view().id == R.id.up_count) {
            textView().text = context().getString(R.string.subscribe_count_format, compilationBean.upCount)
        } else if (view().id == R.id.scroll_container) {
            // The cast assumes any view with this id is an OverScrollLayout, or it throws
            // ClassCastException.
            val container = view() as OverScrollLayout
            container.setOnOverScrollReleaseListener { Nav.toComilation(context(), compilationBean.id.toString()) }
        } else if (view().id == R.id.article_1) {
            // A null or empty article list hides the first-article view. Otherwise it opens the
            // article at index 0.
            if (compilationBean.articleUrlsDTOS == null || compilationBean.articleUrlsDTOS.size <= 0) {
                view().visibility = View.GONE
            } else {
                view().visibility = View.VISIBLE
                view().setOnClickListener { Nav.toArticle(context(), compilationBean.articleUrlsDTOS[0].articleId) }
            }
        } else if (view().id == R.id.article_1_cover) {
            if (compilationBean.articleUrlsDTOS == null || compilationBean.articleUrlsDTOS.size <= 0) {
                // With no articles, the default cover replaces whatever image the view held
                // before.
                imageView().setImageResource(R.drawable.default_cover)
            } else {
                GlideUtil.loadRoundCover(imageView(), compilationBean.articleUrlsDTOS[0].coverUrl)
            }
        } else if (view().id == R.id.article_1_title) {
            if (compilationBean.articleUrlsDTOS == null || compilationBean.articleUrlsDTOS.size <= 0) {
                // With no articles, the title is blanked instead of keeping earlier text.
                textView().text = ""
            } else {
                textView().text = compilationBean.articleUrlsDTOS[0].title
            }
        } else if (view().id == R.id.article_content) {
            // The threshold is 1, not 0, because article 0 is shown by the article_1 views. For
            // example, two articles show the strip with one item and a single article hides it.
            if (compilationBean.articleUrlsDTOS == null || compilationBean.articleUrlsDTOS.size <= 1) {
                view().visibility = View.GONE
            } else {
                view().visibility = View.VISIBLE
                bindArticleContent(compilationBean)
            }
        }
    }

    /**
     * The dialog gets the report entry, and the cancel-subscribe entry when subscribed. The callback
     * maps whichever menu id comes back to its action.
     */
    private fun showMoreMenuSubscribe(compilationId: Long, isSubscribe: Int) {
        val menu = ArrayList<Menu>()
        // Cancel-subscribe is offered only when isSubscribe equals 1. Report is always added, so
        // the menu has one or two entries.
        if (isSubscribe == 1) menu.add(Menu(R.id.menu_cancel_subscribe, context().getString(R.string.menu_cancel_subscribe)))
        menu.add(Menu(R.id.menu_report_content, context().getString(R.string.menu_report_content)))
        MenuDialog(context(), menu).callback(object : IntCallback {
            override fun call(result: Int) {
                when (result) {
                    R.id.menu_report_content -> reportContent(compilationId)
                    R.id.menu_cancel_subscribe -> cancelSubscribe(compilationId)
                }
            }
        }).show()
    }

    private fun showMoreMenuPerson(compilationId: Long, authorId: Long) {
        val menu = ArrayList<Menu>()
        // The author of the compilation gets edit, delete and report. Anyone else gets report
        // only.
        if (UserConfig.uid == authorId) {
            menu.add(Menu(R.id.menu_edit_compilation, context().getString(R.string.menu_edit_compilation)))
            menu.add(Menu(R.id.menu_delete_compilation, context().getString(R.string.menu_delete_compilation)))
            menu.add(Menu(R.id.menu_report_content, context().getString(R.string.menu_report_content)))
        } else {
            menu.add(Menu(R.id.menu_report_content, context().getString(R.string.menu_report_content)))
        }
        MenuDialog(context(), menu).callback(object : IntCallback {
            override fun call(result: Int) {
                when (result) {
                    R.id.menu_report_content -> reportContent(compilationId)
                    R.id.menu_delete_compilation -> deleteCompilation(compilationId)
                    // Editing is not done here. Only an EditCompilationEvent carrying the id is
                    // posted, for whatever subscriber handles it.
                    R.id.menu_edit_compilation -> EventBus.getDefault().post(EditCompilationEvent(compilationId))
                }
            }
        }).show()
    }

    /**
     * Nothing is sent until the user confirms the dialog. Declining does nothing.
     */
    internal fun deleteCompilation(compilationId: Long) {
        ConfirmDialog(context())
                .title(R.string.confirm_title_delete_compilation)
                .message(R.string.confirm_message_delete_compilation)
                .confirm(object : Callback {
                    override fun call() {
                        requestDeleteCompilation(compilationId)
                    }
                })
                .show()
    }

    /**
     * Success requires a non-null model whose code equals CODE_SUCCESS. Any other reply toasts the
     * server's message, which may be null.
     */
    private fun requestDeleteCompilation(compilationId: Long) {
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_COMPILATION_DELETECOMPILATION)
                .param("compilationId", compilationId.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                        Toast.makeText(context(), R.string.toast_delete_compilation_success, Toast.LENGTH_LONG).show()
                        // The deleted id is broadcast so subscribers can react. This presenter
                        // does not change the bound views itself.
                        EventBus.getDefault().post(CompilationDeletedEvent(compilationId))
                    } else {
                        ToastUtil.toast(model?.message, true)
                    }
                }
                .errorListener {
                    // Called for request failures, with a generic network-error toast instead of a
                    // server message.
                    Toast.makeText(context(), R.string.toast_network_error, Toast.LENGTH_LONG).show()
                }
                .submit()
    }

    private fun cancelSubscribe(compilationId: Long) {
        ConfirmDialog(context())
                .title(R.string.confirm_title_cancel_subscribe)
                .message(R.string.confirm_message_cancel_subscribe)
                .confirm(object : Callback {
                    override fun call() {
                        requestCancelSubscribe(compilationId)
                    }
                })
                .show()
    }

    private fun requestCancelSubscribe(compilationId: Long) {
        // Besides the compilation id, this sends the current user's id from UserConfig.uid.
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_COMPILATION_CANCELFOLLOW)
                .param("compilationId", compilationId.toString())
                .param("userId", UserConfig.uid.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                        Toast.makeText(context(), R.string.toast_cancel_subscribe_success, Toast.LENGTH_LONG).show()
                        // As with delete, success posts an event carrying the id and leaves the
                        // bound views unchanged here.
                        EventBus.getDefault().post(CancelSubscribeEvent(compilationId))
                    } else {
                        ToastUtil.toast(model?.message, true)
                    }
                }
                .errorListener {
                    Toast.makeText(context(), R.string.toast_network_error, Toast.LENGTH_LONG).show()
                }
                .submit()
    }

    internal fun reportContent(compilationId: Long) {
        ConfirmDialog(context())
                .title(R.string.confirm_title_report)
                .message(R.string.confirm_message_report)
                .confirm(object : Callback {
                    override fun call() {
                        requestReportContent(compilationId)
                    }
                })
                .show()
    }

    private fun requestReportContent(compilationId: Long) {
        // Sends a fixed type value and the compilation id as the subject.
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_TIP_OFF_CONTENT_SAVE)
                .param("type", "2")
                .param("subject", compilationId.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                        // Unlike delete and cancel-subscribe, a successful report posts no event.
                        Toast.makeText(context(), R.string.toast_report_success, Toast.LENGTH_LONG).show()
                    } else {
                        ToastUtil.toast(model?.message, true)
                    }
                }
                .errorListener {
                    Toast.makeText(context(), R.string.toast_network_error, Toast.LENGTH_LONG).show()
                }
                .submit()
    }

    private fun bindArticleContent(compilationBean: CompilationBean) {
        val container = view() as LinearLayout

        // The first article is shown separately; the rest fill reused or newly inflated items.
        var index = 1
        val size = compilationBean.articleUrlsDTOS.size
        // Article i goes into child i-1. For example, 4 articles fill children 0, 1 and 2 with
        // articles 1, 2 and 3.
        while (index < size) {
            val article = compilationBean.articleUrlsDTOS[index]
            val viewIndex = index - 1
            val itemHolder: ItemHolder
            if (viewIndex < container.childCount) {
                // The cast relies on every child of this container having been added by the branch
                // below with an ItemHolder tag. Any other child would throw.
                itemHolder = container.getChildAt(viewIndex).tag as ItemHolder
            } else {
                val item = ViewUtil.inflate(context(), R.layout.horizontal_article_item) as FrameLayout
                itemHolder = ItemHolder(item)
                // Storing the holder in the tag lets later binds reuse this item without calling
                // findViewById again.
                item.tag = itemHolder
                container.addView(item)
            }

            GlideUtil.loadCover(itemHolder.cover, article.coverUrl)
            itemHolder.title.text = article.title
            // This is needed because the trailing loop may have hidden this child during an
            // earlier bind with fewer articles.
            itemHolder.container.visibility = View.VISIBLE
            // The listener captures this iteration's article, so each item opens its own article.
            itemHolder.container.setOnClickListener { Nav.toArticle(context(), article.articleId) }
            index++
        }

        // Hide leftover items from an earlier, longer binding.
        index = compilationBean.articleUrlsDTOS.size - 1
        // If the container has no more children than were filled, this loop does not run.
        val max = container.childCount
        while (index < max) {
            val child = container.getChildAt(index)
            child.visibility = View.GONE
            index++
        }
    }

    /**
     * Holds one inflated item's cover and title views. It is kept in the item's tag for reuse
     * across binds.
     */
    inner class ItemHolder(var container: ViewGroup) {
        /**
         * The `!!` throws if the inflated layout lacks a cover or title view.
         */
        var cover: ImageView = container.findViewById<ImageView>(R.id.cover)!!
        var title: TextView = container.findViewById<TextView>(R.id.title)!!
    }
}
