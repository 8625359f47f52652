/*
 * Shows a paged list of compilations fetched with GET, from either the logged-in or the anonymous
 * endpoint. Gson parses each response into ListModel<CompilationBean>. Each bean is then wrapped
 * in a Model tagged as COMPILATION_ITEM so that GlobalListAdapter can pick its row layout. The
 * search button opens the search route. When a CancelSubscribeEvent is delivered, the matching
 * entry is removed from the adapter already on screen, so no reload is needed.
 */
package com.zenrinex.android.fragment

import android.view.LayoutInflater
import android.view.View
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.CompilationBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentListSubscribeBinding
import com.zenrinex.android.event.CancelSubscribeEvent
import com.zenrinex.android.model.TemplateType
import com.zenrinex.android.navigate.Nav
import com.zenrinex.base.fragment.BaseListFragment
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.request.PurePageListData
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Type

class SubscribeListFragment : BaseListFragment<CompilationBean>(), View.OnClickListener {

    private lateinit var subscribeListBinding: FragmentListSubscribeBinding

    override fun getLayoutView(inflater: LayoutInflater?): View {
        // The !! throws immediately if the base class passes a null inflater.
        subscribeListBinding = FragmentListSubscribeBinding.inflate(inflater!!)
        subscribeListBinding.searchButton.setOnClickListener(this)
        return subscribeListBinding.root
    }

    override fun createAdapter(): HeaderFooterAdapter<Model<CompilationBean>> {
        return GlobalListAdapter()
    }

    override fun getPageUrl(): String {
        return if (UserConfig.isLogined()) ZenrinexApi.API_COMPILATION_GETCOMPILATIONS
        else ZenrinexApi.ANON_COMPILATION_GETCOMPILATIONS
    }

    override fun getRequestMethod(): Int {
        return Request.Method.GET
    }

    override fun getServerModelType(): Type {
        // The anonymous TypeToken subclass keeps the generic argument CompilationBean, which a
        // plain class literal would lose to erasure.
        return object : TypeToken<ListModel<CompilationBean>>() {}.type
    }

    override fun createPageListData(): PageListData<*> {
        // pageUrl and serverModelType are read through their getters at this point, so the login
        // check in getPageUrl uses the state at the moment the data source is created.
        return PurePageListData<CompilationBean>(pageUrl, serverModelType, this, this)
    }

    override fun convert(serverModel: CompilationBean?): Model<*> {
        val model = Model(serverModel)
        // The ordinal of the enum constant is stored as the template type, so reordering
        // TemplateType changes the value saved here.
        model.templateType = TemplateType.COMPILATION_ITEM.ordinal
        return model
    }

    override fun onClick(v: View?) {
        // Every click routed to this listener opens search, and the search button is the only view
        // this file registers.
        context?.let { Nav.to(it, "zsb://search") }
    }

    override fun enableStatusBarPadding(): Boolean {
        return true
    }

    override fun needToLoadMore() = true

    // Removes the first list entry whose compilation was unsubscribed.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CancelSubscribeEvent) {
        val size = adapter.dataCount
        if (size > 0) {
            for (i in 0 until size) {
                val bean: CompilationBean = adapter.getDataItem(i).content
                if (bean.id == event.compilationId) {
                    // The loop breaks right after removing an entry because the saved size is now
                    // stale and the indices have shifted. For ids [5, 7, 7] and an event id of 7,
                    // only index 1 is removed.
                    adapter.removeRangeData(i, 1)
                    break
                }
            }
        }
    }
}
