package com.zenrinex.android.util

import android.widget.Toast
import com.zenrinex.android.R
import com.zenrinex.base.config.GlobalConfig

object ToastUtil {

    /**
     * Uses the application context, so no Activity is needed. It must run on a thread with a
     * Looper, such as the main thread.
     */
    fun toast(resId: Int, isLong: Boolean) {
        Toast.makeText(GlobalConfig.appContext, resId, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    /**
     * A null text (a reply without a model or message) shows the network error instead.
     */
    fun toast(text: String?, isLong: Boolean) {
        if (text == null) return toastNetworkError()
        Toast.makeText(GlobalConfig.appContext, text, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    fun toastNoNetwork() {
        toast(R.string.toast_no_network, true)
    }

    fun toastNetworkError() {
        toast(R.string.toast_network_error, true)
    }
}
