/*
 * Serializable data holder pairing a code string with an integer type.
 */
package com.zenrinex.android.bean

import java.io.Serializable

/**
 * Both fields are var, so they can change after construction.
 */
data class CodeBean(var code: String, var type: Int) : Serializable
