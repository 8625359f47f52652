/*
 * Serializable event naming a list type; a list fragment whose getListType equals it reloads its
 * data.
 */
package com.zenrinex.base.event;

import java.io.Serializable;

/**
 * 刷新列表事件
 */

public class RefreshListEvent implements Serializable {

    private String listType;

    public RefreshListEvent(String listType) {
        this.listType = listType;
    }

    public String getListType() {
        return listType;
    }
}
