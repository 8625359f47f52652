/*
 * Fieldless marker class, so equality falls back to object identity.
 */
package com.zenrinex.android.event

class ProfileChangedEvent
