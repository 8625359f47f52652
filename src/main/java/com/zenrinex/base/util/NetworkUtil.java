/*
 * Reports connectivity through the application context held by GlobalConfig, so it can only be
 * called after that context has been set.
 */
package com.zenrinex.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrinex.base.config.GlobalConfig;

public class NetworkUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) GlobalConfig.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which is reported as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
