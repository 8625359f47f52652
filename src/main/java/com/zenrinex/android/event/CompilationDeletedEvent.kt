/*
 * Holds one compilation id, with equals, hashCode and copy generated from it.
 */
package com.zenrinex.android.event

data class CompilationDeletedEvent(val compilationId: Long)
