/*
 * Converts dp to pixels and derives video sizes from the screen width: full width at a 16:9
 * height, and half of each for grid cells.
 */
package com.zenrinex.android.util

import android.content.Context

object SizeUtil {

    fun convertDpToPixel(context: Context, dp: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        return (dp * displayMetrics.density).toInt()
    }

    /**
     * 计算视频的高度(16 : 9)
     */
    fun calcVideoHeight(context: Context): Int {
        val width = DeviceUtil.getScreenWidth(context)
        // Integer math truncates: a 1080 px wide screen gives 1080 * 1080 / 1920 = 607.
        return width * 1080 / 1920
    }

    /**
     * 计算小视频宫格中的视频宽(屏幕宽度的一半)
     */
    fun calcMiniVideoWidth(context: Context): Int {
        return DeviceUtil.getScreenWidth(context) / 2
    }

    /**
     * 计算小视频宫格中的视频高
     */
    fun calcMiniVideoHeight(context: Context): Int {
        return calcVideoHeight(context) / 2
    }
}
