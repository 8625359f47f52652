package com.zenrinex.android.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.ArticleBean
import com.zenrinex.android.bean.ArticleBlockBean
import com.zenrinex.android.bean.ArticlePlaySliceBean
import com.zenrinex.android.databinding.FragmentDetailArticleBinding
import com.zenrinex.android.event.HighlightWordEvent
import com.zenrinex.android.listener.ArticleCommentListener
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.model.TemplateType
import com.zenrinex.android.util.SizeUtil
import com.zenrinex.android.view.MyJzvdStd
import com.zenrinex.android.view.TopSmoothScroller
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.model.Model
import com.zenrinex.base.request.PageListData
import java.util.Timer
import org.greenrobot.eventbus.EventBus

class DetailArticleFragment : BaseFragment(), View.OnClickListener,
    CompilationManageListener, PageListData.ParamBuilder, PageListData.PageListDataListener,
    MyJzvdStd.VideoControlListener, View.OnTouchListener,
    ArticleCommentListener, SeekBar.OnSeekBarChangeListener {

    private var adapter: GlobalListAdapter<ArticleBlockBean>? = null
    private lateinit var layoutManager: LinearLayoutManager

    private var articleBinding: FragmentDetailArticleBinding? = null

    private var articleBean: ArticleBean? = null

    // 当前经过歌词匹配的播放文档段落
    private var playMediaSlice = ArrayList<ArticlePlaySliceBean>()
    private var curSliceIndex = 0

    private var targetCurrentTs: Long = -1
    private var docDuration: Long = 0 //文档总时长

    private var curBlock: ArticleBlockBean? = null
    private var curBlockID: Long? = null
    private var curBlockIndex: Int? = null
    private var wordInScreen = false

    private var playTimer: Timer? = null
    private var playTimerTask: PlayTimerTask? = null

    // 加载完毕后再处理屏幕跳转功能
    private var loadFinished = false

    private var targetTime: Long? = null
    private var docCurrentTs: Long = 0 //文档当前播放时间
    private var jumpMoment: Long = 0 //播放器未开始时待跳转的媒体时间

    //数据切换
    private fun switchPlayMediaSliceByTime(time: Long) {
        if (playMediaSlice.size == 0) {
            return
        }
        var m: Int?
        var start = 0
        var end = playMediaSlice.size - 1
        var mid = -1
        while (start <= end) {
            mid = ((start + end) / 2)
            var mp3Start = playMediaSlice[mid].start
            var mp3End = playMediaSlice[mid].end
            if (time >= mp3Start && time < mp3End) {
                break
            }
            if (time >= mp3End) {
                start = (mid + 1)
            } else if (time < mp3Start) {
                end = (mid - 1)
            }
        }
        // The loop runs at least once for a non-empty list, so mid is never -1 here. When no slice
        // contains the time, mid is the last index probed, not the nearest slice.
        m = if (mid != -1) {
            mid
        } else {
            0
        }
        curSliceIndex = m
        var targetSlice = playMediaSlice[m]
        // Document time maps to media time as time - start + mediaStart. With start 10000,
        // mediaStart 2000 and time 12500, the media position is 4500.
        var percent = docDuration
        with(articleBinding!!) {
            // A player in state 0 cannot seek yet, so the target media time is kept in jumpMoment
            // instead.
            if (videoPlayer.state == 0) {
                jumpMoment = time - targetSlice.start + targetSlice.mediaStart
            } else {
                videoPlayer.setSeekNoUi(true)
                videoPlayer.mediaInterface?.seekTo(time - targetSlice.start + targetSlice.mediaStart)
            }
            docCurrentTs = time
            videoPlayer.updateVideoInfo(docCurrentTs, percent)
        }
        targetCurrentTs = time
        highlightTime(time)
    }

    //高亮时间段
    private fun highlightTime(time: Long) {
        EventBus.getDefault().post(HighlightWordEvent(time))
    }

    //按当前时间设置时间轴进度
    private fun setTimeSeekBar() {
        articleBinding?.run {
            timeSeekBar.let {
                // Long division throws when docDuration is 0. With 45000 of 180000, progress is
                // 25.
                var percent = docCurrentTs * 100 / docDuration
                timeSeekBar.progress = percent.toInt()
            }
        }
    }

    private fun moveTimeSeekBar(progress: Int, duration: Long) {
        // Progress runs from 0 to 100. With progress 25 and duration 180000, the target time is
        // 45000.
        var px = (progress / 100.0 * duration).toLong()
        targetTime = px
        calBlockIdByTime(targetTime!!)
        highlightTime(targetTime!!)
        curBlockIndex?.let {
            scrollPositionToTop(it - 1)
        }
    }

    //根据演说时间定位当前段落块
    private fun calBlockIdByTime(time: Long) {
        // The first paragraph block whose [audioStart, audioEnd) holds the time wins. When none
        // matches, curBlock, curBlockID and curBlockIndex keep their previous values.
        var count = adapter?.dataCount!!
        if (count > 0) {
            var i = 0
            while (true) {
                var bean = adapter?.getDataItem(i) as Model?
                var article = adapter?.getDataItem(i)?.content as ArticleBlockBean
                if (bean?.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal) {
                    // Paragraph blocks must have non-null audioStart and audioEnd.
                    var start = article.audioStart!!
                    if (time >= start && time < article.audioEnd!!) {
                        curBlock = article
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

    //倍速滑块上次触摸位置
    private var lastX: Float? = null
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // 倍速拖动条
        with(articleBinding!!) {
            if (v == speedTrack) {
                // 按下
                if (null != event && event.action == MotionEvent.ACTION_DOWN) {
                    // Consuming ACTION_DOWN is what makes the later ACTION_UP arrive.
                    return true
                }

                // 抬起时按位置切换倍速
                if (null != event && event.action == MotionEvent.ACTION_UP) {
                    // The track is split into eight equal zones by integer division. With width
                    // 800, x 0–99 gives 0.5x and x 700–800 gives 3x. Lifts outside the track
                    // change nothing but are still consumed.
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
                    // rawX is used because the slider itself moves, which would shift
                    // view-relative x. Each move applies only the delta since the previous event.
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
        articleBean?.let {
            articleBean?.commentCount = commentCount
            articleBean?.likeCount = likeCount
            articleBean?.like = if (isLiked) 1 else 0

            // Zero counts show as empty text rather than "0".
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
        // The thumb's horizontal bounds position drives the label's y. When the player is not
        // floating, the label is pushed down by the video height.
        if (articleBinding?.videoPlayer?.isFloat()!!) {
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

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            articleBinding?.videoPlayer?.onProgressChanged(seekBar, progress, fromUser)
            moveTimeSeekBar(progress = progress, duration = docDuration)
            setTimeTagView(seekBar = seekBar)
            articleBinding?.tvTimeSeekBar?.visibility = View.VISIBLE
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Periodic updates stop during the drag so they do not fight the user's position.
        cancelPlayTimer()
        articleBinding?.videoPlayer?.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        startPlayTimer()
        articleBinding?.videoPlayer?.onStopTrackingTouch(seekBar)
        articleBinding?.tvTimeSeekBar?.visibility = View.INVISIBLE
        // targetTime is set only by onProgressChanged from the user, so a drag with no progress
        // change reaches here with it still null.
        switchPlayMediaSliceByTime(targetTime!!)
    }

    //播放计时器
    private fun startPlayTimer() {
        // The old timer is cancelled first so that only one runs. A cancelled Timer cannot be
        // rescheduled, so a new one is built each time.
        cancelPlayTimer()
        playTimer = Timer()
        playTimerTask = PlayTimerTask()
        // Ticks every 100 ms with no initial delay.
        playTimer?.schedule(playTimerTask, 0, 100)
    }

    private fun cancelPlayTimer() {
        playTimer?.cancel()
        playTimerTask?.cancel()
    }


    /**
     * Returns true whenever visibility cannot be judged, so no scroll is triggered.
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
            // Layout position i holds data item i - 1. Only items up to the last completely
            // visible one count.
            var dataItem = adapter!!.getDataItem(i - 1) as Model?
            if (dataItem?.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal) {
                var blockBean = dataItem.content as ArticleBlockBean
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

    private fun tryJumpScreen() {
        if (!loadFinished) {
            // 未加载完毕，不启动屏幕跳转逻辑
            return
        }
        var wordInScreen = calcWordInScreen()

        // Scrolls only when the word was on screen before and is now off. The stored flag is left
        // true in that case, so the scroll repeats on each call until the word is back on screen.
        if (this.wordInScreen && !wordInScreen) {
            val layoutManager = articleBinding!!.recyclerView.layoutManager as LinearLayoutManager
            val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

            context?.let { context ->
                val adjustHeight = articleBinding!!.videoPlayer.height
                val linearSmoothScroller = TopSmoothScroller(context, adjustHeight)
                // Targets the item after the last fully visible one, offset by the player's height
                // so it is not hidden beneath it.
                linearSmoothScroller.targetPosition = lastCompletelyVisibleItemPosition + 1
                articleBinding!!.recyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
            }
        } else {
            this.wordInScreen = wordInScreen
        }
    }

}
