package com.zenrinex.android.view

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Scrolls the target item to the top of the list, then offset pixels lower, so that a view laid
 * over the top of the list (the player) does not hide it.
 */
class TopSmoothScroller(context: Context, private val offset: Int) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        return boxStart - viewStart + offset
    }
}
