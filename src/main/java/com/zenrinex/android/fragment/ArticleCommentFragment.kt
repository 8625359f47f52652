/*
 * Shows an article's comments in a bottom-sheet dialog as a paged list. From the same sheet, a
 * logged-in user can like or unlike the article and post a comment or a reply. onCreateDialog
 * inflates the binding and calls initViews, which wires a PageListData that calls back into
 * buildParams, onDataReady and onError. onStart reads the arguments and starts the first page, and
 * the scroll listener asks for further pages. The field replyEvent, set by a ClickForReplyEvent
 * and cleared by tapping the input, decides whether publishing sends a comment or a reply. The
 * locally adjusted counts go to listener when the dialog is dismissed.
 */
package com.zenrinex.android.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.CommentBean
import com.zenrinex.android.bean.ReplyBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentArticleCommentBinding
import com.zenrinex.android.event.ClickForReplyEvent
import com.zenrinex.android.event.RemoveCommentEvent
import com.zenrinex.android.event.ReplySuccessEvent
import com.zenrinex.android.listener.ArticleCommentListener
import com.zenrinex.android.model.TemplateType
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.TimeUtil
import com.zenrinex.base.fragment.BaseBottomSheetDialogFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.presenter.CardPresenter
import com.zenrinex.base.presenter.Presenter
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.util.NetworkUtil
import com.zenrinex.base.util.ViewUtil
import com.zenrinex.base.view.recycler.EmptyItemDecoration
import com.zenrinex.base.view.recycler.HeaderFooterAdapter

import kotlin.math.max
import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own parameter builder and data listener, so the PageListData built in
 * initViews calls back into this same object for every request and result.
 */
class ArticleCommentFragment : BaseBottomSheetDialogFragment(), PageListData.ParamBuilder, PageListData.PageListDataListener, View.OnClickListener {

    /**
     * Created only in onCreateDialog and dereferenced with !! everywhere else, so every other
     * method assumes the dialog has already been created.
     */
    private var commentBinding: FragmentArticleCommentBinding? = null
    /**
     * Taken from the container that wraps the inflated root; onStart uses it to force the sheet
     * open.
     */
    private var behavior: BottomSheetBehavior<View>? = null
    /**
     * Sheet height in pixels, stored by setInitData and applied in onStart.
     */
    private var height: Int = 0

    private var articleId: Long? = null
    /**
     * These three values start from the arguments and are changed locally by the like, unlike,
     * comment and remove paths; onDismiss reports the final values.
     */
    private var articleCommentCount: Int = 0
    private var articleLikeCount: Int = 0
    private var articleIsLiked: Boolean = false

    private var loadMoreFooter: HeaderFooterAdapter.ViewData? = null

    var listener: ArticleCommentListener? = null

    /**
     * The comment list is fetched with GET.
     */
    override fun getRequestMethod() = Request.Method.GET

    /**
     * showFooter switches the whole footer between VISIBLE and INVISIBLE; hasMore picks the
     * loading panel or the no-more panel. For example, (true, true) shows the loading row during
     * loadMore, (true, false) shows the end-of-list text, and (false, x) hides the footer but
     * keeps its space.
     */
    internal class FooterStatus constructor(var showFooter: Boolean, var hasMore: Boolean)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        commentBinding = FragmentArticleCommentBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(commentBinding!!.root)
        initViews()

        /**
         * The root's parent only exists after setContentView has placed the root inside the
         * dialog's sheet container, so this lookup must follow it.
         */
        val parent = commentBinding!!.root.parent as View
        behavior = BottomSheetBehavior.from(parent)

        val background = commentBinding!!.root.background
        /**
         * Matches the panel background's alpha (0 to 255) to the window dim amount (0 to 1); for
         * example, a dim amount of 0.5 gives 256 × 0.5 = 128.
         */
        background.alpha = (256 * dialog.window!!.attributes.dimAmount).roundToInt()
        return dialog
    }

    private fun initViews() {
        commentBinding!!.input.setOnClickListener(this)
        commentBinding!!.likeButton.setOnClickListener(this)
        commentBinding!!.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // Publish is enabled only while the input holds text, so an empty comment or
                    // reply cannot be sent from the button.
                    commentBinding!!.publishButton.isEnabled = s.isNotEmpty()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        commentBinding!!.publishButton.setOnClickListener(this)

        commentBinding!!.recyclerView.setItemViewCacheSize(2)
        layoutManager = LinearLayoutManager(commentBinding!!.recyclerView.context)
        commentBinding!!.recyclerView.layoutManager = layoutManager
        decoration = EmptyItemDecoration()
        commentBinding!!.recyclerView.addItemDecoration(decoration!!)
        // With no item animator, inserts and removes such as a new comment at position 0 show at
        // once, without change animations.
        commentBinding!!.recyclerView.itemAnimator = null
        commentBinding!!.recyclerView.addOnScrollListener(onScrollListener)

        // The endpoint is chosen once, when the views are built, so logging in while the dialog is
        // open does not switch the URL until the dialog is created again.
        val url = if (UserConfig.isLogined()) ZenrinexApi.COMMENT_GETLIST else ZenrinexApi.ANON_COMMENT_GETLIST
        // The anonymous TypeToken subclass keeps the full generic type, so the response can be
        // parsed into a page of CommentBean.
        val type = object : TypeToken<ContentModel<PageBean<CommentBean>>>() {

        }.type
        pageListData = PageListData<CommentBean>(url, type, this, this)

        adapter = GlobalListAdapter<CommentBean>()
        loadMoreFooter = object : HeaderFooterAdapter.ViewData(true) {
            override fun createPresenter(parent: ViewGroup): CardPresenter = CardPresenter(ViewUtil.inflate(parent, R.layout.xrefresh_footer)).add(object : Presenter() {
                override fun bind(model: Any) {
                    val status = model as FooterStatus
                    view().findViewById<View>(R.id.loading_more_panel)!!.visibility = if (status.hasMore) View.VISIBLE else View.INVISIBLE
                    view().findViewById<View>(R.id.no_more_panel)!!.visibility = if (status.hasMore) View.INVISIBLE else View.VISIBLE
                    val noMoreText = view().findViewById<TextView>(R.id.no_more_text)
                    noMoreText!!.setText(R.string.list_no_more)
                    // The footer row is hidden with INVISIBLE, so it still takes space at the end
                    // of the list.
                    view().visibility = if (status.showFooter) View.VISIBLE else View.INVISIBLE
                }
            })
        }

        // The footer starts hidden; onDataReady and the scroll listener replace its status later.
        loadMoreFooter!!.data = FooterStatus(false, false)
        adapter!!.addFooter(loadMoreFooter!!)
        commentBinding!!.recyclerView.adapter = adapter
    }

    /**
     * Call this before the dialog starts, because the value is only read in onStart.
     */
    fun setInitData(height: Int) {
        this.height = height
    }

    override fun onStart() {
        super.onStart()
        // The sheet opens fully expanded, and with collapsed skipped, dragging it down hides it
        // instead of stopping at a peek height.
        behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        behavior!!.setSkipCollapsed(true)
        if (dialog != null) {
            val bottomSheet = dialog!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet!!.layoutParams.height = height
        }
        // This runs on every start, so returning to the dialog reloads the counts from the
        // arguments and refreshes the first page again.
        val arguments = arguments
        if (arguments != null) {
            articleId = arguments.getLong("extra_article_id")
            articleCommentCount = arguments.getInt("extra_comment_count", 0)
            articleLikeCount = arguments.getInt("extra_like_count", 0)
            articleIsLiked = arguments.getBoolean("extra_is_liked", false)
            // A zero count shows an empty label instead of "0"; the like label below follows the
            // same rule.
            commentBinding!!.commentCount.text = if (articleCommentCount > 0) articleCommentCount.toString() else ""
            commentBinding!!.likeCount.text = if (articleLikeCount > 0) articleLikeCount.toString() else ""
            commentBinding!!.likeButton.isSelected = articleIsLiked
            if (pageListData != null) {
                pageListData!!.refresh()
            }
            // The centre loading animation keeps running until onDataReady or onError stops it.
            val background = commentBinding!!.loadingCenter.background as AnimationDrawable
            commentBinding!!.loadingAnimation.visibility = View.VISIBLE
            background.start()
        }
    }

    /**
     * The isAdded guard drops results that arrive after the fragment has left its activity, since
     * the binding calls below would otherwise touch a dead view.
     */
    override fun onDataReady(data: ListModel<*>, append: Boolean) {
        if (!isAdded) return
        val models = ArrayList<Model<CommentBean>>()
        val size = data.data.size
        if (size > 0) {
            for (i in 0 until size) {
                val commentData = data.data[i] as CommentBean
                val commentModel = Model(commentData)
                commentModel.templateType = TemplateType.COMMENT_ITEM.ordinal
                // Each comment starts with a new reply list that holds at most its firstReply, so
                // a comment with no first reply gets an empty list instead of null.
                commentModel.content.replyList = ArrayList()
                if (commentModel.content.firstReply != null) {
                    commentModel.content.replyList!!.add(commentModel.content.firstReply!!)
                }
                models.add(commentModel)
            }
        }

        // append=false comes from refresh and replaces the rows; append=true comes from loadMore
        // and adds them after the existing ones.
        if (append) {
            if (adapter != null) {
                adapter!!.appendData(models)
            }
        } else {
            if (adapter != null) {
                adapter!!.setData(models)
            }
        }
        // The empty state is based on the adapter's total count after the merge, not on the size
        // of this page.
        if (adapter!!.getDataCount() == 0) {
            commentBinding!!.listStatusPanel.visibility = View.VISIBLE
            commentBinding!!.listStatus.setText(R.string.list_empty)
            commentBinding!!.noNetwork.visibility = View.GONE
        } else {
            commentBinding!!.noNetwork.visibility = View.GONE
            commentBinding!!.listStatusPanel.visibility = View.GONE
        }
        val background = commentBinding!!.loadingCenter.background as AnimationDrawable
        background.stop()
        commentBinding!!.loadingAnimation.visibility = View.GONE
        // The footer stays hidden while more pages exist, because the scroll listener shows it
        // when loading more. With no more pages, it shows "no more" only if at least one comment
        // is listed. For example, 3 comments and no further page give (true, false), and 0
        // comments give (false, false).
        if (loadMoreFooter != null) {
            val footerData: FooterStatus
            if (pageListData!!.hasMore()) {
                footerData = FooterStatus(false, false)
                loadMoreFooter!!.data = footerData
            } else {
                if (adapter!!.getDataCount() > 0) {
                    footerData = FooterStatus(true, false)
                    loadMoreFooter!!.data = footerData
                } else {
                    footerData = FooterStatus(false, false)
                    loadMoreFooter!!.data = footerData
                }
            }
        }
    }

    /**
     * Failures arrive here as error codes.
     */
    override fun onError(errorCode: Int) {
        if (!isAdded) return
        // Errors reported with CODE_LOADING leave the whole UI untouched, including the loading
        // animation.
        if (errorCode != BaseModel.CODE_LOADING) {
            // Offline shows the no-network panel. Online with an empty list shows the failure text
            // in the status panel. Online with comments already listed only toasts, so those
            // comments stay visible.
            if (!NetworkUtil.isNetworkConnected()) {
                commentBinding!!.noNetwork.visibility = View.VISIBLE
                commentBinding!!.listStatusPanel.visibility = View.GONE
            } else {
                if (adapter!!.getDataCount() == 0) {
                    commentBinding!!.noNetwork.visibility = View.GONE
                    commentBinding!!.listStatusPanel.visibility = View.VISIBLE
                    commentBinding!!.listStatus.setText(R.string.list_failed_code)
                } else {
                    toast(R.string.list_failed_code, true)
                }
            }
            val background = commentBinding!!.loadingCenter.background as AnimationDrawable
            background.stop()
            commentBinding!!.loadingAnimation.visibility = View.GONE
        }
    }

    /**
     * The same single articleId parameter is returned for refresh and for append, since the append
     * flag is not read.
     */
    override fun buildParams(append: Boolean): Map<String, String> {
        val params = HashMap<String, String>()
        params.put("articleId", articleId.toString())
        return params
    }

    override fun onClick(v: View) {
        // Tapping the input bar always switches to top-level comment mode by clearing replyEvent.
        if (v === commentBinding!!.input) {
            if (!UserConfig.isLogined()) {
                Nav.to(context, "zsb://login")
                return
            }
            commentBinding!!.actionbar.visibility = View.GONE
            commentBinding!!.inputbar.visibility = View.VISIBLE
            replyEvent = null
            focusCommentInput()
        } else if (v === commentBinding!!.likeButton) {
            if (!UserConfig.isLogined()) {
                Nav.to(context, "zsb://login")
                return
            }
            if (!articleIsLiked) {
                requestLikeArticle()
            } else {
                requestUnlikeArticle()
            }
        } else if (v === commentBinding!!.publishButton) {
            // A pending reply target sends a reply; otherwise publishing posts a comment on the
            // article.
            if (replyEvent == null) {
                requestAddComment()
            } else {
                requestAddReply()
            }
        }
    }

    /**
     * The listener gets the counts as this fragment last adjusted them, including unconfirmed like
     * changes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (listener != null) {
            listener!!.onArticleCommentResult(articleCommentCount, articleLikeCount, articleIsLiked)
        }
    }

    /**
     * The like is shown before the server answers: the state and count change at once (4 becomes
     * 5), and the button stays disabled until a response or error re-enables it.
     */
    private fun requestLikeArticle() {
        if (!UserConfig.isLogined()) {
            if (context != null) {
                Nav.to(context, "zsb://login")
            }
            return
        }
        if (!NetworkUtil.isNetworkConnected()) {
            toastNoNetwork()
            return
        }
        commentBinding!!.likeButton.isEnabled = false
        articleIsLiked = true
        articleLikeCount++
        commentBinding!!.likeButton.isSelected = true
        commentBinding!!.likeCount.text = articleLikeCount.toString()
        // The like request sends type "0" and the article id as subject.
        RequestBuilder<BaseModel>().method(Request.Method.POST).url(ZenrinexApi.LIKE_LIKESUBJECT)
                .param("type", "0")
                .param("subject", articleId.toString())
                .type(object : TypeToken<BaseModel>() {

                }.type)
                .listener { model ->
                    if (!isAdded) return@listener
                    commentBinding!!.likeButton.isEnabled = true
                    // A null model or a non-success code only shows the server message; the local
                    // like state is left as it is.
                    if (model == null || model.code != BaseModel.CODE_SUCCESS) {
                        toast(model?.message, true)
                    }
                }
                .errorListener({
                    if (!isAdded) return@errorListener
                    commentBinding!!.likeButton.isEnabled = true
                    toastNetworkError()
                }).submit()
    }

    /**
     * Works the same way as requestLikeArticle in the other direction, with the same
     * disabled-button window.
     */
    private fun requestUnlikeArticle() {
        if (!UserConfig.isLogined()) {
            if (context != null) {
                Nav.to(context, "zsb://login")
            }
            return
        }
        if (!NetworkUtil.isNetworkConnected()) {
            toastNoNetwork()
            return
        }
        commentBinding!!.likeButton.isEnabled = false
        articleIsLiked = false
        // The count is clamped at zero, so 1 becomes 0, and the label then shows an empty string.
        articleLikeCount = max(0, articleLikeCount - 1)
        commentBinding!!.likeButton.isSelected = false
        commentBinding!!.likeCount.text = if (articleLikeCount > 0) articleLikeCount.toString() else ""
        RequestBuilder<BaseModel>().method(Request.Method.POST).url(ZenrinexApi.LIKE_DISLIKE)
                .param("subject", articleId.toString())
                .type(object : TypeToken<BaseModel>() {

                }.type)
                .listener { model ->
                    if (!isAdded) return@listener
                    commentBinding!!.likeButton.isEnabled = true
                    if (model == null || model.code != BaseModel.CODE_SUCCESS) {
                        toast(model?.message, true)
                    }
                }
                .errorListener({
                    if (!isAdded) return@errorListener
                    commentBinding!!.likeButton.isEnabled = true
                    toastNetworkError()
                }).submit()
    }

    /**
     * On success this only toasts; the row is removed and the count reduced by
     * onMessageEvent(RemoveCommentEvent) when that event is delivered.
     */
    fun requestDeleteComment(commentId: Long) {
        // Each progressSubmit here is matched by done() in both the success and the error
        // callback.
        progressSubmit()
        RequestBuilder<ContentModel<Long>>().method(Request.Method.POST).url(ZenrinexApi.COMMENT_DELETE)
                .param("commentId", commentId.toString())
                .type(object : TypeToken<ContentModel<Long>>() {

                }.type)
                .listener { model ->
                    if (!isAdded) return@listener
                    done()
                    if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                        toast(R.string.toast_delete_success, true)
                    } else {
                        toast(model?.message, true)
                    }
                }
                .errorListener({
                    if (!isAdded) return@errorListener
                    done()
                    toastNetworkError()
                }).submit()
    }

    /**
     * Replying requires login; when logged out the event is dropped without opening the input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ClickForReplyEvent) {
        if (!UserConfig.isLogined()) {
            return
        }
        // Storing the event makes the next publish send a reply to this target.
        replyEvent = event
        commentBinding!!.actionbar.visibility = View.GONE
        commentBinding!!.inputbar.visibility = View.VISIBLE
        // With a replyId the reply is aimed at another reply, so the hint names that reply's
        // author; otherwise it names the comment's author.
        if (event.replyId != null) {
            commentBinding!!.inputEdit.hint = getString(R.string.reply_hint_format, event.replyName)
        } else {
            commentBinding!!.inputEdit.hint = getString(R.string.reply_hint_format, event.commentName)
        }
        focusCommentInput()
    }

    /**
     * Searches the loaded comments in order and removes only the first one whose id matches. The
     * count is clamped at zero. If no row matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RemoveCommentEvent) {
        if (adapter != null) {
            val count = adapter!!.getDataCount()
            if (count > 0) {
                for (i in 0 until count) {
                    val commentModel = adapter!!.getDataItem(i)
                    if (commentModel.content!!.id == event.commentId) {
                        adapter!!.removeRangeData(i, 1)
                        articleCommentCount = Math.max(0, articleCommentCount - 1)
                        commentBinding!!.commentCount.text = articleCommentCount.toString()
                        break
                    }
                }
            }
        }
    }

    private fun focusCommentInput() {
        // Putting the cursor at the end keeps any draft text and continues typing after it.
        commentBinding!!.inputEdit.setSelection(commentBinding!!.inputEdit.text.length)
        commentBinding!!.inputEdit.requestFocus()
        val manager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED opens the keyboard even though the focus change came from code, not from a
        // touch on the field.
        manager.showSoftInput(commentBinding!!.inputEdit, InputMethodManager.SHOW_FORCED)
    }

    private fun hideSoftInput(view: View?) {
        val manager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A null view gives a null window token here.
        manager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    private fun requestAddComment() {
        progressSubmit()
        // The comment text is read from the input when the request is built, so edits made while
        // it is in flight are not sent.
        val builder = RequestBuilder<ContentModel<Long>>().method(Request.Method.POST).url(ZenrinexApi.COMMENT_INSERT).param("articleId", articleId.toString())
                .param("content", commentBinding!!.inputEdit.text.toString())
        // extract is always sent empty and tStamp always "0".
        builder.param("extract", "")
                .param("tStamp", "0")
                .type(object : TypeToken<ContentModel<Long>>() {

                }.type)
                .listener { model ->
                    if (!isAdded) return@listener
                    done()
                    // The new id must be present; a success code with no data is treated like a
                    // failure and only toasts.
                    if (model != null && model.code == BaseModel.CODE_SUCCESS && model.data != null) {
                        onCommentSuccess(model.data)
                    } else {
                        toast(model?.message, true)
                    }
                }
                .errorListener({
                    if (!isAdded) return@errorListener
                    done()
                    toastNetworkError()
                }).submit()
    }

    /**
     * Builds the new comment locally from the returned id and inserts it at position 0, without
     * reloading the list.
     */
    private fun onCommentSuccess(commentId: Long?) {
        if (articleId != null) {
            val currentDate = TimeUtil.formatCurrentDate()
            val commentData = CommentBean(
                    articleId!!,
                    commentBinding!!.inputEdit.text.toString(),
                    currentDate,
                    "",
                    commentId!!,
                    0,
                    0,
                    0,
                    0,
                    currentDate,
                    UserConfig.uid,
                    "",
                    UserConfig.userName,
                    UserConfig.userPortrait,
                    "ZENRINEX",
                    null,
                    ArrayList()
            )
            val commentModel = Model(commentData)
            commentModel.templateType = TemplateType.COMMENT_ITEM.ordinal
            if (adapter != null) {
                adapter!!.insertData(0, commentModel)
            }
            // The keyboard is hidden and the text cleared only after the bean holds the text, then
            // the bar switches back to the action bar.
            hideSoftInput(commentBinding!!.inputEdit)
            commentBinding!!.inputEdit.text.clear()
            commentBinding!!.actionbar.visibility = View.VISIBLE
            commentBinding!!.inputbar.visibility = View.GONE
            // Unlike the remove handler's clamp, this increment has no upper bound; for example, 7
            // becomes 8 and shows "8".
            articleCommentCount++
            commentBinding!!.commentCount.text = articleCommentCount.toString()
            // The list now has at least one row, so the empty and no-network panels are hidden.
            commentBinding!!.listStatusPanel.visibility = View.INVISIBLE
            commentBinding!!.recyclerView.visibility = View.VISIBLE
            commentBinding!!.noNetwork.visibility = View.INVISIBLE
        }
    }

    /**
     * null means top-level comment mode. A ClickForReplyEvent sets it, and tapping the input
     * clears it; a successful reply does not clear it.
     */
    private var replyEvent: ClickForReplyEvent? = null

    private fun requestAddReply() {
        // The event is captured into a local value, so the callbacks below use the target that was
        // current when the request started.
        val event = replyEvent ?: return
        progressSubmit()
        val builder = RequestBuilder<ContentModel<Long>>().method(Request.Method.POST).url(ZenrinexApi.REPLY_INSERT).param("commentId", event.commentId.toString()).param("content", commentBinding!!.inputEdit.text.toString())
        if (event.replyId != null) {
            // atId is sent only when replying to a reply; a reply to the comment itself omits it.
            builder.param("atId", event.replyId!!.toString())
        }
        builder.type(object : TypeToken<ContentModel<Long>>() {

        }.type)
                .listener { model ->
                    if (!isAdded) return@listener
                    done()
                    if (model != null && model.code == BaseModel.CODE_SUCCESS && model.data != null) {
                        onReplySuccess(event, model.data)
                    } else {
                        toast(model?.message, true)
                    }
                }
                .errorListener({
                    if (!isAdded) return@errorListener
                    done()
                    toastNetworkError()
                }).submit()
    }

    /**
     * The reply is not added to this list directly. It is posted as a ReplySuccessEvent keyed by
     * the comment id, and the comment count is not changed.
     */
    private fun onReplySuccess(event: ClickForReplyEvent, replyId: Long?) {
        if (articleId != null) {
            val currentDate = TimeUtil.formatCurrentDate()
            val replyData = ReplyBean(
                    articleId!!,
                    event.replyId,
                    event.replyName,
                    commentBinding!!.inputEdit.text.toString(),
                    currentDate,
                    replyId!!,
                    0,
                    0,
                    currentDate,
                    UserConfig.uid,
                    UserConfig.userName,
                    UserConfig.userPortrait,
                    "ZENRINEX"
            )
            EventBus.getDefault().post(ReplySuccessEvent(event.commentId, replyData))
            hideSoftInput(commentBinding!!.inputEdit)
            commentBinding!!.inputEdit.text.clear()
            commentBinding!!.actionbar.visibility = View.VISIBLE
            commentBinding!!.inputbar.visibility = View.GONE
        }
    }

    private var layoutManager: LinearLayoutManager? = null
    protected var decoration: EmptyItemDecoration? = null

    protected var adapter: GlobalListAdapter<CommentBean>? = null
    protected var pageListData: PageListData<CommentBean>? = null

    /**
     * Keeps the last visible position up to date while scrolling and checks it only when scrolling
     * stops. This way a fling asks for at most one further page.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {

        private var lastVisibleItemPosition: Int = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 空闲状态
                val layoutManager = recyclerView.layoutManager!!
                val childCount = layoutManager.childCount
                val itemCount = layoutManager.itemCount
                // A load starts when the last visible position is within two of the end. For
                // example, with 12 items, stopping at position 10 or 11 loads more, and stopping
                // at 9 does not. childCount > 0 skips an empty layout, and hasMore() stops
                // requests past the last page.
                if (childCount > 0 && lastVisibleItemPosition >= itemCount - 2 && pageListData!!.hasMore()) {
                    // 更新底部状态
                    if (loadMoreFooter != null) {
                        // The footer switches to its loading panel before loadMore, and
                        // onDataReady replaces that status when the page arrives.
                        val footerData = FooterStatus(true, true)
                        loadMoreFooter!!.data = footerData
                    }
                    pageListData!!.loadMore()
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The nullable cast is followed by !!, so this listener requires a LinearLayoutManager
            // to be attached.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()

        }
    }
}
