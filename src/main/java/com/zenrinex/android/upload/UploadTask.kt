/*
 * Serializable record of one upload: id, path, title, start time, percent.
 */
package com.zenrinex.android.upload

import java.io.Serializable

data class UploadTask(var id: Long, var filePath: String, var title: String, var time: Long, var progress: Int) : Serializable
