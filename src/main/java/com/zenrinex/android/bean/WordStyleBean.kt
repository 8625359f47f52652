/*
 * Serializable pairing of a list of tag strings with a single styles string.
 */
package com.zenrinex.android.bean

import java.io.Serializable

data class WordStyleBean(
        val tags: List<String>,
        val styles: String
) : Serializable
