package com.zenrinex.base.util;

import android.content.Context;

public class StatusBarUtil {

    /**
     * The system status bar height in pixels, or 0 when the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
