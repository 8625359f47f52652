/*
 * Lists a person's articles in a two-column staggered grid. It picks the logged-in or anonymous
 * feed endpoint and adds the person id to the base paging parameters when one is given. It also
 * gives Gson the paged response type. Each returned article is wrapped in a Model tagged as a
 * person-article item, so the shared list adapter can choose its layout.
 */
package com.zenrinex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.PersonArticleBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.model.TemplateType
import com.zenrinex.base.fragment.BasePinterestFragment
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import java.lang.reflect.Type

class ArticlePinterestFragment : BasePinterestFragment<PersonArticleBean>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val margin = resources.getDimensionPixelOffset(R.dimen.pinterest_left_right_margin)
        // The same pixel margin is applied to the left and right only, and top and bottom stay at
        // zero.
        recyclerView.setPadding(margin, 0, margin, 0)
    }

    override fun buildParams(append: Boolean): MutableMap<String, String> {
        val params = super.buildParams(append)
        // Without this argument the request is sent with only the base parameters and no userId.
        if (hasArgument("extra_person_id")) {
            params.put("userId", getStringArgument("extra_person_id"))
        }
        return params
    }

    override fun createAdapter(): HeaderFooterAdapter<Model<PersonArticleBean>> {
        return GlobalListAdapter()
    }

    override fun getPageUrl(): String {
        return if (UserConfig.isLogined) {
            ZenrinexApi.API_FEED_ARTICLE_LIST
        } else {
            ZenrinexApi.ANON_FEED_ARTICLE_LIST
        }
    }

    override fun getServerModelType(): Type {
        // The anonymous TypeToken subclass keeps the full nested generic type at runtime, which a
        // plain class literal would lose to erasure.
        return object : TypeToken<ContentModel<PageBean<PersonArticleBean>>>() {

        }.getType()
    }

    override fun convert(serverModel: PersonArticleBean): Model<*> {
        val model: Model<*> = Model<PersonArticleBean>(serverModel)
        // The enum ordinal is stored as the template type, so reordering TemplateType changes the
        // number this model carries.
        model.setTemplateType(TemplateType.PERSON_ARTICLE_ITEM.ordinal)
        return model
    }

    override fun getRequestMethod(): Int {
        return Request.Method.GET
    }


    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }
}
