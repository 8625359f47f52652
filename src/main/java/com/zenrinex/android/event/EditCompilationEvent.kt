/*
 * Holds one compilation id, with equality and hashing based on it.
 */
package com.zenrinex.android.event

data class EditCompilationEvent(val compilationId: Long)
