/*
 * Lists imported articles in a two-column staggered grid, loaded page by page with GET from the
 * import-list endpoint and drawn by GlobalListAdapter as MY_ARTICLE_ITEM cards. Upload tasks from
 * UploadManager appear as header cards above the grid. refreshUploadTask keeps a reusable pool of
 * header slots in headerViewDatas and fills, adds or hides slots to match the current task list.
 * Main-thread event-bus handlers reload the feed after identification, resync the headers when
 * upload tasks change, and drop a deleted article from the adapter.
 */
package com.zenrinex.android.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.ArticleImportBean
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.event.ArticleDeletedEvent
import com.zenrinex.android.event.IdentifySuccessEvent
import com.zenrinex.android.event.UploadTaskChangedEvent
import com.zenrinex.android.model.TemplateType
import com.zenrinex.android.upload.UploadManager
import com.zenrinex.android.factory.PresenterFactory
import com.zenrinex.base.fragment.BasePinterestFragment
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.presenter.CardPresenter
import com.zenrinex.base.util.ViewUtil
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import java.lang.reflect.Type
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyArticlePinterestFragment : BasePinterestFragment<ArticleImportBean>() {

    /**
     * Header slots created so far, in task order. Slots are reused or hidden but never removed, so
     * this list only grows.
     */
    private val headerViewDatas = ArrayList<HeaderFooterAdapter.ViewData>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pinterestMargin = resources.getDimensionPixelOffset(R.dimen.pinterest_left_right_margin)
        recyclerView.setPadding(pinterestMargin, 0, pinterestMargin, 0)
        adapter.setFullspanForHeader(false)
        // Runs once the view exists, so upload tasks that are already queued show as headers
        // before any event arrives.
        refreshUploadTask()
    }

    override fun createAdapter(): HeaderFooterAdapter<Model<ArticleImportBean>> {
        return GlobalListAdapter()
    }

    override fun getPageUrl(): String {
        return ZenrinexApi.API_FEED_ARTICLE_IMPORTLIST
    }

    override fun getServerModelType(): Type {
        // The anonymous TypeToken subclass keeps the nested generic type, so Gson can parse the
        // paged response.
        return object : TypeToken<ContentModel<PageBean<ArticleImportBean>>>() {

        }.type
    }

    override fun convert(serverModel: ArticleImportBean): Model<ArticleImportBean> {
        val model = Model<ArticleImportBean>(serverModel)
        model.templateType = TemplateType.MY_ARTICLE_ITEM.ordinal
        return model
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL)
    }

    private fun refreshUploadTask() {
        val tasks = UploadManager.instance.getTasks()
        val size = tasks.size
        var index = 0
        // Slot i shows task i. Existing slots are made visible and given the new task; when tasks
        // outnumber slots, a new upload-task header is created and added to the adapter.
        if (size > 0) {
            do {
                if (index < headerViewDatas.size) {
                    headerViewDatas[index].isVisible = true
                    headerViewDatas[index].data = Model(tasks[index])
                } else {
                    val viewData = object : HeaderFooterAdapter.ViewData(true) {
                        override fun createPresenter(parent: ViewGroup?): CardPresenter {
                            return PresenterFactory.createUploadTaskPresenter(
                                    ViewUtil.inflate(parent, R.layout.card_item_person_article) as ViewGroup)
                        }
                    }
                    headerViewDatas.add(viewData)
                    adapter.addHeader(viewData)
                    viewData.data = Model(tasks[index])
                }
                index++
            } while (index < size)
        }

        // Hide header slots left over from earlier, larger task lists
        val slotCount = headerViewDatas.size
        // index now equals tasks.size, so the hide loop starts at the first unused slot. For
        // example, with 3 slots and 1 task, slots 1 and 2 are hidden.
        if (tasks.size < slotCount) {
            do {
                headerViewDatas[index++].isVisible = false
            } while (index < slotCount)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IdentifySuccessEvent) {
        startLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UploadTaskChangedEvent) {
        refreshUploadTask()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ArticleDeletedEvent) {
        // Scans linearly for the article with the event's id; only the first match is removed.
        var index = 0
        val dataCount = adapter.dataCount
        if (dataCount > 0) {
            do {
                val dataItem = adapter.getDataItem(index)
                if (dataItem.content.id == event.articleId) {
                    adapter.removeData(dataItem)
                    // Stops right after removal, since dataCount was read before the list shrank
                    // and later indices have shifted.
                    break
                }
                index++
            } while (index < dataCount)
        }
    }

    override fun getRequestMethod(): Int {
        return Request.Method.GET
    }
}
