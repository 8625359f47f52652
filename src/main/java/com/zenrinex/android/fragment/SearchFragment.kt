/*
 * Runs a search screen that pages article results through the base list fragment. It also shows
 * locally saved history words and server-supplied hot words as tappable tags. Submitting from the
 * keyboard or tapping a tag sets query, records it in SearchHistory and refreshes the page list.
 * buildParams then adds query to the request, onModelReady stamps it on each result, and
 * onDataReady switches between the result and empty panels. searchBinding is created in
 * getLayoutView and read with !! everywhere else, so every other method assumes the layout was
 * already inflated.
 */
package com.zenrinex.android.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.Callback
import com.zenrinex.android.R
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.SearchResultBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentSearchBinding
import com.zenrinex.android.dialog.ConfirmDialog
import com.zenrinex.android.model.TemplateType
import com.zenrinex.android.search.SearchHistory
import com.zenrinex.base.fragment.BaseListFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.presenter.BasePresenter
import com.zenrinex.base.presenter.CardPresenter
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.util.NetworkUtil
import com.zenrinex.base.util.ViewUtil
import com.zenrinex.base.view.recycler.HeaderFooterAdapter

import java.lang.reflect.Type

class SearchFragment: BaseListFragment<SearchResultBean>(), View.OnClickListener {

    var searchBinding: FragmentSearchBinding? = null
    private var headerViewData: HeaderFooterAdapter.ViewData? = null
    var query: String? = null
    /**
     * Bound to the main looper so the delayed focus runnable in initViews touches views on the UI
     * thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds the words from the last successful hot-search response; stays null until one arrives.
     */
    var hotQuerys: List<String>? = null

    override fun createAdapter(): HeaderFooterAdapter<Model<SearchResultBean>> {
        return GlobalListAdapter()
    }

    override fun enableStatusBarPadding(): Boolean {
        return true
    }

    /**
     * The endpoint depends on login state at the moment of the call; createPageListData passes
     * whatever this returns then to PageListData.
     */
    override fun getPageUrl(): String? {
        return if (UserConfig.isLogined()) {
            ZenrinexApi.API_FEED_ARTICLE_SEARCH
        } else ZenrinexApi.ANON_FEED_ARTICLE_SEARCH
    }

    override fun getServerModelType(): Type {
         // The anonymous TypeToken subclass keeps the nested generic type so Gson can parse the
         // paged response.
         return object: TypeToken<ContentModel<PageBean<SearchResultBean?>?>?>() {}.type
    }

    override fun convert(serverModel: SearchResultBean?): Model<*> {
        val model = Model(serverModel)
        // The ordinal is stored as the template type, so reordering TemplateType entries changes
        // the stored number.
        model.templateType = TemplateType.SEARCH_RESULT_ITEM.ordinal
        return model
    }

    override fun createPageListData(): PageListData<*> {
        return PageListData<SearchResultBean>(getPageUrl(), serverModelType, this, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRefreshByXRefreshViewEnable(true)
        enablePullRefresh(false)
        initSearchHistory()
        // History is read locally right away, while hot words arrive later through the
        // asynchronous request in loadHotSearch.
        loadHotSearch()
        initResultHeader()
    }

    override fun buildParams(append: Boolean): MutableMap<String, String> {
        val map = super.buildParams(append)
        // Before the first search query is null, so no query parameter is added.
        query?.let {
            map["query"] = it
        }
        return map
    }

    /**
     * Only a first page (append false) switches panels; appended pages leave them as they are. For
     * example, an empty first page shows emptyPanel and listStatusPanel and hides resultPanel.
     */
    override fun onDataReady(data: ListModel<*>?, append: Boolean) {
        super.onDataReady(data, append)
        done()
        if (!append && data != null) {
            if (data.data.isNotEmpty()) {
                searchBinding!!.emptyPanel.visibility = View.GONE
                searchBinding!!.resultPanel.visibility = View.VISIBLE
                // The header shows the server's total from originData, not the number of items on
                // this page.
                headerViewData?.setData(Model(pageListData.originData.total))
                searchBinding!!.listStatusPanel.visibility = View.GONE
            } else {
                searchBinding!!.emptyPanel.visibility = View.VISIBLE
                searchBinding!!.resultPanel.visibility = View.GONE
                searchBinding!!.listStatusPanel.visibility = View.VISIBLE
            }
        }
    }

    override fun getEmptyText(): String {
        return getString(R.string.search_empty_background_text)
    }

    /**
     * Copies the current query into every result before the base class handles the models; if
     * query is null, queryWord becomes null too.
     */
    override fun onModelReady(models: List<Model<SearchResultBean>>?, append: Boolean) {
        models?.forEach { model ->
            model.content.queryWord = query
        }
        super.onModelReady(models, append)
    }

    override fun onError(errorCode: Int) {
        super.onError(errorCode)
        // A loading code returns after the base handling, so it neither ends the progress state
        // nor changes any panel.
        if (errorCode == BaseModel.CODE_LOADING) {
            return
        }
        done()
        // The no-network panel appears only when disconnected; other errors leave the panels
        // unchanged.
        if (!NetworkUtil.isNetworkConnected()) {
            searchBinding!!.noNetwork.visibility = View.VISIBLE
            searchBinding!!.emptyPanel.visibility = View.GONE
            searchBinding!!.resultPanel.visibility = View.GONE
        }
    }

    override fun getLayoutView(inflater: LayoutInflater?): View {
        // The !! throws if no inflater is passed; initViews runs here so listeners are wired
        // before the root view is returned.
        searchBinding = FragmentSearchBinding.inflate(inflater!!)
        initViews()
        return searchBinding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on searchBinding still being set when the fragment is destroyed.
        hideSoftInput(searchBinding!!.searchInput)
    }

    private fun initViews() {
        searchBinding!!.backButton.setOnClickListener(this)
        searchBinding!!.searchInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // The clear button is visible exactly while the input holds text.
                    searchBinding!!.clearButton.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        searchBinding!!.searchInput.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action submits, and an empty box is still submitted as an empty
                // query; returning true consumes every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query = searchBinding!!.searchInput.text.toString()
                    query?.let {requestQuery(it)}
                }
                return true
            }
        })
        searchBinding!!.clearButton.setOnClickListener(this)
        searchBinding!!.deleteButton.setOnClickListener(this)
        // Focus and the forced keyboard wait 200 ms; if the fragment has no context by then,
        // nothing happens.
        handler.postDelayed(Runnable {
            context?.let {
                searchBinding!!.searchInput.requestFocus()
                val manager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(searchBinding!!.searchInput, InputMethodManager.SHOW_FORCED)
            }
        }, 200)
    }

    private fun initResultHeader() {
        headerViewData = object: HeaderFooterAdapter.ViewData(false) {
            override fun createPresenter(parent: ViewGroup?): CardPresenter {
                val view = ViewUtil.inflate(parent, R.layout.header_search_result) as FrameLayout
                return CardPresenter(view)
                    .add(R.id.result_count, object: BasePresenter() {
                        override fun bind(model: Model<*>?) {
                            // The cast relies on onDataReady binding the page total as a Long.
                            val longValue = model!!.content as Long
                            textView().text = getString(R.string.search_count_format, longValue)
                        }
                    })
            }
        }
        adapter?.addHeader(headerViewData)
    }

    /**
     * query must be assigned before refresh because buildParams reads it for the request; the
     * history panel is not rebuilt here, so a new word appears only when initSearchHistory runs
     * again.
     */
    private fun requestQuery(word: String) {
        hideSoftInput(searchBinding!!.searchInput)
        query = word
        SearchHistory.addHistoryWord(word)
        progressLoad()
        pageListData?.refresh()
    }

    private fun updateAndQuery(word: String) {
        // Puts the tapped word in the box with the cursor at its end, so the input matches the
        // search being run.
        searchBinding!!.searchInput.setText(word, TextView.BufferType.EDITABLE)
        searchBinding!!.searchInput.setSelection(word.length)
        requestQuery(word)
    }

    private fun hideSoftInput(view: View?) {
        activity?.let {
            val manager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    private fun initSearchHistory() {
        val historyWords = SearchHistory.getHistoryWords()
        // An empty history hides the whole panel.
        searchBinding!!.searchHistoryPanel.visibility = if (historyWords.size > 0) View.VISIBLE else View.GONE
        // Clearing first keeps repeated calls, such as after the history is deleted, from
        // duplicating tags.
        searchBinding!!.searchHistory.removeAllViews()
        for (word in historyWords) {
            val view = ViewUtil.inflate(context, R.layout.tag_item_search_word) as TextView
            view.text = word
            view.setOnClickListener { updateAndQuery(word)}
            searchBinding!!.searchHistory.addView(view)
        }
    }

    private fun loadHotSearch() {
        RequestBuilder<ContentModel<List<String>>>()
            .method(Request.Method.GET)
            .url(ZenrinexApi.API_FEED_ARTICLE_SEARCHHOT)
            .type(object: TypeToken<ContentModel<List<String>?>?>() {}.type)
            .listener(Response.Listener { model ->
                if (!isAdded) {
                    // Responses that arrive after the fragment is detached are dropped before any
                    // view is touched.
                    return@Listener
                }
                // Only a successful response with data replaces hotQuerys; otherwise the panel
                // keeps its layout state.
                if (model?.code == BaseModel.CODE_SUCCESS && model.data != null) {
                    hotQuerys = model.data
                    bindHotSearch()
                }
            })
            .errorListener(Response.ErrorListener {
                // The error path does nothing beyond the detach check, so a failed request leaves
                // the hot panel as laid out.
                if (!isAdded) {
                    return@ErrorListener
                }
            })
            .submit()
    }

    private fun bindHotSearch() {
        hotQuerys?.let {
            // Built like the history tags; an empty list hides the panel, and removeAllViews
            // prevents duplicates on rebinding.
            searchBinding!!.searchHotPanel.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            searchBinding!!.searchHot.removeAllViews()
            for (word in it) {
                val view = ViewUtil.inflate(context, R.layout.tag_item_search_word) as TextView
                view.text = word
                view.setOnClickListener { updateAndQuery(word) }
                searchBinding!!.searchHot.addView(view)
            }
        }
    }

    override fun onClick(v: View?) {
        // Dispatches on view identity against the bound buttons registered in initViews.
        when(v) {
            searchBinding!!.backButton -> {
                hideSoftInput(searchBinding!!.searchInput)
                activity?.finish()
            }
            searchBinding!!.clearButton -> {
                // Clearing the text fires onTextChanged, which hides the clear button again.
                searchBinding!!.searchInput.text.clear()
            }
            searchBinding!!.deleteButton -> {
                context?.let {
                    ConfirmDialog(it)
                        .title(R.string.confirm_title_clear_history)
                        .message(R.string.confirm_message_clear_history)
                        .confirm(object: Callback {
                            override fun call() {
                                // History is cleared only after confirmation; initSearchHistory
                                // then rebuilds the tags and hides the now-empty panel.
                                SearchHistory.clearHistoryWords()
                                initSearchHistory()
                            }
                        })
                        .show()
                }
            }
        }
    }

    override fun getRequestMethod(): Int {
        // Result pages are requested with GET.
        return Request.Method.GET;
    }
}
