package com.zenrinex.android.util

import android.content.Context
import androidx.preference.PreferenceManager
import java.util.UUID

object DeviceUtil {
    private const val KEY_UNIQUE_ID = "KEY_UNIQUE_ID"

    /**
     * In pixels, for the current orientation.
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * A random id made on first use and kept in the default preferences, so it stays the same
     * until the app's data is cleared.
     */
    fun getUniqueId(context: Context): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getString(KEY_UNIQUE_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_UNIQUE_ID, it).apply()
        }
    }
}
