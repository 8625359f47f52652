/*
 * Fieldless marker class that holds no state at all.
 */
package com.zenrinex.android.event

class LogoutEvent
