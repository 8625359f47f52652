/*
 * Wraps a serializable content object for display, adding a template type and a table of extras
 * keyed by the MODEL_EXTRA_* integers, such as position flags, selection state or page number;
 * BasePresenter takes it as its bound data.
 */
package com.zenrinex.base.model;

import android.util.SparseArray;

import java.io.Serializable;

public class Model<T extends Serializable> implements Serializable {
    public static final int MODEL_EXTRA_IS_FIRST     = 1;
    public static final int MODEL_EXTRA_IS_LAST      = 2;
    public static final int MODEL_EXTRA_INDEX        = 3;
    public static final int MODEL_EXTRA_EDIT_STATE   = 5;
    public static final int MODEL_EXTRA_SELECTED     = 6;
    public static final int MODEL_EXTRA_COMMENTS     = 9;
    public static final int MODEL_EXTRA_TIME         = 8;
    public static final int MODEL_EXTRA_REQ_ID       = 20;
    public static final int MODEL_EXTRA_FEED         = 31;

    public static final int MODEL_EXTRA_PAGE         = 40;
    public static final int MODEL_EXTRA_SHOW_SPEAKER = 41;

    /**
     * Raw type, so every extra comes back as a plain Object that the reader must cast.
     */
    private final SparseArray extras = new SparseArray();

    private           T   content;
    private           int templateType;

    public Model(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int type) {
        this.templateType = type;
    }

    public Object getExtra(int key) {
        return extras.get(key);
    }

    public void putExtra(int key, Object extra) {
        // A key below the existing ones still lands in order, and a repeated key replaces its
        // value.
        extras.append(key, extra);
    }

    /**
     * Missing and non-Boolean values both read as false.
     */
    public boolean getBooleanExtra(int key) {
        Object value = extras.get(key);
        if (value != null && value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }
}
