/*
 * Shows moments of one classification in a staggered grid and drops any moment whose id was
 * already shown. Requests carry only the classification id and go to the logged-in or anonymous
 * endpoint, and each result is wrapped as a moment item. A custom PageListData redirects refresh
 * to request(false). onModelReady filters incoming models through idSet, appending them on a
 * load-more and inserting them at the top otherwise.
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
import com.zenrinex.android.model.TemplateType
import com.zenrinex.base.fragment.BasePinterestFragment
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class ClassificationPinterestFragment : BasePinterestFragment<HomeMomentBean>() {

    /**
     * Holds the ids of moments already handed to the adapter. Only onModelReady adds to it, and
     * nothing here removes ids.
     */
    private var idSet: HashSet<Long> = HashSet()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val margin = resources.getDimensionPixelOffset(R.dimen.pinterest_left_right_margin)
        recyclerView.setPadding(margin, 0, margin, 0)
    }

    override fun createAdapter(): HeaderFooterAdapter<Model<HomeMomentBean>> {
        return GlobalListAdapter()
    }

    override fun buildParams(append: Boolean): Map<String, String> {
        // A fresh map is built instead of extending super.buildParams, so classificationId is the
        // only parameter this method supplies.
        val params: MutableMap<String, String> = HashMap()
        // A missing "id" argument becomes the string "null" through toString instead of failing
        // here.
        params["classificationId"] = requireArguments().getString("id").toString()
        return params
    }

    override fun getPageUrl(): String {
        return if (UserConfig.isLogined) {
            ZenrinexApi.API_MOMENT_GETMOMENT_FROM_BY_CLASSIFICATION_ID
        } else {
            ZenrinexApi.ANON_MOMENT_GETMOMENT_FROM_BY_CLASSIFICATION_ID
        }
    }

    override fun getServerModelType(): Type {
        return object : TypeToken<ContentModel<PageBean<HomeMomentBean>>>() {}.type
    }

    override fun getRequestMethod(): Int {
        return Request.Method.GET
    }

    override fun convert(serverModel: HomeMomentBean): Model<*> {
        val model: Model<HomeMomentBean?> = Model(serverModel)
        model.setTemplateType(TemplateType.MOMENT_ITEM.ordinal)
        return model
    }

    override fun createPageListData(): PageListData<*> {
        return object : PageListData<HomeMomentBean>(getPageUrl(), getServerModelType(), this, this) {
            public override fun refresh() {
                // Refresh is redirected to request(false) in place of the base refresh behaviour.
                request(false)
            }
        }
    }

    override fun onModelReady(models: List<Model<HomeMomentBean>>?, append: Boolean) {
        val newData: MutableList<Model<HomeMomentBean>> = ArrayList()
        if (models != null) {
            val count = models.size
            if (count > 0) {
                var index = 0
                do {
                    val model = models[index++]
                    // Ids are recorded as models are accepted, so repeats within one batch are
                    // dropped too. With idSet {1, 2} and incoming ids 2, 3, 3, only one model with
                    // id 3 is kept and idSet becomes {1, 2, 3}.
                    if (!idSet.contains(model.content.moment.id)) {
                        newData.add(model)
                        idSet.add(model.content.moment.id)
                    }
                } while (index < count)
            }
        }
        if (append) {
            adapter.appendData(newData)
        } else {
            // In this branch, accepted items go in at position 0 above the existing ones. A toast
            // reports no new content when nothing passed the filter but the list is not empty, and
            // the list then scrolls back to the top.
            adapter.appendData(0, newData)
            if (newData.isEmpty() && adapter.dataCount != 0) {
                toast(R.string.no_more_content, true)
            }
            recyclerView.scrollToPosition(0)
        }
    }
}
