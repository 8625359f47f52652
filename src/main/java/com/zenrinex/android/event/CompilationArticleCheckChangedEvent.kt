/*
 * Fieldless marker class, so its type is its only content.
 */
package com.zenrinex.android.event

class CompilationArticleCheckChangedEvent
