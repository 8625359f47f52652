package com.zenrinex.android.fragment

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrinex.android.databinding.FragmentDetailArticleBinding
import com.zenrinex.android.listener.ArticleCommentListener
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.util.DeviceUtil
import com.zenrinex.android.util.SizeUtil
import com.zenrinex.android.view.MyJzvdStd
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.request.PageListData

class DetailArticleFragment : BaseFragment(), View.OnClickListener, CompilationManageListener,
  PageListData.ParamBuilder, PageListData.PageListDataListener, MyJzvdStd.VideoControlListener, View.OnTouchListener,
  ArticleCommentListener, SeekBar.OnSeekBarChangeListener {
  private var articleBinding: FragmentDetailArticleBinding? = null
  private var curSliceIndex = 0
  private var layoutManager: LinearLayoutManager? = null
  private var timeSeekBarLength: Int? = null
  private var timeSeekBarMiniLength: Int? = null

  // 开始播放时要跳转到的时刻毫秒数, 为 0 时不跳转
  private var jumpMoment: Long = 0
  private var playSpeed = 1f

  /**
   * Animates the player between full width and the mini size in 300 ms. Floating needs
   * timeSeekBarLength and docking needs timeSeekBarMiniLength to be set first, or the !! throws.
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
      // Runs a fraction from 0 to 1 that scales the tiny margins. For example, a left margin of 40
      // at fraction 0.5 puts x at 20.
      val marginAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300)
      marginAnimator.addUpdateListener { valueAnimator ->
        view.x = (valueAnimator.animatedValue as Float) * articleBinding!!.videoPlayer.getTinyMarginLeft()
        view.y = (valueAnimator.animatedValue as Float) * articleBinding!!.videoPlayer.getTinyMarginTop()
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

      // Starts from the current top margin, or from 0 when the params carry no margins.
      val timeSeekBarMarginAnimator =
        ValueAnimator.ofInt(
          if ((articleBinding?.timeSeekBar?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin == null) 0 else (articleBinding?.timeSeekBar?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin!!,
          0
        ).setDuration(300)
      timeSeekBarMarginAnimator.addUpdateListener { valueAnimator ->
        seekBarParams.topMargin = valueAnimator.animatedValue as Int
        articleBinding?.timeSeekBar?.layoutParams = seekBarParams
      }

      val animatorSet = AnimatorSet()
      // All five animators start together, so size, position and seek bar stay in step.
      animatorSet.play(widthAnimator).with(heightAnimator).with(marginAnimator)
        .with(timeSeekBarAnimator).with(timeSeekBarMarginAnimator)
      animatorSet.start()
    } else {
      // Stores the player's current position as the tiny margins first, so the next float animates
      // back to wherever the view was left.
      articleBinding!!.videoPlayer.setTinyMarginLeft(view.x.toInt())
      articleBinding!!.videoPlayer.setTinyMarginTop(view.y.toInt())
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
        view.x = (valueAnimator.animatedValue as Float) * articleBinding!!.videoPlayer.getTinyMarginLeft()
        view.y = (valueAnimator.animatedValue as Float) * articleBinding!!.videoPlayer.getTinyMarginTop()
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

      // The seek bar drops by the full video height, so it sits below the docked player.
      val timeSeekBarMarginAnimator =
        ValueAnimator.ofInt(
          if ((articleBinding?.timeSeekBar?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin == null) 0 else (articleBinding?.timeSeekBar?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin!!,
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

  private fun scrollPositionToTop(position: Int) {
    // Returns when the fragment is detached.
    if (context == null) {
      return
    }
    val layoutManager = articleBinding!!.recyclerView.layoutManager as LinearLayoutManager?
    layoutManager!!.scrollToPositionWithOffset(position + 1, articleBinding!!.videoPlayer.height)
  }

  override fun onStateChanged(state: Int) {
    when (state) {
      5 -> {
        // The speed is applied each time state 5 is reached.
        articleBinding!!.videoPlayer.mediaInterface?.setSpeed(playSpeed)
        // 判断是否需要跳转到指定时刻
        if (jumpMoment > 0) {
          articleBinding!!.videoPlayer.mediaInterface?.seekTo(jumpMoment)
          // Keeps the slice index in step with the time that was jumped to.
          curSliceIndex = calcSliceIndexByRealTime(jumpMoment, curSliceIndex)
          // Cleared so the seek happens only once per requested jump.
          jumpMoment = 0
        }
        startPlayTimer()
      }

      7, 8 -> cancelPlayTimer()

      0 -> cancelPlayTimer()
    }
    // The button selection follows only states 5 and 6. Other states leave it unchanged.
    when (state) {
      5 -> articleBinding!!.playButton2.isSelected = true
      6 -> articleBinding!!.playButton2.isSelected = false
    }
  }
}
