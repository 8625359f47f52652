/*
 * Pairs an integer id with text; data-class equality compares both fields.
 */
package com.zenrinex.android.bean

import java.io.Serializable

data class Menu(val id: Int, val text: String): Serializable
