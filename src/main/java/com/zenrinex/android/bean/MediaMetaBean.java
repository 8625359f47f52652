/*
 * Serializable holder for a single image URL, passed in through its constructor.
 */
package com.zenrinex.android.bean;

import java.io.Serializable;

public class MediaMetaBean implements Serializable {

    public String imageUrl;

    public MediaMetaBean(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
