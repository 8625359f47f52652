package com.zenrinex.android.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.view.updateLayoutParams
import com.zenrinex.android.R
import com.zenrinex.android.bean.ArticlePlaySliceBean
import com.zenrinex.android.databinding.FragmentDetailArticleBinding
import com.zenrinex.android.listener.ArticleCommentListener
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.view.MyJzvdStd
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.request.PageListData

class DetailArticleFragment : BaseFragment(), View.OnClickListener,
    CompilationManageListener, PageListData.ParamBuilder, PageListData.PageListDataListener,
    MyJzvdStd.VideoControlListener, View.OnTouchListener, ArticleCommentListener, SeekBar.OnSeekBarChangeListener {

    private var articleBinding: FragmentDetailArticleBinding? = null

    /**
     * Index into playMediaSlice; it must stay below its size for calcMediaCurrentTime and
     * switchPlayMediaSliceToNext.
     */
    private var curSliceIndex = 0

    private var playMediaSlice = ArrayList<ArticlePlaySliceBean>()

    /**
     * Starts at normal speed. It is only overwritten by changeSpeed.
     */
    private var playSpeed = 1.0f

    private fun changeSpeed(speed: Float) {
        articleBinding!!.run {
            val trackWidth = speedTrack.width
            val sliderWidth = speedSlider.width
            // Stops sit on sevenths of the track, centred on the slider, with 0.5 pinned to the
            // left edge and 3.0 to the right. Example: trackWidth 700, sliderWidth 100 puts 1.0 at
            // leftMargin 50. An unlisted speed leaves the slider and icons as they are.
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

            // Stored even when the player is not playing, so the chosen speed is kept while only
            // the live player call is skipped.
            playSpeed = speed
            // state 5: the player is playing
            if (videoPlayer.state == 5) {
                videoPlayer.mediaInterface?.setSpeed(speed)
            }
        }
    }

    private fun moveSpeedSlider(moveX: Float) {
        articleBinding!!.run {
            val trackWidth = speedTrack.width
            val sliderWidth = speedSlider.width
            speedSlider.updateLayoutParams<FrameLayout.LayoutParams> {
                // The margin is clamped to 0..trackWidth - sliderWidth, so the slider never leaves
                // the track. toInt drops the fractional part of each move.
                leftMargin = (leftMargin + moveX).toInt()
                if (leftMargin < 0) {
                    leftMargin = 0
                }
                if (leftMargin > trackWidth - sliderWidth) {
                    leftMargin = trackWidth - sliderWidth
                }
            }
            // Icons follow the slider midpoint in eighths of the track. Example: trackWidth 800
            // shows 0.5 for midpoints 0..99 and 1.0 for 100..199. These ranges must match
            // onSpeedSliderUp, or the icon seen while dragging will differ from the speed applied
            // on release.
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

    private fun onSpeedSliderUp() {
        articleBinding!!.run {
            val trackWidth = speedTrack.width
            val sliderWidth = speedSlider.width
            val sliderLayoutParams = speedSlider.layoutParams as FrameLayout.LayoutParams
            val sliderMid = sliderLayoutParams.leftMargin + sliderWidth / 2
            // Same eighth-of-track zones as moveSpeedSlider. Because of the clamping, the midpoint
            // is always at least sliderWidth / 2 and at most trackWidth - sliderWidth / 2, so it
            // lands in one of the ranges.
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
        var mediaTime = 0L
        // Sums the lengths of all slices before the current one, then adds the offset into it.
        // Example: slices [10,30] and [50,80], curSliceIndex 1, realTime 60 gives 20 + 10 = 30.
        // Throws if playMediaSlice is empty or curSliceIndex is out of range.
        if (curSliceIndex > 0) {
            for (index in 0 until curSliceIndex) {
                val playMediaSlice = playMediaSlice[index]
                mediaTime += (playMediaSlice.mediaEnd - playMediaSlice.mediaStart)
            }
        }
        mediaTime += (realTime - playMediaSlice[curSliceIndex].mediaStart)
        return mediaTime
    }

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
                // A mid-list advance only seeks, so playback carries on. If mediaInterface is
                // null, the index still advances without a seek.
                videoPlayer.mediaInterface?.seekTo(nextSlice.mediaStart)
            }
        }
    }
}
