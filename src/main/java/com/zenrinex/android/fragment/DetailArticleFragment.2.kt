package com.zenrinex.android.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import com.zenrinex.android.R
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.ArticleBean
import com.zenrinex.android.bean.ArticleBlockBean
import com.zenrinex.android.bean.ArticlePlaySliceBean
import com.zenrinex.android.bean.ArticleSpeakerBean
import com.zenrinex.android.bean.ArticleWordTimeBean
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentDetailArticleBinding
import com.zenrinex.android.dialog.ShareContentDialog
import com.zenrinex.android.event.JumpCommentTimeEvent
import com.zenrinex.android.event.WordClickEvent
import com.zenrinex.android.listener.ArticleCommentListener
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.model.TemplateType
import com.zenrinex.android.util.DeviceUtil
import com.zenrinex.android.util.SizeUtil
import com.zenrinex.android.view.MyJzvdStd
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.util.NetworkUtil
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DetailArticleFragment : BaseFragment(), View.OnClickListener,
    CompilationManageListener,
    PageListData.ParamBuilder, PageListData.PageListDataListener,
    MyJzvdStd.VideoControlListener,
    View.OnTouchListener, ArticleCommentListener, SeekBar.OnSeekBarChangeListener {
    private var adapter: GlobalListAdapter<ArticleBlockBean>? = null
    private var articleBean: ArticleBean? = null
    private var articleBinding: FragmentDetailArticleBinding? = null
    private var articleId: String? = null
    private var pageListData: PageListData<ArticleBlockBean>? = null
    private var headerViewData: HeaderFooterAdapter.ViewData? = null
    private var footerViewData: HeaderFooterAdapter.ViewData? = null
    private var timeSeekBarLength: Int? = null
    private var timeSeekBarMiniLength: Int? = null
    private val speakerMap = HashMap<Int, ArticleSpeakerBean>()
    private val playMediaSlice = ArrayList<ArticlePlaySliceBean>()
    private val playTimeWords = ArrayList<ArticleWordTimeBean>()
    private var curSliceIndex = 0
    private val greyStripeLocation = IntArray(2)
    private val bottomBarLocation = IntArray(2)
    private val recyclerViewLocation = IntArray(2)
    private var loadFinished = false

    private fun adjustVideoLayout() {
        // -1 is MATCH_PARENT for both width and height.
        val params = FrameLayout.LayoutParams(-1, -1)
        params.topMargin = SizeUtil.calcVideoHeight(requireContext())
        params.bottomMargin = articleBinding?.bottombar?.height!!
        articleBinding?.loadingGreyStripe?.layoutParams = params
        articleBinding?.loadingProgress?.getLocationOnScreen(recyclerViewLocation)
        // bottomBarLocation is filled only by adjustTimeSeekBarLayout, so that must run before
        // this method.
        val length = bottomBarLocation[1] - recyclerViewLocation[1]
        timeSeekBarLength =
            length - SizeUtil.convertDpToPixel(requireContext(), 16)
    }

    // 根据灰条与底栏的位置计算进度条长度
    private fun adjustTimeSeekBarLayout() {
        articleBinding?.loadingGreyStripe?.getLocationOnScreen(greyStripeLocation)
        articleBinding?.bottombar?.getLocationOnScreen(bottomBarLocation)
        // Vertical gap between the grey stripe and the bottom bar, less 16dp. With the stripe at
        // 600px, the bar at 1800px and 16dp = 48px, the width is 1152px.
        val miniTime = bottomBarLocation[1] - greyStripeLocation[1]
        timeSeekBarMiniLength =
            miniTime - SizeUtil.convertDpToPixel(requireContext(), 16)
        context?.let { c ->
            val params = articleBinding?.timeSeekBar?.layoutParams as FrameLayout.LayoutParams
            params.width = timeSeekBarMiniLength!!
            params.topMargin = SizeUtil.calcVideoHeight(c)
            // A start margin equal to the screen width places the bar's start at the right screen
            // edge.
            params.marginStart = DeviceUtil.getScreenWidth(c)
            articleBinding?.timeSeekBar?.layoutParams = params
        }
    }

    private fun initArticleHeader() {
        val header = HeaderFooterAdapter.ViewData(null, null)
        headerViewData = header
        adapter?.addHeader(header)
        val footer = HeaderFooterAdapter.ViewData(null, null)
        footerViewData = footer
        adapter?.addFooter(footer)
    }

    private var jumpMoment: Long = 0
    private var jumpBlockId: Long = 0
    private var jumpBlockMoment: Long = 0
    private var needToJumpMoment: Boolean = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArticleHeader()
        articleId = getStringArgument("extra_article_id")
        jumpMoment = getLongArgument("extra_moment")
        jumpBlockId = getLongArgument("extra_block_id")
        jumpBlockMoment = jumpMoment
        // Any nonzero moment or block id means a jump was requested. It also stops
        // tryJumpToFirstSlice from starting at time 0.
        needToJumpMoment = !(jumpBlockMoment == 0L && jumpBlockId == 0L)
        loadArticleInfo()
        loadArticleCatalogue()
    }

    override fun buildParams(append: Boolean): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        // Only arguments that are present are sent, so a missing block id leaves blockId out of
        // the request.
        if (hasArgument("extra_article_id")) {
            params["articleId"] = getStringArgument("extra_article_id")
        }
        if (hasArgument("extra_block_id")) {
            params["blockId"] = getLongArgument("extra_block_id").toString()
        }
        return params
    }

    override fun onDataReady(data: ListModel<*>?, append: Boolean) {
        // Results can arrive after the fragment is detached, when the binding and resources are no
        // longer usable.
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

        when (append) {
            true -> adapter?.appendData(models)
            false -> adapter?.data = models
        }

        updateSpeakerBean()
        // A fresh load drops the old slices and words. An append keeps them and adds only the new
        // page's slices below.
        if (!append) {
            playMediaSlice.clear()
            curSliceIndex = 0
            playTimeWords.clear()
        }
        appendPlayMediaSlice(models)

        if (needToJumpMoment) {
            tryJumpToMomentBlock()
        } else {
            tryJumpToFirstSlice()
        }

        // Posted so it runs after the adapter update. Each page asks for the next here, so all
        // pages load one after another. The slice index is recomputed and loadFinished set only
        // once no page is left.
        articleBinding?.recyclerView?.post {
            if (getPageListData()?.hasMore() == true) {
                getPageListData()?.loadMore()
            } else {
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

    private var firstJumped: Boolean = false
    private fun tryJumpToMomentBlock() {
        if (jumpBlockId == 0L) return
        adapter?.let { adapter ->
            pageListData?.let { pageListData ->
                var position = -1
                for (i in 0 until adapter.getDataCount()) {
                    if (((adapter.getDataItem(i) as Model<*>).content as ArticleBlockBean).id == jumpBlockId) {
                        position = i
                        break
                    }
                }
                if (position != -1) {
                    // 如果跳转到的位置距离列表最后只有十条数据,需要优先查询更多数据
                    if (position > adapter.getDataCount() - 10 && pageListData.hasMore()) return
                    loadArticleBlockBefore(jumpBlockId)
                    // Cleared so later pages neither jump again nor reload earlier blocks; the
                    // guard at the top of this method then returns early.
                    jumpBlockId = 0
                    articleBinding?.recyclerView?.post {
                        curSliceIndex = calcSliceIndexByTime(curSliceIndex)
                        // jumpBlockMoment is a copy of the moment argument. The block is scrolled
                        // to the top only when a moment above zero was passed.
                        if (jumpBlockMoment > 0) {
                            scrollPositionToTop(position)
                        }
                        articleBinding!!.apply {
                            recyclerView.visibility = View.VISIBLE
                            timeSeekBar.visibility = View.VISIBLE
                            loadingProgress.stopShimmer()
                            loadingProgress.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    private fun tryJumpToFirstSlice() {
        // firstJumped limits this to the first page that carries slices, so later pages do not
        // reset playback.
        if (playMediaSlice.size > 0 && !needToJumpMoment && !firstJumped) {
            firstJumped = true
            switchPlayMediaSliceByTime(0)
        }
    }

    /**
     * Slices are half-open ranges [mediaStart, mediaEnd). With slices [0, 5000) and [5000, 9000),
     * a position of 5000 gives index 1. A position of zero or less, or one outside every slice,
     * keeps defaultIndex.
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
     * Same lookup as calcSliceIndexByTime, but with a given time instead of the player's position.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: WordClickEvent) {
        switchPlayMediaSliceByTime(e.word.audioStart)
        setTimeSeekBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: JumpCommentTimeEvent) {
        val articleId = e.articleId
        // Comment jumps for other articles are ignored.
        if (articleBean != null && articleId == articleBean!!.id) {
            switchPlayMediaSliceByTime(e.timestamp)
            setTimeSeekBar()
        }
    }

    /**
     * Recomputed over the whole adapter after every page. Flag 41 is true only on a paragraph
     * whose channel differs from the last flagged paragraph and has an entry in speakerMap.
     * Headings and images do not reset the run. Channels 1, 1, 2, 1 give true, false, true, true.
     */
    private fun updateSpeakerBean() {
        var channelId = -1
        (0 until adapter!!.getDataCount()).forEach { i ->
            val item = adapter!!.getDataItem(i) as Model<*>
            when (item.templateType) {
                TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal -> {
                    val block = item.content as ArticleBlockBean
                    if (block.channelId != channelId && speakerMap
                            .containsKey(block.channelId)
                    ) {
                        item.putExtra(41, true)
                        block.speaker = speakerMap[block.channelId]
                        channelId = block.channelId
                    } else {
                        // A paragraph whose channel is missing from speakerMap gets false and does
                        // not change channelId.
                        item.putExtra(41, false)
                    }
                }
            }
        }
    }

    override fun onError(errorCode: Int) {
        if (!isAdded) return
        // Error code -2000000 shows nothing.
        when (errorCode) {
            -2000000 -> {
            }
            else -> when (NetworkUtil.isNetworkConnected()) {
                false -> {
                    articleBinding!!.noNetwork.visibility = View.VISIBLE
                }
                true -> toast(R.string.list_failed_code, true)
            }
        }
    }

    private fun convert(serverModel: ArticleBlockBean?): Model<ArticleBlockBean> {
        val model = Model(serverModel)
        // A null or unknown type is rendered as a paragraph.
        when (serverModel?.type) {
            "h1" -> model.templateType = TemplateType.ARTICLE_BLOCK_H1.ordinal
            "h2" -> model.templateType = TemplateType.ARTICLE_BLOCK_H2.ordinal
            "h3" -> model.templateType = TemplateType.ARTICLE_BLOCK_H3.ordinal
            "image" -> model.templateType = TemplateType.ARTICLE_BLOCK_IMAGE.ordinal
            else -> model.templateType = TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal
        }
        return model
    }

    private fun shareArticle() {
        // 获取label前21个字标
        val item =
            adapter?.getDataItem(0) as Model<*>?
        val bean = item?.content as ArticleBlockBean?
        val wordList = when {
            adapter == null || item == null || bean == null -> null
            else -> bean.wordList
        }
        var title = ""
        val inx = 21
        // The title is the first 21 words, or every word if there are fewer, and "……" is always
        // appended.
        if (wordList!!.size >= inx) {
            for (i in 0 until inx) {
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
}
