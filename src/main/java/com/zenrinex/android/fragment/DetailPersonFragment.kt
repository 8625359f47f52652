/*
 * Shows one person's profile: a header filled from a profile request, follow and unfollow buttons,
 * and three tabs (articles, liked articles, compilations). When the view is created, and again on
 * every resume, the person id is reread from the arguments and two separate POST requests go out.
 * One request fills personDetailBean and the header. The other sets isFollowed and chooses which
 * follow button is visible. Follow and unfollow requests change isFollowed locally and rebind the
 * buttons. Every response callback first checks isAdded, so no views are touched after the
 * fragment is detached.
 */
package com.zenrinex.android.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.alexvasilkov.gestures.animation.ViewPosition
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.Callback
import com.zenrinex.android.R
import com.zenrinex.android.bean.MediaMetaBean
import com.zenrinex.android.bean.PersonDetailBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentDetailPersonBinding
import com.zenrinex.android.dialog.ConfirmDialog
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.base.adapter.TabFragmentAdapter
import com.zenrinex.base.fragment.TabFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.view.slidingtab.PagerSlidingTabStrip

class DetailPersonFragment : TabFragment(), View.OnClickListener {

    /**
     * Comes from the "extra_person_id" argument. It is sent as userId in every request and
     * compared with the logged-in user's id in bindLikeRelation.
     */
    private var personId: String? = null
    var detailBinding: FragmentDetailPersonBinding? = null
    private var personDetailBean: PersonDetailBean? = null
    /**
     * Stays false until the like-relation response returns 1 or a follow succeeds. Anonymous users
     * keep false, so they see the follow button.
     */
    private var isFollowed: Boolean = false

    override fun enableStatusBarPadding(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tabs are installed before personId is read, and the "extra_tab" argument is passed to
        // setTabs along with them.
        setTabs(buildTabs(), getStringArgument("extra_tab"))
        personId = getStringArgument("extra_person_id")

        loadPersonInfo()
        loadLikeRelation()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume so the header counts and follow state show changes made while
        // another screen was on top.
        personId = getStringArgument("extra_person_id")
        loadPersonInfo()
        loadLikeRelation()
    }

    /**
     * Each tab gets this fragment's own arguments Bundle, so every child receives the same
     * extra_person_id that this fragment reads.
     */
    private fun buildTabs(): List<TabFragmentAdapter.TabFragmentData> {
        return ArrayList<TabFragmentAdapter.TabFragmentData>().apply {
            add(TabFragmentAdapter.TabFragmentData(
                    getString(R.string.person_tab_article),
                    "article",
                    ArticlePinterestFragment::class.java, getArguments()))
            add(TabFragmentAdapter.TabFragmentData(
                    getString(R.string.person_tab_liked),
                    "liked",
                    LikedArticlePinterestFragment::class.java, getArguments()))
            add(TabFragmentAdapter.TabFragmentData(
                    getString(R.string.person_tab_compilation),
                    "compilation",
                    CompilationListFragment::class.java, getArguments()))
        }
    }

    override fun getLayoutView(inflater: LayoutInflater?): View {
        // The inflater!! throws if the inflater is null. Listeners are attached here, before the
        // root is returned. Every getter below uses detailBinding!!, so none of them may run
        // before this method.
        detailBinding = FragmentDetailPersonBinding.inflate(inflater!!)
        initViews()
        return detailBinding!!.root
    }

    private fun initViews() {
        detailBinding!!.backButton.setOnClickListener(this)
        detailBinding!!.shareButton.setOnClickListener(this)
        detailBinding!!.avatar.setOnClickListener(this)
        detailBinding!!.followingPanel.setOnClickListener(this)
        detailBinding!!.followerPanel.setOnClickListener(this)
        detailBinding!!.followButton.setOnClickListener(this)
        detailBinding!!.followedButton.setOnClickListener(this)
    }

    override fun getSlidingTabContainer(): ViewGroup {
        return detailBinding!!.slidingTabContainer;
    }

    override fun getSlidingTab(): PagerSlidingTabStrip {
        return detailBinding!!.slidingTab
    }

    override fun getDivider(): View {
        return detailBinding!!.divider
    }

    override fun getViewPager(): ViewPager {
        return detailBinding!!.viewPager
    }

    /**
     * Branches by comparing the clicked view with each bound view. The share branch has no action.
     */
    override fun onClick(v: View?) {
        when (v) {
            detailBinding!!.backButton -> {
                activity?.finish()
            }
            detailBinding!!.shareButton -> {

            }
            detailBinding!!.avatar -> {
                personDetailBean?.let {
                    // An empty imageUrl returns from onClick without opening the viewer. A null
                    // personDetailBean also does nothing, because of the let.
                    if (it.imageUrl == "") {
                        return
                    }

                    val urlList: MutableList<MediaMetaBean> = ArrayList()
                    val mediaMetaBean = MediaMetaBean(it.imageUrl)
                    urlList += mediaMetaBean

                    val positionList: MutableList<String> = ArrayList()
                    // The packed avatar bounds go in the same position as the single media entry
                    // at index 0, so the media screen can pair them.
                    val viewPosition = ViewPosition.from(detailBinding!!.avatar)
                    positionList.add(viewPosition.pack())

                    var bundle = Bundle()
                    bundle.putString("extra_medias", Gson().toJson(urlList))
                    bundle.putInt("extra_index", 0)
                    // The cast succeeds because positionList was created as an ArrayList.
                    bundle.putStringArrayList("extra_positions", positionList as ArrayList<String>?)
                    Nav.to(context, "zsb://screen/medias", bundle)
                    (v!!.context as Activity).overridePendingTransition(0, 0)
                }
            }

            detailBinding!!.followingPanel -> { //关注的人
                val bundle = Bundle()
                bundle.putString("extra_person_id", personId)
                context?.let { Nav.to(it, "zsb://list/following_person", bundle) }
            }

            detailBinding!!.followerPanel -> {  //粉丝
                val bundle = Bundle()
                bundle.putString("extra_person_id", personId)
                context?.let { Nav.to(it, "zsb://list/followers", bundle) }
            }

            detailBinding!!.followButton -> { //关注用户
                followPerson()
            }

            // Unfollow is sent only after the user confirms in the dialog. Following needs no
            // confirmation.
            detailBinding!!.followedButton -> {
                context?.let {
                    ConfirmDialog(it)
                            .title(R.string.confirm_title_unfollow)
                            .message(R.string.confirm_message_unfollow)
                            .confirm(object : Callback {
                                override fun call() {
                                    unfollowPerson()
                                }
                            })
                            .show()
                }
            }
        }
    }

    private fun loadPersonInfo() {
        // Only the endpoint depends on login state; both endpoints receive the same userId
        // parameter.
        val url: String = if (UserConfig.isLogined()) {
            ZenrinexApi.USER_GET
        } else {
            ZenrinexApi.ANON_USER_GET
        }
        RequestBuilder<ContentModel<PersonDetailBean>>()
                .method(Request.Method.POST)
                .url(url)
                .param("userId", personId)
                .type(object : TypeToken<ContentModel<PersonDetailBean>>() {}.type)
                .listener(Response.Listener { model ->
                    if (!isAdded) {
                        return@Listener
                    }

                    // A null model, a non-success code or null data leaves the previous header
                    // unchanged. The error listener below also changes nothing.
                    if (model != null && model.code == BaseModel.CODE_SUCCESS && model.data != null) {
                        personDetailBean = model.data
                        bindPersonInfo()
                    }
                })
                .errorListener(Response.ErrorListener {
                    if (!isAdded) {
                        return@ErrorListener
                    }
                })
                .submit()
    }

    private fun loadLikeRelation() {
        // Anonymous users get no request; the buttons are bound from the current isFollowed, which
        // is normally false.
        if (!UserConfig.isLogined()) {
            bindLikeRelation()
            return
        }

        RequestBuilder<ContentModel<Int>>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.LIKE_RELATION)
                .param("userId", personId)
                .type(object : TypeToken<ContentModel<Int>>() {}.type)
                .listener(Response.Listener { model ->
                    if (!isAdded) {
                        return@Listener
                    }
                    if (model != null && model.code == BaseModel.CODE_SUCCESS && model.data != null) {
                        val isFollowedValue = model.data
                        // Only the value 1 counts as followed, so 0 or any other number gives
                        // false.
                        this.isFollowed = (isFollowedValue != null && isFollowedValue == 1)
                        bindLikeRelation()
                    }
                })
                .errorListener(Response.ErrorListener {
                    if (!isAdded) {
                        return@ErrorListener
                    }
                })
                .submit()
    }

    private fun followPerson() {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it,  "zsb://login") }
            return
        }

        // The progress state is always ended by done(), but only after the isAdded check passes,
        // in both the success and error listeners.
        progressSubmit()
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_AUTHOR_FOLLOW)
                .param("userId", personId)
                .param("userType", "0")
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener(Response.Listener { model ->
                    if (!isAdded) {
                        return@Listener
                    }

                    done()
                    if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                        // Only the local flag changes. The follower count in the header stays
                        // stale until loadPersonInfo runs again, for example on resume.
                        isFollowed = true
                        bindLikeRelation()
                    } else {
                        // A failed response shows the server message; if the model is null, toast
                        // receives null.
                        toast(model?.message, true)
                    }
                })
                .errorListener(Response.ErrorListener {
                    if (!isAdded) {
                        return@ErrorListener
                    }
                    done()
                    // On a network error isFollowed is kept, so the buttons stay as they were.
                    toastNetworkError()
                })
                .submit()
    }

    private fun unfollowPerson() {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it,  "zsb://login") }
            return
        }
        progressSubmit()
        RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_AUTHOR_CANCEL_FOLLOW)
                .param("userId", personId)
                .param("userType", "1")
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener(Response.Listener { model ->
                    if (!isAdded) {
                        return@Listener
                    }

                    done()
                    if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                        // This mirrors followPerson. Success clears the flag and shows the follow
                        // button again.
                        isFollowed = false
                        bindLikeRelation()
                    } else {
                        toast(model?.message, true)
                    }
                })
                .errorListener(Response.ErrorListener {
                    if (!isAdded) {
                        return@ErrorListener
                    }
                    done()
                    toastNetworkError()
                })
                .submit()
    }

    private fun bindPersonInfo() {
        if (personDetailBean == null) {
            return
        }
        // An empty nickname falls back to the last four characters of mobile. For example, mobile
        // "5551234" gives "1234" in default_name_format. A mobile shorter than four characters
        // gives an empty suffix.
        if (personDetailBean!!.nickname != "") {
            detailBinding?.nickname?.setText(personDetailBean!!.nickname)
        } else {
            var shortMobile = ""
            if (personDetailBean!!.mobile.length >= 4) {
                shortMobile = personDetailBean!!.mobile.substring(personDetailBean!!.mobile.length - 4)
            }
            detailBinding?.nickname?.setText(getString(R.string.default_name_format, shortMobile))
        }

        // An empty brief shows the default_intro string instead.
        detailBinding?.description?.setText(if (personDetailBean!!.brief != "") personDetailBean!!.brief else getString(R.string.default_intro))

        detailBinding?.followingCount?.setText(personDetailBean!!.followCount.toString())
        detailBinding?.followerCount?.setText(personDetailBean!!.fansCount.toString())
        detailBinding?.likeCount?.setText(personDetailBean!!.likeCount.toString())

        // The avatar is loaded even when imageUrl is empty; a click on it then opens nothing (see
        // onClick).
        GlideUtil.loadAvatar(detailBinding!!.avatar, personDetailBean!!.imageUrl)
    }

    private fun bindLikeRelation() {
        // On the logged-in user's own profile both buttons are hidden. The ids are compared as
        // strings, and getUserProfile()!! throws if the user is logged in without a profile.
        if (UserConfig.isLogined() && UserConfig.getUserProfile()!!.user.id.toString() == personId) {
            detailBinding?.followButton?.visibility = View.GONE
            detailBinding?.followedButton?.visibility = View.GONE
        } else if (isFollowed) {
            detailBinding?.followButton?.visibility = View.GONE
            detailBinding?.followedButton?.visibility = View.VISIBLE
        } else {
            detailBinding?.followButton?.visibility = View.VISIBLE
            detailBinding?.followedButton?.visibility = View.GONE
        }
    }
}
