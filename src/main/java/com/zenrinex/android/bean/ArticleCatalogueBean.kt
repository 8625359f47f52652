/*
 * Serializable catalogue entry that ties a title and type to a block id.
 */
package com.zenrinex.android.bean

import java.io.Serializable

data class ArticleCatalogueBean(
        val blockId: Long,
        val title: String,
        val type: String
) : Serializable {
}
