/*
 * Callback reporting a compilation operation's type, whether it succeeded, and the id.
 */
package com.zenrinex.android.listener

interface CompilationManageListener {
    fun onCompilationResult(type: Int, success: Boolean, id: Long)
}
