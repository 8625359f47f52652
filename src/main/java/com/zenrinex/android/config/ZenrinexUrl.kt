/*
 * Web page addresses for the app, with both policy pages derived from HOMEPAGE_URL.
 */
package com.zenrinex.android.config

object ZenrinexUrl {
    const val HOMEPAGE_URL = "https://www.sample-vendor.example"
    const val PRIVACY_URL = "$HOMEPAGE_URL/privacy.html"
    const val LICENSE_URL = "$HOMEPAGE_URL/license.html"
}
