/*
 * Shows a person's compilations as one non-paged list loaded by a GET request, and lets the owner
 * create or edit compilations through a CompilationManageFragment dialog. BaseListFragment drives
 * the loading: buildParams adds the userId, getServerModelType tells the parser to expect
 * ListModel<CompilationBean>, and convert tags each bean with a template type before
 * GlobalListAdapter shows it. The dialog reports back through onCompilationResult, which reloads
 * the whole list after a successful create or edit. EventBus events, handled on the main thread,
 * either remove a deleted compilation from the adapter in place or open the dialog in edit mode.
 */
package com.zenrinex.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.CompilationBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.config.ZenrinexIntent
import com.zenrinex.android.databinding.FragmentListCompilationBinding
import com.zenrinex.android.event.CompilationDeletedEvent
import com.zenrinex.android.event.EditCompilationEvent
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.model.TemplateType
import com.zenrinex.base.fragment.BaseListFragment
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.request.SinglePageListData
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Type

class CompilationListFragment : BaseListFragment<CompilationBean>(), View.OnClickListener, CompilationManageListener {
    private lateinit var compilationBinding: FragmentListCompilationBinding

    /**
     * Replaced with a new instance each time a dialog opens, from the create button or an edit
     * event; as a lateinit property, reading it before either has happened throws.
     */
    private lateinit var compilationManageFragment: CompilationManageFragment

    override fun getLayoutView(inflater: LayoutInflater?): View {
        compilationBinding = FragmentListCompilationBinding.inflate(inflater!!)
        compilationBinding.createButton.setOnClickListener(this)

        // The create panel appears only when the person id argument equals the signed-in user's
        // uid as a string, so only the list owner sees it; with no argument it keeps the
        // visibility set by the layout.
        if (hasArgument("extra_person_id") && getStringArgument("extra_person_id") == UserConfig.uid.toString()) {
            compilationBinding.createPanel.visibility = View.VISIBLE
        }

        return compilationBinding.root
    }

    override fun buildParams(append: Boolean): MutableMap<String, String> {
        val params = super.buildParams(append)

        // Without the argument, the request carries only the parameters built by the base class.
        if (hasArgument("extra_person_id")) {
            params["userId"] = getStringArgument("extra_person_id")
        }

        return params
    }

    override fun createAdapter(): HeaderFooterAdapter<Model<CompilationBean>> = GlobalListAdapter()

    override fun getPageUrl(): String = ZenrinexApi.API_COMPILATION_GETCOMPILATIONBYUSER

    override fun getRequestMethod(): Int = Request.Method.GET

    override fun getServerModelType(): Type = object : TypeToken<ListModel<CompilationBean>>(){}.type

    override fun convert(serverModel: CompilationBean): Model<*> {
        val model = Model(serverModel)
        // The enum ordinal is stored as the template type, so reordering the TemplateType entries
        // changes the value every item gets.
        model.templateType = TemplateType.PERSON_COMPILATION_ITEM.ordinal
        return model
    }

    override fun createPageListData(): PageListData<*> = SinglePageListData<CompilationBean>(pageUrl, serverModelType, this, this)

    override fun onClick(v: View?) {
        if (v == compilationBinding.createButton) {
            showCreateCompilationFragment()
        }
    }

    /**
     * 显示新建文集菜单
     */
    private fun showCreateCompilationFragment() {
        compilationManageFragment = CompilationManageFragment()
        val bundle = Bundle()
        // The create type comes back as `type` in onCompilationResult.
        bundle.putInt("extra_type", ZenrinexIntent.UIType.CREATE)
        compilationManageFragment.arguments = bundle
        compilationManageFragment.listener = this

        // When fragmentManager is null, for example after the fragment is detached, the dialog is
        // skipped without any error.
        fragmentManager?.let { compilationManageFragment.show(it, "dialog") }
    }

    override fun onCompilationResult(type: Int, success: Boolean, id: Long) {
        // Only a successful result reloads the list, and both branches reload it in full; a
        // failure or any other type leaves the list as it is.
        if (type == ZenrinexIntent.UIType.CREATE && success) {
            startLoad()
        } else if (type == ZenrinexIntent.UIType.EDIT && success) {
            // 编辑成功后，也要重新拉取最新的数据
            startLoad()
        }
    }

    /**
     * Returns false so the base list never requests a further page.
     */
    override fun needToLoadMore(): Boolean = false

    /**
     * 删除文集的返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CompilationDeletedEvent) {
        // A linear scan finds the first item whose content id matches, removes that one row and
        // stops, so later items with the same id stay. For example, with 5 items and a match at
        // index 2, removeRangeData(2, 1) leaves 4 items.
        val itemCount = adapter.dataCount
        if (itemCount > 0) {
            for (i in 0..(itemCount-1)) {
                if (adapter.getDataItem(i).content.id == event.compilationId) {
                    // 删除成功后，移除掉该数据
                    adapter.removeRangeData(i, 1)
                    break
                }
            }
        }
    }

    /**
     * Builds the same dialog as the create path but in edit mode, so its result comes back to
     * onCompilationResult with type EDIT.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EditCompilationEvent) {
        // 显示编辑菜单
        compilationManageFragment = CompilationManageFragment()
        val bundle = Bundle()
        // The edit type also needs the compilation id.
        bundle.putInt("extra_type", ZenrinexIntent.UIType.EDIT)
        bundle.putLong("extra_compilation_id", event.compilationId)
        compilationManageFragment.arguments = bundle
        compilationManageFragment.listener = this

        fragmentManager?.let { compilationManageFragment.show(it, "dialog") }
    }
}
