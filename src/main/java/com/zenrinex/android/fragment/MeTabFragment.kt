/*
 * Builds the signed-in user's profile screen from a view binding, a tab pager and two server
 * requests. getLayoutView inflates the binding and wires the click handlers before the base
 * TabFragment asks for the container, strip, divider and pager views; onViewCreated then adds the
 * tabs and starts the user-info and fans-stats requests. The user-info reply is cached in
 * personDetailBean, which both bindSelfPersonInfo and the avatar click read. Both reply handlers
 * return early once the fragment is no longer added, and a refresh or profile-change event reruns
 * the requests.
 */
package com.zenrinex.android.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.alexvasilkov.gestures.animation.ViewPosition
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.bean.MediaMetaBean
import com.zenrinex.android.bean.PersonDetailBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentTabMeBinding
import com.zenrinex.android.event.ProfileChangedEvent
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.base.adapter.TabFragmentAdapter
import com.zenrinex.base.fragment.TabFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.view.slidingtab.PagerSlidingTabStrip

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Profile tab for the signed-in user. It shows the header from the user-info request, an up arrow
 * from the fans-stats request, two article tabs and a compilation tab. It reloads the header on
 * each ProfileChangedEvent.
 */
class MeTabFragment : TabFragment(), View.OnClickListener {

    /**
     * Assigned only in getLayoutView; the many !! uses below throw if any of them run before
     * inflation.
     */
    var meTabBinding: FragmentTabMeBinding? = null

    /**
     * Last successful user-info payload; null until the first reply, and an error reply keeps the
     * previous value.
     */
    private var personDetailBean: PersonDetailBean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTabs(buildTabs(), getStringArgument("extra_tab"))

        // The two requests are independent, so their replies may arrive in either order.
        loadSelfPersonInfo()

        loadFansStatsInfo()
    }

    private fun buildTabs(): List<TabFragmentAdapter.TabFragmentData> {
        val tabs: MutableList<TabFragmentAdapter.TabFragmentData> = ArrayList()
        // The fragment's own arguments Bundle is changed in place and handed to every tab, so each
        // tab gets the current uid as "extra_person_id". With no arguments, every tab gets null.
        if (arguments != null) {
            arguments!!.putString("extra_person_id", UserConfig.uid.toString())
        }
        tabs.add(TabFragmentAdapter.TabFragmentData(getString(R.string.person_tab_article), "article", MyArticlePinterestFragment::class.java, arguments))
        tabs.add(TabFragmentAdapter.TabFragmentData(getString(R.string.person_tab_liked), "liked", LikedArticlePinterestFragment::class.java, arguments))
        tabs.add(TabFragmentAdapter.TabFragmentData(getString(R.string.person_tab_compilation), "compilation", CompilationListFragment::class.java, arguments))
        return tabs
    }

    override fun getLayoutView(inflater: LayoutInflater?): View {
        // The binding must be assigned before initViews, which dereferences it; a null inflater
        // throws here.
        meTabBinding = FragmentTabMeBinding.inflate(inflater!!)

        initViews()
        return meTabBinding!!.getRoot()
    }

    private fun initViews() {
        meTabBinding!!.settingButton.setOnClickListener(this)
        meTabBinding!!.editProfileButton.setOnClickListener(this)
        meTabBinding!!.avatar.setOnClickListener(this)
        meTabBinding!!.followingPanel.setOnClickListener(this)
        meTabBinding!!.followerPanel.setOnClickListener(this)
    }

    override fun getSlidingTabContainer(): ViewGroup {
        return meTabBinding!!.slidingTabContainer
    }

    override fun getSlidingTab(): PagerSlidingTabStrip {
        return meTabBinding!!.slidingTab
    }

    override fun getDivider(): View {
        return meTabBinding!!.divider
    }

    override fun getViewPager(): ViewPager {
        return meTabBinding!!.viewPager
    }

    /**
     * Matches by view identity against the binding's views, so only the five registered views have
     * an effect.
     */
    override fun onClick(v: View?) {
        if (v === meTabBinding!!.settingButton) {
            clickSettingButton()
        } else if (v === meTabBinding!!.editProfileButton) {
            clickEditProfileButton()
        } else if (v === meTabBinding!!.avatar) {
            val personDetailBean: PersonDetailBean? = personDetailBean
            // Before the first user-info reply, or with an empty image URL, tapping the avatar
            // does nothing.
            if (personDetailBean != null && personDetailBean.imageUrl != "") {
                val mediaMetaBeans: MutableList<MediaMetaBean> = ArrayList<MediaMetaBean>()
                val mediaMetaBean = MediaMetaBean(personDetailBean.imageUrl)
                mediaMetaBeans.add(mediaMetaBean)
                val positions: ArrayList<String> = ArrayList<String>()
                // The avatar's on-screen position is packed into a string so the media viewer can
                // start from it; the media list, the index and the positions list each hold one
                // entry, so index 0 lines up with both lists.
                val position: String = ViewPosition.from(meTabBinding!!.avatar).pack()
                positions.add(position)
                val bundle: Bundle = Bundle()
                bundle.putString("extra_medias", Gson().toJson(mediaMetaBeans))
                bundle.putInt("extra_index", 0)
                bundle.putStringArrayList("extra_positions", positions)
                // Right after navigating, the activity's pending transition is set to none.
                Nav.to(getContext(), "zsb://screen/medias", bundle)
                (v!!.context as Activity).overridePendingTransition(0, 0)
            }
        } else if (v === meTabBinding!!.followingPanel) {
            val bundle: Bundle = Bundle()
            // Both follow lists are opened for the current uid, and nothing happens if the
            // fragment has no context.
            bundle.putString("extra_person_id", UserConfig.uid.toString())
            val context: Context? = getContext()
            if (context != null) {
                Nav.to(context, "zsb://list/following_person", bundle)
            }
        } else if (v === meTabBinding!!.followerPanel) {
            val bundle: Bundle = Bundle()
            bundle.putString("extra_person_id", UserConfig.uid.toString())
            val context: Context? = getContext()
            if (context != null) {
                Nav.to(context, "zsb://list/followers", bundle)
            }
        }
    }

    override fun refreshCurrentFragment() {
        super.refreshCurrentFragment()
        // Both requests run again, as in onViewCreated.
        loadSelfPersonInfo()
        loadFansStatsInfo()
    }

    private fun clickSettingButton() {
        val context: Context? = getContext()
        if (context != null) {
            Nav.to(context, "zsb://setting/index")
        }
    }

    private fun clickEditProfileButton() {
        Nav.to(getContext(), "zsb://edit_profile")
    }

    private fun loadSelfPersonInfo() {
        // The endpoint depends on login state, but userId is always the stored uid. Only a reply
        // with the success code and non-null data replaces personDetailBean and rebinds; any other
        // reply, and any Volley error, leaves the header as it was.
        RequestBuilder<ContentModel<PersonDetailBean>>()
                .method(Request.Method.POST)
                .url(if (UserConfig.isLogined()) ZenrinexApi.USER_GET else ZenrinexApi.ANON_USER_GET)
                .param("userId", UserConfig.uid.toString())
                .type(object : TypeToken<ContentModel<PersonDetailBean?>?>() {}.getType())
                .listener(Response.Listener<ContentModel<PersonDetailBean>> { model ->
                    if (!(isAdded)) {
                        return@Listener
                    }
                    if (model != null && model.getCode() == BaseModel.CODE_SUCCESS && model.getData() != null) {
                        personDetailBean = model.getData()
                        bindSelfPersonInfo()
                    }
                })
                .errorListener { error: VolleyError? -> if (!(isAdded)) {
                    return@errorListener
                }
                }
                .submit()
    }


    /**
     * View writes use safe calls, so a binding that is null at this point makes those writes
     * no-ops, except for the avatar line, which uses !!.
     */
    private fun bindSelfPersonInfo() {
        val personDetailBean: PersonDetailBean = personDetailBean ?: return
        if (personDetailBean.nickname != "") {
            meTabBinding?.nickname?.setText(personDetailBean.nickname)
        } else {
            // With an empty nickname, the name is built from the last four characters of mobile:
            // "5551234" gives "1234". A mobile shorter than four characters gives "".
            var last4Numbers = ""
            if (personDetailBean.mobile.length >= 4) {
                last4Numbers = personDetailBean.mobile!!.substring(personDetailBean.mobile!!.length - 4)
            }
            meTabBinding?.nickname?.setText(getString(R.string.default_name_format, last4Numbers))
        }

        // An empty brief falls back to the default intro string.
        meTabBinding?.description?.setText(if (personDetailBean.brief != "") personDetailBean.brief else getString(R.string.default_intro))
        meTabBinding?.followingCount?.setText(personDetailBean.followCount.toString())
        meTabBinding?.followerCount?.setText(personDetailBean.fansCount.toString())
        meTabBinding?.likeCount?.setText(personDetailBean.likeCount.toString())

        val avatar: ImageView = meTabBinding!!.avatar
        GlideUtil.loadAvatar(avatar, personDetailBean.imageUrl)

        // The raw nickname is stored even when it is empty, not the fallback name shown above.
        UserConfig.setUserName(personDetailBean.nickname)
        UserConfig.setUserPortrait(personDetailBean.imageUrl)
    }

    /**
     * Only a successful reply with data changes the arrow: 3 shows it, while 0 or a negative value
     * hides it. Errors leave it unchanged.
     */
    private fun loadFansStatsInfo() {
        RequestBuilder<ContentModel<Int>>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.FANS_STATISTIC_ADD)
                .param("userId", UserConfig.uid.toString())
                .type(object : TypeToken<ContentModel<Int?>?>() {}.getType())
                .listener(Response.Listener<ContentModel<Int>> { model ->
                    if (!(isAdded())) {
                        return@Listener
                    }
                    if (model != null && model.getCode() == BaseModel.CODE_SUCCESS && model.getData() != null) {
                        val upArrow: View? = meTabBinding?.upArrow
                        upArrow?.visibility =
                                (if (model.getData()!! > 0) View.VISIBLE else View.GONE)
                    }
                })
                .errorListener { error: VolleyError? -> if (!(isAdded())) {
                    return@errorListener
                }
                }
                .submit()
    }


    /**
     * Delivered on the main thread. Only the header reloads here; the fans stats are not requested
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ProfileChangedEvent) {
        loadSelfPersonInfo()
    }

    override fun enableStatusBarPadding(): Boolean {
        return true
    }
}
