/*
 * Reply envelope carrying a list payload.
 */
package com.zenrinex.base.model;

import java.util.ArrayList;
import java.util.List;

public class ListModel<T> extends BaseModel {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void addItem(T item) {
        // The list is created even when the argument is null, so after any add getData returns an
        // empty list rather than null.
        if (data == null) {
            data = new ArrayList<T>();
        }
        if(item != null){
            data.add(item);
        }
    }

    public void addList(List<T> list) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        if(list != null){
            data.addAll(list);
        }
    }
}
