/*
 * Shows a feed video player on top of the Jzvd base class, with its own layout of thumbnail,
 * controls, loading indicator and retry views. init binds those views, and each state callback
 * from the base class sets their visibility through changeUiVisibility and swaps the play or pause
 * icon. Clicks on play, volume and retry drive the shared mediaInterface. Taps on the video
 * surface pass through a gesture detector that shows or hides the controls while playing. Whenever
 * the player is playing, the overlays hide themselves 3000 ms later. initMedia must run after
 * init, because the cover image is loaded into the bound thumbnail view.
 */
package com.zenrinex.android.view

import android.content.Context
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
import com.zenrinex.android.util.GlideUtil

class MyFeedJzvdStd : Jzvd {

    var thumbView: ImageView? = null
    var loadingProgress: ProgressBar? = null
    var controlLayout: FrameLayout? = null
    var retryLayout: LinearLayout? = null
    var retryButton: TextView? = null
    var playButton: ImageView? = null
    var timeView: TextView? = null
    var volumeButton: ImageView? = null
    /**
     * Both constructors build the same detector. Only a confirmed single tap calls
     * onClickUiToggle, so the first tap of a double tap does not toggle the controls.
     */
    protected var gestureDetector: GestureDetector
    private var lastX: Float? = null
    private var lastY: Float? = null

    constructor(context: Context) : super(context) {
        gestureDetector = GestureDetector(context.applicationContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onClickUiToggle()
                return super.onSingleTapConfirmed(e)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        gestureDetector = GestureDetector(context.applicationContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onClickUiToggle()
                return super.onSingleTapConfirmed(e)
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.jz_layout_my_feed_std
    }

    override fun init(context: Context) {
        super.init(context)
        // These lookups run after super.init so that the base class has set up the view before
        // they search it; any id the layout lacks leaves its field null, which the safe calls
        // below tolerate.
        thumbView = findViewById(R.id.thumb)
        loadingProgress = findViewById(R.id.loading)
        controlLayout = findViewById(R.id.control_layout)
        retryLayout = findViewById(R.id.retry_layout)
        retryButton = findViewById(R.id.retry_button)
        playButton = findViewById(R.id.play_button)
        timeView = findViewById(R.id.time)
        volumeButton = findViewById(R.id.volume_button)

        // Registering this view as the listener sends these clicks to onClick, where super.onClick
        // sees them first.
        playButton?.setOnClickListener(this)
        retryButton?.setOnClickListener(this)
        volumeButton?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        if (v?.id == R.id.play_button) {
            // Normal and auto-complete start playback from scratch; playing pauses and paused
            // resumes, each then refreshing the UI through the matching state callback.
            if (state == Jzvd.STATE_NORMAL || state == Jzvd.STATE_AUTO_COMPLETE) {
                startVideo()
            } else if (state == Jzvd.STATE_PLAYING) {
                mediaInterface.pause()
                onStatePause()
            } else if (state == Jzvd.STATE_PAUSE) {
                mediaInterface.start()
                onStatePlaying()
            }
        } else if (v?.id == R.id.volume_button) {
            mediaInterface?.let {
                // isSelected doubles as the mute flag: a selected button means volume 0 on both
                // channels, and a tap restores full volume and clears it.
                if (volumeButton!!.isSelected) {
                    it.setVolume(1f, 1f)
                    volumeButton!!.isSelected = false
                } else {
                    it.setVolume(0f, 0f)
                    volumeButton!!.isSelected = true
                }
            }

        } else if (v?.id == R.id.retry_button) {
            startVideo()
        }
    }

    override fun onStateNormal() {
        super.onStateNormal()
        changeUiVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE)
    }

    override fun onStatePreparing() {
        super.onStatePreparing()
        changeUiVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE)
        // The pause icon is set while preparing so the button already reads pause once playback
        // starts.
        playButton?.setImageResource(R.mipmap.ic_video_pause)
    }

    override fun onStatePreparingPlaying() {
        super.onStatePreparingPlaying()
        changeUiVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE)
    }

    override fun onStatePreparingChangeUrl() {
        super.onStatePreparingChangeUrl()
        changeUiVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE)
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        playButton?.setImageResource(R.mipmap.ic_video_pause)
        // Hides every overlay 3000 ms later, but only if it is still playing when the runnable
        // runs; otherwise the current layout stays.
        postDelayed(Runnable {
            if (state == Jzvd.STATE_PLAYING) {
                changeUiVisibility(View.GONE, View.GONE, View.GONE, View.GONE)
            }
        }, 3000)
    }

    override fun onStatePause() {
        super.onStatePause()
        changeUiVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE)
        playButton?.setImageResource(R.mipmap.ic_video_play)
    }

    override fun onStateError() {
        super.onStateError()
        changeUiVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE)
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        changeUiVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE)
        playButton?.setImageResource(R.mipmap.ic_video_play)

        val duration = duration
        // The duration is read once and used for both halves, so the finished video shows its full
        // length on each side of the slash.
        timeView?.text = JZUtils.stringForTime(duration) + "/" + JZUtils.stringForTime(duration)
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)

        // Each progress tick rewrites the label as current position over total duration.
        timeView?.text = JZUtils.stringForTime(position) + "/" + JZUtils.stringForTime(duration)
    }

    /**
     * Arguments come in the order thumb, control, loading, retry. For example, onStateError passes
     * GONE, GONE, GONE, VISIBLE, so only the retry layout shows.
     */
    private fun changeUiVisibility(thumbVisibility: Int,
                                  controlVisibility: Int,
                                  loadingVisibility: Int,
                                  retryVisibility: Int) {
        thumbView?.visibility = thumbVisibility
        controlLayout?.visibility = controlVisibility
        retryLayout?.visibility = retryVisibility
        loadingProgress?.visibility = loadingVisibility
    }

    fun onClickUiToggle() {
        // The toggle acts only while playing; in any other state a tap leaves the overlays as
        // they are.
        if (state == Jzvd.STATE_PLAYING) {
            // The visibility of the control layout decides the direction: visible means hide
            // everything, hidden means show only the controls.
            if (controlLayout?.visibility == View.VISIBLE) {
                changeUiVisibility(View.GONE, View.GONE, View.GONE, View.GONE)
            } else {
                changeUiVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE)

                // Each reveal posts its own hide runnable, and runnables already pending are not
                // removed. An earlier one from onStatePlaying or a previous tap can therefore hide
                // the controls sooner than 3000 ms after this tap.
                postDelayed(Runnable {
                    if (state == Jzvd.STATE_PLAYING) {
                        changeUiVisibility(View.GONE, View.GONE, View.GONE, View.GONE)
                    }
                }, 3000)
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only touches on the surface container reach the gesture detector. Every event is still
        // passed on to super.onTouch, so the base class handling is kept.
        if (v?.id == R.id.surface_container) {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                lastX = event.rawX
                lastY = event.rawY
            }
            if (event?.action == MotionEvent.ACTION_MOVE) {
                lastX = event.rawX
                lastY = event.rawY
            }

            event?.let {
                gestureDetector.onTouchEvent(it)
            }
        }

        return super.onTouch(v, event)
    }

    fun initMedia(mediaUrl: String, coverUrl: String) {
        // The media URL goes straight to the base class setUp. The cover is loaded only if init
        // has already bound the thumbnail view.
        super.setUp(mediaUrl, "")

        thumbView?.let {
            GlideUtil.loadCoverBlack(it, coverUrl)
        }
    }

}
