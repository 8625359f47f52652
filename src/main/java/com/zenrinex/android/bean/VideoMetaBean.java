/*
 * Serializable holder of a video's dimensions, bit rate, duration, byte size, cover URL and video
 * URL.
 */
package com.zenrinex.android.bean;

import java.io.Serializable;

public class VideoMetaBean implements Serializable {

    public int width;

    public int height;

    public int bitRate;

    public double duration;

    public long fileSize;

    public String coverUrl;

    public String videoUrl;
}
