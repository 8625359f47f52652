/*
 * Shows one article as a scrolling list of heading, image and paragraph blocks under a media
 * player, and keeps the list, the time bar and word highlighting in step with playback. After the
 * detail request binds the header and player, PageListData pages the blocks in through
 * onDataReady. Each page packs every paragraph word's source range into a gap-free document
 * timeline and merges runs that continue each other in the source into playMediaSlice. While
 * playing, a 100 ms timer task turns the player position into document time through the slices,
 * seeks over source gaps when a slice ends and posts HighlightWordEvent. Word clicks, comment
 * jumps, the catalogue and the time bar all map a document time back to a source position through
 * switchPlayMediaSliceByTime, while the rest handles the floating player, the speed slider, the
 * bottom bar and the like, follow, report and compilation requests.
 */
package com.zenrinex.android.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.core.view.doOnLayout
import androidx.core.view.isGone
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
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
import com.zenrinex.android.bean.ArticleSpeakerBean
import com.zenrinex.android.bean.ArticleWordBean
import com.zenrinex.android.bean.ArticleWordTimeBean
import com.zenrinex.android.bean.Menu
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.config.ZenrinexIntent
import com.zenrinex.android.databinding.FragmentDetailArticleBinding
import com.zenrinex.android.dialog.ConfirmDialog
import com.zenrinex.android.dialog.MenuDialog
import com.zenrinex.android.dialog.ShareContentDialog
import com.zenrinex.android.event.HighlightWordEvent
import com.zenrinex.android.event.JumpCommentTimeEvent
import com.zenrinex.android.event.WordClickEvent
import com.zenrinex.android.listener.ArticleCommentListener
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.model.TemplateType
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.DeviceUtil
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.android.util.RecyclerViewUtil
import com.zenrinex.android.util.SizeUtil
import com.zenrinex.android.view.MyJzvdStd
import com.zenrinex.android.view.TopSmoothScroller
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.model.PageBean
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.util.NetworkUtil
import com.zenrinex.base.view.recycler.EmptyItemDecoration
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own listener for clicks, touches, seek-bar changes, player controls, comment results
 * and compilation results, and as both parameter source and result sink for PageListData. Every
 * callback registered in initViews and in the PageListData constructor therefore comes back into
 * this class.
 */
class DetailArticleFragment : BaseFragment(),
        View.OnClickListener, CompilationManageListener,
        PageListData.ParamBuilder, PageListData.PageListDataListener,
        MyJzvdStd.VideoControlListener, View.OnTouchListener, ArticleCommentListener,
        SeekBar.OnSeekBarChangeListener {
    companion object {
        private const val REQUEST_DOC = 0
    }

    /**
     * Read from the extra_article_id argument in onViewCreated and sent as the articleId parameter
     * by the detail, catalogue, earlier-blocks and compilation requests.
     */
    private var articleId: String? = null
    /**
     * Set only when the detail request succeeds. Share, menu, like, follow, report and comment
     * actions check it and do nothing, or leave out their arguments, while it is null.
     */
    private var articleBean: ArticleBean? = null
    /**
     * Written from jumpBlockId when block paging starts and by calBlockIdByTime when a paragraph
     * matches a time.
     */
    private var curBlockID: Long? = null//当前播放的blockID
    /**
     * Paragraph block last matched by calBlockIdByTime; a time with no match leaves the previous
     * value.
     */
    private var curBlock: ArticleBlockBean? = null
    /**
     * Speakers keyed by their index, filled from the article's speakerRoles in bindArticleInfo;
     * updateSpeakerBean only flags paragraphs whose channelId is a key here.
     */
    private val speakerMap = HashMap<Int, ArticleSpeakerBean>()
    // 当前经过歌词匹配的播放文档段落
    //音频片段列表
    private val playMediaSlice = ArrayList<ArticlePlaySliceBean>()
    //文档分词时间列表
    private val playTimeWords = ArrayList<ArticleWordTimeBean>()
    /**
     * Position in playMediaSlice of the slice being played. PlayTimerTask compares the player
     * position with this slice's mediaEnd, and loadArticleBlockBefore adds the number of prepended
     * slices so it keeps pointing at the same slice.
     */
    private var curSliceIndex = 0
    /**
     * Data position of the paragraph last matched by calBlockIdByTime, null until one matches;
     * moveTimeSeekBar scrolls relative to it.
     */
    private var curBlockIndex :Int?= null
    /**
     * Set in getLayoutView before initViews runs; nearly every method reads it with !!, and the
     * binding property returns it the same way.
     */
    private var articleBinding: FragmentDetailArticleBinding? = null
    /**
     * Block list adapter. Its header row comes first, so the code maps data position p to list row
     * p + 1, as in scrollPositionToTop, and list row r back to data position r - 1, as in
     * calcWordInScreen.
     */
    private var adapter: GlobalListAdapter<ArticleBlockBean>? = null//列表adapter
    private var layoutManager: LinearLayoutManager? = null//列表layoutManager
    /**
     * Footer row, added once in initArticleHeader.
     */
    private var footerViewData: HeaderFooterAdapter.ViewData? = null//尾部view数据
    /**
     * Header row, added in initArticleHeader and given the article model by bindArticleInfo.
     */
    private var headerViewData: HeaderFooterAdapter.ViewData? = null//头部view数据
    private var decoration: EmptyItemDecoration? = null
    /**
     * Pages the block list 15 blocks at a time; it asks buildParams for each request's parameters
     * and reports back through onDataReady and onError.
     */
    private var pageListData: PageListData<ArticleBlockBean>? = null
    private var commentFragment: ArticleCommentFragment? = null//评论Fragment
    private var compilationManageFragment: CompilationManageFragment? = null//收藏夹Fragment
    /**
     * Catalogue entries from the last successful catalogue request, turned into rows by
     * bindArticleCatalogue.
     */
    private var catalogueList: List<ArticleCatalogueBean>? = null//目录结构
    private var catalogueAdapter: GlobalListAdapter<ArticleCatalogueBean>? = null//目录listAdapter
    /**
     * Kept so setHideAnimation can cancel a running slide before starting the next one.
     */
    private var bottomAnimator: ValueAnimator? = null//底部播放栏 下滑动画
    // 开始播放时要跳转到的时刻毫秒数, 为 0 时不跳转
    private var jumpMoment: Long = 0//需要跳转的时间
    /**
     * Set once in onViewCreated, true when either extra_moment or extra_block_id is nonzero. While
     * true, onDataReady tries the block jump and never the jump to the first slice.
     */
    private var needToJumpMoment = false//是否需要跳转
    /**
     * Makes tryJumpToFirstSlice seek to document time 0 only once, although onDataReady calls it
     * for every page.
     */
    private var firstJumped = false//是否进行过首次跳转
    /**
     * Document timeline length in ms and the divisor for time bar progress. It starts from the
     * article's duration, is replaced by the last slice's end once the final page has arrived, and
     * grows by the prepended length in addBeforeTsToModels.
     */
    private var docDuration: Long = 0 //文档总时长
    // 加载完毕后再处理屏幕跳转功能
    private var loadFinished = false
    /**
     * Document time picked by dragging the time bar; onStopTrackingTouch seeks there.
     */
    private var targetTime :Long?= null
    /**
     * Current position on the document timeline in ms, as opposed to the player's position in the
     * source media; it drives time bar progress, the player's time display and word highlighting.
     */
    private var docCurrentTs: Long = 0 //文档当前播放时间

    /**
     * Timer and task are created together in startPlayTimer and cleared together in
     * cancelPlayTimer, so at most one task ticks at a time.
     */
    private var playTimer : Timer ?= null
    private var playTimerTask : PlayTimerTask ?= null
    /**
     * -1 means no jump is pending. After a jump it holds the target time, and PlayTimerTask
     * holds back highlighting until the document time passes it.
     */
    private var targetCurrentTs :Long= -1;
    /**
     * Screen coordinates as [x, y], of which only y is read; this one and bottomBarLocation are
     * filled by adjustTimeSeekBarLayout.
     */
    private val greyStripeLocation = IntArray(2)
    private val bottomBarLocation = IntArray(2)
    /**
     * Filled in adjustVideoLayout from the loading shimmer view's position, not the list's.
     */
    private val recyclerViewLocation = IntArray(2)
    //倍速滑块上次触摸位置
    private var lastX : Float ?= null
    /**
     * Block to jump to, from the extra_block_id argument; tryJumpToMomentBlock sets it back to 0
     * once it finds the block, so the jump runs once.
     */
    private var jumpBlockId:Long=0
    /**
     * Time bar width used while the player floats, derived from vertical screen distances in
     * adjustVideoLayout.
     */
    private var timeSeekBarLength :Int ?= null
    /**
     * Time bar width while the player sits docked above the list, set in adjustTimeSeekBarLayout
     * and animated back to when the player docks.
     */
    private var timeSeekBarMiniLength :Int ?= null
    /**
     * Copy of the starting jumpMoment that survives jumpMoment being reset; when it is above 0,
     * tryJumpToMomentBlock scrolls the target block to the top.
     */
    private var jumpBlockMoment:Long=0;
    //倍速
    private var playSpeed:Float = 1.0f
    /**
     * Whether the paragraph holding docCurrentTs was in view at the last check. onScrolled
     * refreshes it, so after the user scrolls away it turns false and tryJumpScreen stops
     * following playback until that paragraph is back on screen.
     */
    private var wordInScreen = false

    /**
     * Runs initViews before returning the root, so the adapter and PageListData exist before
     * onViewCreated adds the header and starts loading.
     */
    override fun getLayoutView(inflater: LayoutInflater?): View {
        articleBinding = FragmentDetailArticleBinding.inflate(inflater!!)
        initViews()
        return articleBinding!!.root
    }

    /**
     * Stops the play timer, whose task posts to the player view and reads articleBinding with !!.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelPlayTimer()
    }

    /**
     * Wires all listeners to this fragment, sizes the player, defers the layout work that needs
     * measured views and builds both lists. Several views share one click listener, so onClick
     * tells them apart by identity against the binding fields.
     */
    private fun initViews() {
        articleBinding?.backButton?.setOnClickListener(this)
        articleBinding?.avatar?.setOnClickListener(this)
        articleBinding?.name?.setOnClickListener(this)
        articleBinding?.followButton?.setOnClickListener(this)
        articleBinding?.searchButton?.setOnClickListener(this)
        articleBinding?.shareButton?.setOnClickListener(this)
        articleBinding?.moreButton?.setOnClickListener(this)
        articleBinding?.outlineButton?.setOnClickListener(this)
        articleBinding?.speedButton?.setOnClickListener(this)
        articleBinding?.playButton2?.setOnClickListener(this)
        articleBinding?.commentButton?.setOnClickListener(this)
        articleBinding?.likeButton?.setOnClickListener(this)
        articleBinding?.cataloguePanel?.setOnClickListener(this)
        articleBinding?.catalogueContent?.setOnClickListener(this)
        articleBinding?.speedPanel?.setOnClickListener(this)
        articleBinding?.speedContent?.setOnClickListener(this)
        articleBinding?.speedTrack?.setOnTouchListener(this)
        articleBinding?.speedSlider?.setOnTouchListener(this)
        articleBinding?.timeSeekBar?.setOnSeekBarChangeListener(this)
        articleBinding?.videoPlayer?.setVideoControlListener(this)

        // The player gets a fixed height from calcVideoHeight; the same height becomes the grey
        // stripe's and the time bar's top margin, so they line up under the player.
        articleBinding?.videoPlayer?.let { jz ->
            val height = SizeUtil.calcVideoHeight(requireContext())
            jz.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, height)
        }

        // Posted from inside the first, so adjustVideoLayout runs second: posts made before the
        // views are attached run in view tree order, where the grey stripe comes first.
        articleBinding?.bottombar?.post {
            // Runs after the bottom bar's first layout, because it reads the screen positions of
            // the bottom bar and the grey stripe.
            adjustTimeSeekBarLayout()
            articleBinding?.loadingGreyStripe?.post {
                adjustVideoLayout()
            }
        }

        articleBinding!!.recyclerView.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context).also {
                layoutManager = it
            }

            rv.addItemDecoration(EmptyItemDecoration().also {
                decoration = it
            })
            // Item animations are off, so replacing the data and inserting earlier blocks at the
            // top show in the next layout without animation.
            rv.itemAnimator = null
            // Gson type PageListData uses to parse each page of blocks.
            val type: Type = DetailArticleBlockPageToken().type
            // The endpoint is chosen by login state once, at setup.
            pageListData = PageListData<ArticleBlockBean>(
                    if (UserConfig.isLogined())
                        ZenrinexApi.API_FEED_ARTICLE_BLOCK_LIST
                    else
                        ZenrinexApi.ANON_FEED_ARTICLE_BLOCK_LIST,
                    type,
                    this@DetailArticleFragment,
                    this@DetailArticleFragment).also {
                it.setPageSize(15)
            }
            adapter = GlobalListAdapter<ArticleBlockBean>()
            rv.adapter = adapter

            rv.addOnScrollListener(object :
                    androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                // First visible position when the current scroll began, -1 while idle.
                private var startPos: Int = -1
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            startPos = -1
                            // Any scroll that stops brings the bottom bar back.
                            setHideAnimation(false)
                            // secondaryProgress follows the list position and progress follows
                            // playback, both in percent. When they differ by more than 5 points
                            // while playing, say 40 against 47, the paragraph matching the
                            // player's current position is recorded with calBlockIdByTime.
                            val progress = articleBinding?.timeSeekBar?.secondaryProgress!!
                            val currentProgress = articleBinding?.timeSeekBar?.progress!!;
                            if (Math.abs(progress - currentProgress) > 5 && articleBinding?.videoPlayer?.state == Jzvd.STATE_PLAYING) {
                                calBlockIdByTime(articleBinding?.videoPlayer?.currentPositionWhenPlaying!!)
                            }
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                            if (startPos == -1) {
                                startPos =
                                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            }
                            // The bottom bar only hides once the loading shimmer is gone, that is
                            // after the first page is shown.
                            if (articleBinding?.loadingProgress?.isGone!!) {
                                setHideAnimation(true)
                            }
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Row 0 is the header. Past it, secondary progress is the first visible row's
                    // share of all rows, blocks plus header and footer: row 30 with 58 blocks
                    // gives 30 * 100 / 60 = 50. It is only set after the last page, when the count
                    // is final.
                    if (firstVisibleItemPosition > 0) {
                        if (loadFinished) {
                            articleBinding?.timeSeekBar?.secondaryProgress = (firstVisibleItemPosition * 100 / (adapter!!.dataCount + 2))
                        }
                    } else {
                        // Back at the header row a floating player docks again.
                        if (articleBinding!!.videoPlayer.isFloat) {
                            articleBinding!!.videoPlayer.setScreenFloat(false)
                            setFloatAnimation(articleBinding!!.videoPlayer, articleBinding!!.videoPlayer.isFloat, requireContext())
                        }
                    }
                    // Refreshed on every scroll, including the smooth scrolls tryJumpScreen
                    // starts.
                    wordInScreen = calcWordInScreen()
                }
            })
        }

        articleBinding!!.catalogueList.let { rv ->
            rv.layoutManager = LinearLayoutManager(context)
            rv.addItemDecoration(EmptyItemDecoration())
            rv.itemAnimator = null
            catalogueAdapter = GlobalListAdapter<ArticleCatalogueBean>().also { adt ->
                adt.setOnItemClickListener(object : HeaderFooterAdapter.OnItemClickListener {
                    // Jumps to the catalogue entry's block, then closes the panel.
                    override fun onClick(position: Int) {
                        val content =
                                catalogueAdapter!!.getDataItem(position).content
                        jumpToParagraph(content.blockId)

                        articleBinding!!.cataloguePanel.visibility = View.GONE
                    }

                    override fun onLongClick(position: Int) {
                    }
                })
            }
            articleBinding!!.catalogueList.adapter = catalogueAdapter
        }

        // The shimmer runs until onDataReady or the block jump hides it.
        articleBinding!!.loadingProgress.startShimmer()
    }

    /**
     * Stretches the grey stripe between the player and the bottom bar, then works out the floating
     * time bar width. It reads bottomBarLocation, so it has to run after adjustTimeSeekBarLayout
     * has filled it.
     */
    private fun adjustVideoLayout() {
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.topMargin = SizeUtil.calcVideoHeight(requireContext())
        params.bottomMargin = articleBinding?.bottombar?.height!!
        articleBinding?.loadingGreyStripe?.layoutParams = params
        articleBinding?.loadingProgress?.getLocationOnScreen(recyclerViewLocation)
        // With the bottom bar at y = 2000, the shimmer at y = 200 and 16 dp = 48 px, the width is
        // 2000 - 200 - 48 = 1752.
        val length = bottomBarLocation[1] - recyclerViewLocation[1]
        timeSeekBarLength =
            length - SizeUtil.convertDpToPixel(requireContext(), 16)
    }

    // 根据灰条与底栏的位置计算进度条长度
    private fun adjustTimeSeekBarLayout() {
        articleBinding?.loadingGreyStripe?.getLocationOnScreen(greyStripeLocation)
        articleBinding?.bottombar?.getLocationOnScreen(bottomBarLocation)
        // Bottom bar at y = 2000 and grey stripe at y = 800 with 16 dp = 48 px give 2000 - 800 -
        // 48 = 1152.
        val miniLength = bottomBarLocation[1] - greyStripeLocation[1]
        timeSeekBarMiniLength =
            miniLength - SizeUtil.convertDpToPixel(requireContext(), 16)
        // The vertical distance becomes the bar's width; the bar starts at the player's height as
        // top margin and at the full screen width as start margin.
        context?.let { c ->
            val params = articleBinding?.timeSeekBar?.layoutParams as FrameLayout.LayoutParams
            params.width = timeSeekBarMiniLength!!
            params.topMargin = SizeUtil.calcVideoHeight(c)
            params.marginStart = DeviceUtil.getScreenWidth(c)
            articleBinding?.timeSeekBar?.layoutParams = params
        }
    }

    /**
     * Runs before any page arrives so the header and footer rows are in place when data is set.
     */
    private fun initArticleHeader() {
        val header = ArticleHeaderViewData()
        headerViewData = header
        adapter?.addHeader(header)
        val footer = ArticleFooterViewData()
        footerViewData = footer
        adapter?.addFooter(footer)
    }

    /**
     * Reads the jump arguments before any request, since tryJumpToMomentBlock and
     * loadArticleBlockList read jumpBlockId. The detail request then starts block paging on
     * success, while the catalogue request runs alongside.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArticleHeader()
        articleId = getStringArgument("extra_article_id")
        jumpMoment = getLongArgument("extra_moment")
        jumpBlockId = getLongArgument("extra_block_id")
        jumpBlockMoment = jumpMoment
        // A jump is wanted when either the moment or the block id is nonzero; both 0 means play
        // from the start.
        needToJumpMoment = !(jumpBlockMoment == 0L && jumpBlockId == 0L)
        loadArticleInfo()
        loadArticleCatalogue()
    }

    /**
     * Called by PageListData for every page, and the append flag makes no difference. The blockId
     * argument goes into every page request when present, not only the first.
     */
    override fun buildParams(append: Boolean): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        if (hasArgument("extra_article_id")) {
            params["articleId"] = getStringArgument("extra_article_id")
        }
        if (hasArgument("extra_block_id")) {
            params["blockId"] = getLongArgument("extra_block_id").toString()
        }
        return params
    }

    /**
     * Handles each page: turns blocks into list models, stores them, redoes speaker flags, extends
     * the timeline, tries a pending jump and then asks for the next page right after layout. Pages
     * therefore load back to back until hasMore is false, not on scroll.
     */
    override fun onDataReady(data: ListModel<*>?, append: Boolean) {
        // A response can arrive after the fragment is detached and is dropped then.
        if (!isAdded) {
            return
        }
        val models = ArrayList<Model<ArticleBlockBean>>()
        val size = data!!.data.size
        if (size > 0) {
            for (i in 0 until size) {
                models.add(convert(data.data[i] as ArticleBlockBean))
            }
        }

        // A refresh replaces the list; later pages are appended.
        when (append) {
            true -> adapter?.appendData(models)
            false -> adapter?.data = models
        }

        // Recomputed over the whole list, since a new page can continue the last speaker's run.
        updateSpeakerBean()
        // On a refresh the timeline restarts at 0, so old slices and word times must go first.
        if (!append) {
            playMediaSlice.clear()
            curSliceIndex = 0
            playTimeWords.clear()
        }
        appendPlayMediaSlice(models)

        // A requested jump takes priority; the start-of-document seek only happens when none was
        // requested.
        if (needToJumpMoment) {
            tryJumpToMomentBlock()
        } else {
            tryJumpToFirstSlice()
        }

        // Posted so the next request, the slice recalculation and showing the list happen after
        // this page is laid out.
        articleBinding?.recyclerView?.post {
            if (pageListData?.hasMore() == true) {
                pageListData?.loadMore()
            } else {
                // After the last page the current slice is found again from the player position,
                // keeping the present index if the position is 0 or between slices.
                curSliceIndex = calcSliceIndexByTime(curSliceIndex)
                loadFinished = true
            }
            articleBinding!!.apply {
                recyclerView.visibility = View.VISIBLE
                timeSeekBar.visibility = View.VISIBLE
                loadingProgress.stopShimmer()
                loadingProgress.visibility = View.GONE
            }
        }
    }

    /**
     * Finds the requested block among the loaded data and, once enough data follows it, scrolls it
     * to the top and then loads the blocks before it. It returns without action while the block
     * isn't loaded yet, so the next onDataReady tries again.
     */
    private fun tryJumpToMomentBlock() {
        if (jumpBlockId == 0L) return
        adapter?.let { adapter ->
            pageListData?.let { pageListData ->
                var position = -1
                for (i in 0 until adapter.getDataCount()) {
                    if (adapter.getDataItem(i).content.id == jumpBlockId) {
                        position = i
                        break
                    }
                }
                // With 15 items loaded and the block at 6, 6 > 15 - 10 holds, and if more pages
                // exist the jump waits for them.
                if (position != -1) {
                    // 如果跳转到的位置距离列表最后只有十条数据,需要优先查询更多数据
                    if (position > adapter.getDataCount() - 10 && pageListData.hasMore()) return
                    // Cleared before the post so later pages don't repeat the jump.
                    val blockId = jumpBlockId
                    jumpBlockId = 0
                    articleBinding?.recyclerView?.post {
                        // Reads the player position, keeping the present index if playback hasn't
                        // begun.
                        curSliceIndex = calcSliceIndexByTime(curSliceIndex)
                        // Only a jump with a moment scrolls; a block-only jump leaves the list
                        // where it is.
                        if (jumpBlockMoment > 0) {
                            scrollPositionToTop(position)
                        }
                        articleBinding!!.apply {
                            recyclerView.visibility = View.VISIBLE
                            timeSeekBar.visibility = View.VISIBLE
                            loadingProgress.stopShimmer()
                            loadingProgress.visibility = View.GONE
                        }
                        // Sent after the scroll, so the earlier blocks never shift the position above.
                        loadArticleBlockBefore(blockId)
                    }
                }
            }
        }
    }

    /**
     * Seeks to document time 0 once, when slices exist and no jump was asked for.
     */
    private fun tryJumpToFirstSlice() {
        if (playMediaSlice.size > 0 && !needToJumpMoment && !firstJumped) {
            firstJumped = true
            switchPlayMediaSliceByTime(0)
        }
    }

    /**
     * Linear search for the slice whose source range [mediaStart, mediaEnd) holds the player
     * position. A position of 0 or less, or one in a gap between slices, returns defaultIndex:
     * with slices 1000..3000 and 3500..6000, position 3200 returns the default.
     */
    private fun calcSliceIndexByTime(defaultIndex: Int): Int {
        val time = articleBinding!!.videoPlayer.currentPositionWhenPlaying.toLong()
        if (time <= 0) return defaultIndex
        val size = playMediaSlice.size
        if (size > 0) {
            for (i in 0 until size) {
                if (time >= playMediaSlice[i].mediaStart && time < playMediaSlice[i].mediaEnd) {
                    return i
                }
            }
        }
        return defaultIndex
    }

    /**
     * Same search for a given source position instead of the player's.
     */
    private fun calcSliceIndexByRealTime(realMediaTime: Long, defaultIndex: Int): Int {
        if (realMediaTime <= 0) return defaultIndex
        val size = playMediaSlice.size
        if (size > 0) {
            for (i in 0 until size) {
                if (realMediaTime >= playMediaSlice[i].mediaStart && realMediaTime < playMediaSlice[i].mediaEnd) {
                    return i
                }
            }
        }
        return defaultIndex
    }

    /**
     * The clicked word's audioStart is a document time set when the timeline was built, so it goes
     * through the slice lookup rather than to the player directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: WordClickEvent) {
        switchPlayMediaSliceByTime(e.word.audioStart)
        setTimeSeekBar()
    }

    /**
     * Ignores jumps from comments on another article and any that arrive before the article is
     * loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: JumpCommentTimeEvent) {
        val articleId = e.articleId
        if (articleBean != null && articleId == articleBean!!.id) {
            switchPlayMediaSliceByTime(e.timestamp)
            setTimeSeekBar()
        }
    }

    /**
     * Recomputed over the whole adapter after every page. The MODEL_EXTRA_SHOW_SPEAKER flag is
     * true only on a paragraph whose channel differs from the last flagged paragraph and has an
     * entry in speakerMap. Headings and images do not reset the run. Channels 1, 1, 2, 1 give
     * true, false, true, true.
     */
    private fun updateSpeakerBean() {
        var channelId = -1
        (0 until adapter!!.getDataCount()).forEach { i ->
            val item = adapter!!.getDataItem(i)
            when (item.templateType) {
                TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal -> {
                    val block = item.content
                    if (block.channelId != channelId && speakerMap
                            .containsKey(block.channelId)
                    ) {
                        item.putExtra(Model.MODEL_EXTRA_SHOW_SPEAKER, true)
                        // Only flagged paragraphs get their speaker set here; unflagged ones keep
                        // what they had.
                        block.speaker = speakerMap[block.channelId]
                        channelId = block.channelId
                    } else {
                        item.putExtra(Model.MODEL_EXTRA_SHOW_SPEAKER, false)
                    }
                }
            }
        }
    }

    override fun onError(errorCode: Int) {
        if (!isAdded) return
        // BaseModel.CODE_LOADING shows nothing.
        when (errorCode) {
            BaseModel.CODE_LOADING -> {
            }
            else -> when (NetworkUtil.isNetworkConnected()) {
                // Without a network the full no-network view shows; with one, a toast reports the
                // failure.
                false -> {
                    articleBinding!!.noNetwork.visibility = View.VISIBLE
                }
                true -> toast(R.string.list_failed_code, true)
            }
        }
    }

    /**
     * Maps the block's type string to a template. Any other value, null included, makes a
     * paragraph, and only paragraphs get times and slices.
     */
    private fun convert(serverModel: ArticleBlockBean?): Model<ArticleBlockBean> {
        val model = Model(serverModel!!)
        when (serverModel?.type) {
            "h1" -> model.templateType = TemplateType.ARTICLE_BLOCK_H1.ordinal
            "h2" -> model.templateType = TemplateType.ARTICLE_BLOCK_H2.ordinal
            "h3" -> model.templateType = TemplateType.ARTICLE_BLOCK_H3.ordinal
            "image" -> model.templateType = TemplateType.ARTICLE_BLOCK_IMAGE.ordinal
            else -> model.templateType = TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal
        }
        return model
    }

    /**
     * Builds a preview from the words of the first list item and shows the share dialog with the
     * article's title and web link. Nothing shows while the adapter, the item or the article is
     * null.
     */
    private fun shareArticle() {
        // 获取label前21个字标
        val item =
            adapter?.getDataItem(0)
        val bean = item?.content
        val wordList = when {
            adapter == null || item == null || bean == null -> return
            else -> bean.wordList
        }
        var title = ""
        val maxTitleWords = 21
        // Takes at most 21 words: a block of 30 words gives the first 21, one of 8 gives all 8,
        // and an ellipsis follows either way.
        if (wordList!!.size >= maxTitleWords) {
            for (i in 0 until maxTitleWords) {
                title += wordList[i].word
            }
        } else {
            for (i in 0..wordList.size - 1) {
                title += wordList[i].word
            }
        }
        title += "……"
        if (articleBean != null) {
            // 弹框提示分享内容
            ShareContentDialog(
                context,
                getString(R.string.share_text_format, articleBean!!.title, "APP"),
                title,
                ZenrinexApi.getH5Url(articleBean!!.id), "", null
            ).show()
        }
    }

    /**
     * Views are matched by identity against the binding fields.
     */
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
                context?.let { Nav.to(it, "zsb://search") }
            }

            articleBinding?.shareButton -> {
                shareArticle()
            }

            articleBinding?.moreButton -> {
                // The menu needs the article; without it the tap does nothing.
                val data = articleBean ?: return
                val menuList: MutableList<Menu> = arrayListOf()
                val joinCompilation = getString(R.string.menu_join_my_compilation)
                menuList.add(Menu(R.id.menu_join_my_compilation, joinCompilation))
                // Unfollow is only offered while the author is followed.
                if (data.isFollow == 1) {
                    val cancelFollow = getString(R.string.menu_cancel_follow)
                    menuList.add(Menu(R.id.menu_cancel_follow, cancelFollow))
                }
                val reportContent = getString(R.string.menu_report_content)
                menuList.add(Menu(R.id.menu_report_content, reportContent))
                context ?: return

                // The menu reports the chosen menu id; unfollow and report go through a confirm
                // dialog first.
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
                                    .confirm(UnfollowPersonCallback(this@DetailArticleFragment))
                                    .show()
                            }

                            R.id.menu_report_content -> {
                                context ?: return
                                ConfirmDialog(context!!)
                                    .title(R.string.confirm_title_report)
                                    .message(R.string.confirm_message_report)
                                    .confirm(ReportContentCallback(this@DetailArticleFragment))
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

            // Tapping the panel's dim area closes it, while the content view takes taps inside so
            // they don't reach the panel.
            articleBinding?.cataloguePanel -> {
                articleBinding!!.cataloguePanel.visibility = View.GONE
            }

            articleBinding?.catalogueContent -> {
                // do nothing, avoid panel click in
            }

            articleBinding?.speedPanel -> {
                articleBinding!!.speedPanel.visibility = View.GONE
            }

            articleBinding?.speedContent -> {
                // do nothing
            }

            articleBinding?.playButton2 -> {
                // do play or pause jz
                val state = articleBinding!!.videoPlayer.state
                // Only these player states forward the tap; in any other state the button does
                // nothing.
                if (state != Jzvd.STATE_NORMAL && state != Jzvd.STATE_PREPARING_PLAYING
                    && state != Jzvd.STATE_PLAYING && state != Jzvd.STATE_PAUSE
                    && state != Jzvd.STATE_AUTO_COMPLETE && state != Jzvd.STATE_ERROR) {
                    return
                }

                // Clicking the player's own play button reuses its play and pause handling; this
                // button's selected look follows in onStateChanged.
                val btnView = articleBinding!!.videoPlayer.playButton ?: return
                btnView.performClick()
            }
            articleBinding?.commentButton -> {
                // A new comment sheet each time, sized by getCommentListHeight and reporting back
                // through onArticleCommentResult.
                commentFragment = ArticleCommentFragment()
                commentFragment!!.listener = this
                commentFragment!!.setInitData(getCommentListHeight())

                val args = Bundle()
                // Without the article the sheet opens with empty arguments.
                if (articleBean != null) {
                    args.putLong("extra_article_id", articleBean!!.id)
                    args.putInt("extra_comment_count", articleBean!!.commentCount)
                    args.putInt("extra_like_count", articleBean!!.likeCount)
                    val isLiked = articleBean!!.isLike == 1
                    args.putBoolean("extra_is_liked", isLiked)
                }
                commentFragment!!.arguments = args

                val fm = fragmentManager ?: return
                commentFragment!!.show(fm, "dialog")
            }
            // Toggles by the stored like flag, which both requests change before sending.
            articleBinding?.likeButton -> {
                if (articleBean?.isLike == 1) {
                    requestUnlikeArticle()
                } else {
                    requestLikeArticle()
                }
            }
        }
    }

    /**
     * View height minus 150 dp in pixels: 2000 px at density 3 gives 2000 - 450 = 1550.
     */
    private fun getCommentListHeight(): Int {
        return (requireView().height - 150 * resources.displayMetrics.density).toInt()
    }

    /**
     * Scrolls the block with the given id to the top, then plays from the first paragraph after
     * it. The forward search starts past the matched block, so a heading from the catalogue plays
     * its first paragraph, while for a paragraph the next paragraph plays. With h1 (id 7), p, p,
     * asking for 7 scrolls to the h1 and seeks to the first p's audioStart. No match does nothing;
     * no following paragraph only scrolls.
     */
    private fun jumpToParagraph(blockId: Long) {
        var i = 0
        val dataCount = adapter!!.dataCount
        if (dataCount > 0) {
            while (true) {
                var position = i
                i++
                val data = adapter?.getDataItem(position)
                val block = data?.content
                val dataValid = data != null && adapter != null && block != null && block.id == blockId
                if (dataValid) {
                    // find the paragraph block, update play time id
                    scrollPositionToTop(position)

                    // find proper audio
                    val count = adapter!!.dataCount
                    if (i < count) {
                        while (true){
                            val index = i
                            i++

                            val tail = adapter?.getDataItem(index)
                            val isParagraph = (adapter != null && tail != null && tail.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal)
                            if (isParagraph) {
                                val audioStart = adapter!!.getDataItem(index).content.audioStart
                                // A paragraph without a start time ends the jump after the scroll.
                                audioStart ?: return
                                switchPlayMediaSliceByTime(audioStart)
                                return
                            }

                            if (i >= count) {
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

    /**
     * Logged-out users are sent to login; otherwise the compilation picker opens in choose mode
     * and answers through onCompilationResult.
     */
    private fun showCompilationFragment() {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        compilationManageFragment = CompilationManageFragment()
        val args = Bundle()
        args.putInt("extra_type", ZenrinexIntent.UIType.CHOOSE)
        compilationManageFragment!!.arguments = args
        compilationManageFragment!!.listener = this
        val fm = fragmentManager
        fm?.let {
            compilationManageFragment?.show(fm, "dialog")
        }
    }

    /**
     * Block paging only starts from here, after the detail request succeeds and the article is
     * bound.
     */
    private fun loadArticleInfo() {
        val url = if (UserConfig.isLogined()) ZenrinexApi.API_FEED_ARTICLE_DETAIL else ZenrinexApi.ANON_FEED_ARTICLE_DETAIL
        RequestBuilder<ContentModel<ArticleBean>>()
                .method(Request.Method.GET)
                .url(url)
                .param("articleId", articleId)
                .type(object : TypeToken<ContentModel<ArticleBean>>() {}.type)
                .listener(Response.Listener {
                    if (!isAdded) return@Listener
                    if (it != null && it.code == BaseModel.CODE_SUCCESS && it.data != null) {
                        articleBean = it.data!!
                        bindArticleInfo()

                        loadArticleBlockList()
                    }
                }).errorListener(Response.ErrorListener {
                    if (!isAdded) return@ErrorListener
                }).submit()
    }

    /**
     * Starts paging from the first page and hides the list and time bar behind the shimmer until
     * onDataReady or the block jump shows them.
     */
    private fun loadArticleBlockList() {
        pageListData?.refresh()
        articleBinding!!.recyclerView.visibility = View.INVISIBLE
        articleBinding!!.timeSeekBar.visibility = View.INVISIBLE
        articleBinding!!.loadingProgress.visibility = View.VISIBLE
        articleBinding!!.loadingProgress.startShimmer()

        // remember the block to jump to
        if (jumpBlockId != 0L) {
            // Records the requested block as the current one before any page arrives.
            curBlockID = jumpBlockId
        }
    }

    /**
     * Fetches, in a single request of up to 1000 blocks, the list for direction 1 from the jump
     * block, and puts it in front of the blocks already loaded. Its timeline is built from 0, so
     * everything already loaded is shifted later by its total length.
     */
    private fun loadArticleBlockBefore(blockId: Long) {
        val url = if (UserConfig.isLogined()) ZenrinexApi.API_FEED_ARTICLE_BLOCK_LIST else ZenrinexApi.ANON_FEED_ARTICLE_BLOCK_LIST
        RequestBuilder<ContentModel<PageBean<ArticleBlockBean>>>()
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
                    // Waits for a pending layout, such as the jump's scroll, so that the view kept
                    // below is the one on screen.
                    if (it != null && it.code == BaseModel.CODE_SUCCESS && it.data != null) articleBinding!!.recyclerView.doOnLayout { _ ->
                        val list: ArrayList<Model<ArticleBlockBean>> = arrayListOf()
                        var count = it.data!!.list.size
                        if (count > 0) {
                            var p = 0
                            while (true) {
                                val item = it.data!!.list[p]
                                val model = convert(item)
                                list.add(model)
                                if (++p >= count) break
                            }
                        }

                        // play slice
                        val triple = calcPlayMediaSlicesBefore(list)
                        // triple.first holds the new slices, second the new word times and third
                        // their total length in ms, used here as the shift.
                        val startTimeMs = triple.third
                        // The shift comes before the new slices and rows are inserted, so only
                        // blocks already loaded move. With 60000 ms of earlier blocks, an old
                        // slice at 0..5000 becomes 60000..65000 and the new ones take 0..60000.
                        addBeforeTsToModels(startTimeMs)
                        this.playMediaSlice.addAll(0, triple.first)
                        this.playTimeWords.addAll(0, triple.second)
                        // Prepending 12 slices turns index 3 into 15, the same slice.
                        this.curSliceIndex += triple.first.size

                        // adapter
                        var layoutManager = articleBinding!!.recyclerView.layoutManager as LinearLayoutManager
                        // Its two values serve as a row and an offset: after inserting list.size
                        // rows above, scrolling to the row moved down by that count, at the same
                        // offset, keeps the same content on screen.
                        var lastView : IntArray = RecyclerViewUtil.getRecyclerViewLastPosition(articleBinding!!.recyclerView, layoutManager)
                        adapter?.insertData(0, list)
                        layoutManager.scrollToPositionWithOffset(lastView[0] + list.size, lastView[1])
                    }
                }).errorListener(Response.ErrorListener {
                    if (!isAdded) return@ErrorListener
                }).submit()
    }

    /**
     * Runs alongside the detail request, since the catalogue only needs the article id.
     */
    private fun loadArticleCatalogue() {
        val url = if (UserConfig.isLogined()) ZenrinexApi.API_FEED_ARTICLE_CATALOGUE else ZenrinexApi.ANON_FEED_ARTICLE_CATALOGUE
        RequestBuilder<ListModel<ArticleCatalogueBean>>()
                .method(Request.Method.GET)
                .url(url)
                .param("articleId", articleId)
                .type(object : TypeToken<ListModel<ArticleCatalogueBean>>() {}.type)
                .listener(Response.Listener {
                    onArticleCatalogueLoaded(this, it)
                }).errorListener(Response.ErrorListener {
                    onArticleCatalogueError(this, it)
                }).submit()
    }

    /**
     * Stores and binds the catalogue only if the fragment is still added and the response
     * succeeded with data.
     */
    private fun onArticleCatalogueLoaded(fragment: DetailArticleFragment, data: ListModel<ArticleCatalogueBean>?) {
        if (!fragment.isAdded) {
            return
        }
        if (data != null && data.code == BaseModel.CODE_SUCCESS && data.data != null) {
            fragment.catalogueList = data.data
            fragment.bindArticleCatalogue()
        }
    }

    private fun onArticleCatalogueError(fragment: DetailArticleFragment, error: VolleyError?) {
        if (!fragment.isAdded) {
            return
        }
    }


    /**
     * 关注
     */
    private fun requestFollowPerson() {
        // Login and network are checked first. The follow state and button change before the
        // request, and a failed answer only shows a toast.
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        if (!NetworkUtil.isNetworkConnected()) {
            toastNoNetwork()
            articleBinding!!.noNetwork.visibility = View.VISIBLE
            return
        }

        val fragment = this
        val articleData = articleBean
        if (articleData != null) {
            articleData.isFollow = 1
            articleBinding!!.followButton.visibility = View.GONE

            RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_AUTHOR_FOLLOW)
                .param("userType", "0")
                .param("userId", articleData.userId.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (fragment.isAdded) {
                        if (model == null || model.code != BaseModel.CODE_SUCCESS) {
                            fragment.toast(model?.message, true)
                        }
                    }

                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }

    /**
     * 取消关注
     */
    fun requestUnfollowPerson() {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        if (!NetworkUtil.isNetworkConnected()) {
            toastNoNetwork()
            articleBinding!!.noNetwork.visibility = View.VISIBLE
            return
        }

        val fragment = this
        val articleData = articleBean
        if (articleData != null) {
            // Mirrors requestFollowPerson: marks the author as not followed and shows the follow
            // button again before calling the cancel-follow endpoint.
            articleData.isFollow = 0
            articleBinding!!.followButton.visibility = View.VISIBLE

            RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_AUTHOR_CANCEL_FOLLOW)
                .param("userId", articleData.userId.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (fragment.isAdded) {
                        if (model == null || model.code != BaseModel.CODE_SUCCESS) {
                            fragment.toast(model?.message, true)
                        }
                    }
                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }


    /**
     * Reports the article. progressSubmit and done bracket the request so the progress shows until
     * either answer; no network check happens before sending.
     */
    fun requestReportContent() {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        val fragment = this
        val articleData = articleBean
        if (articleData != null) {
            progressSubmit()
            RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_TIP_OFF_CONTENT_SAVE)
                .param("type", "0")
                .param("subject", articleData.id.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (fragment.isAdded) {
                        fragment.done()

                        if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                            fragment.toast(R.string.toast_report_success, true)
                        } else {
                            fragment.toast(model?.message, true)
                        }
                    }
                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.done()
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }

    /**
     * 赞
     */
    private fun requestLikeArticle() {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        if (!NetworkUtil.isNetworkConnected()) {
            toastNoNetwork()
            articleBinding!!.noNetwork.visibility = View.VISIBLE
            return
        }

        val fragment = this
        val articleData = articleBean

        if (articleData != null) {
            // The like shows at once: flag set and count raised by one before the request, with
            // the button disabled until an answer so a second tap can't send another request.
            articleBinding!!.likeButton.isEnabled = false
            articleData.isLike = 1
            articleData.likeCount = articleData.likeCount + 1
            articleBinding!!.likeButton.isSelected = true
            articleBinding!!.likeCount.text = articleData.likeCount.toString()
            RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.LIKE_LIKESUBJECT)
                .param("type", "0")
                .param("subject", articleData.id.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (fragment.isAdded) {
                        fragment.articleBinding!!.likeButton.isEnabled = true

                        if (model == null || model.code != BaseModel.CODE_SUCCESS) {
                            fragment.toast(model?.message, true)
                        }
                    }

                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.articleBinding!!.likeButton.isEnabled = true
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }

    /**
     * 取消赞
     */
    private fun requestUnlikeArticle() {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        if (!NetworkUtil.isNetworkConnected()) {
            toastNoNetwork()
            articleBinding!!.noNetwork.visibility = View.VISIBLE
            return
        }

        val fragment = this
        val articleData = articleBean
        if (articleData != null) {
            articleBinding!!.likeButton.isEnabled = false
            articleData.isLike = 0
            // The count stays at 0 or above, and 0 shows as empty text, as in bindArticleInfo.
            articleData.likeCount = (articleData.likeCount - 1).coerceAtLeast(0)
            articleBinding!!.likeButton.isSelected = false
            articleBinding!!.likeCount.text = if (articleData.likeCount > 0) articleData.likeCount.toString() else ""

            RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.LIKE_DISLIKE)
                .param("subject", articleData.id.toString())
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (fragment.isAdded) {
                        fragment.articleBinding!!.likeButton.isEnabled = true

                        if (model == null || model.code != BaseModel.CODE_SUCCESS) {
                            fragment.toast(model?.message, true)
                        }
                    }
                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.articleBinding!!.likeButton.isEnabled = true
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }
    /**
     * 绑定文章基本信息
     */
    private fun bindArticleInfo(){
        // Fills the header, author row, counters and player from the article. Speakers go into
        // speakerMap here, before loadArticleBlockList is called, so the first page can already
        // show them.
        val article = articleBean
        if(article != null){
            headerViewData?.setData(Model(article))
            val avatar = articleBinding!!.avatar
            GlideUtil.loadAvatar(avatar, article.portrait)

            articleBinding!!.name.text = article.userName
            articleBinding!!.commentCount.text = if (article.commentCount > 0) article.commentCount.toString() else ""
            articleBinding!!.likeCount.text = if (article.likeCount > 0) article.likeCount.toString() else ""
            articleBinding!!.catalogueTitle.text = getString(R.string.catalogue_title_format, article.title)
            // No follow button on the user's own article.
            if(UserConfig.isCurrentUser(article.userId)){
                articleBinding!!.followButton.visibility = View.GONE
            }else{
                articleBinding!!.followButton.visibility =  if (article.isFollow == 1) {View.GONE }else{View.VISIBLE}
            }

            articleBinding!!.likeButton.isSelected = article.isLike == 1
            articleBinding!!.videoPlayer.initMedia(article.mediaUrl, article.coverUrl)
            articleBinding!!.videoPlayer.startVideoAfterPreloading()

            for(speaker in article.speakerRoles){
                speakerMap[speaker.index] = speaker
            }
            // Only fills docDuration while it is still 0.
            if(docDuration == 0L) docDuration = article.duration.toLong()
            articleBinding!!.videoPlayer.updateVideoInfo(0,docDuration)
        }
    }

    /**
     * 绑定文章目录
     */
    private fun bindArticleCatalogue() {
        // Turns catalogue entries into rows; types other than h1, h2 and h3 keep the model's
        // default template.
        val data = catalogueList ?: return
        val list = ArrayList<Model<ArticleCatalogueBean>>()
        for (catalogue in data) {
            val model = Model(catalogue)
            when (catalogue.type) {
                "h1" -> model.templateType = TemplateType.CATALOGUE_H1.ordinal
                "h2" -> model.templateType = TemplateType.CATALOGUE_H2.ordinal
                "h3" -> model.templateType = TemplateType.CATALOGUE_H3.ordinal
                else -> {
                }
            }
            list.add(model)
        }
        catalogueAdapter?.setData(list)
    }


    /////////插入到合集
    override fun onCompilationResult(type: Int, success: Boolean, id: Long) {
        // Only a successful result of the choose type triggers an insert. Here id is used as the
        // compilation id.
        if (type == ZenrinexIntent.UIType.CHOOSE && success) {
            requestInsertArticleToCompilation(id)
        }
    }

    /**
     * Sends the article id string from the arguments, not the loaded article's id, though it still
     * requires the article to be loaded.
     */
    private fun requestInsertArticleToCompilation(compilationId: Long) {
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        val fragment = this
        val articleData = articleBean
        if (articleData != null) {
            progressSubmit()

            RequestBuilder<BaseModel>()
                .method(Request.Method.POST)
                .url(ZenrinexApi.API_COMPILATION_INSERTSELFARTICLE)
                .param("userId", UserConfig.getUid().toString())
                .param("compilationId", compilationId.toString())
                .param("articleId", articleId)
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (fragment.isAdded) {
                        fragment.done()
                        if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                            fragment.toast(R.string.toast_insert_success, true)
                        } else {
                            fragment.toast(model?.message, true)
                        }
                    }
                }
                .errorListener { error ->
                    if (fragment.isAdded) {
                        fragment.done()
                        fragment.toastNetworkError()
                    }
                }
                .submit()
        }
    }

    /**
     * Builds the timeline for blocks placed before the loaded ones, in lists of its own starting
     * at time 0, the same way as appendPlayMediaSlice. Its first slice never joins the existing
     * slices, since lastSlice starts null.
     */
    private fun calcPlayMediaSlicesBefore(
        models: ArrayList<Model<ArticleBlockBean>>
    ): Triple<ArrayList<ArticlePlaySliceBean>, ArrayList<ArticleWordTimeBean>, Long> {
        val slices = ArrayList<ArticlePlaySliceBean>()
        val playTimeWords = ArrayList<ArticleWordTimeBean>()
        var startTime = 0L
        var lastSlice: ArticlePlaySliceBean? = null
        models.forEach { model: Model<ArticleBlockBean> ->
            if (model.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal) {
                //标记当前段落的开始时间
                model.content.audioStart = startTime
                // Each word adds its source length (realAudioEnd - realAudioStart) to startTime,
                // so the document timeline has no gaps, in the order prefix words, word, suffix
                // words. Real ranges 100..300 and 300..450 become 0..200 and 200..350.
                model.content.wordList.forEach { wordObj: ArticleWordBean ->
                    wordObj.prefixWords.forEach { wordObj: ArticleWordTimeBean ->
                        wordObj.audioStart = startTime
                        wordObj.audioEnd = startTime + (wordObj.realAudioEnd - wordObj.realAudioStart)
                        startTime = wordObj.audioEnd
                        // Words with an empty source range take a zero-length place on the
                        // timeline but add no slice.
                        if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                            lastSlice = switchSlice(lastSlice, wordObj, slices)
                        }
                        playTimeWords.add(wordObj)
                    }
                    wordObj.audioStart = startTime
                    wordObj.audioEnd = startTime + (wordObj.realAudioEnd - wordObj.realAudioStart)
                    startTime = wordObj.audioEnd
                    // playTimeWords gets a separate bean for the main word, while prefix and
                    // suffix words go in as they are. addBeforeTsToModels shifts both
                    // playTimeWords and each paragraph's wordList, so with this copy every time
                    // moves exactly once.
                    val clonedWordObj =
                        ArticleWordTimeBean(
                            wordObj.audioEnd,
                            wordObj.audioStart,
                            wordObj.realAudioEnd,
                            wordObj.realAudioStart
                        )
                    playTimeWords.add(clonedWordObj)
                    if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                        lastSlice = switchSlice(lastSlice, clonedWordObj, slices)
                    }
                    wordObj.suffixWords.forEach { wordObj: ArticleWordTimeBean ->
                        wordObj.audioStart = startTime
                        wordObj.audioEnd = startTime + (wordObj.realAudioEnd - wordObj.realAudioStart)
                        startTime = wordObj.audioEnd
                        if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                            lastSlice = switchSlice(lastSlice, wordObj, slices)
                        }
                        playTimeWords.add(wordObj)
                    }
                }
                // A paragraph ends where its last word ends, so consecutive paragraphs tile the
                // timeline.
                model.content.audioEnd = startTime
            }
        }
        return Triple(slices, playTimeWords, startTime)
    }

    /**
     * Moves every loaded time later by beforeTs: slices, word times, each paragraph's range and
     * main words, the current time and the total length. It is called before the earlier blocks
     * are inserted, so they stay unshifted.
     */
    private fun addBeforeTsToModels(beforeTs: Long) {
        playMediaSlice.forEach {
            it.start = it.start + beforeTs
            it.end = it.end + beforeTs
        }
        playTimeWords.forEach {
            it.audioStart = it.audioStart + beforeTs
            it.audioEnd = it.audioEnd + beforeTs
        }

        var count = adapter!!.dataCount
        if (count > 0) {
            var i = 0
            do {
                val model = adapter!!.getDataItem(i++)
                if (model.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal) {
                    model.content.audioStart?.apply {
                        model.content.audioStart = toLong() + beforeTs
                    }
                    model.content.audioEnd?.apply {
                        model.content.audioEnd = toLong() + beforeTs
                    }
                    model.content.wordList.forEach {
                        it.audioStart = it.audioStart + beforeTs
                        it.audioEnd = it.audioEnd + beforeTs
                    }
                }
            } while (i < count)
        }
        docCurrentTs += beforeTs
        docDuration += beforeTs
    }

    /**
     * Extends the timeline with one page. It continues from the end of the last slice, and the
     * first new word can extend that slice when its source start meets the slice's mediaEnd. Each
     * paragraph gets the document range of its words; other blocks get none.
     */
    private fun appendPlayMediaSlice(data: ArrayList<Model<ArticleBlockBean>>) {
        var startTime: Long
        var lastSlice: ArticlePlaySliceBean? = null
        if (playMediaSlice.size > 0) {
            // The last slice ends where the last word with a source range ends, and zero-length
            // words after it add nothing, so this equals the previous page's end.
            startTime = playMediaSlice[playMediaSlice.size - 1].end
            lastSlice = playMediaSlice[playMediaSlice.size - 1]
        } else {
            startTime = 0
        }
        var count = data.size
        if (count > 0) {
            var i = 0
            do {
                val model = data[i++]
                if (model.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal) {
                    //标记当前段落的开始时间
                    model.content.audioStart = startTime
                    model.content.wordList.forEach { wordObj: ArticleWordBean ->
                        wordObj.prefixWords.forEach { wordObj: ArticleWordTimeBean ->
                            wordObj.audioStart = startTime
                            wordObj.audioEnd = startTime + (wordObj.realAudioEnd - wordObj.realAudioStart)
                            startTime = wordObj.audioEnd
                            if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                                lastSlice = switchSlice(lastSlice, wordObj, playMediaSlice)
                            }
                            playTimeWords.add(wordObj)
                        }
                        wordObj.audioStart = startTime
                        wordObj.audioEnd = startTime + (wordObj.realAudioEnd - wordObj.realAudioStart)
                        startTime = wordObj.audioEnd
                        val clonedWordObj =
                            ArticleWordTimeBean(
                                wordObj.audioEnd,
                                wordObj.audioStart,
                                wordObj.realAudioEnd,
                                wordObj.realAudioStart
                            )
                        playTimeWords.add(clonedWordObj)
                        if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                            lastSlice = switchSlice(lastSlice, clonedWordObj, playMediaSlice)
                        }
                        wordObj.suffixWords.forEach { wordObj: ArticleWordTimeBean ->
                            wordObj.audioStart = startTime
                            wordObj.audioEnd = startTime + (wordObj.realAudioEnd - wordObj.realAudioStart)
                            startTime = wordObj.audioEnd
                            if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                                lastSlice = switchSlice(lastSlice, wordObj, playMediaSlice)
                            }
                            playTimeWords.add(wordObj)
                        }
                    }
                    model.content.audioEnd = startTime
                }
            } while (i < count)
        }

        // After the final page the timeline length replaces the article's stated duration.
        // lastSlice is the last slice even if this page added none.
        if (pageListData?.hasMore() == false) {
            // 没有更多数据时，以最后一个片段的结束时间作为总时长
            lastSlice?.apply {
                docDuration = end
            }
            binding.videoPlayer.updateVideoInfo(docCurrentTs, docDuration)
        }
    }

    /**
     * start and end hold document time, mediaStart and mediaEnd the source range.
     */
    private fun toSlice(wordObj: ArticleWordTimeBean): ArticlePlaySliceBean {
        return ArticlePlaySliceBean(
            wordObj.audioStart,
            wordObj.audioEnd,
            wordObj.realAudioStart,
            wordObj.realAudioEnd
        )
    }

    /**
     * Adds the word to the open slice when it continues it in the source, else opens a new slice,
     * and returns the slice now open. Slice 1000..1500 (document 0..500) and a word at 1500..1800
     * (document 500..800) give 1000..1800 and 0..800; a next word at 2000..2300 opens a new slice
     * at document 800..1100. A merged slice stays equally long on both timelines.
     */
    private fun switchSlice(
        lastSlice: ArticlePlaySliceBean?,
        wordObj: ArticleWordTimeBean,
        playMediaSlice: ArrayList<ArticlePlaySliceBean>
    ): ArticlePlaySliceBean? {
        var slice = lastSlice
        if (slice == null) {
            slice = toSlice(wordObj)
            playMediaSlice.add(slice)
        } else {
            if (wordObj.realAudioStart == slice.mediaEnd) {
                slice.mediaEnd = wordObj.realAudioEnd
                slice.end = wordObj.audioEnd
            } else {
                slice = toSlice(wordObj)
                playMediaSlice.add(slice)
            }
        }
        return slice
    }

    /**
     * Non-null view of articleBinding for code that runs while the view exists.
     */
    private val binding: FragmentDetailArticleBinding
        get() = articleBinding!!

    /**
     * Docks or floats the player from its fixed and float buttons. Floating while the header row
     * is first scrolls to row 1, so the next scroll doesn't find row 0 and dock it again.
     */
    override fun onButtonClicked(view: View?) {
        if (view?.id == R.id.fixed_button) {
            if (binding.videoPlayer.isFloat) {
                binding.videoPlayer.setScreenFloat(false)
                setFloatAnimation(
                    binding.videoPlayer,
                    binding.videoPlayer.isFloat,
                    requireContext()
                )
            }
        } else if (view?.id == R.id.float_button) {
            if (!binding.videoPlayer.isFloat) {
                binding.videoPlayer.setScreenFloat(true)
                setFloatAnimation(
                    binding.videoPlayer,
                    binding.videoPlayer.isFloat,
                    requireContext()
                )
                var layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    layoutManager.scrollToPositionWithOffset(1, 0)
                }
            }
        }
    }

    /**
     * Moves the floating player by the drag delta and keeps it inside the screen width and the
     * list's height: on a 1080 px screen a 400 px mini player stops at x = 680.
     */
    override fun onMove(x: Float, y: Float) {
        if (binding.videoPlayer.isFloat) {
            context?.also {
                val screenWidth = DeviceUtil.getScreenWidth(it)
                val screenHeight = binding.recyclerView.height
                val miniVideoWidth = SizeUtil.calcMiniVideoWidth(it)
                val miniVideoHeight = SizeUtil.calcMiniVideoHeight(it)
                binding.videoPlayer.x += x
                binding.videoPlayer.y += y

                if (binding.videoPlayer.x < 0) {
                    binding.videoPlayer.x = 0f
                }
                if (binding.videoPlayer.x > screenWidth - miniVideoWidth) {
                    binding.videoPlayer.x = (screenWidth - miniVideoWidth).toFloat()
                }
                if (binding.videoPlayer.y < 0) {
                    binding.videoPlayer.y = 0f
                }
                if (binding.videoPlayer.y > screenHeight - miniVideoHeight) {
                    binding.videoPlayer.y = (screenHeight - miniVideoHeight).toFloat()
                }
            }
        }
    }

    /**
     * Animates docking or floating over 300 ms with five animators started together: player width,
     * height and position, and the time bar's width and top margin. Floating shrinks the player to
     * the mini size, moves it to its last floating position and stretches the time bar to
     * timeSeekBarLength at the top. Docking first stores the current position as that last
     * floating position, then runs the reverse.
     */
    private fun setFloatAnimation(view: View, isFloat: Boolean, context: Context) {
        val videoParams = view.layoutParams
        val seekBarParams =
            articleBinding!!.timeSeekBar.layoutParams as FrameLayout.LayoutParams
        if (isFloat) {
            val widthAnimator =
                ValueAnimator.ofInt(DeviceUtil.getScreenWidth(context), SizeUtil.calcMiniVideoWidth(context))
                    .setDuration(300)
            widthAnimator.addUpdateListener { valueAnimator ->
                videoParams.width = valueAnimator.animatedValue as Int
                view.layoutParams = videoParams
            }
            val heightAnimator =
                ValueAnimator.ofInt(SizeUtil.calcVideoHeight(context), SizeUtil.calcMiniVideoHeight(context))
                    .setDuration(300)
            heightAnimator.addUpdateListener { valueAnimator ->
                videoParams.height = valueAnimator.animatedValue as Int
                view.layoutParams = videoParams
            }
            // Scales the stored floating position by a 0..1 fraction, so the player travels from
            // 0,0 to it.
            val marginAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300)
            marginAnimator.addUpdateListener { valueAnimator ->
                view.x = (valueAnimator.animatedValue as Float) * articleBinding!!.videoPlayer.tinyMarginLeft
                view.y = (valueAnimator.animatedValue as Float) * articleBinding!!.videoPlayer.tinyMarginTop
            }

            val timeSeekBarAnimator =
                ValueAnimator.ofInt(
                    articleBinding!!.timeSeekBar.width,
                    timeSeekBarLength!!
                ).setDuration(300)
            timeSeekBarAnimator.addUpdateListener { valueAnimator ->
                seekBarParams.width = valueAnimator.animatedValue as Int
                articleBinding?.timeSeekBar?.layoutParams = seekBarParams
            }

            val timeSeekBarMarginAnimator =
                ValueAnimator.ofInt(
                    (articleBinding?.timeSeekBar?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                    0
                ).setDuration(300)
            timeSeekBarMarginAnimator.addUpdateListener { valueAnimator ->
                seekBarParams.topMargin = valueAnimator.animatedValue as Int
                articleBinding?.timeSeekBar?.layoutParams = seekBarParams
            }

            val animatorSet = AnimatorSet()
            animatorSet.play(widthAnimator).with(heightAnimator).with(marginAnimator)
                .with(timeSeekBarAnimator).with(timeSeekBarMarginAnimator)
            animatorSet.start()
        } else {
            // Saves where the user left the mini player so the next float returns there.
            articleBinding!!.videoPlayer.tinyMarginLeft = view.x.toInt()
            articleBinding!!.videoPlayer.tinyMarginTop = view.y.toInt()
            val widthAnimator = ValueAnimator.ofInt(
                SizeUtil.calcMiniVideoWidth(context), DeviceUtil.getScreenWidth(
                    context
                )
            ).setDuration(300)
            widthAnimator.addUpdateListener { valueAnimator ->
                videoParams.width = valueAnimator.animatedValue as Int
                view.layoutParams = videoParams
            }
            val heightAnimator = ValueAnimator.ofInt(
                SizeUtil.calcMiniVideoHeight(context),
                SizeUtil.calcVideoHeight(context)
            ).setDuration(300)
            heightAnimator.addUpdateListener { valueAnimator ->
                videoParams.height = valueAnimator.animatedValue as Int
                view.layoutParams = videoParams
            }
            val marginAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(300)
            marginAnimator.addUpdateListener { valueAnimator ->
                view.x = (valueAnimator.animatedValue as Float) * articleBinding!!.videoPlayer.tinyMarginLeft
                view.y = (valueAnimator.animatedValue as Float) * articleBinding!!.videoPlayer.tinyMarginTop
            }

            val timeSeekBarAnimator =
                ValueAnimator.ofInt(
                    articleBinding!!.timeSeekBar.width,
                    timeSeekBarMiniLength!!
                ).setDuration(300)
            timeSeekBarAnimator.addUpdateListener { valueAnimator ->
                seekBarParams.width = valueAnimator.animatedValue as Int
                articleBinding?.timeSeekBar?.layoutParams = seekBarParams
            }

            val timeSeekBarMarginAnimator =
                ValueAnimator.ofInt(
                    (articleBinding?.timeSeekBar?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                    SizeUtil.calcVideoHeight(context)
                ).setDuration(300)
            timeSeekBarMarginAnimator.addUpdateListener { valueAnimator ->
                seekBarParams.topMargin = valueAnimator.animatedValue as Int
                articleBinding?.timeSeekBar?.layoutParams = seekBarParams
            }
            val animatorSet = AnimatorSet()
            animatorSet.play(widthAnimator).with(heightAnimator).with(marginAnimator)
                .with(timeSeekBarAnimator).with(timeSeekBarMarginAnimator)
            animatorSet.start()
        }
    }

    /**
     * Data position p is list row p + 1 because of the header, and an offset of the player height
     * puts the block just below the player: with a 600 px player, data position 4 scrolls to row 5
     * at 600 px.
     */
    private fun scrollPositionToTop(position: Int) {
        if (context == null) {
            return
        }
        val layoutManager = articleBinding!!.recyclerView.layoutManager as LinearLayoutManager?
        layoutManager!!.scrollToPositionWithOffset(position + 1, articleBinding!!.videoPlayer.height)
    }

    override fun onStateChanged(state: Int) {
        when (state) {
            Jzvd.STATE_PLAYING -> {
                // The speed is applied each time the playing state is reached.
                articleBinding!!.videoPlayer.mediaInterface?.setSpeed(playSpeed)
                // 判断是否需要跳转到指定时刻
                if (jumpMoment > 0) {
                    articleBinding!!.videoPlayer.mediaInterface?.seekTo(jumpMoment)
                    // jumpMoment is a source position, so the slice is looked up by media range.
                    curSliceIndex = calcSliceIndexByRealTime(jumpMoment, curSliceIndex)
                    jumpMoment = 0
                }
                startPlayTimer()
            }

            Jzvd.STATE_AUTO_COMPLETE, Jzvd.STATE_ERROR -> cancelPlayTimer()

            Jzvd.STATE_NORMAL -> cancelPlayTimer()
        }
        // The button selection follows only the playing and paused states. Other states leave it
        // unchanged.
        when (state) {
            Jzvd.STATE_PLAYING -> articleBinding!!.playButton2.isSelected = true
            Jzvd.STATE_PAUSE -> articleBinding!!.playButton2.isSelected = false
        }
    }

    /**
     * Applies a speed and snaps the slider to its stop. The eight speeds sit at 0, 1/7 through 6/7
     * and the end of the track; the middle six are centred on their stop and 0.5 and 3.0 sit flush
     * with the ends. A 700 px track with a 60 px slider puts 1.25 at 200 - 30 = 170. A value not
     * listed moves nothing but is still stored and applied.
     */
    private fun changeSpeed(speed: Float) {
        articleBinding!!.run {
            val trackWidth = speedTrack.width
            val sliderWidth = speedSlider.width
            when (speed) {
                0.5f -> {
                    speedSlider.updateLayoutParams<FrameLayout.LayoutParams> {
                        leftMargin = 0
                    }
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_0_5)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_0_5)
                }
                1.0f -> {
                    speedSlider.updateLayoutParams<FrameLayout.LayoutParams> {
                        leftMargin = trackWidth / 7 - sliderWidth / 2
                    }
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_1_0)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_1_0)
                }
                1.25f -> {
                    speedSlider.updateLayoutParams<FrameLayout.LayoutParams> {
                        leftMargin = trackWidth * 2 / 7 - sliderWidth / 2
                    }
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_1_25)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_1_25)
                }
                1.5f -> {
                    speedSlider.updateLayoutParams<FrameLayout.LayoutParams> {
                        leftMargin = trackWidth * 3 / 7 - sliderWidth / 2
                    }
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_1_5)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_1_5)
                }
                1.75f -> {
                    speedSlider.updateLayoutParams<FrameLayout.LayoutParams> {
                        leftMargin = trackWidth * 4 / 7 - sliderWidth / 2
                    }
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_1_75)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_1_75)
                }
                2.0f -> {
                    speedSlider.updateLayoutParams<FrameLayout.LayoutParams> {
                        leftMargin = trackWidth * 5 / 7 - sliderWidth / 2
                    }
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_2_0)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_2_0)
                }
                2.5f -> {
                    speedSlider.updateLayoutParams<FrameLayout.LayoutParams> {
                        leftMargin = trackWidth * 6 / 7 - sliderWidth / 2
                    }
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_2_5)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_2_5)
                }
                3.0f -> {
                    speedSlider.updateLayoutParams<FrameLayout.LayoutParams> {
                        leftMargin = trackWidth - sliderWidth
                    }
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_3_0)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_3_0)
                }
                else -> {
                }
            }

            playSpeed = speed
            if (videoPlayer.state == Jzvd.STATE_PLAYING) {
                videoPlayer.mediaInterface?.setSpeed(speed)
            }
        }
    }

    /**
     * Drags the slider by moveX within the track and shows the speed its middle points at, using
     * eight equal zones; the speed itself only changes on release.
     */
    private fun moveSpeedSlider(moveX: Float) {
        articleBinding!!.run {
            val trackWidth = speedTrack.width
            val sliderWidth = speedSlider.width
            speedSlider.updateLayoutParams<FrameLayout.LayoutParams> {
                leftMargin = (leftMargin + moveX).toInt()
                if (leftMargin < 0) {
                    leftMargin = 0
                }
                if (leftMargin > trackWidth - sliderWidth) {
                    leftMargin = trackWidth - sliderWidth
                }
            }
            val sliderMid = (speedSlider.layoutParams as FrameLayout.LayoutParams).leftMargin + sliderWidth / 2
            when (sliderMid) {
                in 0 until trackWidth / 8 -> {
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_0_5)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_0_5)
                }
                in trackWidth / 8 until trackWidth / 4 -> {
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_1_0)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_1_0)
                }
                in trackWidth / 4 until trackWidth * 3 / 8 -> {
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_1_25)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_1_25)
                }
                in trackWidth * 3 / 8 until trackWidth / 2 -> {
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_1_5)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_1_5)
                }
                in trackWidth / 2 until trackWidth * 5 / 8 -> {
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_1_75)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_1_75)
                }
                in trackWidth * 5 / 8 until trackWidth * 3 / 4 -> {
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_2_0)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_2_0)
                }
                in trackWidth * 3 / 4 until trackWidth * 7 / 8 -> {
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_2_5)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_2_5)
                }
                in trackWidth * 7 / 8..trackWidth -> {
                    speedSliderImage.setImageResource(R.mipmap.ic_detail_article_speed_3_0)
                    speedButtonImage.setImageResource(R.mipmap.ic_detail_article_speed_3_0)
                }
                else -> {
                }
            }
        }
    }

    /**
     * On release, picks the speed from the zone of the slider's middle and snaps there through
     * changeSpeed: with an 800 px track, a middle at 450 lies in 400..500 and gives 1.75.
     */
    private fun onSpeedSliderUp() {
        articleBinding!!.run {
            val trackWidth = speedTrack.width
            val sliderWidth = speedSlider.width
            val sliderLayoutParams = speedSlider.layoutParams as FrameLayout.LayoutParams
            val sliderMid = sliderLayoutParams.leftMargin + sliderWidth / 2
            when (sliderMid) {
                in 0 until trackWidth / 8 -> {
                    changeSpeed(0.5f)
                }
                in trackWidth / 8 until trackWidth / 4 -> {
                    changeSpeed(1.0f)
                }
                in trackWidth / 4 until trackWidth * 3 / 8 -> {
                    changeSpeed(1.25f)
                }
                in trackWidth * 3 / 8 until trackWidth / 2 -> {
                    changeSpeed(1.5f)
                }
                in trackWidth / 2 until trackWidth * 5 / 8 -> {
                    changeSpeed(1.75f)
                }
                in trackWidth * 5 / 8 until trackWidth * 3 / 4 -> {
                    changeSpeed(2.0f)
                }
                in trackWidth * 3 / 4 until trackWidth * 7 / 8 -> {
                    changeSpeed(2.5f)
                }
                in trackWidth * 7 / 8..trackWidth -> {
                    changeSpeed(3.0f)
                }
                else -> {
                }
            }
        }
    }

    // Maps a position in the source media to the time elapsed across the played slices.
    private fun calcMediaCurrentTime(realTime: Long): Long {
        // Adds the source lengths of all earlier slices to the offset into the current one. Slices
        // 1000..3000 and 5000..6000, current index 1 and position 5400 give 2000 + 400 = 2400.
        // Since each slice is as long on both timelines, this equals the current slice's start
        // plus the offset. curSliceIndex must be a valid index.
        var mediaTime = 0L
        if (curSliceIndex > 0) {
            for (index in 0 until curSliceIndex) {
                val slice = playMediaSlice[index]
                mediaTime += (slice.mediaEnd - slice.mediaStart)
            }
        }
        mediaTime += (realTime - playMediaSlice[curSliceIndex].mediaStart)
        return mediaTime
    }

    /**
     * Moves to the next slice by seeking over the source gap. Past the last slice it goes back to
     * the first, seeks to its start and pauses, so playback stops at the end of the document.
     */
    private fun switchPlayMediaSliceToNext() {
        curSliceIndex++
        if (curSliceIndex >= playMediaSlice.size) {
            curSliceIndex = 0
            val firstSlice = playMediaSlice[curSliceIndex]
            articleBinding!!.run {
                videoPlayer.mediaInterface?.seekTo(firstSlice.mediaStart)
                videoPlayer.mediaInterface?.pause()
            }
        } else {
            val nextSlice = playMediaSlice[curSliceIndex]
            articleBinding!!.run {
                videoPlayer.mediaInterface?.seekTo(nextSlice.mediaStart)
            }
        }
    }

    //数据切换
    private fun switchPlayMediaSliceByTime(time: Long) {
        // Points playback at a document time: a binary search finds the slice whose [start, end)
        // holds it, then the player seeks to the same offset inside that slice's source range. A
        // time outside every slice ends on the last index probed. With slices 0..500, 500..900 and
        // 900..1500, the third at mediaStart 4000, time 1000 picks the third and seeks to 1000 -
        // 900 + 4000 = 4100.
        if (playMediaSlice.size == 0) {
            return
        }
        var sliceIndex: Int?
        var start = 0
        var end = playMediaSlice.size - 1
        var mid = -1
        while (start <= end) {
            mid = ((start + end) / 2)
            var sliceStart = playMediaSlice[mid].start
            var sliceEnd = playMediaSlice[mid].end
            if (time >= sliceStart && time < sliceEnd) {
                break
            }
            if (time >= sliceEnd) {
                start = (mid + 1)
            } else if (time < sliceStart) {
                end = (mid - 1)
            }
        }
        sliceIndex = if (mid != -1) {
            mid
        } else {
            0
        }
        curSliceIndex = sliceIndex
        var targetSlice = playMediaSlice[sliceIndex]
        with(articleBinding!!) {
            // A player in the normal state cannot seek yet, so the target media time is kept in
            // jumpMoment instead.
            if (videoPlayer.state == Jzvd.STATE_NORMAL) {
                jumpMoment = time - targetSlice.start + targetSlice.mediaStart
            } else {
                videoPlayer.seekNoUi = true
                videoPlayer.mediaInterface?.seekTo(time - targetSlice.start + targetSlice.mediaStart)
            }
            // The document time is set at once, without waiting for the timer.
            docCurrentTs = time
            videoPlayer.updateVideoInfo(docCurrentTs, docDuration)
        }
        // PlayTimerTask holds back highlighting until playback passes this time, while this call
        // highlights it right away.
        targetCurrentTs = time
        highlightTime(time)
    }

    //高亮时间段
    private fun highlightTime(time: Long) {
        // Broadcast on the default EventBus with the document time.
        EventBus.getDefault().post(HighlightWordEvent(time))
    }

    //按当前时间设置时间轴进度
    private fun setTimeSeekBar() {
        articleBinding?.run {
            timeSeekBar.let {
                // Percent of the document played, by integer division: 45000 of 180000 ms gives
                // 25.
                var percent = docCurrentTs * 100 / docDuration
                timeSeekBar.progress = percent.toInt()
            }
        }
    }

    /**
     * Turns a bar percentage into a document time, 25 of 180000 ms giving 45000, then marks and
     * highlights its paragraph. Scrolling to curBlockIndex - 1 lands on list row curBlockIndex,
     * which holds the block before the paragraph.
     */
    private fun moveTimeSeekBar(progress: Int, duration: Long) {
        targetTime = (progress / 100.0 * duration).toLong()
        calBlockIdByTime(targetTime!!)
        highlightTime(targetTime!!)
        curBlockIndex?.let {
            scrollPositionToTop(it - 1)
        }
    }

    //根据演说时间定位当前段落块
    private fun calBlockIdByTime(time: Long) {
        // Linear search for the paragraph whose [audioStart, audioEnd) holds the time; with no
        // match the previous curBlock values stay.
        var count = adapter?.dataCount!!
        if (count > 0) {
            var i = 0
            while (true) {
                var model = adapter?.getDataItem(i)
                var block = adapter?.getDataItem(i)?.content as ArticleBlockBean
                if (model?.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal) {
                    var start = block.audioStart!!
                    if (time >= start && time < block.audioEnd!!) {
                        curBlock = block
                        curBlockIndex = i
                        curBlockID = curBlock?.id
                        break
                    }
                }
                i++
                if (i >= count) {
                    break
                }
            }
        }
    }

    /**
     * Tapping the track picks the speed by where the finger lifts, in eight equal zones: on an 800
     * px track a lift at 330 falls in 300..400 and gives 1.5. Dragging the slider moves it with
     * the finger and snaps it on release. ACTION_DOWN returns true so the later events arrive.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // 倍速拖动条
        with(articleBinding!!) {
            if (v == speedTrack) {
                // 按下
                if (null != event && event.action == MotionEvent.ACTION_DOWN) {
                    return true
                }

                // 抬起时按位置切换倍速
                if (null != event && event.action == MotionEvent.ACTION_UP) {
                    var width = speedTrack.width
                    if (event.x >= 0 && event.x < width / 8) {
                        changeSpeed(0.5f)
                    } else if (event.x >= width / 8 && event.x < width / 4) {
                        changeSpeed(1f)
                    } else if (event.x >= width / 4 && event.x < width * 3 / 8) {
                        changeSpeed(1.25f)
                    } else if (event.x >= width * 3 / 8 && event.x < width / 2) {
                        changeSpeed(1.5f)
                    } else if (event.x >= width / 2 && event.x < width * 5 / 8) {
                        changeSpeed(1.75f)
                    } else if (event.x >= width * 5 / 8 && event.x < width * 3 / 4) {
                        changeSpeed(2f)
                    } else if (event.x >= width * 3 / 4 && event.x < width * 7 / 8) {
                        changeSpeed(2.5f)
                    } else if (event.x >= width * 7 / 8 && event.x <= width) {
                        changeSpeed(3f)
                    }
                    return true
                }
            } else if (v == speedSlider) {
                // 按下
                if (null != event && event.action == MotionEvent.ACTION_DOWN) {
                    lastX = event.rawX
                    return true
                }

                // 滑动时移动倍速滑块
                if (null != event && event.action == MotionEvent.ACTION_MOVE) {
                    moveSpeedSlider(event.rawX - lastX!!)
                    lastX = event.rawX
                    return true
                }

                // 松开时处理倍速滑块
                if (null != event && event.action == MotionEvent.ACTION_UP) {
                    onSpeedSliderUp()
                    return true
                }
            }
        }
        return false
    }

    // 文章评论、喜欢、视图回调
    override fun onArticleCommentResult(commentCount: Int, likeCount: Int, isLiked: Boolean) {
        // Copies the counts and like state reported by the comment sheet into the article and the
        // bottom bar, with 0 shown as empty text.
        articleBean?.let {
            articleBean?.commentCount = commentCount
            articleBean?.likeCount = likeCount
            articleBean?.isLike = if (isLiked) 1 else 0

            articleBinding!!.commentCount.text = if (commentCount > 0) {
                "$commentCount"
            } else {
                ""
            }
            articleBinding!!.likeCount.text = if (likeCount > 0) {
                "$likeCount"
            } else {
                ""
            }
            articleBinding!!.likeButton.isSelected = isLiked
        }
    }

    //时间轴拖动时的时间标签
    private fun setTimeTagView(seekBar: SeekBar?) {
        // Places the time label beside the thumb: the thumb's x inside the bar becomes the label's
        // y, moved up 5 dp, plus the player height when docked because the bar then starts below
        // the player. The label shows the player's current time text.
        if (articleBinding?.videoPlayer?.isFloat!!) {
            articleBinding?.tvTimeSeekBar?.y =
                (seekBar?.thumb?.bounds?.centerX()!! - SizeUtil.convertDpToPixel(
                    requireContext(),
                    5
                )).toFloat()
        } else {
            articleBinding?.tvTimeSeekBar?.y =
                (seekBar?.thumb?.bounds?.centerX()!! - SizeUtil.convertDpToPixel(
                    requireContext(),
                    5
                ) + SizeUtil.calcVideoHeight(
                    requireContext()
                )).toFloat()
        }

        articleBinding?.tvTimeSeekBar?.text = articleBinding?.videoPlayer?.currentTimeTextView?.text
    }

    /**
     * Only user drags act: the player's own handler gets the change, the target time and paragraph
     * are worked out and the label is shown.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            articleBinding?.videoPlayer?.onProgressChanged(seekBar, progress, fromUser)
            moveTimeSeekBar(progress = progress, duration = docDuration)
            setTimeTagView(seekBar = seekBar)
            articleBinding?.tvTimeSeekBar?.visibility = View.VISIBLE
        }
    }

    /**
     * The timer stops during a drag so its ticks don't reset the bar under the finger.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        cancelPlayTimer()
        articleBinding?.videoPlayer?.onStartTrackingTouch(seekBar)
    }

    /**
     * Restarts the timer, hides the label and plays from the dragged document time.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        startPlayTimer()
        articleBinding?.videoPlayer?.onStopTrackingTouch(seekBar)
        articleBinding?.tvTimeSeekBar?.visibility = View.INVISIBLE
        switchPlayMediaSliceByTime(targetTime!!)
    }

    //播放计时器
    private fun startPlayTimer() {
        // Replaces any running timer, then ticks every 100 ms starting now on the Timer's own
        // thread.
        cancelPlayTimer()
        playTimer = Timer()
        playTimerTask = PlayTimerTask()
        playTimer?.schedule(playTimerTask, 0, 100)
    }

    /**
     * Whether the paragraph holding docCurrentTs lies between the first visible and the last
     * completely visible rows. An empty list or a negative time counts as in view, so nothing
     * scrolls.
     */
    private fun calcWordInScreen(): Boolean {
        val count = adapter!!.dataCount
        if (count == 0) {
            // 数据未经装载界面，不判定高亮词是否在屏幕内
            return true
        }
        if (docCurrentTs < 0) {
            // 当前时间无效
            return true
        }

        val layoutManager = articleBinding!!.recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

        var i = firstVisibleItemPosition
        while (i <= lastCompletelyVisibleItemPosition) {
            // Row i holds data position i - 1, the header taking row 0.
            var dataItem = adapter!!.getDataItem(i - 1)
            if (dataItem?.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal) {
                var blockBean = dataItem.content
                if (docCurrentTs >= blockBean.audioStart!! && docCurrentTs < blockBean.audioEnd!!) {
                    return true
                }
            }

            if (i == lastCompletelyVisibleItemPosition) {
                break
            }

            i++
        }

        return false
    }

    /**
     * Follows playback: when the current paragraph was in view and has just left it,
     * smooth-scrolls to the row after the last fully visible one, offset by the player height. If
     * it was already out of view, as after the user scrolls away, only the flag is updated and
     * nothing scrolls.
     */
    private fun tryJumpScreen() {
        if (!loadFinished) {
            // 未加载完毕，不启动屏幕跳转逻辑
            return
        }
        var wordInScreen = calcWordInScreen()

        if (this.wordInScreen && !wordInScreen) {
            val layoutManager = articleBinding!!.recyclerView.layoutManager as LinearLayoutManager
            val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

            context?.let { context ->
                val adjustHeight = articleBinding!!.videoPlayer.height
                val linearSmoothScroller = TopSmoothScroller(context, adjustHeight)
                linearSmoothScroller.targetPosition = lastCompletelyVisibleItemPosition + 1
                articleBinding!!.recyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
            }
        } else {
            this.wordInScreen = wordInScreen
        }
    }

    /**
     * Runs on the Timer thread, checks the player state there and does all further work on the
     * main thread through post. With the list showing it maps the player position onto the
     * document through the current slice and moves to the next slice when one ends; with the list
     * hidden it takes the player position as is.
     */
    inner class PlayTimerTask : TimerTask() {
        override fun run() {
            if (articleBinding!!.videoPlayer.state != Jzvd.STATE_PLAYING) {
                return
            }
            articleBinding!!.videoPlayer.post {
                if (articleBinding!!.recyclerView.visibility == View.VISIBLE) {
                    // 展开模式
                    if (curSliceIndex >= 0 && curSliceIndex < playMediaSlice.size) {
                        val currentPosition = articleBinding!!.videoPlayer.currentPositionWhenPlaying
                        // The player has reached the end of this slice's source range and must
                        // skip to the next one.
                        if (currentPosition >= playMediaSlice[curSliceIndex].mediaEnd) {
                            // 需要切换片段
                            if (!loadFinished) {
                                // Until every page is in, the slices are not final, so the player
                                // runs on and its raw position is taken as document time.
                                docCurrentTs = currentPosition
                                articleBinding!!.videoPlayer.updateVideoInfo(docCurrentTs,docDuration)
                                return@post
                            }
                            // Document time at the slice's end, taken before curSliceIndex moves.
                            docCurrentTs = calcMediaCurrentTime(playMediaSlice[curSliceIndex].mediaEnd)
                            switchPlayMediaSliceToNext()
                        }else{
                            // 非切换片段
                            docCurrentTs = calcMediaCurrentTime(currentPosition)
                        }
                        articleBinding!!.videoPlayer.updateVideoInfo(docCurrentTs,docDuration)
                        // 换行后高亮时机
                        if (targetCurrentTs != -1L) {
                            // Highlighting resumes only once the time is strictly past the jump
                            // target, then follows every tick.
                            if (docCurrentTs > targetCurrentTs) {
                                targetCurrentTs = -1
                                highlightTime(docCurrentTs)
                            }
                        } else {
                            highlightTime(docCurrentTs)
                        }
                    }
                } else {
                    // 全屏模式
                    docCurrentTs = articleBinding!!.videoPlayer.currentPositionWhenPlaying
                    articleBinding!!.videoPlayer.updateVideoInfo(docCurrentTs,docDuration)
                }
                // Runs in both modes, after the document time is updated.
                setTimeSeekBar()
                tryJumpScreen()
            }
        }
    }

    /**
     * Slides the bottom bar in or out by animating its bottom margin.
     */
    private fun setHideAnimation(isHide: Boolean) {
        // Cancelling fires the old animator's onAnimationEnd first. A cancelled hide therefore
        // sets INVISIBLE before the `visibility = View.VISIBLE` below sets it again.
        bottomAnimator?.cancel()
        // Both directions start from the current margin, so a slide cut short continues from where
        // it stopped: hiding a 150 px bar stopped at -60 shows again from -60 to 0.
        val height = articleBinding!!.bottombar.height
        val bottomMargin = (articleBinding!!.bottombar.layoutParams as RelativeLayout.LayoutParams).bottomMargin
        //变可见
        if (!isHide) {
            articleBinding!!.bottombar.visibility = View.VISIBLE
            bottomAnimator = ValueAnimator.ofInt(bottomMargin, 0).setDuration(300L)
            bottomAnimator!!.apply {
                addUpdateListener {
                    val curValue = it.animatedValue as Int
                    val params = articleBinding!!.bottombar.layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = curValue
                    articleBinding!!.bottombar.layoutParams = params
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        articleBinding!!.bottombar.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                start()
            }
        }
        //变不可见
        else {
            // Down to minus its own height, which takes the bar fully off the bottom.
            bottomAnimator =
                ValueAnimator.ofInt(bottomMargin, -height).setDuration(300L)
            bottomAnimator!!.apply {
                addUpdateListener {
                    val curValue = it.animatedValue as Int
                    val params = articleBinding!!.bottombar.layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = curValue
                    articleBinding!!.bottombar.layoutParams = params
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        articleBinding!!.bottombar.visibility = View.INVISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                start()
            }
        }
    }

    /**
     * Returns REQUEST_DOC, which is 0.
     */
    override fun getRequestMethod(): Int {
        return REQUEST_DOC
    }

    override fun enableStatusBarPadding(): Boolean {
        return true
    }

    /**
     * Does nothing for an already cleared timer or task, so onStateChanged, onStartTrackingTouch,
     * startPlayTimer and onDestroy can call it at any time.
     */
    private fun cancelPlayTimer() {
        //取消定时器
        if (playTimer != null) {
            playTimer!!.cancel()
            playTimer = null
        }

        //取消任务
        if (playTimerTask != null) {
            playTimerTask!!.cancel()
            playTimerTask = null
        }
    }

}
