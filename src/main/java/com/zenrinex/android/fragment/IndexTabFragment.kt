/*
 * Shows a tabbed home screen whose first tab is a fixed recommend feed and whose other tabs come
 * from a classification list fetched over the network. When the view is created, it installs tabs
 * from buildTabs at once, while classificationList is still null, and then requests the list. A
 * response with a non-empty list is stored, and buildTabs runs again to rebuild every tab. The
 * binding is created in getLayoutView and every view getter dereferences it, so those getters rely
 * on that call having run first.
 */
package com.zenrinex.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.bean.ClassificationBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentTabIndexBinding
import com.zenrinex.android.navigate.Nav
import com.zenrinex.base.adapter.TabFragmentAdapter
import com.zenrinex.base.fragment.TabFragment
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.view.slidingtab.PagerSlidingTabStrip
import androidx.viewpager.widget.ViewPager
import com.android.volley.Request

/**
 * 首页，单个tab
 *
 */
class IndexTabFragment : TabFragment() {
	private var indexTabBinding: FragmentTabIndexBinding? = null
	/**
	 * Stays null until a response carrying data arrives; buildTabs reads it to add one tab per
	 * entry.
	 */
	private var classificationList: List<ClassificationBean>? = null

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

			// First pass: classificationList is still null here, so only the recommend tab is
			// installed, with the extra_tab argument passed alongside.
			setTabs(buildTabs(), getStringArgument("extra_tab"))
		loadClassificationList()
	}

	override fun getLayoutView(inflater: LayoutInflater): View {
		indexTabBinding = FragmentTabIndexBinding.inflate(inflater)
		indexTabBinding!!.searchButton.setOnClickListener {
			context?.let { Nav.to(it, "zsb://search") }
		}
		return indexTabBinding!!.root
	}

	override fun enableStatusBarPadding(): Boolean {
		return true
	}

	override fun getSlidingTabContainer(): ViewGroup {
		return indexTabBinding!!.slidingTabContainer
	}

	override fun getSlidingTab(): PagerSlidingTabStrip {
		return indexTabBinding!!.slidingTab
	}

	override fun getDivider(): View {
		return indexTabBinding!!.divider
	}

	override fun getViewPager(): ViewPager {
		return indexTabBinding!!.viewPager
	}

	private fun loadClassificationList() {
		RequestBuilder<ListModel<ClassificationBean>>()
			.method(Request.Method.GET)
			.url(if (UserConfig.isLogined()) ZenrinexApi.API_CLASSIFICATION_GETCLASSIFICATIONLIST else ZenrinexApi.ANON_CLASSIFICATION_GETCLASSIFICATIONLIST)
			.type(object : TypeToken<ListModel<ClassificationBean>>() {}.type)
			.listener {
				// The response can arrive after the fragment is detached, so the callback then
				// leaves the tabs untouched.
				if (!isAdded) {
					return@listener
				}
				if (it == null || it.data == null) {
					done()
					return@listener
				}
				classificationList = it.data
				// An empty list keeps the recommend-only tabs from onViewCreated in place.
				if (classificationList!!.size > 0) {
					setTabs(buildTabs(), getStringArgument("extra_tab"))
				}
			}
			.errorListener {
				if (!isAdded) {
					return@errorListener
				}
				done()
			}
			.submit()
	}

	private fun buildTabs(): List<TabFragmentAdapter.TabFragmentData> {
		val tabs: MutableList<TabFragmentAdapter.TabFragmentData> = ArrayList()
		// The recommend tab always comes first and receives this fragment's own arguments
		// unchanged.
		tabs.add(TabFragmentAdapter.TabFragmentData(getString(R.string.index_tab_recommend), "recommend", RecommendMomentPinterestFragment::class.java, arguments))
		if (classificationList != null && classificationList!!.isNotEmpty()) {
			for (classificationBean in classificationList!!) {
				val args = Bundle()
				args.putString("id", classificationBean.classificationId.toString())
				// Each classification becomes a tab with a key built from its id, e.g. id 7 gives
				// key "classification_7" and args id="7".
				tabs.add(TabFragmentAdapter.TabFragmentData(classificationBean.classificationName, "classification_${classificationBean.classificationId}", ClassificationPinterestFragment::class.java, args))
			}
		}
		return tabs
	}


}
