package com.zenrinex.android.util

import android.graphics.Color
import kotlin.math.roundToInt

object ColorUtil {

    /**
     * Parses a CSS colour value as the word styles carry it: #rgb, #rrggbb, #rrggbbaa,
     * rgb(r, g, b), rgba(r, g, b, a) or a colour name that Color.parseColor knows. Surrounding
     * spaces are ignored; anything else throws IllegalArgumentException.
     */
    fun parseColor(css: String): Int {
        val value = css.trim().lowercase()
        if (value.startsWith("rgb")) {
            val parts = value.substringAfter('(').substringBefore(')').split(',').map { it.trim() }
            require(parts.size == 3 || parts.size == 4) { "Unknown color: $css" }
            val alpha = if (parts.size == 4) (parts[3].toFloat() * 255).roundToInt() else 255
            return Color.argb(alpha, parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
        }
        return when {
            // #rgb doubles each digit: #fd0 is #ffdd00.
            value.startsWith("#") && value.length == 4 -> Color.parseColor("#" + value.drop(1).map { "$it$it" }.joinToString(""))
            // CSS puts alpha last, Android first.
            value.startsWith("#") && value.length == 9 -> Color.parseColor("#" + value.substring(7) + value.substring(1, 7))
            else -> Color.parseColor(value)
        }
    }
}
