package com.zenrinex.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import com.zenrinex.android.util.SizeUtil
import kotlin.math.max

/**
 * A horizontal scroller that can be pulled on past its right end: the content follows the finger
 * at half speed and springs back on release. Releasing after pulling at least 60 dp past the end
 * fires the release listener.
 */
class OverScrollLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    fun interface OnOverScrollReleaseListener {
        fun onOverScrollRelease()
    }

    private var listener: OnOverScrollReleaseListener? = null

    private val releaseDistance = SizeUtil.convertDpToPixel(context, 60)

    private var lastX = 0f

    /**
     * How far the finger has moved past the end since it last reached it; 0 while scrolling
     * normally.
     */
    private var overScroll = 0f

    fun setOnOverScrollReleaseListener(listener: OnOverScrollReleaseListener?) {
        this.listener = listener
    }

    /**
     * The down event may go to a clickable child, so it is recorded here, before any dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            lastX = ev.x
            overScroll = 0f
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val child = getChildAt(0) ?: return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - lastX
                lastX = ev.x
                // A leftward move that can scroll no further, or any move while pulled, changes
                // the pull instead of scrolling.
                if (overScroll > 0 || (dx < 0 && !canScrollHorizontally(1))) {
                    overScroll = max(0f, overScroll - dx)
                    child.translationX = -overScroll / 2
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (overScroll > 0) {
                child.animate().translationX(0f).start()
                if (ev.actionMasked == MotionEvent.ACTION_UP && overScroll >= releaseDistance) {
                    listener?.onOverScrollRelease()
                }
                overScroll = 0f
            }
        }
        return super.onTouchEvent(ev)
    }
}
