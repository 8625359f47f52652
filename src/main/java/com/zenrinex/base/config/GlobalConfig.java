package com.zenrinex.base.config;

import android.content.Context;

/**
 * Holds the application context, set once by BaseApplication.onCreate. Kotlin reads the field
 * directly, Java goes through the getter.
 */
public class GlobalConfig {

    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
