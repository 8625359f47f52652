package com.zenrinex.android.fragment

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.IntCallback
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.ArticleBean
import com.zenrinex.android.bean.ArticleBlockBean
import com.zenrinex.android.bean.ArticleCatalogueBean
import com.zenrinex.android.bean.ArticlePlaySliceBean
import com.zenrinex.android.bean.ArticleWordTimeBean
import com.zenrinex.android.bean.Menu
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentDetailArticleBinding
import com.zenrinex.android.dialog.ConfirmDialog
import com.zenrinex.android.dialog.MenuDialog
import com.zenrinex.android.listener.ArticleCommentListener
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.model.TemplateType
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.RecyclerViewUtil
import com.zenrinex.android.view.MyJzvdStd
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.request.RequestBuilder

/**
 * Article detail screen: shows the article header, pages its blocks into a list, and keeps the
 * player slices and word timings in step with the blocks that have been loaded.
 */
class DetailArticleFragment : BaseFragment(), View.OnClickListener,
        CompilationManageListener, PageListData.ParamBuilder<ArticleBlockBean>, PageListData.PageListDataListener<ArticleBlockBean>, MyJzvdStd.VideoControlListener, View.OnTouchListener,
        ArticleCommentListener, SeekBar.OnSeekBarChangeListener {
    private var compilationManageFragment: CompilationManageFragment? = null
    private var adapter: GlobalListAdapter<ArticleBlockBean>? = null

    private var articleBinding: FragmentDetailArticleBinding? = null
    private var commentFragment: ArticleCommentFragment? = null

    private var pageListData: PageListData<ArticleBlockBean>? = null
    private var layoutManager: LinearLayoutManager? = null
    private var articleId: String? = null
    private var articleBean: ArticleBean? = null
    private var curBlockID: Long? = null
    /**
     * A value of 0 means there is no block to jump to. Any other value is copied into curBlockID
     * each time the block list reloads.
     */
    private var jumpBlockId: Long = 0L

    // player
    private var playMediaSlice: ArrayList<ArticlePlaySliceBean> = arrayListOf()
    private var playTimeWords: ArrayList<ArticleWordTimeBean> = arrayListOf()
    /**
     * Index into playMediaSlice. It must be shifted whenever slices are prepended so that it keeps
     * pointing at the same slice.
     */
    private var curSliceIndex: Int = 0

    override fun onClick(v: View?) {
        when (v) {
            articleBinding?.backButton -> {
                activity?.finish()
            }
            articleBinding?.avatar, articleBinding?.name -> {
                articleBean?.let {
                    val userId = it.userId
                    Nav.toPerson(context, userId)
                }
            }

            articleBinding?.followButton -> {
                requestFollowPerson()
            }

            articleBinding?.searchButton -> {

            }

            articleBinding?.shareButton -> {
                shareArticle()
            }

            articleBinding?.moreButton -> {
                // The menu is only built once the article has loaded. The cancel-follow entry is
                // only offered when isFollow is 1.
                val data = articleBean ?: return
                val menuList: MutableList<Menu> = arrayListOf()
                if (data.isFollow == 1) {
                    val topTitle = getString(R.string.menu_cancel_follow)
                    menuList.add(Menu(R.id.menu_cancel_follow, topTitle))
                }
                val reportContent = getString(R.string.menu_report_content)
                menuList.add(Menu(R.id.menu_report_content, reportContent))
                context ?: return

                MenuDialog(context!!, menuList).callback(object : IntCallback {
                    override fun call(result: Int) {
                        when (result) {
                            R.id.menu_join_my_compilation -> {
                                showCompilationFragment()
                            }

                            R.id.menu_cancel_follow -> {
                                context ?: return
                                ConfirmDialog(context!!)
                                    .title(R.string.confirm_title_unfollow)
                                    .message(R.string.confirm_message_unfollow)
                                    .confirm(UnfollowConfirmCallback())
                                    .show()
                            }

                            R.id.menu_report_content -> {
                                context ?: return
                                ConfirmDialog(context!!)
                                    .title(R.string.confirm_title_report)
                                    .message(R.string.confirm_message_report)
                                    .confirm(ReportConfirmCallback())
                                    .show()
                            }
                        }
                    }
                }).show()
            }

            articleBinding?.outlineButton -> {
                // toggle catalogue panel, hide speed panel
                articleBinding!!.cataloguePanel.visibility = if (articleBinding!!.cataloguePanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                articleBinding!!.speedPanel.visibility = View.GONE
            }

            articleBinding?.speedButton -> {
                // toggle speed panel, hide outline panel
                articleBinding!!.speedPanel.visibility = if (articleBinding!!.speedPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                articleBinding!!.cataloguePanel.visibility = View.GONE
            }

            articleBinding?.cataloguePanel -> {
                articleBinding!!.cataloguePanel.visibility = View.GONE
            }

            articleBinding?.catalogueContent -> {
                // do nothing, avoid panel click in
            }

            articleBinding?.speedPanel -> {
                articleBinding!!.speedPanel.visibility = View.GONE
            }

            // Taps on the content are consumed here, so they never reach the speedPanel branch
            // that would close the panel.
            articleBinding?.speedContent -> {
                // do nothing
            }

            articleBinding?.playButton2 -> {
                // do play or pause jz
                val state = articleBinding!!.videoPlayer.state
                // The tap is only forwarded to the player's own play button while the player is in
                // one of these states. In any other state it is ignored.
                if (state != 0 && state != 3 && state != 5 && state != 6 && state != 7 && state != 8) {
                    return
                }

                val btnView = articleBinding!!.videoPlayer.playButton ?: return
                btnView.performClick()
            }
            articleBinding?.commentButton -> {
                // A new comment sheet is created on every tap. Its arguments are only filled in
                // once articleBean has loaded, so before that it gets an empty bundle.
                commentFragment = ArticleCommentFragment()
                commentFragment!!.setListener(this)
                commentFragment!!.setInitData(getCommentListHeight())

                val args = Bundle()
                if (articleBean != null) {
                    args.putLong("extra_article_id", articleBean!!.id)
                    args.putInt("extra_comment_count", articleBean!!.commentCount)
                    args.putInt("extra_like_count", articleBean!!.likeCount)
                    val isLiked = articleBean!!.isLike == 1
                    args.putBoolean("extra_is_liked", isLiked)
                }
                commentFragment!!.arguments = args

                // Without a fragment manager the sheet is built but never shown.
                val fm = fragmentManager ?: return
                commentFragment!!.show(fm, "dialog")
            }
            articleBinding?.likeButton -> {
                if (articleBean?.isLike == 1) {
                    requestUnlikeArticle()
                } else {
                    requestLikeArticle()
                }
            }
        }
    }

    private fun getCommentListHeight(): Int {
        // View height minus 150 dp converted to pixels. For example, a 2000 px view at density 3
        // gives 2000 - 450 = 1550.
        val height = (requireView().height - 150 * resources.displayMetrics.density).toInt()
        return height
    }

    /**
     * Scans the list for the item whose block id matches, scrolls it to the top, then looks for
     * the first paragraph item after it. The playback slice is switched to that paragraph's
     * audioStart. If there is no match, no later paragraph, or a null audioStart, nothing is
     * switched.
     */
    private fun jumpToParagraph(blockId: Long) {
        var i = 0
        val dataCount = adapter!!.dataCount
        if (dataCount > 0) {
            while (true) {
                var p = i
                i++
                val data = adapter?.getDataItem(p) as? Model<ArticleBlockBean>
                val blockId2 = data?.content
                val dataValid = data != null && adapter != null && blockId2 != null && blockId2.id == blockId
                if (dataValid) {
                    // find the paragraph block, update play time id
                    scrollPositionToTop(p)

                    // find proper audio
                    val dataCount1 = adapter!!.dataCount
                    // Counting starts at i, which has already moved past the matched item, so the
                    // matched item itself is never the one checked for audio.
                    if (i < dataCount1) {
                        while (true){
                            val curI = i
                            i++

                            val tail = adapter?.getDataItem(curI) as? Model<ArticleBlockBean>
                            val isParagraph = (adapter != null && tail != null && tail.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal)
                            if (isParagraph) {
                                val audioStart = (adapter!!.getDataItem(curI) as Model<ArticleBlockBean>).content.audioStart
                                audioStart ?: return
                                switchPlayMediaSliceByTime(audioStart)
                                return
                            }

                            if (i >= dataCount1) {
                                break
                            }
                        }
                    }

                    return
                } else if (i < dataCount) {
                    continue
                } else {
                    return
                }
            }
        }
    }

    private fun showCompilationFragment() {
        // Compilations need a signed-in user. Otherwise the login route is opened instead.
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        compilationManageFragment = CompilationManageFragment()
        val args = Bundle()
        args.putInt("extra_type", 2)
        compilationManageFragment!!.arguments = args
        compilationManageFragment!!.setListener(this)
        val fm = fragmentManager
        fm?.let {
            compilationManageFragment?.show(fm, "dialog")
        }
    }

    private fun loadArticleInfo() {
        // Signed-in and anonymous users use different endpoints. The same choice is made for the
        // block list and the catalogue.
        val url = if (UserConfig.isLogined()) ZenrinexApi.API_FEED_ARTICLE_DETAIL else ZenrinexApi.ANON_FEED_ARTICLE_DETAIL
        RequestBuilder<ArticleBean>()
                .method(Request.Method.GET)
                .url(url)
                .param("articleId", articleId)
                .type(object : TypeToken<ContentModel<ArticleBean>>() {}.type)
                .listener(Response.Listener {
                    // The response can arrive after the fragment has been detached. Touching the
                    // binding or resources then would fail.
                    if (!isAdded) return@Listener
                    if (it != null && it.code == 0 && it.data != null) {
                        articleBean = it.data!!
                        bindArticleInfo()

                        // Blocks are only requested after the article info succeeds. If that
                        // request fails, the list stays unloaded.
                        loadArticleBlockList()
                    }
                }).errorListener(Response.ErrorListener {
                    if (!isAdded) return@ErrorListener
                }).submit()
    }

    private fun loadArticleBlockList() {
        pageListData?.refresh()
        // The list and seek bar stay hidden behind the shimmer while the first page loads.
        articleBinding!!.recyclerView.visibility = View.INVISIBLE
        articleBinding!!.timeSeekBar.visibility = View.INVISIBLE
        articleBinding!!.loadingProgress.visibility = View.VISIBLE
        articleBinding!!.loadingProgress.startShimmer()

        // remember the block to jump to
        if (jumpBlockId != 0L) {
            curBlockID = jumpBlockId
        }
    }

    /**
     * Fetches up to 1000 blocks on the side of blockId selected by direction "1", all in a single
     * page.
     */
    private fun loadArticleBlockBefore(blockId: Long) {
        val url = if (UserConfig.isLogined()) ZenrinexApi.API_FEED_ARTICLE_BLOCK_LIST else ZenrinexApi.ANON_FEED_ARTICLE_BLOCK_LIST
        RequestBuilder<PageBean<ArticleBlockBean>>()
                .method(Request.Method.GET)
                .url(url)
                .param("articleId", articleId)
                .param("blockId", blockId.toString())
                .param("direction", "1")
                .param("page", "0")
                .param("size", "1000")
                .type(object : TypeToken<ContentModel<PageBean<ArticleBlockBean>>>() {}.type)
                .listener(Response.Listener {
                    if (!isAdded) return@Listener
                    if (it != null && it.code == 0 && it.data != null) {
                        val list: ArrayList<Model<ArticleBlockBean>> = arrayListOf()
                        var count = it.data!!.list.size
                        // An empty response gives an empty list. The slice and adapter steps below
                        // still run with it.
                        if (count > 0) {
                            var p = 0
                            while (true) {
                                val index = p
                                val item = it.data!!.list[index]
                                val model = convert(item)
                                list.add(model)
                                if (++p >= count) break
                            }
                        }

                        // play slice
                        val triple = calcPlayMediaSlicesBefore(list)
                        val startTimeMs = triple.third
                        addBeforeTsToModels(startTimeMs)
                        this.playMediaSlice.addAll(0, triple.first)
                        this.playTimeWords.addAll(0, triple.second)
                        // Shift the current slice by the number of prepended slices. For example,
                        // index 2 with 3 new slices becomes 5.
                        this.curSliceIndex += triple.first.size

                        // adapter
                        var layoutManager = articleBinding!!.recyclerView.layoutManager as LinearLayoutManager
                        // Capture the last visible position and its offset before inserting, so
                        // the visible content does not jump.
                        var lastView : IntArray? = RecyclerViewUtil.getRecyclerViewLastPosition(articleBinding!!.recyclerView, layoutManager)
                        getAdapter()?.insertData(0, list)
                        // Restore the same view after the insert. For example, position 4 with
                        // offset 20 and 10 inserted items scrolls to position 14 with offset 20.
                        layoutManager.scrollToPositionWithOffset(lastView!![0] + list.size, lastView!![1])
                    }
                }).errorListener(Response.ErrorListener {
                    if (!isAdded) return@ErrorListener
                }).submit()
    }

    private fun loadArticleCatalogue() {
        val url = if (UserConfig.isLogined()) ZenrinexApi.API_FEED_ARTICLE_CATALOGUE else ZenrinexApi.ANON_FEED_ARTICLE_CATALOGUE
        RequestBuilder<ArticleCatalogueBean>()
                .method(Request.Method.GET)
                .url(url)
                .param("articleId", articleId)
                .type(object : TypeToken<ListModel<ArticleCatalogueBean>>() {}.type)
                .listener(Response.Listener {
                    // Unlike the other loaders, this one has no isAdded check here. The callbacks
                    // receive the response as is.
                    handleCatalogueLoaded(it as ListModel<ArticleCatalogueBean>)
                }).errorListener(Response.ErrorListener {
                    handleCatalogueError(it)
                }).submit()
    }
}
