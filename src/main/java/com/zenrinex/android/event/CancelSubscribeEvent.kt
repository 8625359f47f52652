/*
 * Holds one compilation id, and instances with the same id are equal.
 */
package com.zenrinex.android.event

data class CancelSubscribeEvent(val compilationId: Long)
