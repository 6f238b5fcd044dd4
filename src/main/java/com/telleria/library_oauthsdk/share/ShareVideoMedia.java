/*
 * Mutable holder for a video share, one of the IShareMedia kinds; all fields start null and the
 * setters store values unchanged.
 */
package com.telleria.library_oauthsdk.share;

import android.graphics.Bitmap;

/**
 * A video: its URL, title, description and a thumbnail.
 */
public class ShareVideoMedia implements IShareMedia {

    private String title;
    private String description;
    private String videoUrl;
    /**
     * Unlike ShareWebMedia and ShareMusicMedia, this class has no file path for the thumbnail,
     * only the bitmap.
     */
    private Bitmap thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
