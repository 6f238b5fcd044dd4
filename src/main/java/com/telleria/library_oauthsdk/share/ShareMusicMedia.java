/*
 * Mutable holder for a music share, one of the IShareMedia kinds. All fields start null and the
 * setters store values unchanged, so the caller fills whatever the sharing code needs.
 */
package com.telleria.library_oauthsdk.share;

import android.graphics.Bitmap;

/**
 * Music: its URL, title, description and a thumbnail.
 */
public class ShareMusicMedia implements IShareMedia {

    private String title;
    private String description;
    private String musicUrl;
    private Bitmap thumb;
    /**
     * imagePath and imageName together name a file for the thumbnail, as in ShareWebMedia; nothing
     * in this class writes that file or checks that it matches thumb.
     */
    private String imagePath;
    private String imageName;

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

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
