/*
 * Holds a single Long timestamp, and instances with the same timestamp are equal.
 */
package com.zenrinex.android.event

data class HighlightWordEvent(val timestamp: Long)
