/*
 * Declares a callback interface whose single call method receives an Int result.
 */
package com.zenrinex.android

interface IntCallback {
    fun call(result: Int)
}
