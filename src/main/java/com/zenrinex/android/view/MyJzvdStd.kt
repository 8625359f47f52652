/*
 * A video player view built on Jzvd that uses its own layout and turns each playback state into
 * the visibility of a cover image, a control bar, a loading spinner and a retry panel, reporting
 * every state to a VideoControlListener. After init binds the views, initMedia sets the URL, cover
 * and Exo media interface, and the base class then drives the onState hooks, each of which goes
 * through changeUiVisibility. The isFloat flag, set by setScreenFloat, decides whether controls
 * appear in the docked bottom bar or the compact floating bar. Touches on the surface send drag
 * deltas to the listener, and single taps toggle the controls, which hide themselves again after a
 * delay while playing.
 */
package com.zenrinex.android.view

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.zenrinex.android.R
import com.zenrinex.android.media.JZMediaExo
import com.zenrinex.android.util.GlideUtil

/**
 * 基于 Jzvd 的视频播放器
 */

class MyJzvdStd : Jzvd {

    // 封面
    var thumbView: ImageView? = null

    // 底部播放键
    var playButton: FrameLayout? = null
    var playButtonImage: ImageView? = null

    // 底部全屏、浮窗、时间
    var floatButton: FrameLayout? = null
    var fullButton: FrameLayout? = null
    var timeView: TextView? = null

    // 浮窗播放
    var tinyLayout: FrameLayout? = null
    var tinyBottomLayout: LinearLayout? = null
    var fixedButton: FrameLayout? = null
    var tinyPlayButton: FrameLayout? = null
    var tinyPlayButtonImage: ImageView? = null
    var tinyTime: TextView? = null
    /**
     * When true, changeUiVisibility sends control visibility to tinyLayout instead of
     * bottomContainer; only setScreenFloat changes it.
     */
    var isFloat = false
    var tinyMarginLeft = 0
    var tinyMarginTop = 0

    // 播放异常
    var retryLayout: LinearLayout? = null
    var retryButton: TextView? = null
    var loadingProgress: ProgressBar? = null

    // 视频控制回调
    var listener: VideoControlListener? = null

    /**
     * While true, onStatePreparingPlaying leaves the current visibility alone; the next
     * onStatePlaying clears it.
     */
    var seekNoUi = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The base class inflates this layout, so every id looked up in init must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.jz_layout_my_std
    }

    // 手势操作事件
    protected var gestureDetector = GestureDetector(getContext().applicationContext,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    onClickUiToggle()
                    return super.onSingleTapConfirmed(e)
                }
            })

    // 屏幕移动事件
    private var lastX: Float? = null
    private var lastY: Float? = null

    /**
     * Registers this view as the click handler for the buttons and both control bars, so taps on a
     * bar reach onClick instead of falling through to the surface and toggling the UI.
     */
    override fun init(context: Context) {
        super.init(context)
        thumbView = findViewById(R.id.thumb)
        loadingProgress = findViewById(R.id.loading)
        playButton = findViewById(R.id.play_button)
        playButtonImage = findViewById(R.id.play_button_image)
        timeView = findViewById(R.id.time)
        floatButton = findViewById(R.id.float_button)
        fullButton = findViewById(R.id.fullscreen_button)
        tinyLayout = findViewById(R.id.tiny_layout)
        tinyBottomLayout = findViewById(R.id.tiny_bottom_layout)
        retryLayout = findViewById(R.id.retry_panel)
        retryButton = findViewById(R.id.retry_button)
        tinyTime = findViewById(R.id.tiny_time)
        fixedButton = findViewById(R.id.fixed_button)
        tinyPlayButton = findViewById(R.id.tiny_play_button)
        tinyPlayButtonImage = findViewById(R.id.tiny_play_button_image)
        playButton?.setOnClickListener(this)
        floatButton?.setOnClickListener(this)
        fullButton?.setOnClickListener(this)
        fixedButton?.setOnClickListener(this)
        tinyPlayButton?.setOnClickListener(this)
        retryButton?.setOnClickListener(this)
        bottomContainer.setOnClickListener(this)
        tinyBottomLayout?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The base handling runs first, then this method adds its own per-id behaviour.
        super.onClick(v)
        when {
        // 播放按钮
            v?.id == R.id.play_button || v?.id == R.id.tiny_play_button -> when (state) {
                Jzvd.STATE_NORMAL, Jzvd.STATE_ERROR, Jzvd.STATE_AUTO_COMPLETE -> {
                    startVideo()
                }
                Jzvd.STATE_PLAYING -> {
                    mediaInterface.pause()
                    onStatePause()
                }
                Jzvd.STATE_PAUSE, Jzvd.STATE_PREPARING_PLAYING -> {
                    mediaInterface.start()
                    onStatePlaying()
                }
            }
        // 浮窗、固定按钮
            v?.id == R.id.float_button || v?.id == R.id.fixed_button -> {
                listener?.onButtonClicked(v)
            }
        // 重试
            v?.id == R.id.retry_button -> {
                startVideo()
            }
        // 全屏幕
            v?.id == R.id.fullscreen_button -> {
                // A finished video cannot enter or leave fullscreen from this button.
                if (state == Jzvd.STATE_AUTO_COMPLETE) return

                // In fullscreen the same button exits through backPress.
                if (screen == Jzvd.SCREEN_FULLSCREEN) {
                    backPress()
                } else {
                    // Taller-than-wide video goes fullscreen in portrait, and square or wider
                    // video, or one not started yet (no texture view), in landscape. This static is shared by every player, so it is set just
                    // before gotoFullscreen.
                    if (textureView != null && textureView.currentVideoHeight > textureView.currentVideoWidth) {
                        // 竖屏视频
                        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    } else {
                        // 横屏视频
                        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    }
                    gotoFullscreen()
                }
            }
        }
    }

    /**
     * 设置播放方式
     * flag: true-浮窗
     *       false-固定
     */
    fun setScreenFloat(flag: Boolean) {
        // Moves whichever bar is visible over to the other mode. For example, flag true with
        // bottomContainer visible hides it and shows tinyLayout. If the controls were hidden, both
        // bars stay hidden.
        if (flag) {
            if (bottomContainer.visibility == View.VISIBLE) {
                bottomContainer.visibility = View.GONE
                tinyLayout?.visibility = View.VISIBLE
            } else {
                tinyLayout?.visibility = View.GONE
            }
        } else {
            if (tinyLayout?.visibility == View.VISIBLE) {
                bottomContainer.visibility = View.VISIBLE
                tinyLayout?.visibility = View.GONE
            } else {
                bottomContainer.visibility = View.GONE
            }
            // The float button is shown again whenever the view returns to docked mode.
            floatButton?.visibility = View.VISIBLE
        }
        // The flag is stored last, so later changeUiVisibility calls follow the new mode.
        isFloat = flag
    }

    override fun setScreenFullscreen() {
        super.setScreenFullscreen()
        // Floating mode is not offered while in fullscreen.
        floatButton?.visibility = View.GONE
    }

    override fun setScreenNormal() {
        super.setScreenNormal()
        floatButton?.visibility = View.VISIBLE
    }

    // 未播放
    override fun onStateNormal() {
        super.onStateNormal()
        // Arguments are thumb, control, loading, retry: the cover and controls are visible and
        // nothing else is.
        changeUiVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE)
        listener?.onStateChanged(Jzvd.STATE_NORMAL)
    }

    // 准备中
    override fun onStatePreparing() {
        super.onStatePreparing()
        // The texture view may not exist yet, hence the safe call.
        textureView?.isOpaque = true
        changeUiVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE)
        // The pause icon is shown during preparing because playback is about to begin.
        playButtonImage?.setImageResource(R.mipmap.ic_video_pause)
        tinyPlayButtonImage?.setImageResource(R.mipmap.ic_video_pause)
        listener?.onStateChanged(Jzvd.STATE_PREPARING)
    }

    // 准备中播放
    override fun onStatePreparingPlaying() {
        super.onStatePreparingPlaying()
        if (!seekNoUi) {
            changeUiVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE)
        }
        listener?.onStateChanged(Jzvd.STATE_PREPARING_PLAYING)
    }

    // 准备中切换
    override fun onStatePreparingChangeUrl() {
        super.onStatePreparingChangeUrl()
        // The old cover stays up under the spinner while the URL changes.
        changeUiVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE)
        listener?.onStateChanged(Jzvd.STATE_PREPARING_CHANGE_URL)
    }

    // 播放
    override fun onStatePlaying() {
        super.onStatePlaying()
        playButtonImage?.setImageResource(R.mipmap.ic_video_pause)
        tinyPlayButtonImage?.setImageResource(R.mipmap.ic_video_pause)
        // Controls auto-hide 3000 ms after playback starts. The state is checked again when the
        // delay ends, so a pause in the meantime keeps them visible. Earlier posted runnables are
        // not cancelled.
        postDelayed(object : Runnable {
            override fun run() {
                if (state == Jzvd.STATE_PLAYING) {
                    changeUiVisibility(View.GONE, View.GONE, View.GONE, View.GONE)
                }
            }
        }, 3000)
        listener?.onStateChanged(Jzvd.STATE_PLAYING)
        seekNoUi = false
    }

    // 暂停
    override fun onStatePause() {
        super.onStatePause()
        changeUiVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE)
        playButtonImage?.setImageResource(R.mipmap.ic_video_play)
        tinyPlayButtonImage?.setImageResource(R.mipmap.ic_video_play)
        listener?.onStateChanged(Jzvd.STATE_PAUSE)
    }

    // 错误
    override fun onStateError() {
        super.onStateError()
        // Only the retry panel is visible, and its button calls startVideo.
        changeUiVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE)
        listener?.onStateChanged(Jzvd.STATE_ERROR)
    }

    // 自动播放结束
    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        changeUiVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE)
        playButtonImage?.setImageResource(R.mipmap.ic_video_play)
        tinyPlayButtonImage?.setImageResource(R.mipmap.ic_video_play)
        listener?.onStateChanged(Jzvd.STATE_AUTO_COMPLETE)
    }

    override fun addTextureView() {
        super.addTextureView()
        // Every newly added texture view is made opaque and fully visible.
        textureView.isOpaque = true
        textureView.alpha = 1f
    }

    /**
     * The control value goes to only one bar, chosen by isFloat, and the other bar is always
     * forced GONE, so the two bars are never shown together.
     */
    private fun changeUiVisibility(thumb: Int, control: Int, loading: Int, retry: Int) {
        thumbView?.visibility = thumb
        if (isFloat) {
            bottomContainer.visibility = View.GONE
            tinyLayout?.visibility = control
        } else {
            bottomContainer.visibility = control
            tinyLayout?.visibility = View.GONE
        }
        retryLayout?.visibility = retry
        loadingProgress?.visibility = loading
    }

    // 单击屏幕
    fun onClickUiToggle() {
        // Taps toggle the controls only during playback; in every other state the state hooks own
        // the visibility.
        if (state == Jzvd.STATE_PLAYING) {
            // If both bars are hidden, the controls are shown and hidden again after 5000 ms
            // unless playback has stopped; otherwise they are hidden at once.
            if (bottomContainer.visibility != View.VISIBLE && tinyLayout?.visibility != View.VISIBLE) {
                changeUiVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE)
                postDelayed(object : Runnable {
                    override fun run() {
                        if (state == Jzvd.STATE_PLAYING) {
                            changeUiVisibility(View.GONE, View.GONE, View.GONE, View.GONE)
                        }
                    }
                }, 5000)
            } else {
                changeUiVisibility(View.GONE, View.GONE, View.GONE, View.GONE)
            }
        }
    }

    // 手势滑动
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only the video surface is handled here; other views go straight to the base class.
        if (v?.id == R.id.surface_container) {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                lastX = event.rawX
                lastY = event.rawY
            }
            if (event?.action == MotionEvent.ACTION_MOVE) {
                // Reports movement since the previous event, not since the press. For example,
                // DOWN at x=100 and then MOVE at x=130 and x=150 give deltas of 30 and 20.
                listener?.onMove(event.rawX - lastX!!, event.rawY - lastY!!)
                lastX = event.rawX
                lastY = event.rawY
            }
            // 单击改变当前Ui状态
            event?.let { gestureDetector.onTouchEvent(it) }
        }
        // The base class still receives the event for its own touch handling.
        return super.onTouch(v, event)
    }

    // 初始化播放控制内核，播放地址，缩略图
    fun initMedia(mediaUrl: String, coverUrl: String) {
        // Passes an empty title to setUp, loads the cover, and then selects JZMediaExo as the
        // playback engine.
        super.setUp(mediaUrl, "")
        thumbView?.let {
            GlideUtil.loadCoverBlack(it, coverUrl)
        }
        setMediaInterface(JZMediaExo::class.java)
    }

    // 更新播放时间
    fun updateVideoInfo(current: Long, total: Long) {
        // Both bars get the same current/total text, so switching modes shows a correct time
        // straight away.
        timeView?.text = JZUtils.stringForTime(current) + "/" + JZUtils.stringForTime(total)
        tinyTime?.text = JZUtils.stringForTime(current) + "/" + JZUtils.stringForTime(total)
    }

    // 设置播放回调
    fun setVideoControlListener(listener: VideoControlListener) {
        this.listener = listener
    }

    /**
     * Implemented by the host to follow state changes, handle float and fixed button clicks, and
     * move the view by the drag deltas.
     */
    interface VideoControlListener {
        // 播放状态回调
        fun onStateChanged(state: Int)

        // 点击事件回调
        fun onButtonClicked(view: View?)

        // 拖动回调
        fun onMove(x: Float, y: Float)
    }

}
