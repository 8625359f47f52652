/*
 * Field-less event; a receiving list fragment re-reads its page URL into its pager.
 */
package com.zenrinex.base.event;

import java.io.Serializable;

/**
 * 列表动态更新page_url事件
 */

public class UpdatePageUrlEvent implements Serializable {
    public UpdatePageUrlEvent() {
    }
}
