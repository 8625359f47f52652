/*
 * Reply envelope whose payload is a single object of type T.
 */
package com.zenrinex.base.model;

public class ContentModel<T> extends BaseModel {

    private T data;

    public T getData() {
        return data;
    }
}
