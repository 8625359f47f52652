/*
 * Shows recommended moments in a staggered grid, picking the logged-in or anonymous endpoint by
 * UserConfig.isLogined and drawing each item as a MOMENT_ITEM card. Every loaded batch passes
 * through onModelReady, which drops moments whose id is already in idSet. New pages go at the end
 * and refreshed items at the top, then IndexPageReadyEvent is posted.
 */
package com.zenrinex.android.fragment

import android.os.Bundle
import android.view.View
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.HomeMomentBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.event.IndexPageReadyEvent
import com.zenrinex.android.model.TemplateType
import com.zenrinex.base.fragment.BasePinterestFragment
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import java.lang.reflect.Type
import org.greenrobot.eventbus.EventBus

class RecommendMomentPinterestFragment : BasePinterestFragment<HomeMomentBean>() {

    /**
     * Ids of every moment added so far. Nothing here clears it, so it persists across refreshes.
     */
    private val idSet = HashSet<Long>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pinterestMargin = resources.getDimensionPixelOffset(R.dimen.pinterest_left_right_margin)
        recyclerView.setPadding(pinterestMargin, 0, pinterestMargin, 0)
    }

    override fun createAdapter(): HeaderFooterAdapter<Model<HomeMomentBean>> {
        return GlobalListAdapter()
    }

    override fun getPageUrl(): String {

        return if (UserConfig.isLogined)
            ZenrinexApi.API_FEED_ARTICLE_RECOMMENDMOMENTLIST
        else
            ZenrinexApi.ANON_FEED_ARTICLE_RECOMMENDMOMENTLIST

    }

    override fun getServerModelType(): Type {
        return object : TypeToken<ContentModel<PageBean<HomeMomentBean>>>() {

        }.type
    }

    override fun convert(serverModel: HomeMomentBean): Model<HomeMomentBean> {
        val model = Model<HomeMomentBean>(serverModel)
        model.templateType = TemplateType.MOMENT_ITEM.ordinal
        return model
    }

    override fun createPageListData(): PageListData<HomeMomentBean> {
        return object : PageListData<HomeMomentBean>(pageUrl, serverModelType, this, this) {
            /**
             * Refresh is routed to request(false) rather than the inherited refresh.
             */
            override fun refresh() {
                request(false)
            }
        }
    }

    override fun onModelReady(models: List<Model<HomeMomentBean>>?, append: Boolean) {
        val newData = ArrayList<Model<HomeMomentBean>>()
        if (models != null) {
            val size = models.size
            if (size > 0)
                for (i in 0..size - 1) {
                    val model = models[i]
                    // Checks for duplicates by moment id: if a refresh returns ids 5 and 7 and 5
                    // is already shown, only 7 is kept.
                    if (!idSet.contains(model.content.moment.id)) {
                        newData.add(model)
                        idSet.add(model.content.moment.id)
                    }
                }

        }

        if (append) {
            adapter.appendData(newData)
        } else {
            // A refresh prepends new moments instead of replacing the list, so older items stay
            // below.
            adapter.appendData(0, newData)

            // dataCount already includes the empty insert, so the toast fires only when a refresh
            // found nothing new over existing content.
            if (newData.size == 0 && adapter.dataCount != 0) {
                toast(R.string.no_more_content,true)
            }
            recyclerView.scrollToPosition(0)
        }
        // Posted after every batch, even one with no new items.
        EventBus.getDefault().post(IndexPageReadyEvent())
    }

    override fun getRequestMethod(): Int {
        return Request.Method.GET
    }
}
