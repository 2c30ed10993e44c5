package com.velsalix.focus.videoplayer.model;

import android.graphics.Bitmap;

/**
 * One video read from MediaStore's video table. The uri is the file path the players play.
 */
public class VideoModel {
    private final Bitmap bitmap;
    private final String title;
    private final String uri;
    private final long size;
    private final String thumbnailUri;
    private final long duration;

    public VideoModel(Bitmap bitmap, String title, String uri, long size, String thumbnailUri, long duration) {
        this.bitmap = bitmap;
        this.title = title;
        this.uri = uri;
        this.size = size;
        this.thumbnailUri = thumbnailUri;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    /**
     * The title, which is what SwitchVideoTypeDialog's list shows.
     */
    @Override
    public String toString() {
        return title;
    }
}
