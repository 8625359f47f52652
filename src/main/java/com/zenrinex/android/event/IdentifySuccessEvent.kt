/*
 * Fieldless marker class, so instances differ only by object identity.
 */
package com.zenrinex.android.event

class IdentifySuccessEvent
