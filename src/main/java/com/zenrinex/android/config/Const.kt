/*
 * Holds the WeChat app identifier as a compile-time constant for app-wide use.
 */
package com.zenrinex.android.config

object Const {
    const val WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"
}
