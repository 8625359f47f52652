package com.zenrinex.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of items under "content". An empty or missing list means no more pages.
 */
public class ContentBean<T> implements Serializable {

    public List<T> content;
}
