/*
 * Adapts the Callback interface so that calling call() forwards to requestReportContent on the
 * DetailArticleFragment it holds.
 */
package com.zenrinex.android.fragment

import com.zenrinex.android.Callback

/**
 * 举报内容
 */
class ReportContentCallback(private val fragment: DetailArticleFragment) : Callback {

    override fun call() {
        fragment.requestReportContent()
    }
}
