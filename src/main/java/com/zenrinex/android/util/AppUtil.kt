package com.zenrinex.android.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import com.zenrinex.android.BuildConfig

/**
 * Version and channel of the installed app; every value is non-null, since they go into request
 * params.
 */
object AppUtil {

    /**
     * The versionName, e.g. "1.3.0".
     */
    fun getZenrinexVersion(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * The UMENG_CHANNEL meta-data, or the build flavor when the manifest has none.
     */
    fun getAppChannel(context: Context): String {
        return getAppMeta(context, "UMENG_CHANNEL").ifEmpty { BuildConfig.FLAVOR }
    }

    /**
     * An application meta-data value as text ("" when absent); a value aapt stored as a number is
     * turned back into its digits.
     */
    fun getAppMeta(context: Context, key: String): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString() ?: ""
    }

    /**
     * Name and code, e.g. "1.3.0 (36)".
     */
    fun getFullVersion(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return "${info.versionName ?: ""} (${PackageInfoCompat.getLongVersionCode(info)})"
    }
}
