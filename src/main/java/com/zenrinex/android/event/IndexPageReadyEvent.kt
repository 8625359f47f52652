/*
 * Fieldless class whose type alone is its whole content.
 */
package com.zenrinex.android.event

class IndexPageReadyEvent
