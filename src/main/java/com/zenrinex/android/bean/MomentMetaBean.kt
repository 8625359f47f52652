/*
 * Minimal moment reference: a block id, a Long time and a title.
 */
package com.zenrinex.android.bean

import java.io.Serializable

data class MomentMetaBean(val blockId: Long, val time: Long, val title: String) : Serializable
