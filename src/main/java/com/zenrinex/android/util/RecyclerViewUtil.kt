/*
 * Reports a vertical RecyclerView's scroll state as a two-element array. Index 0 holds the adapter
 * position of the first completely visible item. Index 1 holds the top pixel offset of the first
 * attached child that lies wholly inside the padded area, scanning children in child order.
 */
package com.zenrinex.android.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtil {

    fun getRecyclerViewLastPosition(recyclerView: RecyclerView, layoutManager: LinearLayoutManager): IntArray {

        // Slot 1 stays 0 when no child fits, and slot 0 is NO_POSITION (-1) when no item is
        // completely visible.
        val lastPosition = intArrayOf(0, 0)
        lastPosition[0] = layoutManager.findFirstCompletelyVisibleItemPosition()

        val helper = OrientationHelper.createOrientationHelper(layoutManager, OrientationHelper.VERTICAL)
        val childCount = recyclerView.childCount
        val start = helper.startAfterPadding
        val end = helper.endAfterPadding
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            val childStart = helper.getDecoratedStart(child)
            val childEnd = helper.getDecoratedEnd(child)
            if (childStart < end && childEnd > start) {
                // The outer test accepts any overlap with the padded area; this one keeps only a
                // child whose top and bottom both lie inside it.
                if (childStart in start..end && childEnd <= end) {
                    lastPosition[1] = childStart
                    break
                }
            }
        }

        return lastPosition
    }
}
