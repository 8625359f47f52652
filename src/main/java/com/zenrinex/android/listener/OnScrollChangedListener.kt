/*
 * Callback that receives the new and previous scroll positions on both axes.
 */
package com.zenrinex.android.listener

interface OnScrollChangedListener {
    fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int)
}
