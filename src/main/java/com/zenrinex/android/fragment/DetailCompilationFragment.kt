/*
 * Shows one compilation: a header with its name, description, author and article count, plus a
 * single-page list of its articles, and lets the author manage it. After the view is created,
 * loadCompilationInfo fills compilationBean and the header, while the base list class fetches the
 * rows through getPageUrl, buildParams and convert. Manage mode flips editMode and writes edit and
 * selection flags into each row's Model extras; remove, move and selection counting all read those
 * flags back by scanning the adapter. Each add, remove, move, subscribe or delete request changes
 * local state only after the server reports success. Menu choices come back through call(result),
 * and manage-dialog results come back through onCompilationResult.
 */
package com.zenrinex.android.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.Callback
import com.zenrinex.android.IntCallback
import com.zenrinex.android.R
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.ArticleMetaBean
import com.zenrinex.android.bean.ChosenArticleBean
import com.zenrinex.android.bean.CompilationBean
import com.zenrinex.android.bean.Menu
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.config.ZenrinexIntent
import com.zenrinex.android.databinding.FragmentDetailCompilationBinding
import com.zenrinex.android.dialog.ConfirmDialog
import com.zenrinex.android.dialog.MenuDialog
import com.zenrinex.android.dialog.ShareContentDialog
import com.zenrinex.android.event.CancelSubscribeEvent
import com.zenrinex.android.event.CompilationArticleCheckChangedEvent
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.model.TemplateType
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.request.RequestCenter
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.base.fragment.BaseListFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.request.SinglePageListData
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DetailCompilationFragment : BaseListFragment<ArticleMetaBean>(),
    View.OnClickListener,
    IntCallback,
    CompilationManageListener {
    /**
     * Read from the fragment arguments in onViewCreated, so it is null until then; every request
     * in this class sends it as the compilation parameter.
     */
    private var compilationId: String? = null
    private lateinit var detailBinding: FragmentDetailCompilationBinding
    /**
     * A new instance is created each time the manage dialog is opened, for moving rows or for
     * editing the compilation.
     */
    private var compilationManageFragment: CompilationManageFragment? = null
    /**
     * True while manage mode is on; the back button checks it, and rows added from the chooser
     * copy it into their edit flag.
     */
    private var editMode = false
    override fun getRequestMethod() = Request.Method.GET
    /**
     * Stays null until the header request succeeds; sharing, opening the author's profile and the
     * author-only menu entries all do nothing or are hidden while it is null.
     */
    private var compilationBean: CompilationBean? = null
    /**
     * Registered in onCreate because the Activity Result API needs launchers registered before the
     * fragment is started.
     */
    private lateinit var chooseArticleLaunch: ActivityResultLauncher<Intent>

    /**
     * Registers the chooser launcher whose callback turns chosen articles into list rows and asks
     * the server to add them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chooseArticleLaunch = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val data = it.data
            // A cancelled chooser, or a result with no intent, leaves the list unchanged.
            if (it.resultCode != Activity.RESULT_OK || data == null) return@registerForActivityResult
            val resultValue = data.getStringExtra("extra_chosen_articles")
            // The extra holds a JSON array that Gson reads back into ChosenArticleBean objects
            // through a TypeToken for the generic list type.
            val chosenArticles: List<ChosenArticleBean> = Gson().fromJson(
                resultValue,
                object : TypeToken<List<ChosenArticleBean>>() {}.type
            )
            // Collects the ids already in the list so chosen articles already there are not sent
            // again; for example, with rows 5 and 7 present and 7 and 9 chosen, only 9 is
            // requested.
            val existArticleIdSet = HashSet<Long>()
            for (m in adapter.data) {
                existArticleIdSet.add(m.content.articleId)
            }
            val models = ArrayList<Model<ArticleMetaBean>>()
            for (bean in chosenArticles) {
                if (existArticleIdSet.contains(bean.id)) continue
                // Copies the chosen article's fields into the same bean type the list uses, so the
                // new rows render with the same template as server rows.
                val metaBean = ArticleMetaBean(
                    bean.id,
                    bean.userId,
                    bean.coverUrl,
                    bean.createTime,
                    bean.portrait,
                    bean.userName,
                    bean.title,
                    bean.medidUrl
                )
                val model = Model(metaBean)
                model.templateType = TemplateType.COMPILATION_ARTICLE_ITEM.ordinal
                // Rows are added in edit mode, so they get its selection control as the others have.
                model.putExtra(Model.MODEL_EXTRA_EDIT_STATE, editMode)
                models.add(model)
            }
            // The rows are not shown yet; requestAddArticles appends them only after the server
            // accepts the add.
            requestAddArticles(models)
        }
    }

    override fun enableStatusBarPadding() = true

    /**
     * The binding is created here, and initViews must run after it because it attaches the click
     * listeners to the bound views.
     */
    override fun getLayoutView(inflater: LayoutInflater): View {
        detailBinding = FragmentDetailCompilationBinding.inflate(inflater)
        initViews()
        return detailBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header request reads this field, so the field has to be set before
        // loadCompilationInfo runs.
        compilationId = getStringArgument("extra_compilation_id")
        loadCompilationInfo()
    }

    private fun initViews() {
        detailBinding.backButton.setOnClickListener(this)
        detailBinding.manageButton.setOnClickListener(this)
        detailBinding.addButton.setOnClickListener(this)
        detailBinding.shareButton.setOnClickListener(this)
        detailBinding.moreButton.setOnClickListener(this)
        detailBinding.moveButton.setOnClickListener(this)
        detailBinding.removeButton.setOnClickListener(this)
        detailBinding.avatar.setOnClickListener(this)
        detailBinding.author.setOnClickListener(this)
        detailBinding.subscribeButton.setOnClickListener(this)
    }

    /**
     * Adds the compilation id to the list request by reading the argument directly, so the request
     * does not depend on the field having been set.
     */
    override fun buildParams(append: Boolean): MutableMap<String, String> {
        val params = super.buildParams(append)
        if (hasArgument("extra_compilation_id")) {
            params["compilationId"] = getStringArgument("extra_compilation_id")
        }
        return params
    }

    override fun createAdapter(): HeaderFooterAdapter<Model<ArticleMetaBean>> = GlobalListAdapter()

    /**
     * Logged-in users hit the authenticated endpoint and others hit the anonymous one;
     * loadCompilationInfo makes the same choice for the header.
     */
    override fun getPageUrl() = when {
        UserConfig.isLogined -> ZenrinexApi.API_COMPILATION_GETCOMPILATIONLIST
        else -> ZenrinexApi.ANON_COMPILATION_GETCOMPILATIONLIST
    }

    override fun getServerModelType() = object : TypeToken<ListModel<ArticleMetaBean>>() {}.type

    /**
     * Server rows get the article-item template and no edit or selection extras, so they start out
     * of edit mode and unselected.
     */
    override fun convert(serverModel: ArticleMetaBean): Model<*> {
        val model = Model(serverModel)
        model.templateType = TemplateType.COMPILATION_ARTICLE_ITEM.ordinal
        return model
    }

    /**
     * The whole compilation comes back in one page, so loading more is turned off.
     */
    override fun needToLoadMore() = false

    override fun createPageListData() =
        SinglePageListData<ArticleMetaBean>(pageUrl, getServerModelType(), this, this)

    /**
     * Dispatches on view identity, so only the views registered in initViews reach a branch.
     */
    override fun onClick(v: View?) {
        when {
            v === detailBinding.backButton -> {
                // In manage mode, back leaves manage mode and restores the header instead of
                // closing the screen.
                if (editMode) {
                    editMode = false
                    detailBinding.manageButton.visibility = View.VISIBLE
                    detailBinding.addButton.visibility = View.GONE
                    detailBinding.infoPanel.visibility = View.VISIBLE
                    detailBinding.actionPanel.visibility = View.GONE
                    updateDataEditState(false)
                    // Undoes the pull-refresh disable that the manage button applies.
                    enablePullRefresh(true)
                } else {
                    activity?.finish()
                }
            }
            v === detailBinding.manageButton -> {
                // Entering manage mode swaps the header panel for the action panel and shows the
                // add button; pull refresh stays off until back leaves manage mode.
                editMode = true
                detailBinding.manageButton.visibility = View.GONE
                detailBinding.addButton.visibility = View.VISIBLE
                detailBinding.infoPanel.visibility = View.GONE
                detailBinding.actionPanel.visibility = View.VISIBLE
                updateDataEditState(true)
                setRefreshByXRefreshViewEnable(true)
                enablePullRefresh(false)
            }
            v === detailBinding.shareButton -> shareCompilation()
            v === detailBinding.moreButton -> {
                // The menu is built each time: the author gets edit and delete, a subscriber gets
                // cancel-subscribe, and everyone gets report; a subscribed non-author sees
                // cancel-subscribe and report.
                val menus = ArrayList<Menu>()
                val uid = UserConfig.uid
                if (compilationBean != null && uid == compilationBean!!.authorId) {
                    var text = getString(R.string.menu_edit_compilation)
                    menus.add(Menu(R.id.menu_edit_compilation, text))
                    text = getString(R.string.menu_delete_compilation)
                    menus.add(Menu(R.id.menu_delete_compilation, text))
                }
                if (compilationBean?.isSubscribe == 1) {
                    menus.add(Menu(R.id.menu_cancel_subscribe, getString(R.string.menu_cancel_subscribe)))
                }
                val text = getString(R.string.menu_report_content)
                menus.add(Menu(R.id.menu_report_content, text))
                context?.let {
                    MenuDialog(it, menus)
                        .callback(this)
                        .show()
                }
            }
            v === detailBinding.moveButton -> {
                // With no rows selected the move dialog is not opened.
                if (getSelectedDataCount() == 0) return
                compilationManageFragment = CompilationManageFragment()
                val bundle = Bundle()
                // The choose type passed here comes back in onCompilationResult, where it triggers
                // the move.
                bundle.putInt("extra_type", ZenrinexIntent.UIType.CHOOSE)
                compilationManageFragment?.arguments = bundle
                compilationManageFragment?.listener = this
                fragmentManager?.let {
                    compilationManageFragment?.show(it, "dialog")
                }
            }
            v === detailBinding.removeButton -> {
                // The selected count is shown in the confirmation text, and the remove request
                // starts only after confirmation.
                val count = getSelectedDataCount()
                if (count == 0) return
                context?.let {
                    ConfirmDialog(it)
                        .title(R.string.confirm_title_moveout_article)
                        .message(getString(R.string.confirm_message_moveout_article_format, count))
                        .confirm(object : Callback {
                            override fun call() {
                                requestRemoveCompilationArticles()
                            }
                        })
                        .show()
                }
            }
            // The avatar and the author name both open the author's profile, and both do nothing
            // until the header data has loaded.
            v === detailBinding.avatar -> {
                compilationBean?.let {
                    Nav.toPerson(context, it.authorId)
                }
            }
            v === detailBinding.author -> {
                compilationBean?.let {
                    Nav.toPerson(context, it.authorId)
                }
            }
            v === detailBinding.subscribeButton -> {
                // Anonymous users are sent to the login page instead of subscribing.
                if (!UserConfig.isLogined) {
                    Nav.to(context, "zsb://login")
                    return
                }
                requestSubscribeCompilation()
            }
            v === detailBinding.addButton -> {
                // The chooser is opened by a URI, and its result is handled by the launcher
                // registered in onCreate.
                val intent = Intent()
                intent.data = Uri.parse("zsb://choose/article")
                chooseArticleLaunch.launch(intent)
            }
        }
    }

    /**
     * Runs on the main thread for each checkbox change and recounts by scanning the adapter, so
     * the label always matches the rows' selection flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CompilationArticleCheckChangedEvent) {
        val count = getSelectedDataCount()
        detailBinding.chosenCount.text = getString(R.string.chosen_format, count)
    }

    /**
     * Does nothing until compilationBean has loaded; the share text, description and web link all
     * come from it.
     */
    private fun shareCompilation() {
        compilationBean?.let {
            val shareContentDialog = ShareContentDialog(
                context,
                getString(R.string.share_text_format, it.name, "APP"),
                it.details,
                ZenrinexApi.getH5CompilationUrl(it.id),
                "",
                null
            )
            shareContentDialog.show()
        }
    }

    /**
     * Fetches the compilation header; a reply is used only when the fragment is still added and
     * the reply has a success code and non-null data.
     */
    private fun loadCompilationInfo() {
        RequestBuilder<ContentModel<CompilationBean>>().method(Request.Method.GET)
            .url(
                when {
                    UserConfig.isLogined -> ZenrinexApi.API_COMPILATION_GETCOMPILATIONBYID
                    else -> ZenrinexApi.ANON_COMPILATION_GETCOMPILATIONBYID
                }
            )
            .param("compilationId", compilationId)
            .type(object : TypeToken<ContentModel<CompilationBean>>() {}.type)
            .listener { model: ContentModel<CompilationBean>? ->
                if (!isAdded) return@listener
                if (model != null && model.code == BaseModel.CODE_SUCCESS && model.data != null) {
                    // Only a successful reply replaces the bean, so the header and the menu checks
                    // keep their previous values otherwise.
                    compilationBean = model.data
                    bindCompilationInfo()
                }
            }
            .errorListener {
                // Network errors are dropped silently, leaving the header as it was.
                if (!isAdded) return@errorListener
            }
            .submit()
    }

    /**
     * Sends the selected article ids as a comma-separated list, for example ids 12 and 34 become
     * "12,34".
     */
    private fun requestRemoveCompilationArticles() {
        val selectedArticles = getSelectedData()
        RequestBuilder<BaseModel>().method(Request.Method.POST)
            .url(ZenrinexApi.API_COMPILATION_DECREASE)
            .param("compilationId", compilationId)
            .param("articles", selectedArticles.joinToString(","))
            .type(object : TypeToken<BaseModel>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) return@listener
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    // Drops whichever rows are flagged as selected when the reply arrives, which
                    // also resets the chosen-count label.
                    removeSelectedData()
                } else {
                    model?.let { toast(it.message, true) }
                }
            }
            .errorListener {
                if (!isAdded) return@errorListener
                toastNetworkError()
            }
            .submit()
    }

    /**
     * Shows a progress indicator that done() closes on both the success and the error path before
     * any other UI change.
     */
    private fun requestSubscribeCompilation() {
        progressSubmit()
        RequestBuilder<BaseModel>().method(Request.Method.POST)
            .url(ZenrinexApi.API_COMPILATION_FOLLOWSUBJECT)
            .param("compilationId", compilationId)
            .type(object : TypeToken<BaseModel>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) return@listener
                done()
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    // Marks the bean as subscribed so the more menu offers cancel-subscribe, and
                    // hides the subscribe button.
                    compilationBean?.isSubscribe = 1
                    detailBinding.subscribeButton.visibility = View.GONE
                } else {
                    model?.let { toast(it.message, true) }
                }
            }
            .errorListener {
                if (!isAdded) return@errorListener
                done()
                toastNetworkError()
            }
            .submit()
    }

    /**
     * Reverses a subscription; on success the bean is marked unsubscribed, the subscribe button
     * comes back, and an event carries the numeric compilation id to other subscribers.
     */
    private fun requestCancelSubscribeCompilation() {
        progressSubmit()
        RequestBuilder<BaseModel>().method(Request.Method.POST)
            .url(ZenrinexApi.API_COMPILATION_CANCELFOLLOW)
            .param("compilationId", compilationId)
            .type(object : TypeToken<BaseModel>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) return@listener
                done()
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    compilationBean?.isSubscribe = 0
                    detailBinding.subscribeButton.visibility = View.VISIBLE
                    toast(R.string.toast_cancel_subscribe_success, true)
                    compilationId?.let { EventBus.getDefault().post(CancelSubscribeEvent(it.toLong())) }
                } else {
                    model?.let { toast(it.message, true) }
                }
            }
            .errorListener {
                if (!isAdded) return@errorListener
                done()
                toastNetworkError()
            }
            .submit()
    }

    /**
     * Receives only rows that passed the duplicate filter; an empty list returns before the
     * progress indicator is shown, so nothing is sent.
     */
    private fun requestAddArticles(metaBeans: List<Model<ArticleMetaBean>>) {
        val articleIds = ArrayList<Long>()
        for (m in metaBeans) {
            articleIds.add(m.content.articleId)
        }
        if (articleIds.size == 0) return
        progressSubmit()
        RequestBuilder<BaseModel>().method(Request.Method.POST)
            .url(ZenrinexApi.API_COMPILATION_INCREASE)
            .param("compilationId", compilationId)
            .param("articles", articleIds.joinToString(","))
            .type(object : TypeToken<BaseModel>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) return@listener
                done()
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    // New rows are appended only after the server accepts them; the empty-state
                    // panel is hidden because the list may have been empty before.
                    adapter.appendData(metaBeans)
                    listStatusPanel.visibility = View.INVISIBLE
                    recyclerView.visibility = View.VISIBLE
                } else {
                    model?.let { toast(it.message, true) }
                }
            }
            .errorListener {
                if (!isAdded) return@errorListener
                done()
                toastNetworkError()
            }
            .submit()
    }

    /**
     * Moves the selected articles from this compilation (compilation1) to the chosen target
     * (compilation2), sending their ids as a comma-separated string.
     */
    private fun requestMoveCompilationArticles(newCompilationId: Long) {
        val selectedData = getSelectedData()
        RequestBuilder<BaseModel>().method(Request.Method.POST)
            .url(ZenrinexApi.API_COMPILATION_CHANGECOMPILATION)
            .param("compilation1", compilationId)
            .param("compilation2", newCompilationId.toString())
            .param("json", selectedData.joinToString(","))
            .type(object : TypeToken<BaseModel>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) return@listener
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    // On success the moved rows leave this list, just as they do after a remove.
                    removeSelectedData()
                } else {
                    model?.let { toast(it.message, true) }
                }
            }
            .errorListener {
                if (!isAdded) return@errorListener
                toastNetworkError()
            }
            .submit()
    }

    /**
     * Deletes the whole compilation and closes the screen once the server confirms; on failure the
     * screen stays open and shows the server message.
     */
    private fun requestDeleteCompilation() {
        RequestBuilder<BaseModel>().method(Request.Method.POST)
            .url(ZenrinexApi.API_COMPILATION_DELETECOMPILATION)
            .param("compilationId", compilationId)
            .type(object : TypeToken<BaseModel>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) return@listener
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    activity?.finish()
                } else {
                    model?.let { toast(it.message, true) }
                }
            }
            .errorListener {
                if (!isAdded) return@errorListener
                toastNetworkError()
            }
            .submit()
    }

    /**
     * Fills the header from compilationBean; the manage button is shown only when the logged-in
     * uid equals the author id.
     */
    private fun bindCompilationInfo() {
        val uid = UserConfig.uid
        if (compilationBean != null && uid == compilationBean!!.authorId) {
            detailBinding.manageButton.visibility = View.VISIBLE
        } else {
            detailBinding.manageButton.visibility = View.GONE
        }
        // A subscribed compilation does not offer subscribing again.
        detailBinding.subscribeButton.visibility =
            if (compilationBean?.isSubscribe == 1) View.GONE else View.VISIBLE
        detailBinding.title.text = compilationBean?.name
        detailBinding.description.text = compilationBean?.details
        compilationBean?.let {
            GlideUtil.loadAvatar(detailBinding.avatar, it.authorImageUrl)
        }
        detailBinding.author.text = compilationBean?.authorName
        // The count comes from the compilation's size field rather than the number of rows
        // currently in the adapter.
        detailBinding.totalCount.text =
            getString(R.string.compilation_article_count_format, compilationBean?.size)
    }

    /**
     * Writes the edit flag into every row and clears every selection, so each switch into or out
     * of manage mode starts with nothing selected and a count of 0.
     */
    private fun updateDataEditState(compilationEdit: Boolean) {
        val dataCount = adapter.dataCount
        var i = 0
        while (i < dataCount) {
            val m = adapter.getDataItem(i)
            m.putExtra(Model.MODEL_EXTRA_EDIT_STATE, compilationEdit)
            m.putExtra(Model.MODEL_EXTRA_SELECTED, false)
            i++
        }
        detailBinding.chosenCount.text = getString(R.string.chosen_format, 0)
        // A full refresh is needed because every row's extras changed.
        adapter.notifyDataSetChanged()
    }

    /**
     * Counts rows whose selection extra is true; it feeds the move and remove guards and the
     * chosen-count label.
     */
    private fun getSelectedDataCount(): Int {
        var selectedCount = 0
        val dataCount = adapter.dataCount
        var i = 0
        while (i < dataCount) {
            val m = adapter.getDataItem(i)
            if (m.getBooleanExtra(Model.MODEL_EXTRA_SELECTED)) {
                selectedCount += 1
            }
            ++i
        }
        return selectedCount
    }

    /**
     * Collects the article ids of the selected rows in list order for the remove and move
     * requests.
     */
    private fun getSelectedData(): ArrayList<Long> {
        val checkedList = ArrayList<Long>()
        val dataCount = adapter.dataCount
        var i = 0
        while (i < dataCount) {
            val m = adapter.getDataItem(i)
            if (m.getBooleanExtra(Model.MODEL_EXTRA_SELECTED)) {
                checkedList.add(m.content.articleId)
            }
            ++i
        }
        return checkedList
    }

    /**
     * Rebuilds the list from the unselected rows and resets the label, since no selected rows
     * remain.
     */
    private fun removeSelectedData() {
        val remainModels = ArrayList<Model<ArticleMetaBean>>()
        val dataCount = adapter.dataCount
        var i = 0
        while (i < dataCount) {
            val m = adapter.getDataItem(i)
            if (!m.getBooleanExtra(Model.MODEL_EXTRA_SELECTED)) {
                remainModels.add(m)
            }
            ++i
        }
        adapter.setData(remainModels)
        detailBinding.chosenCount.text = getString(R.string.chosen_format, 0)
    }

    /**
     * Receives the id of the menu entry chosen in the more-menu dialog; edit opens the manage
     * dialog, and cancel-subscribe, delete and report each ask for confirmation first.
     */
    override fun call(result: Int) {
        when (result) {
            R.id.menu_edit_compilation -> {
                compilationManageFragment = CompilationManageFragment()
                // Without a compilation id the edit dialog is not shown.
                val compilationId = compilationId ?: return
                val bundle = Bundle()
                // The edit type opens the manage dialog for editing this compilation, identified by
                // its numeric id.
                bundle.putInt("extra_type", ZenrinexIntent.UIType.EDIT)
                bundle.putLong("extra_compilation_id", compilationId.toLong())
                compilationManageFragment?.arguments = bundle
                compilationManageFragment?.listener = this
                fragmentManager?.let {
                    compilationManageFragment?.show(it, "dialog")
                }
            }
            R.id.menu_cancel_subscribe -> {
                context?.let {
                    ConfirmDialog(it)
                        .title(R.string.confirm_title_cancel_subscribe)
                        .message(R.string.confirm_message_cancel_subscribe)
                        .confirm(object : Callback {
                            override fun call() {
                                requestCancelSubscribeCompilation()
                            }
                        })
                        .show()
                }
            }
            R.id.menu_delete_compilation -> {
                context?.let {
                    ConfirmDialog(it)
                        .title(R.string.confirm_title_delete_compilation)
                        .message(R.string.confirm_message_delete_compilation)
                        .confirm(object : Callback {
                            override fun call() {
                                requestDeleteCompilation()
                            }
                        })
                        .show()
                }
            }
            R.id.menu_report_content -> {
                context?.let {
                    ConfirmDialog(it)
                        .title(R.string.confirm_title_report)
                        .message(R.string.confirm_message_report)
                        .confirm(object : Callback {
                            override fun call() {
                                // Sends a report for this compilation; if the id is null, the
                                // confirm callback returns without reporting.
                                RequestCenter.requestReportContent(
                                    2,
                                    compilationId ?: return
                                )
                            }
                        })
                        .show()
                }
            }
        }
    }

    /**
     * Handles results from the manage dialog opened by the move button or the edit menu entry;
     * other type values are ignored.
     */
    override fun onCompilationResult(type: Int, success: Boolean, id: Long) {
        when {
            // The move is only requested when the target choice succeeded. A failed choose result
            // does nothing.
            type == ZenrinexIntent.UIType.CHOOSE && success -> {
                requestMoveCompilationArticles(id)
            }
            type == ZenrinexIntent.UIType.EDIT -> {
                // A successful edit result reloads the header info so it reflects the change.
                if (success) loadCompilationInfo()
            }
        }
    }
}
