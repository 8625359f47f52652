/*
 * Passes clicks to doClick but drops any click that arrives less than one second after the last
 * handled one.
 */
package com.zenrinex.base.listener;

import android.view.View;

public abstract class AntiQuickClickListener implements View.OnClickListener {
    private static final int ANTI_QUICK_CLICK_DELAY = 1000;
    private boolean antiQuickClickEnable = true;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        if (antiQuickClickEnable) {
            if ((System.currentTimeMillis() - lastClickTime) < ANTI_QUICK_CLICK_DELAY) {
                return;
            }
        }
        doClick(v);
        if (antiQuickClickEnable) {
            // Stamped after doClick returns; e.g. a click handled at 5000 ms makes one at 5600 be
            // dropped and one at 6000 pass.
            lastClickTime = System.currentTimeMillis();
        }
    }

    protected abstract void doClick(View v);
}
