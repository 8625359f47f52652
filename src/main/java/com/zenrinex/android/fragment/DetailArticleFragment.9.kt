package com.zenrinex.android.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.zenrinex.android.bean.ArticlePlaySliceBean
import com.zenrinex.android.databinding.FragmentDetailArticleBinding
import com.zenrinex.android.listener.ArticleCommentListener
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.view.MyJzvdStd
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.request.PageListData
import java.util.ArrayList
import java.util.TimerTask

class DetailArticleFragment : BaseFragment(), PageListData.ParamBuilder, PageListData.PageListDataListener
    , CompilationManageListener, View.OnClickListener, MyJzvdStd.VideoControlListener, View.OnTouchListener, ArticleCommentListener, SeekBar.OnSeekBarChangeListener {

    companion object {
        private const val REQUEST_DOC = 0
    }

    private var articleBinding: FragmentDetailArticleBinding? = null
    private var playMediaSlice: ArrayList<ArticlePlaySliceBean> = arrayListOf()
    private var docCurrentTs: Long = 0
    private var docDuration:Long = 0
    private var targetCurrentTs: Long = -1
    private var curSliceIndex = 0
    private var loadFinished = false
    private var bottomAnimator : ValueAnimator? = null

    inner class PlayTimerTask : TimerTask() {
        override fun run() {
            // 5: the player is playing
            if (articleBinding!!.videoPlayer.state != 5) {
                return
            }
            articleBinding!!.videoPlayer.post {
                if (articleBinding!!.recyclerView.visibility == View.VISIBLE) {
                    // 展开模式
                    if (curSliceIndex >= 0 && curSliceIndex < playMediaSlice.size) {
                        val currentPosition = articleBinding!!.videoPlayer.currentPositionWhenPlaying
                        if (currentPosition >= playMediaSlice[curSliceIndex].mediaEnd) {
                            // 需要切换片段
                            if (!loadFinished) {
                                docCurrentTs = currentPosition
                                articleBinding!!.videoPlayer.updateVideoInfo(docCurrentTs,docDuration)
                                return@post
                            }
                            // The time is clamped to the slice end so it never runs past this
                            // slice before moving to the next one.
                            docCurrentTs = calcMediaCurrentTime(playMediaSlice[curSliceIndex].mediaEnd)
                            switchPlayMediaSliceToNext()
                        }else{
                            // 非切换片段
                            docCurrentTs = calcMediaCurrentTime(currentPosition)
                        }
                        articleBinding!!.videoPlayer.updateVideoInfo(docCurrentTs,docDuration)
                        // 换行后高亮时机
                        if (targetCurrentTs != -1L) {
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
        // sets INVISIBLE before line 90 sets VISIBLE again.
        bottomAnimator?.cancel()
        // The height is 0 before the bar is laid out. Hiding then only changes visibility.
        val height = articleBinding!!.bottombar.height
        val bottomMargin = (articleBinding!!.bottombar.layoutParams as RelativeLayout.LayoutParams).bottomMargin
        //变可见
        if (!isHide) {
            articleBinding!!.bottombar.visibility = View.VISIBLE
            // Starting from the current margin lets a reversal continue smoothly. For example,
            // showing from -60 animates -60 to 0, not -120 to 0.
            bottomAnimator = ValueAnimator.ofInt(bottomMargin, 0).setDuration(300L)
            bottomAnimator!!.apply {
                addUpdateListener {
                    val curValue = it.animatedValue as Int
                    val params = articleBinding!!.bottombar.layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = curValue
                    // Reassigning the layout params triggers a relayout; only mutating them does
                    // not.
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

    override fun getRequestMethod(): Int {
        return REQUEST_DOC
    }

    override fun enableStatusBarPadding(): Boolean {
        return true
    }

}
