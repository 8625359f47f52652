/*
 * Lists liked items in a two-column staggered grid, fetched with one GET request and no paging.
 * The base fragment is set up entirely through overrides. The URL depends on login state, and an
 * optional extra_person_id argument adds a uid parameter. The response is parsed as a ListModel of
 * LikedArticleBean, and each item is wrapped in a Model tagged with the LIKED_ARTICLE_ITEM
 * template type before going to GlobalListAdapter.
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
import com.zenrinex.android.bean.LikedArticleBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.model.TemplateType
import com.zenrinex.base.fragment.BasePinterestFragment
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.request.SinglePageListData
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import java.lang.reflect.Type

/**
 * 我的喜欢
 *
 */
class LikedArticlePinterestFragment : BasePinterestFragment<LikedArticleBean>() {
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val pinterestLeftRightMargin = resources.getDimensionPixelOffset(R.dimen.pinterest_left_right_margin)
		// Only horizontal padding is set, the same pinterest margin on both sides, with zero top
		// and bottom.
		recyclerView.setPadding(pinterestLeftRightMargin, 0, pinterestLeftRightMargin, 0)
	}

	override fun buildParams(append: Boolean): Map<String, String> {
		val params = super.buildParams(append)
		// Without this argument no uid is sent, and the request carries only the base parameters.
		if (hasArgument("extra_person_id")) {
			params["uid"] = getStringArgument("extra_person_id")
		}
		return params
	}

	override fun getPageUrl(): String {
		return if (UserConfig.isLogined()) ZenrinexApi.LIKE_LIKELIST else ZenrinexApi.ANON_LIKE_LIKELIST
	}

	override fun getServerModelType(): Type {
		return object : TypeToken<ListModel<LikedArticleBean?>?>() {}.type
	}

	/**
	 * Works with SinglePageListData below: the whole list comes from one request, so nothing
	 * further is fetched at the end of the list.
	 */
	override fun needToLoadMore(): Boolean {
		return false
	}

override	fun createPageListData():PageListData<*>
	{
		// pageUrl and serverModelType resolve to the overrides in this class, so the login check
		// runs when this object is created.
		return SinglePageListData<LikedArticleBean>(pageUrl,serverModelType,this,this)
	}

	override fun getRequestMethod(): Int {
		return Request.Method.GET
	}

	override fun getLayoutManager(): RecyclerView.LayoutManager {
		return StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
	}

	override fun convert(serverModel: LikedArticleBean): Model<*> {
		val model = Model(serverModel)
		// The enum's ordinal is stored, so reordering TemplateType changes the value the adapter
		// receives.
		model.templateType = TemplateType.LIKED_ARTICLE_ITEM.ordinal
		return model
	}

	override fun createAdapter(): HeaderFooterAdapter<Model<LikedArticleBean>> {
		return GlobalListAdapter()
	}


}
