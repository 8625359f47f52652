/*
 * Paints a solid background behind the word range wordStart..wordEnd, one line per drawBackground
 * call, as a box only textSize tall from the line top so it leaves out the extra line spacing.
 */
package com.zenrinex.android.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.LineBackgroundSpan

class BackgroundColorSpanNoLineSpacing(private val backgroundColor: Int, private val textSize: Float,
                                       var wordStart: Int, var wordEnd: Int): LineBackgroundSpan {
    private var rect: RectF? = RectF()

    override fun drawBackground(canvas: Canvas,
                                paint: Paint,
                                left: Int,
                                right: Int,
                                top: Int,
                                baseline: Int,
                                bottom: Int,
                                text: CharSequence,
                                start: Int,
                                end: Int,
                                lineNumber: Int) {
        var left = left
        val newStart = Math.max(start, wordStart)
        val wordWidth = Math.round(paint.measureText(text, newStart, Math.min(end, wordEnd)))

        // Example: for a line covering characters 10..30 and wordStart 14, left moves right by the
        // measured width of characters 10..14; a line that begins inside the word gets no offset.
        if (newStart > start) {
            val prefixWidth = Math.round(paint.measureText(text, start, newStart))
            left += prefixWidth
        }

        // The paint is shared with text drawing, so its colour is put back after the fill.
        val origColor = paint.color
        rect?.set(left.toFloat(), top.toFloat(), (left + wordWidth).toFloat(), top + textSize)
        paint.color = backgroundColor
        rect?.let { canvas.drawRect(it, paint) }
        paint.color = origColor
    }
}
