/*
 * Serializable holder of an image's width, height, format, byte size and URL.
 */
package com.zenrinex.android.bean;

import java.io.Serializable;

public class ImageMetaBean implements Serializable {

    public int width;

    public int height;

    public String format;

    public long fileSize;

    public String imageUrl;
}
