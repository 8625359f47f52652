/*
 * Serializable event carrying one tag; a BaseBottomSheetDialogFragment dismisses itself when that
 * tag is in its finish-tag set.
 */
package com.zenrinex.base.event;

import java.io.Serializable;

/**
 * 结束事件
 */

public class FinishEvent implements Serializable {
    public static final String TERMINATE = "TERMINATE";

    private String tag = null;

    public FinishEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
