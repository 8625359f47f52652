/*
 * Declares a callback interface whose single call method receives a String.
 */
package com.zenrinex.android

interface StrCallback {
    fun call(str: String)
}
