/*
 * Declares a callback interface whose single call method takes no arguments.
 */
package com.zenrinex.android

interface Callback {
    fun call()
}
