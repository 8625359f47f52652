package com.zenrinex.android.fragment

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.google.android.exoplayer2.PlaybackParameters
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.zenrinex.android.R
import com.zenrinex.android.activity.EnterpriseMainActivity
import com.zenrinex.android.activity.LoginOptionsActivity
import com.zenrinex.android.activity.SearchActivity
import com.zenrinex.android.activity.UserDetailActivity
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.ArticleBean
import com.zenrinex.android.bean.ArticleBlockBean
import com.zenrinex.android.bean.ArticleCatalogueBean
import com.zenrinex.android.bean.ArticlePlaySliceBean
import com.zenrinex.android.bean.ArticleSpeakerBean
import com.zenrinex.android.bean.ArticleWordTimeBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentDetailArticleBinding
import com.zenrinex.android.helper.AnimationHelper
import com.zenrinex.android.helper.FollowArticleAuthorHelper
import com.zenrinex.android.helper.ShareHelper
import com.zenrinex.android.listener.ArticleCommentListener
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.util.AlgoUtil
import com.zenrinex.android.util.SizeUtil
import com.zenrinex.android.view.JzMediaExo
import com.zenrinex.android.view.MyJzvdStd
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.model.Model
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.view.recycler.EmptyItemDecoration
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import java.lang.reflect.Type
import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap
import kotlin.math.abs

/**
 * Article detail screen: a video player, a paged list of article blocks kept in step with
 * playback, a catalogue panel, a speed slider, and a seek bar whose progress is playback percent
 * and whose secondary progress is list position percent.
 */
class DetailArticleFragment : BaseFragment(),
        View.OnClickListener, CompilationManageListener,
        PageListData.ParamBuilder, PageListData.PageListDataListener,
        MyJzvdStd.VideoControlListener, View.OnTouchListener, ArticleCommentListener,
        SeekBar.OnSeekBarChangeListener {
    private var articleId: String? = null
    private var articleBean: ArticleBean? = null
    private var curBlockID: Long? = null//当前播放的blockID
    private var curBlock: ArticleBlockBean? = null
    private var speakerMap = HashMap<Int, ArticleSpeakerBean>()
    private var playMediaSlice = ArrayList<ArticlePlaySliceBean>()
    private var playTimeWords = ArrayList<ArticleWordTimeBean>()
    private var curSliceIndex = 0
    private var curBlockIndex :Int?= null
    private var articleBinding: FragmentDetailArticleBinding? = null
    protected var adapter: GlobalListAdapter<ArticleBlockBean>? = null//列表adapter
    private var layoutManager: LinearLayoutManager? = null//列表layoutManager
    private var footerViewData: HeaderFooterAdapter.ViewData? = null//尾部view数据
    private var headerViewData: HeaderFooterAdapter.ViewData? = null//头部view数据
    protected var decoration: EmptyItemDecoration? = null
    protected var pageListData: PageListData<ArticleBlockBean>? = null
    private var commentFragment: ArticleCommentFragment? = null//评论Fragment
    private var compilationManageFragment: CompilationManageFragment? = null//收藏夹Fragment
    private var articleCatalogueBean: List<ArticleCatalogueBean>? = null//目录结构
    protected var catalogueAdapter: GlobalListAdapter<ArticleCatalogueBean>? = null//目录listAdapter
    private var bottomAnimator: ValueAnimator? = null//底部播放栏 下滑动画
    private var jumpMoment: Long = 0//需要跳转的时间
    private var needToJumpMoment = false//是否需要跳转
    private var firstJumped = false//是否进行过首次跳转
    private var docDuration: Long = 0
    private var loadFinished = false
    private var targetTime :Long?= null
    private var docCurrentTs: Long = 0

    private var playTimer : Timer ?= null
    private var playTimerTask : PlayTimerTask ?= null
    /**
     * Starts at -1; PlayTimerTask uses -2 to mean "not read yet" and re-reads the player until it
     * gets another value.
     */
    private var targetCurrentTs :Long= -1;
    private val greyStripeLocation = IntArray(2)
    private val bottomBarLocation = IntArray(2)
    private val recyclerViewLocation = IntArray(2)
    private var lastX : Float ?= null
    private var jumpBlockId:Long=0
    private var timeSeekBarLength :Int ?= null
    private var timeSeekBarMiniLength :Int ?= null
    private var jumpBlockMoment:Long=0;
    //倍速
    private var playSpeed:Float = 1.0f
    private var wordInScreen = false

    override fun getLayoutView(inflater: LayoutInflater?): View {
        // The inflater must be non-null here, and the binding has to be assigned before initViews,
        // which reads it throughout.
        articleBinding = FragmentDetailArticleBinding.inflate(inflater!!)
        initViews()
        return articleBinding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its task no longer posts work that reads the binding after the
        // fragment is gone.
        cancelPlayTimer()
    }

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

        articleBinding?.videoPlayer?.let { jz ->
            val height = SizeUtil.calcVideoHeight(requireContext())
            jz.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, height)
        }

        articleBinding?.bottombar?.post {
        }

        articleBinding?.loadingGreyStripe?.post {
        }

        articleBinding!!.recyclerView.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context).also {
                layoutManager = it
            }

            rv.addItemDecoration(EmptyItemDecoration().also {
                decoration = it
            })
            // With no item animator, item updates are drawn in place without change animations.
            rv.itemAnimator = null
            // The TypeToken keeps the generic element type so each page parses into
            // ArticleBlockBean items.
            val type: Type = object : TypeToken<List<ArticleBlockBean>>() {}.type
            // The endpoint is chosen once, by login state at view creation; logging in later does
            // not switch it for this list.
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
                // First visible item at the start of a drag or fling; captured once per gesture
                // and reset to -1 when scrolling stops.
                private var startPos: Int = -1
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            startPos = -1
                            setHideAnimation(false)
                            // Secondary progress is the list position percent and progress is the
                            // playback percent; both are 0..100.
                            val progress = articleBinding?.timeSeekBar?.secondaryProgress!!
                            val currentProgress = articleBinding?.timeSeekBar?.progress!!;
                            // 5 is the player's playing state
                            if (Math.abs(progress - currentProgress) > 5 && articleBinding?.videoPlayer?.state == 5) {
                                // When they differ by more than 5 points while playing, the
                                // current block is recomputed from the playback time.
                                calBlockIdByTime(articleBinding?.videoPlayer?.currentPositionWhenPlaying!!)
                            }
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                            if (startPos == -1) {
                                startPos =
                                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            }
                            // The bottom bar is hidden during scrolling only once the loading
                            // shimmer has gone.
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
                    if (firstVisibleItemPosition > 0) {
                        if (loadFinished) {
                            // Example: first visible position 30 and dataCount 58 gives 30 * 100 /
                            // 60 = 50. This is only written once loadFinished is set.
                            articleBinding?.timeSeekBar?.secondaryProgress = (firstVisibleItemPosition * 100 / (adapter!!.dataCount + 2))
                        }
                    } else {
                        // At the top of the list (position 0, or -1 with no items) a floating
                        // player is docked back into place.
                        if (articleBinding!!.videoPlayer.isFloat) {
                            articleBinding!!.videoPlayer.setScreenFloat(false)
                            setFloatAnimation(articleBinding!!.videoPlayer, articleBinding!!.videoPlayer.isFloat, requireContext())
                        }
                    }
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
                    override fun onClick(position: Int) {
                        val content =
                                (catalogueAdapter!!.getDataItem(position) as Model<*>).content as ArticleCatalogueBean
                        // Jumps to the chosen block first, then closes the catalogue panel.
                        jumpToParagraph(content.blockId)

                        articleBinding!!.cataloguePanel.visibility = View.GONE
                    }

                    override fun onLongClick(position: Int) {
                    }
                })
            }
            articleBinding!!.catalogueList.adapter = catalogueAdapter
        }

        articleBinding!!.loadingProgress.startShimmer()
    }

    override fun onBuildParamList(map: TreeMap<String, String>) {
        // articleId must be set before the first page is requested, or this throws.
        map["articleId"] = articleId!!
    }

    override fun onViewClicked(view: View) {
        when (view.id) {
            R.id.back_button -> goBack()
            // Enterprise-authenticated authors open the enterprise page; all others open the user
            // page.
            R.id.avatar -> {
                articleBean?.let { article ->
                    if (article.authorDetail.enterpriseAuthStatus) {
                        EnterpriseMainActivity.startEnterpriseMainActivity(context,
                                article.enterpriseId, articleId, pageName())
                    } else {
                        articleBean?.let {
                            UserDetailActivity.startUserDetailActivity(context,
                                    it.userId, "articleDetail")
                        }
                    }
                }
            }
            R.id.name -> {
                articleBean?.let { article ->
                    if (article.authorDetail.enterpriseAuthStatus) {
                        EnterpriseMainActivity.startEnterpriseMainActivity(context,
                                article.enterpriseId, articleId, pageName())
                    } else {
                        articleBean?.let {
                            UserDetailActivity.startUserDetailActivity(context,
                                    it.userId, "articleDetail")
                        }
                    }
                }
            }
            R.id.header_avatar, R.id.header_name -> {
            }
            R.id.follow_button -> {
                FollowArticleAuthorHelper.getInstance().reverseFollowStatus(articleId, pageName())
            }
            R.id.search_button -> {
                articleBean?.let { article ->
                    val data = HashMap<String, Any?>()
                    data["source_page"] = pageName()
                    data["article_id"] = article.articleId
                    data["video_id"] = article.articleMediaInfoBean.videoId
                    MobclickAgent.onEventObject(context, "E0440", data)
                }

                SearchActivity.startSearchActivity(context, articleId, "播客详情页面")
            }
            R.id.video_player -> {
                if (articleBinding?.videoPlayer?.isFloat == true) {
                    articleBinding?.videoPlayer?.setScreenFloat(false)
                    setFloatAnimation(articleBinding!!.videoPlayer,
                            articleBinding!!.videoPlayer.isFloat, requireContext())
                }
            }
            R.id.share_button -> {
                // Shares from the start of the first slice whose end time is after the current
                // position, along with the player's frame bitmap.
                articleBinding?.videoPlayer?.slices?.let { slices ->
                    articleBinding?.videoPlayer?.currentPositionWhenPlaying?.let { currentPos ->
                        if (currentPos > 0) {
                            for (i in slices.indices) {
                                if (currentPos < slices[i].endTime) {
                                    ShareHelper.getInstance().share(mContext,
                                            articleBean!!, pageName(), -1, slices[i].startTime,
                                            articleBinding!!.videoPlayer.bitmap)
                                    break
                                }
                            }
                            // Returns whenever the position is positive, even if no slice matched;
                            // the plain share below runs only when there are no slices, no
                            // position, or a position of 0 or less.
                            return
                        }
                    }
                }
                // Not playing.
                ShareHelper.getInstance().share(mContext, articleBean, pageName(),
                        -1, -1, null)
            }
            R.id.more_button -> {
                // Does nothing until the article has loaded.
                if (null == articleBean) {
                    return
                }
                val panel = collectionsPages
                panel.show(childFragmentManager, "collectionsPages")
            }
            R.id.outline_button -> {
                articleBinding!!.cataloguePanel.visibility = View.VISIBLE
                // Needs a current block; this throws if none has been set yet.
                updateRangeColor(curBlock!!.blockId)
            }
            R.id.play_button2 -> {
                // Starts playback when not playing; otherwise hands the tap to the player's own
                // start button.
                if (articleBinding!!.videoPlayer.state != Jzvd.STATE_PLAYING) {
                    articleBinding!!.videoPlayer.startVideo();
                } else {
                    articleBinding!!.videoPlayer.startButton.performClick()
                }
            }
            R.id.comment_button -> {
                if (UserConfig.isLogined()) {
                    showCommentPanel()
                } else {
                    LoginOptionsActivity.startLoginOptionsActivity(context, "showComment")
                }
            }
            R.id.like_button -> {
                if (UserConfig.isLogined()) {
                    articleBean?.let {
                        backgroundUserAction!!.like(articleId, pageName())
                    }
                } else {
                    LoginOptionsActivity.startLoginOptionsActivity(context, "articleLike")
                }
            }
            R.id.speed_button -> {
                articleBinding!!.speedPanel.visibility = View.VISIBLE
                // Opening the speed panel hides the catalogue button and clears the bottom
                // toolbar; closing the speed panel undoes both.
                articleBinding!!.catalogueButton.visibility = View.GONE
                AnimationHelper.clearBottomToolBar(articleBinding!!.bottombarCenter)
                AnimationHelper.clearBottomToolBar(articleBinding!!.bottombarRight)
            }
            R.id.catalogue_content ->{

            }
            R.id.catalogue_panel -> {
                articleBinding!!.cataloguePanel.visibility = View.GONE
            }
            R.id.speed_content ->{
            }
            R.id.speed_panel -> {
                articleBinding!!.speedPanel.visibility = View.GONE
                articleBinding!!.catalogueButton.visibility = View.VISIBLE
                AnimationHelper.resetBottomToolBar(articleBinding!!.speedButton, true)
                AnimationHelper.resetBottomToolBar(articleBinding!!.bottombarRight, false)
            }
        }
    }

    /**
     * speed is in hundredths, so 150 becomes 1.5x.
     */
    private fun sendSpeedChange(speed: Int) {
        var speedVal: Float = (speed.toFloat()) / 100

        if (JzMediaExo.instance() != null) {
            var exo = JzMediaExo.instance() as JzMediaExo;
            // PlaybackParameters are only replaced when none are set or the rate moves by more
            // than 0.05, and the pitch stays at 1. playSpeed is always updated.
            if (null == exo.speed || abs(exo.speed!!.speed - speedVal) > 0.05) {
                exo.speed = PlaybackParameters(speedVal, 1f)
            }

            exo.playSpeed = speedVal
            AlgoUtil.log("msg.xxx DetailArticle Fragment -  speed to change: $speed ${exo.speed} ${exo.playSpeed}")
        }
    }

    fun seekBarLength(): Int {
        AlgoUtil.log("msg.xxxx seekbar after layout get ${timeSeekBarLength} ${articleBinding?.timeSeekBar?.width!!}");

        // Width is 0 before layout, so the values are re-read on every call until a non-zero width
        // is cached.
        if (null == timeSeekBarLength || timeSeekBarLength!! == 0) {
            articleBinding?.timeSeekBar?.let { seekbar ->
                timeSeekBarLength = seekbar.width;
                // The usable length excludes the thumb offset at both ends.
                timeSeekBarMiniLength = (seekbar.width - 2 * seekbar.thumbOffset);
                AlgoUtil.log("msg.xxx seekbar after layout get ${timeSeekBarLength} ${timeSeekBarMiniLength}");
            }
        };

        return timeSeekBarLength!!;
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (v?.id) {
            R.id.speed_track -> {
                var speed: Int = event.x.toInt()
                // The track length excludes an 8.5dp inset at each end.
                val length: Int = articleBinding?.speedTrack?.width!! - 2 * SizeUtil.dpToPx(mContext,
                        8.5f).toInt()

                // The touch x is shifted by 100px and then clamped to 0..length, giving the
                // slider's start margin.
                speed = (speed - 100)
                if (speed < 0) {
                    speed = 0
                }

                if (speed > length) {
                    speed = length
                }

                val params: LinearLayout.LayoutParams? =
                        (articleBinding?.speedSlider?.layoutParams as LinearLayout.LayoutParams?)
                params?.marginStart = speed
                articleBinding?.speedSlider?.layoutParams = params
                articleBinding?.speedSlider?.refreshDrawableState();

                // The label maps the margin onto 0.50..2.50. Example: length 300 and margin 150
                // gives 0.5 + 0.5 * 2 = 1.50.
                articleBinding?.speedValue?.text = String.format("%.2f", 0.5 + speed / length.toFloat() * 2)

                if (event.action == MotionEvent.ACTION_UP) {
                    // The speed is only sent on release. Example: margin 25 gives 100 + 50 = 150,
                    // which is 1.5x after sendSpeedChange divides by 100.
                    sendSpeedChange(100 + 2 * speed)
                }
            }
            R.id.speed_slider -> {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        articleBinding?.speedSlider?.setImageDrawable(ContextCompat.getDrawable(
                                requireContext(), R.drawable.ic_drag_down))
                        // Raw screen x is used because the slider itself moves, which would shift
                        // view-relative coordinates.
                        lastX = event.rawX

                    }
                    MotionEvent.ACTION_MOVE -> {
                        var params: LinearLayout.LayoutParams? =
                                (articleBinding?.speedSlider?.layoutParams as LinearLayout.LayoutParams?);

                        var speed: Float =
                                params?.marginStart?.toFloat()!! + event.rawX - lastX!!;

                        val length: Int =
                                articleBinding?.speedTrack?.width!! - 2 * SizeUtil.dpToPx(mContext,
                                        8.5f).toInt()

                        speed = (speed - 100)
                        if (speed < 0) {
                            speed = 0f
                        }

                        if (speed > (length)) {
                            speed = length.toFloat()
                        }

                        lastX = event.rawX
                        params?.marginStart = speed.toInt()
                        articleBinding?.speedSlider?.layoutParams = params

                        articleBinding?.speedSlider?.refreshDrawableState();

                        articleBinding?.speedValue?.text = String.format("%.2f", 0.5 + speed / length.toFloat() * 2)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        articleBinding?.speedSlider?.setImageDrawable(ContextCompat.getDrawable(
                                requireContext(), R.drawable.ic_drag))

                        var params: LinearLayout.LayoutParams? =
                                (articleBinding?.speedSlider?.layoutParams as LinearLayout.LayoutParams?);
                        // On release or cancel, the speed is taken from the slider's final margin,
                        // using the same 100 + 2 * margin scale.
                        sendSpeedChange(100 + 2 * params?.marginStart!!)
                    }

                }
            }
        }
        // Returning false leaves every event to the view's own handling as well.
        return false
    }

    override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
        (articleBinding?.videoPlayer?.videoPlayer?.getJzMedia() as JzMediaExo).exo?.seekTo(articleBinding?.videoPlayer!!.duration * articleBinding?.timeSeekBar!!.progress / 100)
    }

    inner class PlayTimerTask : TimerTask() {
        /**
         * The timer runs off the main thread, so the view work is posted to the UI thread.
         */
        override fun run() {
            activity?.runOnUiThread {
                targetCurrentTs = -2L

                // Each pass refreshes the progress and time display and recomputes the current
                // block from the player's target timestamp.
                while (targetCurrentTs == -2L) {
                    targetCurrentTs = articleBinding!!.videoPlayer.targetCurrentTs
                    articleBinding!!.videoPlayer.updateProgressAndTime()
                    calBlockIdByTime(targetCurrentTs)
                }
            }
        }
    }

    /**
     * Timer and task are cancelled separately; calling this again, or with both null, does
     * nothing.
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

        playTimerTask = null
    }

}
